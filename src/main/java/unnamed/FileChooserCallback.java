/*
 * Receives a file-chooser result and either reports its failure to the host's error handler or,
 * when deliverResult is set, turns the returned list of strings into Uri objects and hands them to
 * the WebView ValueCallback.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;

import java.util.List;
import java.util.Objects;

public final class FileChooserCallback implements ResultFunction {
    public final FileChooserHost host;
    public final boolean deliverResult;
    public final ValueCallback callback;

    public FileChooserCallback(FileChooserHost host, boolean deliverResult, ValueCallback callback) {
        this.host = host;
        this.deliverResult = deliverResult;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object argument) {
        CallResult result = (CallResult) argument;
        // A failure never reaches the callback; it only goes to ErrorHandler.report.
        if (result.isFailure) {
            ErrorHandler handler = this.host.api.errorHandler;
            Throwable error = result.exception;
            Objects.requireNonNull(error);
            handler.getClass();
            ErrorHandler.report(error);
        } else {
            List list = (List) result.value;
            Objects.requireNonNull(list);
            // With deliverResult false the list is still checked for null but is dropped, so the
            // callback is never invoked.
            if (this.deliverResult) {
                Uri[] uris = new Uri[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    uris[i] = Uri.parse((String) list.get(i));
                }
                this.callback.onReceiveValue(uris);
            }
        }
        return null;
    }
}
