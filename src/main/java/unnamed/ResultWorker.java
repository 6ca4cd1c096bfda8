/*
 * Finishes an export or import once the user picked a document. Request 4101 copies the file at
 * route into uri and replies true; 4102 copies uri into the file at route and replies route. A
 * failure replies false or null instead. The reply is made on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.io.ByteStreamsKt;

public final class ResultWorker implements Task {
   public final int requestCode;
   public final FlutterPlatformPlugin request;
   public final Uri uri;
   public final String route;
   public final MethodChannel.Result reply;

   public ResultWorker(int requestCode, FlutterPlatformPlugin request, Uri uri, String route, MethodChannel.Result reply) {
      this.requestCode = requestCode;
      this.request = request;
      this.uri = uri;
      this.route = route;
      this.reply = reply;
   }

   @Override
   public final Object run() {
      Activity activity = this.request.activity;
      ContentResolver resolver = activity.getContentResolver();
      boolean export = this.requestCode == 4101;
      Object result;
      try {
         try (InputStream input = export ? new FileInputStream(this.route) : resolver.openInputStream(this.uri);
              OutputStream output = export ? resolver.openOutputStream(this.uri) : new FileOutputStream(this.route)) {
            ByteStreamsKt.copyTo(input, output, 8192);
         }
         result = export ? true : this.route;
      } catch (Exception e) {
         result = export ? false : null;
      }

      Object value = result;
      activity.runOnUiThread(() -> this.reply.success(value));
      return Unit.INSTANCE;
   }
}
