package com.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the version that the store's page lists for a package. The page's address is the setting
 * "market.url" (a system property) followed by the package name.
 */
public class MarketVersionChecker {

    public static final String MARKET_URL_SETTING = "market.url";
    private static final String DEFAULT_MARKET_URL = "https://play.google.com/store/apps/details?id=";
    private static final Pattern SOFTWARE_VERSION =
            Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([^<]+?)\\s*<");
    private static final int TIMEOUT = 5000;

    /**
     * Returns the listed version, e.g. "1.2.0", or null when the page names none.
     */
    public String getMarketVersionFast(String packageName) throws IOException {
        URL url = new URL(System.getProperty(MARKET_URL_SETTING, DEFAULT_MARKET_URL) + packageName);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder page = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                page.append(line).append('\n');
            }
            reader.close();
            Matcher matcher = SOFTWARE_VERSION.matcher(page);
            return matcher.find() ? matcher.group(1) : null;
        } finally {
            connection.disconnect();
        }
    }
}
