/*
 * Reuses byte arrays by exact length through one shared synchronized instance. obtain removes and
 * returns the first pooled array whose length equals size, and otherwise allocates a new one;
 * recycle keeps at most MAX_POOLED arrays and drops the rest.
 */
package qwe.channel.bytes;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A small pool of reusable byte arrays.
 */
public class ByteArrayPool {
    private static final int MAX_POOLED = 8;
    private static final ByteArrayPool INSTANCE = new ByteArrayPool();

    private final LinkedList<ByteArray> pool = new LinkedList<>();

    public static ByteArrayPool getInstance() {
        return INSTANCE;
    }

    public synchronized ByteArray obtain(int size) {
        for (Iterator<ByteArray> it = pool.iterator(); it.hasNext();) {
            ByteArray array = it.next();
            if (array.getBuffer().length == size) {
                // A reused array keeps its previous contents; nothing clears it. A request for
                // 1024 bytes while only a 512-byte array is pooled allocates a new array.
                it.remove();
                return array;
            }
        }
        return new ByteArray(new byte[size]);
    }

    synchronized void recycle(ByteArray array) {
        if (pool.size() < MAX_POOLED) {
            pool.add(array);
        }
    }
}
