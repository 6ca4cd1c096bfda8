/*
 * SKELETON
 */
package unnamed;

public final class FileChooserHost {
	public final g4 api;

	public FileChooserHost(g4 api) {
		this.api = api;
	}
}
