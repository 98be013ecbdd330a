// Stand-in for the game-URL API that GameWebActivity polls, whose host can't be reached here:
// POST /api/server/getGameUrl?ver=V answers {"code":200,"data":{"url":..,"version":..}} for a V
// listed in GAMES, and {"code":404} for an unlisted or missing V. It listens on a free loopback port.
package gameapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class GameUrlServer {
    private static final String API = "/api/server/getGameUrl";
    // ver -> {game page address, version}. The address carries a query string, since onRefresh
    // appends &version= to it.
    private static final Map<String, String[]> GAMES = Map.of(
            "bsymx_baoyu_jfty_android", new String[]{"https://game.example/h5/index.html?channel=jfty", "3"},
            "bsymx_baoyu_test_android", new String[]{"https://game.example/h5/test.html?channel=test", "1"});

    private final HttpServer server;

    public GameUrlServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(API, this::answer);
        server.start();
    }

    // The address of the API for the given ver, as GameWebActivity's path holds it.
    public String path(String ver) {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + API + "?ver=" + ver;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_BAD_METHOD, -1);
            exchange.close();
            return;
        }
        String[] game = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("ver=")) {
                game = GAMES.get(pair.substring(4));
            }
        }
        Map<String, Object> body = game == null ? Map.of("code", 404)
                : Map.of("code", 200, "data", Map.of("url", game[0], "version", game[1]));
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
