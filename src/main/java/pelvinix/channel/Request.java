/*
 * Mutable description of an HTTP request: target, method, headers, params, body, charset, redirect
 * and retry settings, timeouts, a business id, a sequence number, cookie use and a smart-URL flag.
 * Almost every property comes as a getter and setter pair, and ParcelableRequest reads all of them
 * at once. The URI and BodyHandler forms are deprecated beside getURL and BodyEntry.
 */
package pelvinix.channel;

import java.net.URI;
import java.net.URL;
import java.util.List;

import qwe.channel.request.BodyEntry;

/**
 * A request description; RequestImpl is the one implementation.
 */
public interface Request {
    @Deprecated
    URI getURI();

    @Deprecated
    void setUri(URI uri);

    boolean getFollowRedirects();

    void setFollowRedirects(boolean followRedirects);

    List<Header> getHeaders();

    void setHeaders(List<Header> headers);

    void addHeader(String name, String value);

    void removeHeader(Header header);

    void replaceHeader(Header header);

    Header[] getHeadersByName(String name);

    String getMethod();

    void setMethod(String method);

    int getRetryTime();

    void setRetryTime(int retryTime);

    String getCharset();

    void setCharset(String charset);

    List<Param> getParams();

    void setParams(List<Param> params);

    BodyEntry getBodyEntry();

    void setBodyEntry(BodyEntry bodyEntry);

    @Deprecated
    BodyHandler getBodyHandler();

    @Deprecated
    void setBodyHandler(BodyHandler bodyHandler);

    /**
     * No setter sits beside this; ParcelableRequest falls back to getURI only when this returns
     * null.
     */
    URL getURL();

    int getConnectTimeout();

    int getReadTimeout();

    void setConnectTimeout(int connectTimeout);

    void setReadTimeout(int readTimeout);

    int getBizId();

    void setBizId(int bizId);

    void setSeqNo(String seqNo);

    String getSeqNo();

    boolean needCookie();

    void setNeedCookie(boolean needCookie);

    void setSmartUrl(boolean smartUrl);

    boolean isSmartUrl();
}
