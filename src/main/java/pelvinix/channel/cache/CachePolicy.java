/*
 * Decides, from the request URL and header map, whether a response may be cached.
 */
package pelvinix.channel.cache;

import java.util.Map;

public interface CachePolicy {
    boolean shouldCache(String url, Map<String, String> headers);
}
