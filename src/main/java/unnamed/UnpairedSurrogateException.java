/*
 * Rejects an unpaired surrogate; the message gives its index and the input length.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int index, int length) {
        super(StringFormatting.concat("Unpaired surrogate at index ", index, " of ", length));
    }
}
