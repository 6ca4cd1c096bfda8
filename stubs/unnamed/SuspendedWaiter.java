/*
 * Replacement for a receiver that waits in a cell and must be told when that cell is cancelled.
 */
package unnamed;

public interface SuspendedWaiter {
	void registerCancellation(CellSegment segment, int index);
}
