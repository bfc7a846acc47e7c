/*
 * install wraps a ByteCache in an item added to CacheRegistry.items. The test checks the item's
 * priority, which requests its CachePolicy accepts, and that its cache stores and reads entry data
 * through the map behind the ByteCache.
 */
package pelvinix.channel.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class LegacyImageCacheTest {

    private static Map<String, String> headers(String... kv) {
        Map<String, String> map = new HashMap<>();
        // Arguments are key and value pairs; an odd count throws when kv[i + 1] runs past the end.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void installsImageCache() {
        final Map<String, byte[]> store = new HashMap<>();
        int before = CacheRegistry.items.size();
        LegacyImageCache.install(null);
        LegacyImageCache.install(new ByteCache() {
            public byte[] getBytes(String key) {
                return store.get(key);
            }

            public void put(String key, byte[] data) {
                store.put(key, data);
            }
        });
        // Only one item was added, so installing null registers nothing.
        assertEquals(before + 1, CacheRegistry.items.size());
        CacheRegistry.Item item = CacheRegistry.items.get(CacheRegistry.items.size() - 1);
        assertEquals(-1, item.priority);

        CachePolicy policy = item.policy;
        // A wv_h5 request whose path ends in an image extension qualifies in any letter case; the
        // .js in the query does not count.
        assertTrue(policy.shouldCache("http://h/a/pic.PNG?x=1.js", headers("f-refer", "wv_h5")));
        // With no extension in the path, an image Accept header is enough.
        assertTrue(policy.shouldCache("http://h/img", headers("f-refer", "wv_h5", "Accept", "image/webp")));
        assertFalse(policy.shouldCache("http://h/a.js", headers("f-refer", "wv_h5", "Accept", "*/*")));
        assertFalse(policy.shouldCache("http://h/pic.png", headers("f-refer", "native")));
        // A string that does not parse as a URL is refused, even with an image Accept header.
        assertFalse(policy.shouldCache("not a url", headers("f-refer", "wv_h5", "Accept", "image/png")));

        Cache.Entry entry = new Cache.Entry();
        entry.data = new byte[] { 1, 2 };
        // store writes the entry's data into the ByteCache under the same key, and get reads it
        // back as a fresh entry.
        item.cache.store("k", entry);
        assertArrayEquals(entry.data, store.get("k"));
        Cache.Entry read = item.cache.get("k");
        assertArrayEquals(entry.data, read.data);
        assertTrue(read.isFresh());
        assertNull(item.cache.get("other"));
    }
}
