/*
 * SKELETON
 */
package unnamed;

public final class CellSegment {
	public final long id;

	public CellSegment(long id) {
		this.id = id;
	}

	public void onCellCleared() {
		throw new UnsupportedOperationException("SKELETON");
	}

	public void clearPrevious() {
		throw new UnsupportedOperationException("SKELETON");
	}
}
