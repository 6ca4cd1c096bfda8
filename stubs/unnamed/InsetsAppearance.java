/*
 * Replacement for the helper that turns light status and navigation bars on and off through a
 * WindowInsetsController's system bar appearance, leaving its other appearance bits as they are.
 */
package unnamed;

import android.view.WindowInsetsController;

public final class InsetsAppearance {
	public static void setLightNavigationBars(WindowInsetsController c) {
		c.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
	}

	public static void clearLightNavigationBars(WindowInsetsController c) {
		c.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
	}

	public static void setLightStatusBars(WindowInsetsController c) {
		c.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
	}

	public static void clearLightStatusBars(WindowInsetsController c) {
		c.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
	}
}
