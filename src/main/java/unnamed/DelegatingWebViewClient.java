/*
 * Routes navigation through the client held in a ClientHolder, always using the WebView given at
 * construction instead of the one passed to the callback.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class DelegatingWebViewClient extends WebViewClient {
	public final WebView webView;
	public final ClientHolder delegate;

	public DelegatingWebViewClient(ClientHolder clientHolder, WebView webView) {
		this.delegate = clientHolder;
		this.webView = webView;
	}

	// Lets the wrapped client decide first; otherwise loads the URL in the stored WebView.
	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
		if (!delegate.client.shouldOverrideUrlLoading(this.webView, webResourceRequest)) {
			this.webView.loadUrl(webResourceRequest.getUrl().toString());
		}
		// Always reports the request as handled, so the WebView never navigates by itself; any
		// load comes from the explicit loadUrl above.
		return true;
	}
}
