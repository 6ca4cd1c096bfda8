/*
 * Replacement holder of the shared "failed" receive result.
 */
package unnamed;

public final class ResultMarkers {
	public static final ResultMarker FAILED = new ResultMarker();

	private ResultMarkers() {
	}
}
