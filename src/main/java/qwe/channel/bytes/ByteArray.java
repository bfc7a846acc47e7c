/*
 * Wraps one fixed byte array; after recycle the pool may hand the same array to another obtain
 * caller, so it must not be used again.
 */
package qwe.channel.bytes;

/**
 * A buffer from ByteArrayPool; recycle() hands it back.
 */
public class ByteArray {
    private final byte[] buffer;

    ByteArray(byte[] buffer) {
        this.buffer = buffer;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void recycle() {
        ByteArrayPool.getInstance().recycle(this);
    }
}
