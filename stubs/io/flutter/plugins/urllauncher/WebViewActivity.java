/*
 * Stand-in for url_launcher's in-app web page activity: an Activity that a broadcast with
 * ACTION_CLOSE closes through WebViewBroadcastReceiver.
 */
package io.flutter.plugins.urllauncher;

import android.app.Activity;

public class WebViewActivity extends Activity {
	public static final String ACTION_CLOSE = "close";
}
