// Stand-in written for this project for the app's back end (config.webgame.example,
// user.platform.example, ...), which can't be had here. A small HTTP proxy on a loopback port:
// start() points the JVM's standard proxy settings at it, it answers CONNECT with TLS itself
// (key in stubs/standin/standin.jks) and routes every request by path to a Route, whatever the host.
// Clients also need -Djavax.net.ssl.trustStore=stubs/standin/standin.jks
// -Djavax.net.ssl.trustStorePassword=standin (the same file is the trust store).
//
// The key store was made with (run in the repository root; delete the old file first):
// keytool -genkeypair -keystore stubs/standin/standin.jks -storetype PKCS12 -storepass standin -keypass standin -alias standin -keyalg RSA -keysize 2048 -validity 7300 -dname "CN=standin" -ext "SAN=DNS:localhost,DNS:game.webgame.example,DNS:config.webgame.example,DNS:user.platform.example,DNS:customer.platform.example,DNS:data.platform.example,DNS:pay.platform.example,DNS:www.gameportal.example,DNS:www.game-portal.example,DNS:data.gameportal.example,DNS:pay.gameportal.example,DNS:data.sdkhost.example,DNS:pay.sdkhost.example,DNS:pay.sdk.example,DNS:errorlog.playlog.example,DNS:data.playhub.example,DNS:customer.playhub.example,IP:127.0.0.1"
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class BackEnd {
    private static final String KEY_STORE = "stubs/standin/standin.jks";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicInteger BUSY = new java.util.concurrent.atomic.AtomicInteger();
    private static int port;
    private static SSLSocketFactory tls;

    static {
        // rsdk.webgame.MainActivity.getGameUrl: the game URL for the installed version.
        route("/GetGameUrl", r -> {
            if (r.param("bundleIdentifier").equals("com.jp.beauty") && !r.param("version").isEmpty()) {
                return Reply.text("https://game.webgame.example/gt_beauty/" + r.param("version") + "/index.html");
            }
            return Reply.text(""); // the app then falls back to its fixed URL
        });
        // rsdk.webgame.MainActivity.getCommonSupAppIdByCountryCode: sub app id and area of a country.
        route("/GetCommonSubAppId", r -> {
            String id;
            String area;
            switch (r.param("countryCode").toUpperCase(Locale.ROOT)) {
                case "JP": id = "1001"; area = "jp"; break;
                case "KR": id = "1002"; area = "kr"; break;
                case "TW": case "HK": id = "1003"; area = "tw"; break;
                case "US": case "GB": case "CA": case "AU": id = "1004"; area = "en"; break;
                default: id = ""; area = "";
            }
            return Reply.json(Json.obj("common_subappid", id, "area", area));
        });
        // com.peltetra.Util.DebugLogUtil: one debug record of an RSDK call, taken and acknowledged.
        route("/DebugLog", r -> Reply.json(Json.obj("code", 1000, "action", r.param("action"))));
        GhCore.register(); // GH SDK core: events, logs, crash and error reports
        GhUser.register(); // GH SDK logins: guest, Google and Facebook, member, quick login
        GhServer.register(); // GH SDK servers: server list, appointed server, server check
        GhCs.register(); // GH SDK customer service: questions, messages and images, ratings, VIP info
        GhMember.register(); // GH SDK member: bindings, verification codes, password reset, phone areas, terms pages
        GhPay.register(); // GH SDK pay: Google Play item list, orders, payment and missed-order reports
    }

    /** Connections being served now, so that a caller can wait until the app's requests are answered. */
    public static int busy() {
        return BUSY.get();
    }

    private BackEnd() {
    }

    /** Registers (or replaces) the route for a path such as "/user/freeLogin"; the host is ignored. */
    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** Starts the server once per JVM, points the proxy settings at it and returns its port. */
    public static synchronized int start() {
        if (port == 0) {
            try {
                tls = tlsFactory();
                ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                Thread acceptor = new Thread(() -> accept(server), "standin-backend");
                acceptor.setDaemon(true);
                acceptor.start();
                port = server.getLocalPort();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in back end could not start", e);
            }
        }
        String p = String.valueOf(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", p);
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    private static void accept(ServerSocket server) {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "standin-backend-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void serve(Socket raw) {
        BUSY.incrementAndGet();
        try (Socket socket = raw) {
            socket.setSoTimeout(60_000);
            // Unbuffered at first: nothing of the TLS handshake may be read past the CONNECT request.
            InputStream in = socket.getInputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            if (line.startsWith("CONNECT ")) {
                String authority = line.split(" ")[1];
                int colon = authority.lastIndexOf(':');
                String host = colon < 0 ? authority : authority.substring(0, colon);
                readHeaders(in);
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls.createSocket(socket, host, socket.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                try (SSLSocket s = ssl) {
                    InputStream tin = new BufferedInputStream(s.getInputStream());
                    String first = readLine(tin);
                    if (first != null && !first.isEmpty()) {
                        exchange(first, host, tin, s.getOutputStream());
                    }
                }
            } else {
                exchange(line, null, in, socket.getOutputStream());
            }
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                e.printStackTrace();
            }
        } finally {
            BUSY.decrementAndGet();
        }
    }

    /** Reads one request (its first line already read), answers it and leaves the closing to the caller. */
    private static void exchange(String requestLine, String tunnelHost, InputStream in, OutputStream out)
            throws IOException {
        String[] parts = requestLine.split(" ");
        String method = parts[0];
        Map<String, String> headers = readHeaders(in);
        // Absolute form "http://host/path?query" (plain proxy request) or origin form "/path?query".
        String target = parts.length > 1 ? parts[1] : "/";
        String host = tunnelHost;
        int scheme = target.indexOf("://");
        if (scheme > 0 && !target.startsWith("/")) {
            int slash = target.indexOf('/', scheme + 3);
            host = target.substring(scheme + 3, slash < 0 ? target.length() : slash).replaceFirst(":\\d+$", "");
            target = slash < 0 ? "/" : target.substring(slash);
        }
        if (host == null) {
            host = headers.getOrDefault("host", "").replaceFirst(":\\d+$", "");
        }
        int question = target.indexOf('?');
        String path = question < 0 ? target : target.substring(0, question);
        if (headers.getOrDefault("expect", "").equalsIgnoreCase("100-continue")) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
        String body = new String(readBody(in, headers), StandardCharsets.UTF_8);
        Reply reply;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(question < 0 ? null : target.substring(question + 1), params);
            if (headers.getOrDefault("content-type", "").contains("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            Request request = new Request(method, host, path, Collections.unmodifiableMap(params),
                    Collections.unmodifiableMap(headers), body);
            Route route = ROUTES.get(path);
            reply = route == null ? Reply.status(404, "no stand-in route for " + path) : route.handle(request);
            if (reply == null) {
                reply = Reply.status(500, "the route for " + path + " gave no reply");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        byte[] bytes = reply.body;
        String head = "HTTP/1.1 " + reply.status + " " + reason(reply.status) + "\r\n"
                + "Content-Type: " + reply.contentType + "\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        if (!method.equals("HEAD")) {
            out.write(bytes);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 500: return "Internal Server Error";
            default: return "Status";
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if (headers.getOrDefault("transfer-encoding", "").toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                if (size == null) {
                    throw new IOException("chunked body cut short");
                }
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    readHeaders(in); // trailers
                    return body.toByteArray();
                }
                body.write(readFully(in, n));
                readLine(in);
            }
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : readFully(in, Integer.parseInt(length.trim()));
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] bytes = in.readNBytes(n);
        if (bytes.length < n) {
            throw new IOException("body cut short");
        }
        return bytes;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Header lines up to the empty line, names in lower case. */
    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    /** One line without its CRLF, byte by byte; null at the end of the stream. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static SSLSocketFactory tlsFactory() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = openKeyStore()) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext context;
        try {
            context = SSLContext.getInstance("TLS", "SunJSSE"); // the JDK's own, whatever else is installed
        } catch (Exception e) {
            context = SSLContext.getInstance("TLS");
        }
        context.init(kmf.getKeyManagers(), null, null);
        return context.getSocketFactory();
    }

    /** -Dstandin.keyStore=..., else stubs/standin/standin.jks in the working directory or a parent. */
    private static InputStream openKeyStore() throws IOException {
        String configured = System.getProperty("standin.keyStore");
        if (configured != null) {
            return new FileInputStream(configured);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File file = new File(dir, KEY_STORE);
            if (file.isFile()) {
                return new FileInputStream(file);
            }
        }
        InputStream resource = BackEnd.class.getResourceAsStream("standin.jks");
        if (resource == null) {
            throw new IOException(KEY_STORE + " not found from " + new File("").getAbsolutePath());
        }
        return resource;
    }
}
