/*
 * Holds the caller's settings for one request as a mutable bean behind the Request interface. Its
 * defaults are GET, follow redirects, two retries, utf-8, cookies on and smart URL on. The header
 * helpers use a list that is created on the first add or replace, match names case-insensitively
 * for replace and lookup, and allow several headers with the same name. The body is stored as a
 * BodyEntry; the deprecated body-handler setter wraps its argument in a BodyHandlerEntry, while
 * its getter returns null.
 */
package pelvinix.channel.entity;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import qwe.channel.request.BodyEntry;
import qwe.channel.util.Logger;

import pelvinix.channel.BodyHandler;
import pelvinix.channel.Header;
import pelvinix.channel.Param;
import pelvinix.channel.Request;

public class RequestImpl implements Request {
	private static final String TAG = "ANet.RequestImpl";

    /**
     * No default is given, so it stays 0 until setBizId is called.
     */
    private int bizId;
    private List<Param> params;
    private boolean followRedirects = true;
    private int connectTimeout;// get&set
    private int readTimeout;
    private String method = "GET"; // get&set
    /**
     * Kept separate from uri; the deprecated URI constructor and setUri never fill url, so getURL
     * stays null for requests built that way.
     */
    private URL url; // get&set
    private URI uri; // get&set
    private List<Header> headers; // get&set
    private int retryTime = 2; // get&set
    private String charset = "utf-8"; // get&set
    private BodyEntry bodyEntry = null;
    private String seqNo;
    private boolean needCookie = true; //get&set 默认为true
    private boolean smartUrl = true;//get&set 默认为true

    public RequestImpl() {
    }

    public RequestImpl(String urlStr) {
        super();
        try {
            if(urlStr != null && urlStr.startsWith("//")){
                urlStr = "http:"+urlStr;
            }
            this.url = new URL(urlStr);
        } catch (MalformedURLException e) {
            Logger.warn(TAG, "url MalformedURLException error:" + urlStr,null);
        }
    }

    @Deprecated
    public RequestImpl(URI uri) {
        super();
        this.uri = uri;
    }

    @Deprecated
    public RequestImpl(URL url) {
        super();
        this.url = url;
    }

    @Override
    @Deprecated
    public URI getURI() {
        return uri;
    }

    /**
     * @param uri
     *            the uri to set
     */
    @Override
    @Deprecated
    public void setUri(URI uri) {
        this.uri = uri;
    }

    /**
     * @return the followRedirects
     */
    @Override
    public boolean getFollowRedirects() {
        return followRedirects;
    }

    /**
     * @param followRedirects
     *            the followRedirects to set
     */
    @Override
    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    @Override
    public List<Header> getHeaders() {
        return headers;
    }

    @Override
    public void setHeaders(List<Header> headers) {
        this.headers = headers;
    }

    @Override
    public void addHeader(String name, String value) {
        // Null names or values are skipped silently instead of being stored.
        if (name == null || value == null) {
            return;
        }
        if (this.headers == null) {
            this.headers = new ArrayList<>();
        }
        // Appends without checking for an existing header of the same name; replaceHeader is the
        // method that overwrites one.
        HeaderEntry header = new HeaderEntry(name, value);
        this.headers.add(header);
    }

    @Override
    public void removeHeader(Header header) {
        if (this.headers != null) {
            // Removes at most one element, the first one the list finds equal to header.
            this.headers.remove(header);
        }
    }

    @Override
    public void replaceHeader(Header header) {
        if (header == null) {
            return;
        }
        if (this.headers == null) {
            this.headers = new ArrayList<Header>();
        }
        boolean found = false;
        // Only the first header whose name matches case-insensitively is replaced; for example,
        // with Accept and accept both present, replacing with ACCEPT changes the first and leaves
        // the second.
        for (int i = 0, n = this.headers.size(); i < n; ++i) {
            String key = this.headers.get(i).getName();
            if (header.getName().equalsIgnoreCase(key)) {
                this.headers.set(i, header);
                found = true;
                break;
            }
        }
        if (!found) {
            this.headers.add(header);
        }
    }

    @Override
    public Header[] getHeadersByName(String name) {
        // Returns null, never an empty array, when name is null, when there are no headers, or
        // when nothing matches.
        if (name == null) {
            return null;
        }
        ArrayList<Header> headerList = new ArrayList<Header>();
        if (this.headers == null) {
            return null;
        }
        for (int i = 0; i < this.headers.size(); i++) {
            // Null entries and entries without a name are skipped instead of breaking the
            // comparison.
            if ((this.headers.get(i) == null) || (this.headers.get(i).getName() == null)) {
                continue;
            }
            if (this.headers.get(i).getName().equalsIgnoreCase(name)) {
                headerList.add(this.headers.get(i));
            }
        }
        if (headerList.size() > 0) {
            Header[] results = new Header[headerList.size()];
            // toArray fills the presized array, so the results keep the order of the header list.
            headerList.toArray(results);
            return results;
        } else {
            return null;
        }
    }

    /**
     * @return the method
     */
    @Override
    public String getMethod() {
        return method;
    }

    /**
     * @param method
     *            the method to set
     */
    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * @return the retryTime
     */
    @Override
    public int getRetryTime() {
        return retryTime;
    }

    /**
     * @param retryTime
     *            the retryTime to set
     */
    @Override
    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    /**
     * @return the charset
     */
    @Override
    public String getCharset() {
        return charset;
    }

    /**
     * @param charset
     *            the charset to set
     */
    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * @return the params
     */
    @Override
    public List<Param> getParams() {
        return params;
    }

    /**
     * @param params
     *            the params to set
     */
    @Override
    public void setParams(List<Param> params) {
        // Stored as given; getParams returns this same list.
        this.params = params;
    }

    /**
     * @return the body
     */
    @Override
    public BodyEntry getBodyEntry() {
        return bodyEntry;
    }

    @Override
    public void setBodyEntry(BodyEntry bodyEntry) {
        this.bodyEntry = bodyEntry;
    }

    @Override
    @Deprecated
    public BodyHandler getBodyHandler() {
        // Always null; a handler passed to setBodyHandler can only be reached through
        // getBodyEntry.
        return null;
    }

    @Override
    @Deprecated
    public void setBodyHandler(BodyHandler bodyHandler) {
        // Replaces any body entry set earlier, just as setBodyEntry replaces a handler set here.
        this.bodyEntry = new BodyHandlerEntry(bodyHandler);
    }

    /**
     * @return the url
     */
    @Override
    public URL getURL() {
        return url;
    }

    /**
     * @param url
     *            the url to set
     */
    public void setUrl(URL url) {
        this.url = url;
    }

    /**
     * @return the connectTimeout
     */
    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * @return the readTimeout
     */
    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * @param connectTimeout
     *            the connectTimeout to set
     */
    @Override
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * @param readTimeout
     *            the readTimeout to set
     */
    @Override
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * @return the bizId
     */
    @Override
    public int getBizId() {
        return bizId;
    }

    /**
     * @param bizId
     *            the bizId to set
     */
    @Override
    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    @Override
    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    @Override
    public String getSeqNo() {
        return seqNo;
    }

    @Override
    public boolean needCookie() {
        return needCookie;
    }

    @Override
    public void setNeedCookie(boolean needSysCookie) {
        this.needCookie = needSysCookie;
    }

	@Override
	public void setSmartUrl(boolean smartUrl) {
	   this.smartUrl = smartUrl;
	}

	@Override
	public boolean isSmartUrl() {
		return smartUrl;
	}



}
