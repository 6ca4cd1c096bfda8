/*
 * Replacement for the base of a window's system bars controller (WindowInsetsHelper): light
 * navigation bars (setFullscreen) and light status bars.
 */
package unnamed;

public abstract class SystemBarsController {
	public final int mode;

	public SystemBarsController(int mode) {
		this.mode = mode;
	}

	public abstract void setFullscreen(boolean enter);

	public abstract void setLightStatusBar(boolean dark);
}
