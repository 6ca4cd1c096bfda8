/*
 * Toggles light navigation-bar and light status-bar appearance on a Window, applying each change
 * both as a decor-view system UI visibility bit and through the window's WindowInsetsController
 * via InsetsAppearance.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class WindowInsetsHelper extends SystemBarsController {

    public final WindowInsetsController insetsController;
    public final Window window;

    public WindowInsetsHelper(Window window) {
        super(0);
        this.insetsController = window.getInsetsController();
        this.window = window;
    }

    @Override
    public final void setLightNavigationBar(boolean light) {
        Window window = this.window;
        // true ORs in the light navigation bar flag and sets light navigation bars; false clears
        // just that flag and clears them.
        if (light) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            InsetsAppearance.setLightNavigationBars(this.insetsController);
        } else {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            InsetsAppearance.clearLightNavigationBars(this.insetsController);
        }
    }

    @Override
    public final void setLightStatusBar(boolean light) {
        Window window = this.window;
        // Same pattern with the light status bar flag.
        if (light) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            InsetsAppearance.setLightStatusBars(this.insetsController);
        } else {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            InsetsAppearance.clearLightStatusBars(this.insetsController);
        }
    }
}
