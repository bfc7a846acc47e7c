/*
 * Static helpers that read parts of a URL through java.net.URL.
 */
package qwe.channel.util;

import java.net.URL;

public class UrlUtils {

    /**
     * Returns {scheme, host} of the URL, or null when it cannot be parsed.
     */
    public static String[] parseUrl(String url) {
        try {
            URL u = new URL(url);
            return new String[] { u.getProtocol(), u.getHost() };
        } catch (Exception e) {
            // Any parse failure, including a null or relative string, becomes null rather than an
            // exception.
            return null;
        }
    }

    /**
     * Lower-cased text after the last '.' of the path's last segment, or null when it has none.
     */
    public static String getExtension(URL url) {
        String path = url.getPath();
        // lastIndexOf gives -1 when the path has no slash, so the segment starts at 0; for
        // "/a/b.PNG" the segment is "b.PNG" and the result is "png".
        String segment = path.substring(path.lastIndexOf('/') + 1);
        int dot = segment.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return segment.substring(dot + 1).toLowerCase();
    }
}
