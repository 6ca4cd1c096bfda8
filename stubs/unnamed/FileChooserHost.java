/*
 * Stand-in for the WebView plugin's WebChromeClient host that asks the Dart side for files: it
 * holds the API host whose registrar reports a failed request.
 */
package unnamed;

public final class FileChooserHost {
	public final PigeonApi api;

	public FileChooserHost(PigeonApi api) {
		this.api = api;
	}
}
