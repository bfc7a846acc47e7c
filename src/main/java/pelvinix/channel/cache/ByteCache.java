/*
 * Deprecated byte-array store keyed by string, which LegacyImageCache adapts into a Cache.
 */
package pelvinix.channel.cache;

@Deprecated
public interface ByteCache {
    byte[] getBytes(String key);

    void put(String key, byte[] data);
}
