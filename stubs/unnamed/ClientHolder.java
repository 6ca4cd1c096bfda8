/*
 * Stand-in for the WebView plugin's holder of the WebViewClient that decides about navigation.
 */
package unnamed;

import android.webkit.WebViewClient;

public final class ClientHolder {
	public WebViewClient client;
}
