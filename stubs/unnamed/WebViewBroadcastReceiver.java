/*
 * SKELETON
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugins.urllauncher.WebViewActivity;

public final class WebViewBroadcastReceiver extends BroadcastReceiver {
	public final WebViewActivity activity;

	public WebViewBroadcastReceiver(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		throw new UnsupportedOperationException("SKELETON");
	}
}
