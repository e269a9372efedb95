/*
 * Stand-in for the shop's push server, for the tests and the start: it listens on port 80 of this
 * machine, and stubs/hosts, given to the JVM as -Djdk.net.hosts.file, points m.shop.example at it.
 * It keeps the messages that its caller adds, as the shop's back office would, and for each user
 * (memUid with uuid) the messages read and the push on/off. Pictures come from stubs/.
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {
    private final HttpServer server;
    private final List<JSONObject> messages = new ArrayList<>();
    private final Map<String, Set<String>> readByUser = new HashMap<>();
    private final Map<String, String> pushGbByUser = new HashMap<>();

    public ShopServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/html/push_cmd.asp", this::command);
        server.createContext("/img/", this::picture);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a message as the back office would; sendDate is yyyy.MM.dd, sendDtm in seconds. */
    public synchronized void addMessage(String title, String msg, String img, String sendDate, long sendDtm)
            throws JSONException {
        messages.add(new JSONObject().put("push_seq", messages.size() + 1).put("title", title).put("msg", msg)
                .put("img", img).put("send_date", sendDate).put("send_dtm", sendDtm));
    }

    private synchronized void command(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], ISO_8859_1), URLDecoder.decode(nameValue[1], ISO_8859_1));
            }
        }
        String user = form.get("memUid") + "/" + form.get("uuid");
        Set<String> read = readByUser.computeIfAbsent(user, k -> new HashSet<>());
        try {
            JSONObject answer = new JSONObject().put("code", "1");
            switch (String.valueOf(form.get("cmd"))) {
                case "getOnoff":
                    answer.put("pushGb", pushGbByUser.getOrDefault(user, "1"));
                    break;
                case "onoff":
                    pushGbByUser.put(user, form.get("pushGb"));
                    break;
                case "list":
                    JSONArray data = new JSONArray();
                    for (JSONObject message : messages) {
                        String readGb = read.contains(message.getString("push_seq")) ? "1" : "0";
                        data.put(new JSONObject(message.toString()).put("read_gb", readGb));
                    }
                    answer.put("data", data);
                    break;
                case "read":
                    read.add(form.get("pushSeq"));
                    break;
                default:
                    answer.put("code", "0");
            }
            send(exchange, "text/html", answer.toString().getBytes(UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void picture(HttpExchange exchange) throws IOException {
        Path file = Path.of("stubs").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) {
            send(exchange, "application/octet-stream", Files.readAllBytes(file));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
