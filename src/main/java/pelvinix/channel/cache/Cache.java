/*
 * Keyed store of response entries; an Entry holds body bytes, validators, headers and an absolute
 * expiry time that isFresh checks.
 */
package pelvinix.channel.cache;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface Cache {
    void store(String key, Entry entry);

    Entry get(String key);

    static class Entry implements Serializable {
        /**
         * Absolute deadline in epoch milliseconds: ttl = now + 60000 stays fresh for one minute,
         * and the default 0 is never fresh.
         */
        public long ttl;
        public long serverDate;
        public long lastModified;

        public byte[] data;

        public String etag;

        public Map<String, List<String>> responseHeaders = Collections.emptyMap();

        public boolean isFresh() {
            return System.currentTimeMillis() <= ttl;
        }
    }
}
