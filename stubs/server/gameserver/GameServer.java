// Stand-in pour le serveur du jeu (les scripts PHP de jallania) : un petit serveur HTTP sur ce
// poste, joueurs gardés en mémoire par login. Lancement : java stubs/server/gameserver/GameServer.java [port]
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GameServer {

    public static final int DEFAULT_PORT = 8765;

    public static final class Player {
        public volatile int highscore;
        public volatile String name = "";
        public volatile String countryCode = "";
        public volatile String bug = "";
        public volatile Map<String, String> sync = new HashMap<>();
    }

    public final Map<String, Player> players = new ConcurrentHashMap<>();
    private final HttpServer server;

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
        System.out.println("serveur du jeu sur http://127.0.0.1:" + (args.length > 0 ? args[0] : DEFAULT_PORT) + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String script = exchange.getRequestURI().getPath().substring(1);
        String login = params.get("login");
        String answer = null;
        if (login != null) {
            Player player = players.computeIfAbsent(login, l -> new Player());
            switch (script) {
                case "sync_server_new_new_new_new.php":
                    player.sync = params;
                    player.highscore = Math.max(player.highscore, Integer.parseInt(params.getOrDefault("highscore", "0")));
                    answer = "[{\"highscore\":" + player.highscore + ",\"nom\":" + quote(player.name)
                            + ",\"country_code\":" + quote(player.countryCode) + ",\"classement\":" + rank(player)
                            + ",\"nb_scores\":" + scored().size() + ",\"premium\":\"N\",\"screenshot\":\"N\""
                            + ",\"annonceur_pub\":\"google\",\"nb_players_online\":\"" + players.size() + "\"}]";
                    break;
                case "change_name.php":
                    player.name = params.getOrDefault("name", "");
                    answer = "[]";
                    break;
                case "change_country_code.php":
                    player.countryCode = params.getOrDefault("country_code", "");
                    answer = "[]";
                    break;
                case "send_bug.php":
                    player.bug = params.getOrDefault("bug", "");
                    answer = "[]";
                    break;
                case "classement.php":
                    StringBuilder list = new StringBuilder("[");
                    for (Player p : scored()) {
                        list.append(list.length() > 1 ? "," : "").append("{\"classement\":").append(rank(p))
                            .append(",\"nom\":").append(quote(p.name)).append(",\"score\":\"").append(p.highscore)
                            .append("\",\"joueur\":").append(p == player).append('}');
                    }
                    answer = list.append(']').toString();
                    break;
                default:
                    break;
            }
        }
        byte[] bytes = (answer == null ? "inconnu" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Les joueurs qui ont un score, du meilleur au moins bon
    private List<Player> scored() {
        List<Player> list = new ArrayList<>();
        for (Player p : players.values()) {
            if (p.highscore > 0) {
                list.add(p);
            }
        }
        list.sort((a, b) -> Integer.compare(b.highscore, a.highscore));
        return list;
    }

    // Rang du joueur : 1 + le nombre de meilleurs scores, 0 sans score
    private int rank(Player player) {
        if (player.highscore <= 0) {
            return 0;
        }
        int rank = 1;
        for (Player p : players.values()) {
            if (p.highscore > player.highscore) {
                rank++;
            }
        }
        return rank;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
