/*
 * Takes a snapshot of a Request at construction: every value is read once through the Request
 * getters and kept in a final field, with the target turned into a string. Later calls to the
 * Request's setters do not change what this object returns. The header list, param list and body
 * entry are stored as the Request returned them, without a copy made here. Only getters follow,
 * and each returns its field unchanged.
 */
package pelvinix.channel.aidl;

import java.util.List;

import qwe.channel.request.BodyEntry;

import pelvinix.channel.Header;
import pelvinix.channel.Param;
import pelvinix.channel.Request;

/**
 * The form RequestConfig reads a request in; a Request's values, with the URL as a string.
 */
public class ParcelableRequest {
    private final String url;
    private final String method;
    private final List<Header> headers;
    private final List<Param> params;
    private final String charset;
    private final BodyEntry bodyEntry;
    private final boolean followRedirects;
    private final int retryTime;
    private final int connectTimeout;
    private final int readTimeout;
    private final int bizId;
    private final String seqNo;
    private final boolean needCookie;
    private final boolean smartUrl;

    /**
     * request must not be null. Each getter is called once, except getURL and getURI, which are
     * called a second time when they return non-null, so they must return the same value on both
     * calls.
     */
    public ParcelableRequest(Request request) {
        // A request described by its URI alone is sent to that URI.
        this.url = request.getURL() != null ? request.getURL().toString()
                : request.getURI() != null ? request.getURI().toString() : null;
        this.method = request.getMethod();
        this.headers = request.getHeaders();
        this.params = request.getParams();
        this.charset = request.getCharset();
        this.bodyEntry = request.getBodyEntry();
        this.followRedirects = request.getFollowRedirects();
        this.retryTime = request.getRetryTime();
        this.connectTimeout = request.getConnectTimeout();
        this.readTimeout = request.getReadTimeout();
        this.bizId = request.getBizId();
        this.seqNo = request.getSeqNo();
        this.needCookie = request.needCookie();
        this.smartUrl = request.isSmartUrl();
    }

    /**
     * Null when the Request had neither a URL nor a URI; otherwise the URL's toString form, or the
     * URI's when the URL was null.
     */
    public String getURL() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public List<Param> getParams() {
        return params;
    }

    public String getCharset() {
        return charset;
    }

    /**
     * The body entry, or null when the Request had none; the deprecated BodyHandler is not carried
     * over.
     */
    public BodyEntry getBodyEntry() {
        return bodyEntry;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getBizId() {
        return bizId;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public boolean needCookie() {
        return needCookie;
    }

    public boolean isSmartUrl() {
        return smartUrl;
    }
}
