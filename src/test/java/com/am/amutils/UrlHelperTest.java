package com.am.amutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UrlHelperTest {

    /**
     * Builds a handler that answers every request with the given status and an optional Location
     * header. The length -1 tells HttpServer there is no body, and close() ends the exchange so
     * the client is not left waiting.
     */
    private static HttpHandler answer(final int code, final String location) {
        return exchange -> {
            if (location != null) {
                exchange.getResponseHeaders().set("Location", location);
            }
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        };
    }

    @Test
    public void finalUrlFollowsRedirectsAndFallsBackToInput() throws Exception {
        // Port 0 lets the system pick a free port, so base has to be read back from the bound
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/start", answer(301, base + "/middle"));
        server.createContext("/middle", answer(302, base + "/end"));
        server.createContext("/end", answer(200, null));
        // A bare "end" resolves against /relative to base + "/end", so relative Location values
        // must be resolved.
        server.createContext("/relative", answer(302, "end"));
        // A redirect without a Location header has nowhere to go, so the input URL is expected
        // back.
        server.createContext("/nowhere", answer(302, null));
        AtomicInteger loops = new AtomicInteger();
        // This path redirects to itself forever, and the counter records how many requests the
        // following made.
        server.createContext("/loop", exchange -> {
            loops.incrementAndGet();
            answer(302, base + "/loop").handle(exchange);
        });
        server.start();
        try {
            assertEquals(base + "/end", UrlHelper.getFinalUrl(base + "/start"));
            assertEquals(base + "/end", UrlHelper.getFinalUrl(base + "/relative"));
            assertEquals(base + "/nowhere", UrlHelper.getFinalUrl(base + "/nowhere"));
            // getFinalUrl must give up on an endless loop and still return a URL, here the looping
            // one itself.
            assertEquals(base + "/loop", UrlHelper.getFinalUrl(base + "/loop"));
            // Caps the hops at 21 requests, so the following is bounded instead of running until a
            // timeout.
            assertTrue(loops.get() <= 21);
        } finally {
            server.stop(0);
        }
        // Once the server has stopped, the connection fails, and the input is expected back
        // instead of an exception.
        assertEquals(base + "/start", UrlHelper.getFinalUrl(base + "/start"));
    }

    @Test
    public void tellsWebAndStoreLinks() {
        assertTrue(UrlHelper.isWebUrl("http://example.com/a"));
        assertTrue(UrlHelper.isWebUrl("https://example.com/a"));
        assertFalse(UrlHelper.isWebUrl("market://details?id=com.am.app"));
        // A null URL is simply not a web URL, so it must not throw.
        assertFalse(UrlHelper.isWebUrl(null));

        assertTrue(UrlHelper.isMarketUrl("market://details?id=com.am.app"));
        assertTrue(UrlHelper.isMarketUrl("https://play.google.com/store/apps/details?id=com.am.app"));
        assertTrue(UrlHelper.isMarketUrl("http://market.android.com/details?id=com.am.app"));
        assertFalse(UrlHelper.isMarketUrl("https://example.com/a"));
        assertFalse(UrlHelper.isMarketUrl(null));
    }

    @Test
    public void parseUrlTurnsDetailsLinkBothWays() {
        String market = "market://details?id=com.am.app";
        assertArrayEquals(new String[]{market, "http://play.google.com/store/apps/details?id=com.am.app"},
                UrlHelper.GooglePlay.parseUrl(market));
        String https = "https://play.google.com/store/apps/details?id=com.am.app";
        // An https input keeps its https scheme in the second slot.
        assertArrayEquals(new String[]{market, https}, UrlHelper.GooglePlay.parseUrl(https));
        // The store path alone is not enough: the host must be play.google.com, otherwise the
        // result is null.
        assertNull(UrlHelper.GooglePlay.parseUrl("https://example.com/store/apps/details?id=com.am.app"));
        assertNull(UrlHelper.GooglePlay.parseUrl(null));
    }

    @Test
    public void parseUrlTurnsStoreLinkBothWays() {
        String market = "market://apps/developer?id=AM";
        String http = "http://play.google.com/store/apps/developer?id=AM";
        assertArrayEquals(new String[]{market, http}, UrlHelper.GooglePlay.parseUrl(market));
        // A market developer link and its http form map to the same pair, so the conversion works
        // both ways for developer pages too.
        assertArrayEquals(new String[]{market, http}, UrlHelper.GooglePlay.parseUrl(http));
        String https = "https://play.google.com/store/apps/developer?id=AM";
        assertArrayEquals(new String[]{market, https}, UrlHelper.GooglePlay.parseUrl(https));
    }
}
