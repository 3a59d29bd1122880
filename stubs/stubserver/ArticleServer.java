// Stand-in for the app's article server (http://app-server.example/articleeveryday/mwfm_data/...):
// index data, today's and a random article, pictures and receive_article.php, answered from a
// small JSON data file that is read again on every request. The app reaches it as an HTTP proxy;
// HTTPS comes through a CONNECT tunnel to a TLS server with a self-signed certificate for
// app-server.example, which tls() gives the app to trust. Recommendations are taken over HTTPS only.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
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
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ArticleServer {
    private static final String BASE = "/articleeveryday/mwfm_data/";
    private static final String HOST = "http://app-server.example";
    private static final char[] STORE_PASS = "stubserver".toCharArray();
    private static SSLContext tls;

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;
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
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        tlsServer.setExecutor(executor);
        tlsServer.createContext("/", this::handle);
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static ArticleServer start(int port, File dataFile) throws IOException {
        ArticleServer s = new ArticleServer(port, dataFile);
        s.server.start();
        s.tlsServer.start();
        s.executor.execute(s::acceptTunnels);
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The port of the HTTPS proxy: it answers CONNECT and tunnels to the TLS server. */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
        tlsServer.stop(0);
        executor.shutdownNow();
    }

    /**
     * The TLS of app-server.example, for the server and for the app: a self-signed certificate for
     * that name, made once by the JDK's keytool.
     */
    public static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            File store = File.createTempFile("app-server", ".p12");
            store.delete();
            store.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12",
                    "-storepass", new String(STORE_PASS), "-alias", "app-server", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "2", "-dname", "CN=app-server.example",
                    "-ext", "san=dns:app-server.example").redirectErrorStream(true).start();
            String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool: " + out);
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, STORE_PASS);
                }
                KeyManagerFactory km = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                km.init(keys, STORE_PASS);
                TrustManagerFactory tm = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
                tm.init(keys);
                SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
                context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
                tls = context;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    private void acceptTunnels() {
        while (true) {
            Socket client;
            try {
                client = tunnel.accept();
            } catch (IOException e) {
                return; // closed by stop()
            }
            executor.execute(() -> tunnel(client));
        }
    }

    /**
     * Reads the CONNECT request up to its empty line, answers 200 and joins the client to the TLS
     * server in both directions until either side closes.
     */
    private void tunnel(Socket client) {
        try (Socket c = client;
                Socket target = new Socket(InetAddress.getByName("127.0.0.1"), tlsServer.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            String end = "\r\n\r\n";
            for (int matched = 0; matched < end.length(); ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                matched = b == end.charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            executor.execute(() -> {
                try {
                    target.getInputStream().transferTo(c.getOutputStream());
                } catch (IOException e) {
                    // either side closed
                } finally {
                    try {
                        c.close();
                    } catch (IOException e) {
                        // already closed
                    }
                }
            });
            in.transferTo(target.getOutputStream());
        } catch (IOException e) {
            // either side closed
        }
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
            } else if (name.equals("receive_article/receive_article.php") && ex instanceof HttpsExchange) {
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
