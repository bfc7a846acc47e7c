/*
 * Turns a ParcelableRequest into the settings and the HttpRequest that one network attempt uses.
 * The constructor resolves the URL first, which sets host, scheme and the RequestStatistic, then
 * clamps the retry limit and the timeouts. Headers are built lazily and cached until the next
 * setUrl. buildRequest combines the URL, headers, params, charset, timeouts and current redirect
 * count into a new HttpRequest, so it should be called after the counters are updated.
 */
package pelvinix.channel.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qwe.channel.request.BodyEntry;
import qwe.channel.request.HttpRequest;
import qwe.channel.statist.RequestStatistic;
import qwe.channel.strategy.StrategyCenter;
import qwe.channel.util.Logger;
import qwe.channel.util.UrlUtils;

import pelvinix.channel.Header;
import pelvinix.channel.Param;
import pelvinix.channel.aidl.ParcelableRequest;
import pelvinix.channel.cookie.CookieManager2;
import pelvinix.channel.control.ChannelConfig;

public class RequestConfig {
    private static final String TAG = "ANet.RequestConfig";
    private static final int DEFAULT_CONNECT_TIMEOUT = 20000;
    private static final int DEFAULT_READ_TIMEOUT = 20000;
    private static final int MAX_RETRY_TIMES = 3; // 最大重试次数。

    private String url = null;
    private String host = null;
    private String scheme = null;
    /**
     * Cached result of getHeaders; setUrl sets it back to null so that the Cookie header is looked
     * up again for the new URL.
     */
    private Map<String, String> headers = null;
    private int retryCount = 0;
    private int redirectCount = 0;
    private int maxRetryTime = 0;
	private int connectTimeout = 0;
	private int readTimeout = 0;
	private String seqNo = null;
    private RequestStatistic statistic = null;

    private ParcelableRequest request;

	
    public RequestConfig(ParcelableRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }
        // Any failure after the null check is only logged, which can leave fields at their zero
        // defaults, such as zero timeouts.
        try {
            this.request = request;
            this.resolveUrl();

            this.maxRetryTime = request.getRetryTime();
            // Values outside 0..3 fall back to 2; for example, -1 or 5 give 2, while 0 makes
            // canRetry false from the start.
            if (maxRetryTime < 0 || maxRetryTime > MAX_RETRY_TIMES) {
                maxRetryTime = 2;
            }

            this.connectTimeout = request.getConnectTimeout();
            if (connectTimeout <= 0) {
                connectTimeout = DEFAULT_CONNECT_TIMEOUT;
            }

            this.readTimeout = request.getReadTimeout();
            if (readTimeout <= 0) {
                readTimeout = DEFAULT_READ_TIMEOUT;
            }
        } catch (Exception e) {
            Logger.error(TAG, "RequestConfig init failed.", null, e);
        }
    }
    
    public HttpRequest buildRequest() {

		// 新的requestBuilder
        HttpRequest.Builder newBuilder = new HttpRequest.Builder()
                .setUrl(this.getUrl())
                .setMethod(request.getMethod())
                .setBody(this.getBodyEntry())
                .setFollowRedirects(request.getFollowRedirects())
                .setRedirectTimes(this.redirectCount)
                .setBizId(String.valueOf(this.getBizId()))
                .setSeqNo(this.getSeqNo())
                .setReadTimeout(this.readTimeout)
                .setConnectTimeout(this.connectTimeout)
                .setRequestStatistic(statistic);
        // header
        Map<String, String> headers = this.getHeaders();
        if (headers != null) {
            // A copy is passed to the builder, so the builder never shares the map cached in this
            // object.
            newBuilder.setHeaders(new HashMap<String, String>(headers));
        }
        // params
        List<Param> params = request.getParams();
        if (params != null) {
            for (Param p : params) {
                newBuilder.addParam(p.getKey(), p.getValue());
            }
        }
        // charset
        if (request.getCharset() != null) {
            newBuilder.setCharset(request.getCharset());
        }

        return newBuilder.build();
    }

	public RequestStatistic getStatistic() {
		return statistic;
	}

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    /**
     * @return the totalTimeout
     */
    public int getTotalTimeout() {
        // Worst case over all attempts: with the default read timeout of 20000 and maxRetryTime 2,
        // this gives 20000 * 3 = 60000.
        return this.readTimeout * (maxRetryTime + 1);
    }

	public int getBizId() {
		return request.getBizId();
	}

    public String getSeqNo() {
        // The request's sequence number is read once and cached; a value passed to setSeqNo takes
        // its place.
        if(seqNo == null){
            seqNo = request.getSeqNo();
        }
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

	public boolean canRetry() {
        // With maxRetryTime 2, this is true while retryCount is 0 or 1, which allows two retries
        // after the first attempt.
        return retryCount < maxRetryTime;
    }

    public String getUrl() {
        return url;
    }

	public void resolveUrl() {
        String resolvedUrl = request.getURL();

        if (!ChannelConfig.isChannelEnabled()) {// 关闭时统一改成HTTP
            if (!TextUtils.isEmpty(resolvedUrl)) {
                resolvedUrl = resolvedUrl.replaceAll("^((?i)https:)?//", "http://");
            }
        } else if (request.isSmartUrl()) {// 自动处理
            // 通过策略转换URL
            resolvedUrl = StrategyCenter.getInstance().convertUrl(resolvedUrl);
        }
        setUrl(resolvedUrl);

        // The statistic is created after setUrl because it needs the host that setUrl parses;
        // calling resolveUrl again replaces it with a new one.
        statistic = new RequestStatistic(host, String.valueOf(getBizId()));
        statistic.url = this.url;
    }

    public void setUrl(String url) {
        this.url = url;
        this.host = null;
        // parts[0] is taken as the scheme and parts[1] as the host; if parsing returns null, host
        // stays null and scheme keeps its earlier value.
        String[] parts = UrlUtils.parseUrl(this.url);
        if (parts != null) {
            this.host = parts[1];
            this.scheme = parts[0];
        }
        this.headers = null;
    }

    public String getHost() {
        return this.host;
    }

    public String getScheme() {
        return this.scheme;
    }

    public Map<String, String> getHeaders() {
        if (this.headers != null) {
            return this.headers;
        }
        this.headers = new HashMap<>();

        if (request.getHeaders() != null) {
            for (Header header : request.getHeaders()) {
                String originName = header.getName();
                // Host and Cookie headers from the caller are dropped, matched case-insensitively;
                // a Cookie header is set only below, from the cookie store.
                if ("Host".equalsIgnoreCase(originName) || ":host".equalsIgnoreCase(originName)) {
                    continue;
                }
                // filter cookie from outsides.
                if ("Cookie".equalsIgnoreCase(originName)) {
                    continue;
                }
                this.headers.put(originName, header.getValue());
            }
        }
        // add cookie
        if (request.needCookie()) {
            String cookie = CookieManager2.getCookie(url.toString());
            if (cookie != null) {
                this.headers.put("Cookie", cookie);
            }
        }
        return this.headers;
    }

    public void incrementRetryCount() {
        this.retryCount++;
        this.statistic.retryTimes = retryCount;
    }

    public void incrementRedirectCount() {
        this.redirectCount++;
    }
    
    public BodyEntry getBodyEntry() {
      return request.getBodyEntry();
    }
}
