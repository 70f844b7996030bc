package com.am.amutils;

import android.net.Uri;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlHelper {

    private static final String HTTPS_URL_SCHEME = "https";
    private static final String HTTP_URL_SCHEME = "http";
    private static final String MARKET = "market";
    private static final String PLAY_GOOGLE_COM = "play.google.com";
    private static final String MARKET_ANDROID_COM = "market.android.com";
    private static final int MAX_REDIRECTS = 20;

    /**
     * Resolving redirects
     * @param location location
     * @return result url (first not redirected url)
     */
    public static String getFinalUrl(String location) {
        return getFinalUrl(location, 0);
    }

    private static String getFinalUrl(String location, int redirects) {
        // Falls back to the input when the request fails, so a broken link returns itself rather
        // than null.
        String url = location;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(location).openConnection();
            // Redirects are followed by hand so each hop's Location header can be read and
            // recursed into.
            con.setInstanceFollowRedirects(false);
            con.connect();
            int responseCode = con.getResponseCode();
            String nextLocation = con.getHeaderField("Location");
            con.disconnect();
            // Any 3xx code counts as a redirect, for example 301 or 302 / 100 = 3. Recursion stops
            // after MAX_REDIRECTS hops, so a redirect loop ends at the url it has reached. A
            // relative Location is resolved against this hop's url; a missing one leaves this url.
            if ((responseCode / 100) == 3 && redirects < MAX_REDIRECTS) {
                url = getFinalUrl(new URL(con.getURL(), nextLocation).toString(), redirects + 1);
            }
        } catch (Exception exc) {
            Log.e("AMLOG-utils", "", exc);
        }
        Log.d("AMLOG-utils", "final url = " + url);
        return url;
    }

    /**
     * Method for testing if url is web-url (http or https)
     * @param urlString url string
     * @return true - urlString matches http or https; otherwise - false
     */
    public static boolean isWebUrl(String urlString){
        boolean result = false;
        if (urlString != null){
            Uri url = Uri.parse(urlString);
            // Only the exact lowercase schemes "http" and "https" match. Uri.parse does not fold
            // case, and a null scheme never matches.
            if (HTTP_URL_SCHEME.equals(url.getScheme()) || HTTPS_URL_SCHEME.equals(url.getScheme())){
                result = true;
            }
        }
        return result;
    }

    /**
     * Method for testing if url is Android Market url
     * @param urlString url string
     * @return true - urlString matches Android Market url; otherwise - false
     */
    public static boolean isMarketUrl(String urlString){
        boolean result = false;
        if (urlString != null){
            Uri url = Uri.parse(urlString);
            final String scheme = url.getScheme();
            final String host = url.getHost();
            if (PLAY_GOOGLE_COM.equals(host) || MARKET_ANDROID_COM.equals(host) ||
                    MARKET.equals(scheme)){
                result = true;
            }
        }
        return result;
    }

    public static class GooglePlay{

        private static final String MARKET_DETAILS_URL = "market://details";
        private static final String GOOGLE_PLAY_DETAILS_URL = "http://play.google.com/store/apps/details";
        private static final String GOOGLE_PLAY_DETAILS_URL_S = "https://play.google.com/store/apps/details";
        private static final String GOOGLE_PLAY_STORE = "http://play.google.com/store/";
        private static final String GOOGLE_PLAY_STORE_S = "https://play.google.com/store/";
        private static final String MARKET_STORE_FULL = "market://";

        /**
         * Parse url to produce link to native android market details and link to play.google.com details
         * @param urlString url string
         * @return array contains 2 urls where arr[0] - market url and arr[1] - play.google.com url
         */
        public static String[] parseUrl(String urlString){
            // Stays null when the input is null or does not start with one of the three accepted
            // prefixes.
            String[] res = null;

            // The "market" prefix is tested without "://". Text such as "marketplace" therefore
            // enters the market branch, and gpUrl is left "".
            if (urlString != null && (urlString.startsWith(MARKET) ||
                    urlString.startsWith(HTTP_URL_SCHEME + "://" + PLAY_GOOGLE_COM) ||
                    urlString.startsWith(HTTPS_URL_SCHEME + "://" + PLAY_GOOGLE_COM))) {
                String marketUrl = "";
                String gpUrl = "";
                // Both schemes are listed so that http and https store links map to the same
                // market link.
                String[] gpDetailsStrings = {
                        GOOGLE_PLAY_DETAILS_URL,
                        GOOGLE_PLAY_DETAILS_URL_S};

                String[] gpStoreStrings = {
                        GOOGLE_PLAY_STORE,
                        GOOGLE_PLAY_STORE_S
                };

                String[] marketStrings = {
                        MARKET_DETAILS_URL,
                        MARKET_STORE_FULL
                };

                // In the web branch the input is kept as the play.google.com link, and only the
                // market link is derived from it.
                if (!urlString.startsWith(MARKET))
                {
                    gpUrl = urlString;
                    for (String gpDetailsString : gpDetailsStrings) {
                        if (urlString.startsWith(gpDetailsString)) {
                            int len = gpDetailsString.length();
                            marketUrl = marketStrings[0] + urlString.substring(len);
                            break;
                        }
                    }
                    if (marketUrl.length() == 0)
                    {
                        for (String gpStoreString : gpStoreStrings) {
                            if (urlString.startsWith(gpStoreString)) {
                                int len = gpStoreString.length();
                                marketUrl = marketStrings[1] + urlString.substring(len);
                                break;
                            }
                        }
                    }
                }
                else
                {
                    marketUrl = urlString;
                    if (urlString.startsWith(marketStrings[0])) {
                        int len = marketStrings[0].length();
                        gpUrl = gpDetailsStrings[0] + urlString.substring(len);
                    }
                    else if (urlString.startsWith(marketStrings[1]))
                    {
                        int len = marketStrings[1].length();
                        gpUrl = gpStoreStrings[0] + urlString.substring(len);
                    }
                }

                // The order is fixed: index 0 is the market link and index 1 is the web link.
                // Either entry may be "" but never null.
                res = new String[]{
                        marketUrl,
                        gpUrl
                };
            }
            return res;
        }
    }

}
