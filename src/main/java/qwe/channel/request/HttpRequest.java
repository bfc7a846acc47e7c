/*
 * Builder collects request fields through chained setters, and build copies them into an immutable
 * HttpRequest. Headers are copied into a new HashMap and params into a new LinkedHashMap, each
 * wrapped as unmodifiable, so later changes to the builder's maps do not reach a built request.
 * Only the URL, headers, params, charset and the two timeouts have getters; the method, body,
 * redirect settings, bizId, seqNo and statistic are stored but not exposed by this class.
 */
package qwe.channel.request;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import qwe.channel.statist.RequestStatistic;

/**
 * An immutable request ready to send; built with HttpRequest.Builder.
 */
public class HttpRequest {
    private final String url;
    private final String method;
    private final BodyEntry body;
    private final boolean followRedirects;
    private final int redirectTimes;
    private final String bizId;
    private final String seqNo;
    private final int readTimeout;
    private final int connectTimeout;
    private final RequestStatistic statistic;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final String charset;

    /**
     * Private, so Builder.build is the only way to create an instance.
     */
    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        this.followRedirects = builder.followRedirects;
        this.redirectTimes = builder.redirectTimes;
        this.bizId = builder.bizId;
        this.seqNo = builder.seqNo;
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.statistic = builder.statistic;
        // Copying into a HashMap drops any order the caller's map had. A builder whose headers
        // were set to null throws NullPointerException here at build time.
        this.headers = Collections.unmodifiableMap(new HashMap<>(builder.headers));
        // Param order is kept: adding "b" before "a" iterates b, then a.
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(builder.params));
        this.charset = builder.charset;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getCharset() {
        return charset;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public static class Builder {
        private String url;
        private String method;
        private BodyEntry body;
        /**
         * Left unset, redirects are not followed, redirectTimes is 0 and both timeouts are 0.
         */
        private boolean followRedirects;
        private int redirectTimes;
        private String bizId;
        private String seqNo;
        private int readTimeout;
        private int connectTimeout;
        private RequestStatistic statistic;
        /**
         * Starts as an empty map, so build works without setHeaders.
         */
        private Map<String, String> headers = new HashMap<>();
        /**
         * A LinkedHashMap, so params keep the order in which they were first added.
         */
        private Map<String, String> params = new LinkedHashMap<>();
        private String charset;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setBody(BodyEntry body) {
            this.body = body;
            return this;
        }

        public Builder setFollowRedirects(boolean followRedirects) {
            this.followRedirects = followRedirects;
            return this;
        }

        public Builder setRedirectTimes(int redirectTimes) {
            this.redirectTimes = redirectTimes;
            return this;
        }

        public Builder setBizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder setSeqNo(String seqNo) {
            this.seqNo = seqNo;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setRequestStatistic(RequestStatistic statistic) {
            this.statistic = statistic;
            return this;
        }

        /**
         * Replaces the whole map instead of merging. The caller's map object is kept until build,
         * so changes the caller makes to it before build are included.
         */
        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * A repeated key takes the new value but keeps its first position: adding a=1, b=2, then
         * a=3 gives a=3, b=2.
         */
        public Builder addParam(String key, String value) {
            this.params.put(key, value);
            return this;
        }

        public Builder setCharset(String charset) {
            this.charset = charset;
            return this;
        }

        /**
         * Each call takes a fresh copy of the builder's state at that moment, so one builder can
         * produce several independent requests.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
