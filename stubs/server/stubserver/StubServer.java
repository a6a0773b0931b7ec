// Stands in for the app's backend (kidstoryapi): a small HTTP server on a free loopback port that
// answers the 35 POST endpoints of Apis the way the app reads them (envelope {success, errMsg,
// errorCode, data}, always HTTP 200 except 401 for a known-but-expired ticket), plus stand-in-only
// GETs: /stub/sms (issued SMS codes), /stub/vod and /stub/media (what the Aliyun player/downloader
// stand-ins resolve a VidSts to), and the images, pages, avatars and APK whose URLs it hands out.
// Tests point BaseHttpUrl.HTTP_BASE at baseUrl(). It logs each request and each SMS code to stdout.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    public static final String PREFIX = "/kidstoryapi";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final String baseUrl;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
        store = new Store(baseUrl);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext(PREFIX + "/", this::handle);
        http.start();
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not bind 127.0.0.1:" + port, e);
        }
    }

    /** "http://127.0.0.1:PORT/kidstoryapi", the value for BaseHttpUrl.HTTP_BASE. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Every ticket issued so far becomes expired: member endpoints answer 401 until refreshToken. */
    public void expireTickets() {
        store.expireTickets();
    }

    /** Lifetime of tickets issued from now on (default 2 hours). */
    public void setTicketTtlMillis(long millis) {
        synchronized (store) {
            store.ticketTtlMillis = millis;
        }
    }

    /** Lifetime of SMS codes issued from now on (default 5 minutes). */
    public void setSmsTtlMillis(long millis) {
        synchronized (store) {
            store.smsTtlMillis = millis;
        }
    }

    /** The latest unexpired SMS code sent to phone for type LOG/REG/FPD, or null (not consumed). */
    public String smsCode(String phone, String type) {
        return store.smsCode(phone, type);
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring(PREFIX.length() + 1);
        int status = 500;
        // One exchange per connection: a kept-alive connection of the JDK's server can leave the
        // client's next request unanswered.
        ex.getResponseHeaders().set("Connection", "close");
        try {
            if (path.startsWith("stub/")) {
                status = stub(ex, method, path.substring(5));
            } else if (method.equals("POST")) {
                status = api(ex, path);
            } else {
                status = send(ex, 405, "text/plain; charset=utf-8", "POST only".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            System.out.println("[stub-server] " + method + " " + ex.getRequestURI().getRawPath() + " -> " + status);
            ex.close();
        }
    }

    private int api(HttpExchange ex, String path) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), form);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type, form, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        }
        String ticket = ex.getRequestHeaders().getFirst("Authorization");
        ticket = ticket == null ? "" : ticket.trim();
        if (ticket.regionMatches(true, 0, "Bearer ", 0, 7)) {
            ticket = ticket.substring(7).trim();
        }
        int status = 200;
        Object reply;
        try {
            reply = store.call(path, form, ticket, files);
        } catch (Store.Halt h) {
            status = h.status;
            reply = h.body;
        }
        return send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private int stub(HttpExchange ex, String method, String path) throws IOException {
        Map<String, String> q = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String text = "text/plain; charset=utf-8";
        if (!method.equals("GET") && !method.equals("HEAD")) {
            return send(ex, 405, text, "GET only".getBytes(StandardCharsets.UTF_8));
        }
        String name = path.substring(path.indexOf('/') + 1);
        if (path.equals("sms")) {
            String code = store.smsCode(q.get("phone"), q.get("type"));
            return code == null ? send(ex, 404, text, "no code".getBytes(StandardCharsets.UTF_8))
                    : send(ex, 200, text, code.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("vod/")) {
            if (q.get("accessKeyId") == null || q.get("token") == null) {
                return send(ex, 400, text, "accessKeyId and token are required".getBytes(StandardCharsets.UTF_8));
            }
            Store.Item item;
            try {
                item = store.vod(name, q.get("accessKeyId"), q.get("token"));
            } catch (Store.Halt h) {
                return send(ex, h.status, "application/json; charset=utf-8", GSON.toJson(h.body).getBytes(StandardCharsets.UTF_8));
            }
            if (item == null) {
                return send(ex, 404, text, "unknown videoId".getBytes(StandardCharsets.UTF_8));
            }
            Map<String, Object> info = Store.obj("url", baseUrl + "/stub/media/" + item.videoId + ".wav",
                    "size", Media.wav(item.duration, item.videoId).size(), "format", "wav",
                    "duration", item.duration * 1000L, "title", item.resourceName, "coverUrl", store.itemImage(item));
            return send(ex, 200, "application/json; charset=utf-8", GSON.toJson(info).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("media/")) {
            Store.Item item = store.itemByVideoId(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            return item == null ? send(ex, 404, text, "unknown videoId".getBytes(StandardCharsets.UTF_8))
                    : serve(ex, Media.wav(item.duration, item.videoId));
        } else if (path.startsWith("img/") && name.endsWith(".png")) {
            return serve(ex, Media.bytes(images.computeIfAbsent(name, Media::png), "image/png"));
        } else if (path.startsWith("avatar/") && store.avatars.containsKey(name)) {
            return serve(ex, store.avatars.get(name));
        } else if (path.startsWith("page/") && store.pageHtml(name.replace(".html", "")) != null) {
            return send(ex, 200, "text/html; charset=utf-8",
                    store.pageHtml(name.replace(".html", "")).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("apk/") && store.apkUrl().endsWith("/" + name)) {
            return serve(ex, Media.apk(store.apkSize()));
        }
        return send(ex, 404, text, "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a body honouring a single "Range: bytes=a-b" (also "a-" and "-n") with 206/416. */
    private static int serve(HttpExchange ex, Media media) throws IOException {
        long size = media.size(), start = 0, end = size - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.trim().startsWith("bytes=") && !range.contains(",")) {
            String[] p = range.trim().substring(6).split("-", 2);
            try {
                if (p[0].trim().isEmpty()) {
                    start = Math.max(0, size - Long.parseLong(p[1].trim()));
                } else {
                    start = Long.parseLong(p[0].trim());
                    if (p.length > 1 && !p[1].trim().isEmpty()) {
                        end = Math.min(Long.parseLong(p[1].trim()), size - 1);
                    }
                }
                if (start >= size || start > end) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                    ex.sendResponseHeaders(416, -1);
                    return 416;
                }
                status = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + size);
            } catch (NumberFormatException ignored) {
                start = 0;
                end = size - 1;
            }
        }
        long length = end - start + 1;
        ex.getResponseHeaders().set("Content-Type", media.contentType);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            return status;
        }
        ex.sendResponseHeaders(status, length);
        byte[] buf = new byte[16384];
        try (OutputStream out = ex.getResponseBody()) {
            for (long pos = start; pos <= end; ) {
                int n = (int) Math.min(buf.length, end - pos + 1);
                media.fill(buf, pos, n);
                out.write(buf, 0, n);
                pos += n;
            }
        }
        return status;
    }

    private static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        return status;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** application/x-www-form-urlencoded (also query strings); keys keep their dots. */
    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** multipart/form-data: parts with a filename go to files, the others to form. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> form, Map<String, byte[]> files) {
        Matcher b = BOUNDARY.matcher(type);
        if (!b.find()) {
            return;
        }
        byte[] delim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no CRLF before it.
        int pos = indexOf(body, java.util.Arrays.copyOfRange(delim, 2, delim.length), 0);
        int skip = delim.length - 2;
        while (pos >= 0) {
            int start = pos + skip;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                return;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, crlf2, start), next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0 || headerEnd > next) {
                return;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String disposition = "";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    disposition = line.substring(line.indexOf(':') + 1);
                }
            }
            Matcher n = NAME.matcher(disposition), f = FILENAME.matcher(disposition);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next);
            if (n.find()) {
                if (f.find()) {
                    files.put(n.group(1), content);
                } else {
                    form.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
            skip = delim.length;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
