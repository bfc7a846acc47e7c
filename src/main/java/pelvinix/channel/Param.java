/*
 * A single request parameter held as a key and value pair.
 */
package pelvinix.channel;

public interface Param {
    String getKey();

    String getValue();
}
