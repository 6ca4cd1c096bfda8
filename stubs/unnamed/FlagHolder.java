/*
 * Stand-in for a pigeon record holding one flag; it travels as a one-item list.
 */
package unnamed;

public final class FlagHolder {
	public final boolean flag;

	public FlagHolder(boolean flag) {
		this.flag = flag;
	}
}
