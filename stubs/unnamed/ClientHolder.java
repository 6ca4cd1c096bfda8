/*
 * SKELETON
 */
package unnamed;

import android.webkit.WebViewClient;

public final class ClientHolder {
	public WebViewClient client;
}
