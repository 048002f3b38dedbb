/*
 * Stand-in for the app store's web page, for the update prompt. A small HTTP server on this
 * machine that answers every page with the version it was given, in the page's
 * itemprop="softwareVersion" form that MarketVersionChecker reads.
 *
 * Run: java stubs/store/StoreStub.java PORT VERSION, then point the app's "market.url" setting at
 * http://localhost:PORT/store/apps/details?id=
 */
package store;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StoreStub {

    private final HttpServer server;

    /**
     * Starts answering on the given port of this machine (0 takes a free one).
     */
    public StoreStub(int port, String version) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] page = ("<html><body><div itemprop=\"softwareVersion\"> " + version
                    + " </div></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(page);
            }
        });
        server.start();
    }

    /**
     * The value for the app's "market.url" setting.
     */
    public String marketUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/store/apps/details?id=";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StoreStub store = new StoreStub(Integer.parseInt(args[0]), args[1]);
        System.out.println("store stand-in: -Dmarket.url=" + store.marketUrl());
    }
}
