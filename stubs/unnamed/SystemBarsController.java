/*
 * SKELETON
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
