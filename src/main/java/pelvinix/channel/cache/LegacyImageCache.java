/*
 * Adapts a deprecated ByteCache into the Cache and CachePolicy pair registered with CacheRegistry,
 * limited to image requests. Reads wrap stored bytes in an always-fresh Entry with a synthesized
 * 200 response. Writes keep only the body bytes and drop ttl, etag and headers, so every read
 * rebuilds the same fixed headers.
 */
package pelvinix.channel.cache;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import qwe.channel.util.UrlUtils;

@Deprecated
public class LegacyImageCache {
    private static Set<String> imageExtensions = new HashSet<>();
    static {
        imageExtensions.add("jpg");
        imageExtensions.add("gif");
        imageExtensions.add("png");
        imageExtensions.add("webp");
    }

    public static void install(final ByteCache cache) {
        // A null cache registers nothing.
        if (cache == null) return;
        CacheRegistry.register(new Cache() {
            @Override
            public Entry get(String key) {
                byte[] bytes = cache.getBytes(key);
                if (bytes != null) {
                    Entry entry = new Entry();
                    // Long.MAX_VALUE makes isFresh true for any clock value.
                    entry.ttl = Long.MAX_VALUE;
                    entry.data = bytes;
                    // Replaced because the default Collections.emptyMap rejects put.
                    entry.responseHeaders = new HashMap<>();
                    // The null key carries the status line, as in HttpURLConnection header maps.
                    entry.responseHeaders.put(null, Arrays.asList("HTTP/1.1 200 OK"));
                    entry.responseHeaders.put("Cache-Control", Arrays.asList("no-store"));
                    return entry;
                }
                return null;
            }

            @Override
            public void store(String key, Entry entry) {
                cache.put(key, entry.data);
            }
        }, new CachePolicy() {
            @Override
            public boolean shouldCache(String url, Map<String, String> headers) {
                // Only requests whose f-refer header is wv_h5 are considered; all others return
                // false.
                if ("wv_h5".equals(headers.get("f-refer"))) {
                    // A malformed URL or any other exception lands in the catch and yields false.
                    try {
                        String suffix = UrlUtils.getExtension(new URL(url));
                        if (suffix != null && imageExtensions.contains(suffix)) {
                            return true;
                        }
                        String accept = headers.get("Accept");
                        if (accept != null && accept.contains("image/")) {
                            return true;
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
                return false;
            }
        }, -1);
    }
}
