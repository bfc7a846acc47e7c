/*
 * Builds and parses URL query strings as ordered lists of name/value Param pairs. Encoding
 * URL-encodes each pair and joins them with '&'; parsing repairs stray percent signs, splits, and
 * decodes each part as UTF-8. The list constructor keeps the caller's list itself, so later
 * addParam calls change that list.
 */
package com.pelderix.ads;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class QueryBuilder {

    // Matches a '%' that does not start a valid two-digit hex escape
    private static final Pattern PERCENT_PATTERN = Pattern.compile("(?i)%(?![\\da-f]{2})");

    private List<Param> params;

    public QueryBuilder() {
        params = new ArrayList<Param>();
    }

    public QueryBuilder(int paramsCapacity) {
        params = new ArrayList<Param>(paramsCapacity);
    }

    public QueryBuilder(List<Param> params) {
        this.params = params;
    }

    public QueryBuilder addParam(String name, Object value) {
        params.add(new Param(name, value));
        return this;
    }

    public String encode(String encoding) {
        return buildQuery(params, encoding);
    }

    public String encodeUtf8() {
        return encode("UTF-8");
    }

    public static String buildQuery(List<Param> params, String encoding) {
        try {
            StringBuilder sb = new StringBuilder();
            // Pairs are written in list order with '&' only between them, so (a, 1) and (b, "x y")
            // give a=1&b=x+y.
            for (Iterator<Param> iterator = params.iterator(); iterator.hasNext();) {
                Param param = iterator.next();
                String name = URLEncoder.encode(param.name, encoding);
                String value = URLEncoder.encode(param.value, encoding);
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(name);
                if (value != null) {
                    sb.append('=').append(value);
                }
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            // An unsupported encoding name surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public static QueryBuilder parse(String url) {
        List<Param> params = parseParams(url);
        return new QueryBuilder(params);
    }

    public static List<Param> parseParams(String url) {
        // Stray '%' signs are escaped first so URLDecoder does not reject an incomplete escape:
        // a=50%&b=%41 becomes a=50%25&b=%41 and decodes to 50% and A.
        url = PERCENT_PATTERN.matcher(url).replaceAll("%25");

        // A negative limit keeps trailing empty pieces, so a=1& yields a second pair with an empty
        // name.
        String[] paramsArray = url.split("&", -1);
        List<Param> result = new ArrayList<Param>(paramsArray.length);

        for (int i = 0, len = paramsArray.length; i < len; i++) {
            String nameAndValue = paramsArray[i];
            // Only the first '=' separates, so a=b=c gives name a and value b=c; a piece with no
            // '=' ends up with an empty value because Param turns null into "".
            int offset = nameAndValue.indexOf('=');
            String name = nameAndValue;
            String value = null;
            if (offset != -1) {
                name = nameAndValue.substring(0, offset);
                value = nameAndValue.substring(offset + 1);
            }

            try {
                result.add(new Param(URLDecoder.decode(name, "UTF-8"), value != null ? URLDecoder.decode(value, "UTF-8") : null));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }

        return result;
    }


    public static class Param {
        public String name;
        public String value;

        public Param(String name, Object value) {
            this.name = name;
            // Values are stored as their toString form, with null stored as an empty string, so
            // addParam("n", 5) keeps "5".
            this.value = (value != null ? value.toString() : "");
        }
    }
}
