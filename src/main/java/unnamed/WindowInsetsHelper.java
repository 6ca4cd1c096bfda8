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
    public final void setFullscreen(boolean enter) {
        Window window = this.window;
        // true ORs in bit 16 and sets light navigation bars; false clears just that bit (& -17 is
        // & ~16) and clears them.
        if (enter) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
            InsetsAppearance.setLightNavigationBars(this.insetsController);
        } else {
            View decorView2 = window.getDecorView();
            decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & -17);
            InsetsAppearance.clearLightNavigationBars(this.insetsController);
        }
    }

    @Override
    public final void setLightStatusBar(boolean dark) {
        Window window = this.window;
        // Same pattern with bit 8192 for light status bars; & -8193 clears only that bit.
        if (dark) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
            InsetsAppearance.setLightStatusBars(this.insetsController);
        } else {
            View decorView2 = window.getDecorView();
            decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & -8193);
            InsetsAppearance.clearLightStatusBars(this.insetsController);
        }
    }
}
