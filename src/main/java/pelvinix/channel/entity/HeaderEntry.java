/*
 * An immutable Header that keeps its name and value exactly as given; null is not rejected, and
 * equality stays Object identity.
 */
package pelvinix.channel.entity;

import pelvinix.channel.Header;

public class HeaderEntry implements Header {
    private final String name;
    private final String value;

    public HeaderEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
