/*
 * Stand-in for the WebView plugin's pigeon message handler of one WebView call. The message is the
 * argument list: the WebView's identifier in the registrar's map (for pigeon_defaultConstructor the
 * identifier to create it under; setWebContentsDebuggingEnabled has none), then the call's
 * arguments; index picks the call as WidgetUtils.setupWebViewChannels numbers them. Clients and
 * listeners are passed by identifier (null clears); settings registers the WebView's WebSettings
 * and replies its identifier; addJavaScriptChannel takes the channel object's identifier and the
 * name JavaScript sees it under. The reply is [result], or [code, message, details] when the call
 * throws.
 */
package unnamed;

import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class WebViewMessageHandler implements BasicMessageChannel.MessageHandler {
	public final PigeonApi api;
	public final int index;

	public WebViewMessageHandler(PigeonApi api, int index) {
		this.api = api;
		this.index = index;
	}

	@Override
	public void onMessage(Object message, BasicMessageChannel.Reply reply) {
		List<?> args = (List<?>) message;
		ErrorHandler registrar = api.pigeonRegistrar;
		Object result = null;
		try {
			if (index == 0) {
				registrar.instances.put(((Number) args.get(0)).longValue(), new WebView(registrar.context));
			} else if (index == 19) {
				WebView.setWebContentsDebuggingEnabled((Boolean) args.get(0));
			} else {
				WebView webView = (WebView) registrar.get(args.get(0));
				switch (index) {
				case 1:
					webView.setDownloadListener((DownloadListener) instance(args.get(1)));
					break;
				case 2:
					result = registrar.add(webView.getSettings());
					break;
				case 3:
					webView.setWebChromeClient((WebChromeClient) instance(args.get(1)));
					break;
				case 4:
					webView.setBackgroundColor(((Number) args.get(1)).intValue());
					break;
				case 5:
					webView.destroy();
					break;
				case 6:
					webView.loadData((String) args.get(1), (String) args.get(2), (String) args.get(3));
					break;
				case 7:
					webView.loadDataWithBaseURL((String) args.get(1), (String) args.get(2), (String) args.get(3),
							(String) args.get(4), (String) args.get(5));
					break;
				case 8:
					webView.loadUrl((String) args.get(1), (Map<String, String>) args.get(2));
					break;
				case 9:
					webView.postUrl((String) args.get(1), (byte[]) args.get(2));
					break;
				case 10:
					result = webView.getUrl();
					break;
				case 11:
					webView.goForward();
					break;
				case 12:
					result = webView.canGoBack();
					break;
				case 13:
					result = webView.canGoForward();
					break;
				case 14:
					webView.goBack();
					break;
				case 15:
					webView.reload();
					break;
				case 16:
					webView.clearCache((Boolean) args.get(1));
					break;
				case 17:
					// The reply waits for the script's result.
					webView.evaluateJavascript((String) args.get(1), value -> reply.reply(Collections.singletonList(value)));
					return;
				case 18:
					result = webView.getTitle();
					break;
				case 20:
					webView.setWebViewClient((WebViewClient) instance(args.get(1)));
					break;
				case 21:
					webView.addJavascriptInterface(registrar.get(args.get(1)), (String) args.get(2));
					break;
				case 22:
					webView.removeJavascriptInterface((String) args.get(1));
					break;
				}
			}
		} catch (Throwable error) {
			reply.reply(ErrorHandler.wrapError(error));
			return;
		}
		reply.reply(Collections.singletonList(result));
	}

	// A null identifier stands for no object.
	private Object instance(Object identifier) {
		return identifier == null ? null : api.pigeonRegistrar.get(identifier);
	}
}
