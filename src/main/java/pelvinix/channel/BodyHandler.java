/*
 * Pull-style source of a request body: the caller keeps calling read with its buffer until
 * isCompleted returns true.
 */
package pelvinix.channel;

/**
 * Supplies a request body chunk by chunk until it reports completion.
 */
public interface BodyHandler {
    boolean isCompleted();

    /**
     * Fills the buffer and returns the number of bytes filled.
     */
    int read(byte[] buffer);
}
