/*
 * Keeps caches in one static list sorted by descending priority; register is synchronized, but
 * items is read elsewhere without that lock.
 */
package pelvinix.channel.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered caches with their policies, highest priority first.
 */
public class CacheRegistry {
    static final List<Item> items = new ArrayList<>();

    static class Item {
        final Cache cache;
        final CachePolicy policy;
        final int priority;

        Item(Cache cache, CachePolicy policy, int priority) {
            this.cache = cache;
            this.policy = policy;
            this.priority = priority;
        }
    }

    public static synchronized void register(Cache cache, CachePolicy policy, int priority) {
        int i = 0;
        // A new item goes after every item of equal or higher priority. For example, with
        // priorities 5, 3, 3, a new 3 lands at index 3 and a new 4 at index 1.
        while (i < items.size() && items.get(i).priority >= priority) {
            i++;
        }
        items.add(i, new Item(cache, policy, priority));
    }
}
