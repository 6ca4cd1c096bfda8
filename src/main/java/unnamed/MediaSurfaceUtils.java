/*
 * Thin wrappers over Android graphics and service APIs: creating GPU-usable ImageReaders, building
 * SurfaceControl transactions that show or hide a surface, and starting PlaybackService in the
 * foreground.
 */
package unnamed;

import android.app.Notification;
import android.content.pm.ServiceInfo;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.view.SurfaceControl;

import io.github.calrono.gecko_bible.PlaybackService;

public abstract class MediaSurfaceUtils {
    public static ImageReader newImageReader(int width, int height) {
        // RGBA_8888 with up to 3 images, usable both as a GPU render target and as a sampled
        // texture.
        return ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
    }

    public static ImageReader newPrivateImageReader(int width, int height) {
        // PRIVATE format with up to 7 images and GPU sampling only.
        return ImageReader.newInstance(width, height, ImageFormat.PRIVATE, 7, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static SurfaceControl.Transaction createTransaction() {
        return new SurfaceControl.Transaction();
    }

    public static void showSurface(SurfaceControl.Transaction transaction, SurfaceControl surface) {
        // Only queues the change; it takes effect when the transaction is applied.
        transaction.setVisibility(surface, true);
    }

    public static void hideSurface(SurfaceControl.Transaction transaction, SurfaceControl surface) {
        transaction.setVisibility(surface, false);
    }

    public static void startForegroundNotification(PlaybackService svc, Notification notification) {
        // Fixed notification ID 41, declared as a media-playback foreground service.
        svc.startForeground(41, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
