/*
 * Replacement for the base of a window's system bars controller (WindowInsetsHelper): light
 * navigation bars and light status bars.
 */
package unnamed;

public abstract class SystemBarsController {
	public final int mode;

	public SystemBarsController(int mode) {
		this.mode = mode;
	}

	public abstract void setLightNavigationBar(boolean light);

	public abstract void setLightStatusBar(boolean light);
}
