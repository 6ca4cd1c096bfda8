/*
 * SKELETON
 */
package unnamed;

import android.view.WindowInsetsController;

public final class InsetsAppearance {
	public static void setLightNavigationBars(WindowInsetsController c) { throw new UnsupportedOperationException("SKELETON"); }
	public static void clearLightNavigationBars(WindowInsetsController c) { throw new UnsupportedOperationException("SKELETON"); }
	public static void setLightStatusBars(WindowInsetsController c) { throw new UnsupportedOperationException("SKELETON"); }
	public static void clearLightStatusBars(WindowInsetsController c) { throw new UnsupportedOperationException("SKELETON"); }
}
