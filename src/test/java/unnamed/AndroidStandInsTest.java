/*
 * Checks small Android helpers under Robolectric. WindowInsetsHelper toggles light system bars
 * through both the legacy visibility flags and WindowInsetsController. SearchView positions and
 * sizes its drop-down after layout. MediaSurfaceUtils builds image readers, surface transactions
 * and a media-playback foreground notification. Each test builds its own window, view or service
 * and asserts the platform state the helper leaves behind.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.drawable.ShapeDrawable;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.view.SurfaceControl;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import androidx.appcompat.widget.SearchView;
import io.github.calrono.gecko_bible.PlaybackService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidStandInsTest {
    @Test
    public void lightBarsSetAndClearOnlyTheirOwnBits() {
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        WindowInsetsHelper helper = new WindowInsetsHelper(window);
        WindowInsetsController controller = window.getInsetsController();
        helper.setLightNavigationBar(true);
        helper.setLightStatusBar(true);
        // The test pairs bit 16 with the navigation bar and bit 8192 with the status bar. Masking
        // to these two bits ignores all other visibility bits. Each setter must leave the other
        // bar's bit alone, both in the flags and in the appearance.
        assertEquals(16 | 8192, window.getDecorView().getSystemUiVisibility() & (16 | 8192));
        assertEquals(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS | WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                controller.getSystemBarsAppearance());
        helper.setLightNavigationBar(false);
        assertEquals(8192, window.getDecorView().getSystemUiVisibility() & (16 | 8192));
        assertEquals(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, controller.getSystemBarsAppearance());
        helper.setLightStatusBar(false);
        assertEquals(0, window.getDecorView().getSystemUiVisibility() & (16 | 8192));
        assertEquals(0, controller.getSystemBarsAppearance());
    }

    /**
     * Measures at an exact width with unspecified height, then lays out at the measured height, so
     * the layout pass that places the drop-down runs.
     */
    private static void layOut(SearchView view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    @Test
    public void layoutAlignsAndSizesDropDown() {
        // Without this application flag, the RTL direction set further down would resolve to LTR.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        SearchView view = new SearchView(RuntimeEnvironment.getApplication());
        ShapeDrawable background = new ShapeDrawable();
        background.setPadding(8, 0, 6, 0);
        // The background's left and right padding (8 and 6) and the plate's left padding (16) feed
        // the drop-down offset and width.
        view.mSearchSrcTextView.setDropDownBackgroundDrawable(background);
        view.mSearchPlate.setPadding(16, 0, 0, 0);
        view.mIconifiedByDefault = true;
        layOut(view, 300);
        // Icon 48dp plus text padding 4dp at density 1 add 52.
        assertEquals(16 - (8 + 52), view.mSearchSrcTextView.getDropDownHorizontalOffset());
        // Width 300 + 8 + 6 + 52 - 16 = 350 grows by both background paddings and the icon span,
        // then shrinks by the plate padding. The offset just above is 16 - 60 = -44.
        assertEquals(300 + 8 + 6 + 52 - 16, view.mSearchSrcTextView.getDropDownWidth());
        view.mIconifiedByDefault = false;
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        layOut(view, 200);
        // Not iconified and right-to-left, the icon term drops out. The offset is just -8, and the
        // width is 200 + 8 + 6 - 16 = 198.
        assertEquals(-8, view.mSearchSrcTextView.getDropDownHorizontalOffset());
        assertEquals(200 + 8 + 6 - 16, view.mSearchSrcTextView.getDropDownWidth());
    }

    @Test
    public void mediaSurfacesAndForegroundPlayback() {
        // The RGBA reader holds 3 images and the GPU may both sample it and draw into it. The
        // private-format reader holds 7 images and is only sampled.
        ImageReader reader = MediaSurfaceUtils.newImageReader(64, 32);
        assertEquals(PixelFormat.RGBA_8888, reader.getImageFormat());
        assertEquals(3, reader.getMaxImages());
        assertEquals(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT, reader.getUsage());
        ImageReader privateReader = MediaSurfaceUtils.newPrivateImageReader(64, 32);
        assertEquals(ImageFormat.PRIVATE, privateReader.getImageFormat());
        assertEquals(7, privateReader.getMaxImages());
        assertEquals(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE, privateReader.getUsage());

        assertNotNull(MediaSurfaceUtils.createTransaction());
        List<Boolean> visibility = new ArrayList<>();
        // Records each setVisibility call so show and hide can be checked without a real
        // compositor: show must pass true and hide must pass false.
        SurfaceControl.Transaction t = new SurfaceControl.Transaction() {
            @Override
            public SurfaceControl.Transaction setVisibility(SurfaceControl sc, boolean visible) {
                visibility.add(visible);
                return this;
            }
        };
        SurfaceControl surface = new SurfaceControl.Builder().setName("surface").build();
        MediaSurfaceUtils.showSurface(t, surface);
        MediaSurfaceUtils.hideSurface(t, surface);
        assertEquals(List.of(true, false), visibility);

        PlaybackService service = Robolectric.buildService(PlaybackService.class).get();
        Notification notification = new Notification();
        // Starts the service in the foreground with id 41 and the media-playback service type,
        // passing through the very notification object it was given.
        MediaSurfaceUtils.startForegroundNotification(service, notification);
        assertEquals(41, shadowOf(service).getLastForegroundNotificationId());
        assertSame(notification, shadowOf(service).getLastForegroundNotification());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, service.getForegroundServiceType());
    }
}
