/*
 * Robolectric tests of how RequestConfig turns a RequestImpl, wrapped in a ParcelableRequest, into
 * an HttpRequest: URL completion, header filtering, cookie injection, pass-through of parameters
 * and charset, default timeouts and the retry limit. A second test switches the channel off
 * through the static ChannelConfig.setChannelEnabled and expects https to become http. tearDown
 * switches it back on after every test, so each test starts with the channel enabled. The third
 * test covers RequestImpl's header lookup, replacement and removal, and needs no RequestConfig.
 */
package pelvinix.channel.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import java.net.URI;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelvinix.channel.Header;
import pelvinix.channel.Param;
import pelvinix.channel.aidl.ParcelableRequest;
import pelvinix.channel.control.ChannelConfig;
import qwe.channel.request.HttpRequest;

@RunWith(RobolectricTestRunner.class)
public class RequestConfigTest {

    @After
    public void tearDown() {
        ChannelConfig.setChannelEnabled(true);
    }

    @Test
    public void buildsSendableRequest() {
        // The cookie store holds sid=7 for this URL, and the built request is expected to send
        // that as its Cookie header instead of the cookie the caller adds below.
        CookieManager.getInstance().setCookie("http://host/path", "sid=7");
        // A scheme-relative URL; the first assertion expects http to be put in front of it.
        RequestImpl req = new RequestImpl("//host/path");
        req.addHeader("Host", "evil");
        req.addHeader("cookie", "mine=1");
        req.addHeader("X-Custom", "v");
        req.setParams(Arrays.<Param>asList(new Param() {
            public String getKey() { return "q"; }
            public String getValue() { return "1"; }
        }));
        req.setCharset("gbk");
        // Zero is expected to fall back to 20000 ms, and the read timeout is expected to be 20000
        // ms as well.
        req.setConnectTimeout(0);
        req.setRetryTime(9);
        RequestConfig config = new RequestConfig(new ParcelableRequest(req));
        HttpRequest http = config.buildRequest();

        assertEquals("http://host/path", http.getUrl());
        Map<String, String> headers = http.getHeaders();
        // Only two headers are left, X-Custom and the store's Cookie; the caller's Host and
        // lower-case cookie headers are expected to be gone.
        assertEquals(2, headers.size());
        assertEquals("v", headers.get("X-Custom"));
        assertEquals("sid=7", headers.get("Cookie"));
        assertEquals("1", http.getParams().get("q"));
        assertEquals("gbk", http.getCharset());
        assertEquals(20000, http.getConnectTimeout());
        assertEquals(20000, http.getReadTimeout());
        assertEquals("host", config.getHost());
        // retry 9 is out of range: 2 retries, so 3 attempts in the total timeout
        assertEquals(60000, config.getTotalTimeout());
        // Traced: the retry count is 0 and then 1 while canRetry is true, and it is false once the
        // count reaches 2; the statistic records both increments.
        assertTrue(config.canRetry());
        config.incrementRetryCount();
        assertTrue(config.canRetry());
        config.incrementRetryCount();
        assertFalse(config.canRetry());
        assertEquals(2, config.getStatistic().retryTimes);

        // With cookies turned off, only X-Custom is left: sid=7 is not added, and the caller's
        // cookie is still dropped.
        req.setNeedCookie(false);
        Map<String, String> noCookie = new RequestConfig(new ParcelableRequest(req)).getHeaders();
        assertEquals(1, noCookie.size());
        assertEquals("v", noCookie.get("X-Custom"));
        // a request described by its URI alone
        assertEquals("http://host/u", new RequestConfig(new ParcelableRequest(new RequestImpl(URI.create("http://host/u")))).getUrl());
    }

    @Test
    public void disabledChannelForcesHttp() {
        ChannelConfig.setChannelEnabled(false);
        // Upper-case HTTPS is expected to become lower-case http, with the path and the query
        // kept.
        RequestConfig config = new RequestConfig(new ParcelableRequest(new RequestImpl("HTTPS://host/a?b=1")));
        assertEquals("http://host/a?b=1", config.getUrl());
        assertEquals("http", config.getScheme());
    }

    @Test
    public void editsHeaders() {
        RequestImpl req = new RequestImpl("http://host/");
        // Looking up a name with no headers gives null, not an empty array.
        assertNull(req.getHeadersByName("A"));
        req.addHeader("A", "1");
        req.addHeader("a", "2");
        req.addHeader("B", null);
        // Names match without regard to case, so A and a are both returned, in the order they were
        // added.
        assertEquals(2, req.getHeadersByName("A").length);

        // Only the first matching header takes the new value; the second one keeps 2.
        req.replaceHeader(new HeaderEntry("A", "3"));
        Header[] found = req.getHeadersByName("a");
        assertEquals("3", found[0].getValue());
        assertEquals("2", found[1].getValue());
        req.replaceHeader(new HeaderEntry("C", "4"));
        assertEquals(3, req.getHeaders().size());

        // Removal goes by the header object: after found[0] is removed, the A that is left is the
        // very instance found[1].
        req.removeHeader(found[0]);
        assertSame(found[1], req.getHeadersByName("A")[0]);
        assertEquals(1, req.getHeadersByName("A").length);
    }
}
