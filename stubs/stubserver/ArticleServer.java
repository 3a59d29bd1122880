// Stand-in for the app's article server (http://app-server.example/articleeveryday/mwfm_data/...):
// index data, today's and a random article, pictures and receive_article.php, answered from a
// small JSON data file that is read again on every request. The app reaches it as an HTTP proxy.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class ArticleServer {
    private static final String BASE = "/articleeveryday/mwfm_data/";
    private static final String HOST = "http://app-server.example";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataFile;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> submissions =
            Collections.synchronizedList(new ArrayList<>());
    private final Random random = new Random();

    private ArticleServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static ArticleServer start(int port, File dataFile) throws IOException {
        ArticleServer s = new ArticleServer(port, dataFile);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Each request's path + "?" + raw query (just the path when there is no query), in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The decoded forms posted to receive_article.php, in order. */
    public List<Map<String, String>> submissions() {
        synchronized (submissions) {
            return new ArrayList<>(submissions);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String name = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
            if (name.equals("index_data.php")) {
                JSONArray words = data().getJSONArray("words");
                int n = todayIndex(words);
                JSONObject w = words.getJSONObject(n);
                JSONObject out = new JSONObject();
                out.put("display_date", LocalDate.now().toString());
                out.put("pic_path", HOST + BASE + "home_pics/" + n + ".jpg");
                out.put("words", w.getString("words"));
                out.put("words_author", w.getString("words_author"));
                json(ex, out);
            } else if (name.equals("today_article.php")) {
                JSONArray articles = data().getJSONArray("articles");
                json(ex, article(articles.getJSONObject(todayIndex(articles))));
            } else if (name.equals("random_article.php")) {
                json(ex, randomArticle(data().getJSONArray("articles"), param(query, "collect_arr")));
            } else if (name.startsWith("pics/") && name.endsWith(".jpg")) {
                String id = name.substring(5, name.length() - 4);
                JSONArray articles = data().getJSONArray("articles");
                boolean found = false;
                for (int i = 0; i < articles.length(); i++) {
                    found |= id.equals(articles.getJSONObject(i).optString("articleid"));
                }
                image(ex, found, "pics/" + id);
            } else if (name.startsWith("home_pics/") && name.endsWith(".jpg")) {
                String n = name.substring(10, name.length() - 4);
                JSONArray words = data().getJSONArray("words");
                boolean found = n.matches("\\d{1,9}") && Integer.parseInt(n) < words.length()
                        && words.getJSONObject(Integer.parseInt(n)).optBoolean("pic", true);
                image(ex, found, "home_pics/" + n);
            } else if (name.equals("receive_article/receive_article.php")) {
                Map<String, String> form = decodeForm(new String(body, StandardCharsets.UTF_8));
                submissions.add(form);
                // A blank title or body counts as missing, as the app itself only checks for empty ones.
                boolean ok = !form.getOrDefault("title", "").trim().isEmpty()
                        && !form.getOrDefault("article_details", "").trim().isEmpty();
                json(ex, new JSONObject().put("result", ok));
            } else {
                notFound(ex);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject data() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    /** The entry dated today if any, else the one at epochDay mod count. */
    private static int todayIndex(JSONArray list) throws JSONException {
        String today = LocalDate.now().toString();
        for (int i = 0; i < list.length(); i++) {
            if (today.equals(list.getJSONObject(i).optString("date"))) {
                return i;
            }
        }
        return (int) Math.floorMod(LocalDate.now().toEpochDay(), (long) list.length());
    }

    private JSONObject randomArticle(JSONArray articles, String collectArr) throws JSONException {
        Set<String> collected = new HashSet<>();
        for (String id : (collectArr == null ? "" : collectArr).split(",")) {
            collected.add(id.trim());
        }
        List<JSONObject> choices = new ArrayList<>();
        for (int i = 0; i < articles.length(); i++) {
            JSONObject a = articles.getJSONObject(i);
            if (!collected.contains(a.optString("articleid"))) {
                choices.add(a);
            }
        }
        synchronized (random) { // every id collected: any article
            return choices.isEmpty() ? article(articles.getJSONObject(random.nextInt(articles.length())))
                    : article(choices.get(random.nextInt(choices.size())));
        }
    }

    private static JSONObject article(JSONObject a) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : Arrays.asList("title", "author", "texts", "path")) {
            out.put(key, a.getString(key));
        }
        out.put("articleid", String.valueOf(a.get("articleid")));
        return out;
    }

    private static String param(String rawQuery, String key) {
        return rawQuery == null ? null : decodeForm(rawQuery).get(key);
    }

    private static Map<String, String> decodeForm(String s) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** A 64x48 PNG of one colour derived from the key, or 404. */
    private static void image(HttpExchange ex, boolean found, String key) throws IOException {
        if (!found) {
            notFound(ex);
            return;
        }
        int rgb = new Random(key.hashCode()).nextInt(0x1000000);
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange ex, JSONObject obj) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", obj.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
