/*
 * Robolectric tests for the WebView plugin pieces. send encodes its arguments as a list with a
 * variant-1 codec, delivers them on the pigeon channel named by its suffix, and catches the reply
 * synchronously through a one-slot array; it returns null when no handler replied. The instances
 * held in pigeonRegistrar map long ids to live objects, so tests can create objects through
 * messages or insert them directly. Further tests cover the delegating WebViewClient, file-chooser
 * callbacks, the close broadcast receiver, and reflection helpers for proxies and error handling.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
	private final PigeonApi api = new PigeonApi(new ErrorHandler(RuntimeEnvironment.getApplication()));

	private static List<?> send(BinaryMessenger messenger, String channel, Object... args) {
		TypedMessageCodec codec = new TypedMessageCodec(1);
		ByteBuffer[] reply = new ByteBuffer[1];
		messenger.deliver("dev.flutter.pigeon.webview_flutter_android." + channel,
				ByteBuffer.wrap(codec.encodeMessage(Arrays.asList(args))), r -> reply[0] = r);
		// A null reply buffer means no handler answered, which the test treats as a null result
		// rather than an empty list.
		return reply[0] == null ? null : (List<?>) codec.decodeMessage(reply[0]);
	}

	@Test
	public void pigeonMessagesReachWebViewAndCertificateCalls() {
		BinaryMessenger messenger = new BinaryMessenger();
		WidgetUtils.setupWebViewChannels(messenger, api);
		WidgetUtils.setupCertificateChannels(messenger, api);
		Map<Long, Object> instances = api.pigeonRegistrar.instances;

		// The constructor message registers a new WebView under id 1 and replies with a
		// one-element list holding null.
		assertEquals(Collections.singletonList(null), send(messenger, "WebView.pigeon_defaultConstructor", 1));
		WebView webView = (WebView) instances.get(1L);
		send(messenger, "WebView.loadUrl", 1, "https://a.example/", Collections.singletonMap("H", "v"));
		assertEquals("https://a.example/", shadowOf(webView).getLastLoadedUrl());
		assertEquals("v", shadowOf(webView).getLastAdditionalHttpHeaders().get("H"));
		// The reply carries the registrar's identifier for the settings object, and get maps that
		// identifier back to the same WebSettings instance.
		Object settings = send(messenger, "WebView.settings", 1).get(0);
		assertSame(webView.getSettings(), api.pigeonRegistrar.get(settings));
		// Id 2 was never registered, so the handler replies with a three-element error list whose
		// first item is the exception's class name.
		List<?> error = send(messenger, "WebView.destroy", 2);
		assertEquals(3, error.size());
		assertEquals("NullPointerException", error.get(0));

		// The certificate is put straight into the instance map under id 5, so no constructor
		// message is needed.
		instances.put(5L, new SslCertificate("CN=Subject", "CN=Issuer", new Date(1000), new Date(2000)));
		assertEquals(Collections.singletonList("CN=Issuer"), send(messenger, "SslCertificate.getIssuedBy", 5));
		// The not-after date was built from 2000 ms, and the reply carries that same millisecond
		// value.
		assertEquals(Collections.singletonList(2000L), send(messenger, "SslCertificate.getValidNotAfterMsSinceEpoch", 5));

		// Setting up again with a null api removes the handlers, so the next message gets no reply
		// and the WebView keeps its earlier URL.
		WidgetUtils.setupWebViewChannels(messenger, null);
		assertNull(send(messenger, "WebView.loadUrl", 1, "https://b.example/", null));
		assertEquals("https://a.example/", shadowOf(webView).getLastLoadedUrl());
	}

	/**
	 * A minimal main-frame GET request that carries only a URL, which is enough for the client
	 * code under test.
	 */
	private static WebResourceRequest request(String url) {
		return new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(url); }
			public boolean isForMainFrame() { return true; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
		};
	}

	@Test
	public void webViewHelpers() {
		ClientHolder holder = new ClientHolder();
		holder.client = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// The wrapped client claims only keep.example and declines every other host.
				return request.getUrl().getHost().equals("keep.example");
			}
		};
		WebView own = new WebView(RuntimeEnvironment.getApplication());
		WebView other = new WebView(RuntimeEnvironment.getApplication());
		DelegatingWebViewClient client = new DelegatingWebViewClient(holder, own);
		// Both calls return true. go.example, which the wrapped client declined, is loaded into
		// the client's own WebView and not the one passed in, while keep.example is left to the
		// wrapped client and loads nowhere.
		assertTrue(client.shouldOverrideUrlLoading(other, request("https://go.example/")));
		assertTrue(client.shouldOverrideUrlLoading(other, request("https://keep.example/")));
		assertEquals("https://go.example/", shadowOf(own).getLastLoadedUrl());
		assertNull(shadowOf(other).getLastLoadedUrl());

		FileChooserHost host = new FileChooserHost(api);
		Object[][] chosen = new Object[1][];
		List<String> paths = Arrays.asList("content://files/1", "file:///sdcard/a.txt");
		// With the flag false the callback is never called; with true the returned paths become a
		// Uri array in the same order.
		new FileChooserCallback(host, false, value -> chosen[0] = (Object[]) value).invoke(new CallResult(false, null, paths));
		assertNull(chosen[0]);
		new FileChooserCallback(host, true, value -> chosen[0] = (Object[]) value).invoke(new CallResult(false, null, paths));
		assertArrayEquals(new Uri[]{Uri.parse(paths.get(0)), Uri.parse(paths.get(1))}, chosen[0]);
		IllegalStateException failure = new IllegalStateException("no picker");
		// A failed result is logged with its throwable under "WebViewPlugin", and the value
		// callback is not called, which the fail() call would expose.
		new FileChooserCallback(host, true, value -> fail()).invoke(new CallResult(true, failure, null));
		assertSame(failure, ShadowLog.getLogsForTag("WebViewPlugin").get(0).throwable);

		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).create().get();
		ReminderUtils.registerReceiver(activity, new WebViewBroadcastReceiver(activity), new IntentFilter(WebViewActivity.ACTION_CLOSE));
		activity.sendBroadcast(new Intent(WebViewActivity.ACTION_CLOSE));
		// The broadcast is delivered only once the main looper idles, and the receiver then
		// finishes the activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reflectionHelpers() throws Exception {
		// No WebView provider factory class is present under Robolectric, so the lookup throws
		// ClassNotFoundException.
		assertThrows(ClassNotFoundException.class, WidgetUtils::getWebViewProviderFactory);

		Object[] seen = new Object[1];
		Runnable proxy = (Runnable) WidgetUtils.newProxy(Runnable.class, (p, method, args) -> seen[0] = method.getName());
		proxy.run();
		assertEquals("run", seen[0]);
		assertNull(WidgetUtils.newProxy(Runnable.class, null));
		assertThrows(IllegalArgumentException.class, () -> WidgetUtils.newProxy(String.class, (p, m, a) -> null));

		IllegalStateException cause = new IllegalStateException();
		// An InvocationTargetException with an unchecked cause rethrows that cause itself. A
		// checked cause is wrapped in a RuntimeException, and any other exception is logged under
		// "Trace" instead of being thrown.
		assertSame(cause, assertThrows(IllegalStateException.class,
				() -> WidgetUtils.logReflectionError("m", new InvocationTargetException(cause))));
		Exception checked = new Exception();
		assertSame(checked, assertThrows(RuntimeException.class,
				() -> WidgetUtils.logReflectionError("m", new InvocationTargetException(checked))).getCause());
		NoSuchMethodException missing = new NoSuchMethodException();
		WidgetUtils.logReflectionError("m", missing);
		assertSame(missing, ShadowLog.getLogsForTag("Trace").get(0).throwable);
	}
}
