/*
 * A single request header as a name and value pair; HeaderEntry implements it.
 */
package pelvinix.channel;

public interface Header {
    String getName();

    String getValue();
}
