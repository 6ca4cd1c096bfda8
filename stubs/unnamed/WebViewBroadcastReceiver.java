/*
 * Stand-in for url_launcher's close receiver: a broadcast with WebViewActivity.ACTION_CLOSE
 * finishes its WebViewActivity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugins.urllauncher.WebViewActivity;

/**
 * Finishes the held activity when a broadcast with the close action arrives; any other action is
 * ignored.
 */
public final class WebViewBroadcastReceiver extends BroadcastReceiver {
	public final WebViewActivity activity;

	public WebViewBroadcastReceiver(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WebViewActivity.ACTION_CLOSE.equals(intent.getAction())) {
			activity.finish();
		}
	}
}
