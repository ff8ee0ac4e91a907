/*
 * StubServer: a stand-in for the app store's servers, for tests and for starting the app where
 * those servers cannot be reached. It is not part of the app.
 *
 * Run (JDK 17, no build step, no libraries):  java stubs/server/StubServer.java <port> <stateDir> [pid]
 * With a pid it stops by itself when that process ends (build/stub.sh passes the Maven run's);
 * a data file given after it stands in for data.json.
 *
 * It is an HTTP proxy on 127.0.0.1:<port> that never connects to another machine: it answers
 * every request itself, whatever the host, routing by the last segment of the path (and, where
 * endpoints share a path, by the parameter the app sends). The app's JVM points http(s).proxyHost
 * and http(s).proxyPort at it. CONNECT tunnels end TLS here with a certificate for the tunnel's
 * host, made with keytool and signed by a CA that is created on first start in <stateDir>;
 * <stateDir>/truststore.p12 (password changeit) holds that CA for javax.net.ssl.trustStore.
 *
 * Data comes from data.json beside this file and lives in memory: a fresh start is fresh data.
 * In data.json, "lists" maps each list_name to app ids; its "*" list serves any other list_name.
 * Image URLs (*.png, *.jpg) get a generated one-colour PNG (screenshots upright or wide by the app's "land"), *.apk URLs a few hundred KB of
 * bytes with Content-Length and Range support. Each request line and each SMS code issued is
 * written to stdout. Request signatures are not checked.
 */

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.file.*;
import java.security.*;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * connection() reads one proxy request. For a CONNECT it answers 200 and ends TLS with a per-host
 * certificate from context(), then reads again inside the tunnel; any other method is served on
 * the plain socket. exchange() then answers request after request on that connection until one
 * asks to close. Every JSON route runs through route() under LOCK, so users, gifts, goods, SMS
 * codes and credits change one request at a time. Image and apk replies are generated from the
 * path alone.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class StubServer {
    static Map<String, Object> data;
    static String img, dl;
    static Path state;
    static final Object LOCK = new Object();
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, List<Object>> myGoods = new HashMap<>();
    static final Set<String> credited = new HashSet<>();
    static final Map<String, Object[]> contexts = new ConcurrentHashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();
    static final String PASS = "changeit";

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java StubServer.java <port> <stateDir> [pid] [data file]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        state = Files.createDirectories(Path.of(args[1]).toAbsolutePath());
        Path src = Path.of(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path file = args.length > 3 ? Path.of(args[3]) : (Files.isDirectory(src) ? src : src.getParent()).resolve("data.json");
        data = (Map<String, Object>) new Json(Files.readString(file)).value();
        img = str(data, "img");
        dl = str(data, "dl");
        for (Map g : list("gifts")) g.put("total", ((List) g.get("codes")).size() + ((List) g.get("claimed")).size());
        makeCa();
        if (args.length > 2) ProcessHandle.of(Long.parseLong(args[2])).ifPresentOrElse(
                h -> h.onExit().thenRun(() -> System.exit(0)), () -> System.exit(0));
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("stub ready on " + port);
        ExecutorService pool = Executors.newCachedThreadPool();
        while (true) {
            Socket s = server.accept();
            pool.execute(() -> connection(s));
        }
    }

    // ---------------------------------------------------------------- proxy, TLS and HTTP

    static void connection(Socket s) {
        try (s) {
            s.setSoTimeout(60000);
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            Req first = Req.read(s.getInputStream(), null);
            if (first == null) return;
            if (!first.method.equals("CONNECT")) {
                exchange(s.getInputStream(), out, first, null);
                return;
            }
            String host = first.path.replaceFirst(":\\d+$", "").toLowerCase();
            if (!host.matches("[A-Za-z0-9.-]+")) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(UTF_8));
                out.flush();
                return;
            }
            System.out.println(first.line);
            SSLContext context = context(host);
            out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(UTF_8));
            out.flush();
            SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(s, host, s.getPort(), true);
            tls.setUseClientMode(false);
            tls.startHandshake();
            exchange(tls.getInputStream(), new BufferedOutputStream(tls.getOutputStream()), null, host);
        } catch (SocketTimeoutException | EOFException | SSLException | SocketException e) {
            // the client went away or gave up on the handshake
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void exchange(InputStream in, OutputStream out, Req r, String tunnelHost) throws Exception {
        for (r = r != null ? r : Req.read(in, tunnelHost); r != null; r = Req.read(in, tunnelHost)) {
            System.out.println(r.method + " " + r.url);
            boolean close = reply(r, out);
            out.flush();
            if (close) return;
        }
    }

    /** One parsed request: absolute-form (proxy) or origin-form (inside a tunnel). */
    static final class Req {
        String line, method, url, host = "", path = "/";
        final Map<String, String> headers = new HashMap<>(), p = new LinkedHashMap<>();

        static Req read(InputStream in, String tunnelHost) throws IOException {
            String line = readLine(in);
            while (line != null && line.isEmpty()) line = readLine(in);
            if (line == null) return null;
            Req r = new Req();
            r.line = line;
            String[] parts = line.split(" ");
            if (parts.length < 2) throw new EOFException("bad request line");
            r.method = parts[0].toUpperCase();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int i = h.indexOf(':');
                if (i > 0) r.headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
            }
            String target = parts[1], query = "";
            if (r.method.equals("CONNECT")) {
                r.path = r.url = target;
                return r;
            }
            Matcher m = Pattern.compile("(?i)(https?)://([^/?#]*)(.*)").matcher(target);
            String scheme = tunnelHost != null ? "https" : "http";
            if (m.matches()) {
                scheme = m.group(1).toLowerCase();
                r.host = m.group(2);
                target = m.group(3).isEmpty() ? "/" : m.group(3);
            } else {
                r.host = r.headers.getOrDefault("host", tunnelHost == null ? "" : tunnelHost);
            }
            int q = target.indexOf('?');
            r.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) query = target.substring(q + 1);
            r.url = scheme + "://" + r.host + target;
            form(query, r.p);
            // The body is read straight after the headers, and no 100 Continue interim response is
            // ever written, so a client that sends Expect: 100-continue gets none.
            byte[] body = body(in, r.headers);
            String type = r.headers.getOrDefault("content-type", "");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/form-data") && b.find()) multipart(body, b.group(1), r.p);
            else if (body.length > 0) form(new String(body, UTF_8), r.p);
            return r;
        }

        static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int c = in.read(); c != '\n'; c = in.read()) {
                if (c < 0) {
                    if (b.size() == 0) return null;
                    break;
                }
                if (c != '\r') b.write(c);
            }
            return b.toString(UTF_8);
        }

        static byte[] body(InputStream in, Map<String, String> h) throws IOException {
            // A Content-Length or chunk size that is not a number makes parseInt throw, and a
            // negative Content-Length makes readNBytes throw. connection() then prints the trace
            // and closes the socket with no reply, where a standard HTTP server would answer 400.
            if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                    b.write(in.readNBytes(n));
                }
                for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) { /* trailers */ }
                return b.toByteArray();
            }
            int n = Integer.parseInt(h.getOrDefault("content-length", "0"));
            byte[] body = in.readNBytes(n);
            if (body.length < n) throw new EOFException("short body");
            return body;
        }

        static void form(String s, Map<String, String> p) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                p.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
            }
        }

        static void multipart(byte[] body, String boundary, Map<String, String> p) {
            String all = new String(body, ISO_8859_1);
            // Each part becomes one text value keyed by its name: the filename and the part's own
            // Content-Type are ignored, and the bytes are always decoded as UTF-8.
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int i = part.indexOf("\r\n\r\n");
                if (i < 0) continue;
                Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, i));
                if (!m.find()) continue;
                String v = part.substring(i + 4);
                if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
                p.put(new String(m.group(1).getBytes(ISO_8859_1), UTF_8), new String(v.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    /** Writes the answer to one request; returns true when the connection is to be closed. */
    static boolean reply(Req r, OutputStream out) throws Exception {
        // An HTTP/1.0 request line always closes the connection, even when it sends Connection:
        // keep-alive.
        boolean close = "close".equalsIgnoreCase(r.headers.get("connection")) || r.line.endsWith("HTTP/1.0");
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        int code = 200;
        String type, extra = "";
        byte[] body;
        boolean slow = false;
        // A .jpg, .jpeg, .gif or .webp path also gets the generated PNG and is labelled image/png,
        // whatever the extension.
        if (ext.matches("png|jpe?g|gif|webp")) {
            type = "image/png";
            body = png(r.path);
        } else if (ext.equals("apk")) {
            type = "application/vnd.android.package-archive";
            body = apk(name);
            extra = "Accept-Ranges: bytes\r\n";
            // Only a single bytes=first-last or bytes=first- range is honoured, and a list of
            // ranges is served as its first range only. A suffix range such as bytes=-500, or a
            // first byte at or past the end, falls through to a full 200 reply, where a standard
            // server would usually send the tail or 416. A last byte before the first, as in
            // bytes=100-50, makes copyOfRange throw, so the connection closes with no reply.
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(r.headers.getOrDefault("range", ""));
            if (m.find() && Long.parseLong(m.group(1)) < body.length) {
                int from = Integer.parseInt(m.group(1));
                int to = m.group(2).isEmpty() ? body.length - 1 : (int) Math.min(Long.parseLong(m.group(2)), body.length - 1);
                extra += "Content-Range: bytes " + from + "-" + to + "/" + body.length + "\r\n";
                body = Arrays.copyOfRange(body, from, to + 1);
                code = 206;
            }
            slow = true;
        } else {
            Object result;
            synchronized (LOCK) {
                try {
                    result = route(name, r);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    result = fail("服务器错误");
                }
            }
            if (result == null) {
                code = 404;
                result = fail("未知接口");
            }
            type = "application/json;charset=UTF-8";
            body = Json.write(result).getBytes(UTF_8);
        }
        String status = code == 200 ? "OK" : code == 206 ? "Partial Content" : "Not Found";
        out.write(("HTTP/1.1 " + code + " " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\n" + extra + "Connection: " + (close ? "close" : "keep-alive") + "\r\n\r\n").getBytes(UTF_8));
        if (r.method.equals("HEAD")) return close;
        // Files go out in pieces with short pauses, so a client's download progress has steps.
        for (int i = 0, step = slow ? 65536 : body.length; i < body.length; i += step) {
            out.write(body, i, Math.min(step, body.length - i));
            if (slow) {
                out.flush();
                Thread.sleep(100);
            }
        }
        return close;
    }

    /** The TLS context for one host; its key and certificate are made on first use and kept in stateDir. */
    static SSLContext context(String host) throws Exception {
        Object[] slot = contexts.computeIfAbsent(host, h -> new Object[1]);
        synchronized (slot) {
            if (slot[0] == null) slot[0] = makeContext(host);
            return (SSLContext) slot[0];
        }
    }

    /** Signs the shared server key's request for this host (SAN = the host) with the CA, once; the certificate stays in stateDir. */
    static SSLContext makeContext(String host) throws Exception {
        Path crt = state.resolve("host-" + host + ".crt"), tmp = state.resolve("tmp-" + host + ".crt");
        if (!Files.exists(crt)) {
            Files.deleteIfExists(tmp);
            keytool(state.resolve("ca.p12"), "-gencert", "-alias", "ca", "-infile", state.resolve("server.csr").toString(), "-outfile",
                    tmp.toString(), "-rfc", "-validity", "825", "-ext", "SAN=" + (host.matches("[0-9.]+") ? "ip:" : "dns:") + host,
                    "-ext", "eku=serverAuth");
            Files.move(tmp, crt);
        }
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        KeyStore server = KeyStore.getInstance("PKCS12"), store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(state.resolve("server.p12")); InputStream c = Files.newInputStream(crt);
             InputStream ca = Files.newInputStream(state.resolve("ca.pem"))) {
            server.load(in, PASS.toCharArray());
            store.load(null, null);
            store.setKeyEntry("host", server.getKey("server", PASS.toCharArray()), PASS.toCharArray(),
                    new Certificate[]{cf.generateCertificate(c), cf.generateCertificate(ca)});
        }
        KeyManagerFactory f = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        f.init(store, PASS.toCharArray());
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(f.getKeyManagers(), null, null);
        return c;
    }

    /** Makes the CA (first start only), its PEM, the truststore the app's JVM loads, and the key the tunnels' certificates share. */
    static void makeCa() throws Exception {
        Path ca = state.resolve("ca.p12"), pem = state.resolve("ca.pem"), trust = state.resolve("truststore.p12");
        Path server = state.resolve("server.p12"), csr = state.resolve("server.csr");
        if (!Files.exists(ca)) {
            try (DirectoryStream<Path> old = Files.newDirectoryStream(state, "{host-,tmp-}*")) {
                for (Path p : old) Files.delete(p);
            }
            Files.deleteIfExists(pem);
            Files.deleteIfExists(trust);
            keytool(ca, "-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=Stub Server Test CA", "-ext", "bc:c");
        }
        if (!Files.exists(pem)) keytool(ca, "-exportcert", "-rfc", "-alias", "ca", "-file", pem.toString());
        if (!Files.exists(trust)) keytool(trust, "-importcert", "-noprompt", "-alias", "stub-ca", "-file", pem.toString());
        if (!Files.exists(server)) {
            keytool(server, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=Stub Server");
            Files.deleteIfExists(csr);
        }
        if (!Files.exists(csr)) keytool(server, "-certreq", "-alias", "server", "-file", csr.toString());
    }

    static void keytool(Path keystore, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        cmd.addAll(List.of("-keystore", keystore.toString(), "-storetype", "PKCS12", "-storepass", PASS));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool " + String.join(" ", args) + " failed:\n" + log);
    }

    // ---------------------------------------------------------------- files

    /** A 64x64 PNG in one colour taken from the path; an app's screenshots are 64x96, or 96x64 where its "land" is 1. */
    static byte[] png(String path) throws IOException {
        int rgb = path.hashCode() | 0x303030;
        Matcher shot = Pattern.compile("/shot/(\\d+)_").matcher(path);
        Map a = shot.find() ? app(Long.parseLong(shot.group(1))) : null;
        int w = a == null ? 64 : num(a.get("land")) == 1 ? 96 : 64, h = a == null ? 64 : w == 96 ? 64 : 96;
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream png, String type, byte[] d) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(d);
        png.write(ByteBuffer.allocate(4).putInt(d.length).array());
        png.write(type.getBytes(ISO_8859_1));
        png.write(d);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The same bytes every time for one file name: 256 to 512 KB. */
    static byte[] apk(String name) {
        byte[] b = new byte[256 * 1024 + Math.floorMod(name.hashCode(), 256 * 1024)];
        new Random(name.hashCode()).nextBytes(b);
        return b;
    }

    // ---------------------------------------------------------------- routes

    static Object route(String name, Req r) {
        return switch (name) {
            case "app_update_info" -> update();
            case "app_center_searchdefaultquery" -> ok(data.get("default_query"));
            case "app_carousel" -> banners(r);
            case "daily_recommend" -> ok(List.of(appBean(app(num(items("daily").get(0))))));
            case "last_daily_recommend" -> lastDaily(r);
            case "get_app_center_home_data_by_list" -> homeList(r);
            case "app_detail_data" -> detail(r);
            case "query_key_words" -> ok(data.get("keywords"));
            case "search" -> search(r);
            case "newsList.html" -> newsList(r);
            case "getArtDetail.html" -> article(r);
            case "get_list" -> giftList(r);
            case "get_gift_info" -> giftInfo(r);
            case "get_gift_nums" -> claimGift(r);
            case "get_my_gift_list" -> myGifts(r);
            case "game_subscribe_list" -> subscriptions(r);
            case "subscribe_user" -> subscribe(r);
            case "check_login" -> login(r);
            case "send_sms" -> sendSms(r);
            case "is_has_username" -> taken("name", p(r, "user_name"), "用户名已存在", "用户名可用");
            case "is_has_mobile" -> taken("phone", p(r, "mobile"), "该手机号已注册", "手机号可用");
            case "check_register" -> register(r);
            case "find_pwd" -> resetPassword(p(r, "mobile"), p(r, "sms_yzm"), p(r, "user_pwd"), p(r, "again_user_pwd"), "");
            case "forgetPwdNew.html" -> resetPassword(p(r, "mobile"), p(r, "smsYzm"), p(r, "userPwd"), p(r, "againUserPwd"), p(r, "guid"));
            case "modifyPwd.html" -> modifyPassword(r);
            case "modifyMobile.html" -> modifyMobile(r);
            case "getUserInfo.html" -> userInfo(r);
            case "upUserInfo.html" -> updateUser(r);
            case "userGroupInfo.html" -> groups();
            case "orderList.html" -> orderList(r);
            case "orderInfo.html" -> orderInfo(r);
            case "ticketList.html" -> tickets(r);
            case "goods_list" -> ok(Map.of("goods_list", goods(p(r, "goods_type")).stream().map(StubServer::goodsBean).toList()));
            case "sendPointTicket.html" -> sendTicket(r);
            case "goods_buy" -> buy(r);
            case "my_goods_list" -> myGoods(r);
            case "membership_point_add" -> addPoints(r);
            default -> null;
        };
    }

    // home, lists, detail, search

    static Object update() {
        Map u = map(data.get("update"));
        return ok(o("version_name", u.get("version_name"), "version_code", u.get("version_code"),
                "apk_url", dl + "apk/appstore-" + u.get("version_name") + ".apk", "description", u.get("description"),
                "isForce_update", u.get("force")));
    }

    static Object banners(Req r) {
        List<Object> out = new ArrayList<>();
        for (Object id : items("banners")) {
            out.add(o("parameter", String.valueOf(id), "image_url", img + "banner/" + id + ".png", "open_type", "1", "partner", p(r, "partner")));
        }
        return ok(out);
    }

    static Object lastDaily(Req r) {
        List<Object> past = items("daily").subList(1, items("daily").size());
        int size = pi(r, "num_per_page", 20);
        return ok(o("total_page", pages(past.size(), size), "data", page(past, pi(r, "page_num", 1), size).stream().map(id -> appBean(app(num(id)))).toList()));
    }

    static Object homeList(Req r) {
        String name = p(r, "list_name");
        if (name.isEmpty()) return res(false, "缺少list_name", Map.of());
        Map lists = map(data.get("lists"));
        List<Object> ids = (List<Object>) lists.getOrDefault(name, lists.get("*"));
        int size = pi(r, "num_per_page", 20);
        var apps = page(ids, pi(r, "page_num", 1), size).stream().map(id -> appBean(app(num(id)))).toList();
        return ok(Map.of(name, o("count", ids.size(), "total_page", pages(ids.size(), size), "data", apps)));
    }

    /** One app in the shape of AppBean, DailyBean and LastRecommendBean. */
    static Map<String, Object> appBean(Map a) {
        List<Map.Entry<String, Object>> plats = plats(a);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < plats.size(); i++) ids.add(String.valueOf(entryId(a, i)));
        return o("id", a.get("id"), "title", a.get("name"), "icon_url", icon(a), "small_icon_url", icon(a), "instruction", a.get("intro"),
                "type", a.get("type"), "tags", a.get("tags"), "size", a.get("size"), "level", a.get("level"), "download_count", a.get("dl"),
                "partner", "bscn", "search_weight", "0", "platform_game_ids", String.join(",", ids), "icon_tag", "", "icon_tag_id", "",
                "quick_download_package_name", a.get("pkg"), "quick_download_download_url", apkUrl(a, String.valueOf(plats.get(0).getValue())));
    }

    /** app_detail_data: id (every platform of an app), game_library_id / total_360_id / cid (one platform entry). */
    static Object detail(Req r) {
        if (!p(r, "id").isEmpty()) {
            Map a = app(pl(r, "id"));
            if (a == null) return fail("应用不存在");
            List<Object> all = new ArrayList<>();
            for (int i = 0; i < plats(a).size(); i++) all.add(entry(a, i));
            return ok(o("game_data", all));
        }
        for (String key : List.of("game_library_id", "total_360_id", "cid")) {
            if (p(r, key).isEmpty()) continue;
            long id = pl(r, key);
            Map a = app(id / 10);
            int i = (int) (id % 10) - 1;
            if (a == null || i < 0 || i >= plats(a).size() || !kind(plats(a).get(i).getKey()).equals(key)) return fail("应用不存在");
            if (key.equals("cid")) {
                return ok(o("platform", "baidu", "game_data", o("resultCount", 1, "transCode", 0, "datas", List.of(baidu(a, i, false)))));
            }
            return ok(o("game_data", entry(a, i), "comments", List.of()));
        }
        return fail("缺少应用id");
    }

    /** Which id parameter (and search item shape) a platform name belongs to. */
    static String kind(String platform) {
        return platform.equals("360") ? "total_360_id" : platform.equals("百度") ? "cid" : "game_library_id";
    }

    /** One platform entry of an app, in the shape of GameDataAll, GameDataBs, GameData360 and their search items. */
    static Map<String, Object> entry(Map a, int i) {
        Map.Entry<String, Object> plat = plats(a).get(i);
        String version = String.valueOf(plat.getValue());
        Map<String, Object> e = o("id", entryId(a, i), "platform_zh_name", plat.getKey(), "platform_name", plat.getKey(),
                "order", plats(a).size() - i, "package_name", a.get("pkg"), "game_name", a.get("name"), "icon_url", icon(a),
                "level", a.get("level"), "size", mb(a, ""), "type", a.get("type"), "tags", String.join(",", (List) a.get("tags")),
                "uptime", a.get("up"), "modify_date", a.get("up"), "version", version, "download_count", a.get("dl"),
                "partner", plat.getKey(), "screenshots", shots(a), "screenshots_type", num(a.get("land")) == 1 ? "heng" : "shu",
                "description", a.get("desc"), "instruction", a.get("intro"), "download_url", apkUrl(a, version), "deleted", 0,
                "danji", ((List) a.get("type")).contains("单机") ? 1 : 0);
        if (kind(plat.getKey()).equals("total_360_id")) {
            e.put("apk_md5", md5(apk(apkName(a, version))));
            e.put("modify_date", LocalDateTime.parse(str(a, "up"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toEpochSecond(ZoneOffset.ofHours(8)));
        } else {
            e.put("bs_deleted", 0);
        }
        return e;
    }

    /** A platform entry in the Baidu shapes: DatasBaidu (type a list) or SearchResultItemBaidu (type a string). */
    static Map<String, Object> baidu(Map a, int i, boolean searchItem) {
        String version = String.valueOf(plats(a).get(i).getValue());
        List<String> shots = shots(a);
        List<Object> types = (List<Object>) a.get("type");
        Map<String, Object> b = o("cid", entryId(a, i), "packageName", a.get("pkg"), "name", a.get("name"), "game_name", a.get("name"),
                "iconUrl", icon(a), "icon_url", icon(a), "bigIconUrl", icon(a), "level", num(a.get("level")) / 2.0, "size", mb(a, " "),
                "type", searchItem ? types.get(0) : types, "modifyDate", str(a, "up").substring(0, 10), "version", version,
                "versionCode", version.replace(".", ""), "screenshots", searchItem ? String.join(",", shots) : shots,
                "desc", a.get("desc"), "instruction", a.get("intro"), "apkUrl", apkUrl(a, version), "download_url", apkUrl(a, version),
                "platform_name", "百度", "download_point", 0);
        for (int k = 1; k <= 5; k++) b.put("imageUrl" + k, k <= shots.size() ? shots.get(k - 1) : "");
        return b;
    }

    /** search: every platform entry of every app whose name or package holds the query, paged by pageNum/resNum. */
    static Object search(Req r) {
        String q = p(r, "query").trim().toLowerCase();
        List<Object> hits = new ArrayList<>();
        for (Map a : list("apps")) {
            if (q.isEmpty() || !(str(a, "name") + " " + str(a, "pkg")).toLowerCase().contains(q)) continue;
            for (int i = 0; i < plats(a).size(); i++) hits.add(kind(plats(a).get(i).getKey()).equals("cid") ? baidu(a, i, true) : entry(a, i));
        }
        int size = pi(r, "resNum", 20);
        return ok(o("total_page", pages(hits.size(), size), "search_result", page(hits, pi(r, "pageNum", 1), size)));
    }

    // news

    static Object newsList(Req r) {
        List<Map> news = list("news");
        int page = Math.max(1, pi(r, "page", 1)), size = 10;
        List<Object> items = new ArrayList<>();
        for (Map n : page(news, page, size)) {
            items.add(o("a_id", n.get("id"), "a_title", n.get("title"), "a_description", n.get("desc"), "a_time", n.get("time"),
                    "a_pic", img + "news/" + n.get("id") + ".png", "c_name", n.get("cat")));
        }
        Map<String, Object> reply = ok(items);
        reply.put("extra", o("index", page, "totalpage", pages(news.size(), size), "total_numbers", String.valueOf(news.size())));
        return reply;
    }

    static Object article(Req r) {
        Map n = find(list("news"), "id", p(r, "art_id"));
        if (n == null) return fail("文章不存在");
        return ok(o("a_id", n.get("id"), "a_title", n.get("title"), "a_description", n.get("desc"), "a_time", n.get("time"),
                "c_name", n.get("cat"), "a_pic", img + "news/" + n.get("id") + ".png",
                "a_title_html", "<h3>" + n.get("title") + "</h3>", "a_time_html", "<p>" + n.get("time") + "</p>",
                "a_content", "<p>" + n.get("body") + "</p><p><img src=\"/news/" + n.get("id") + ".png\"/></p>"));
    }

    // gifts and subscriptions

    static int percent(Map g) {
        long total = num(g.get("total"));
        return total == 0 ? 0 : (int) (((List) g.get("codes")).size() * 100 / total);
    }

    static Object giftList(Req r) {
        List<Map> gifts = list("gifts");
        int page = Math.max(1, pi(r, "page", 1)), size = 10;
        List<Object> items = new ArrayList<>();
        for (Map g : page(gifts, page, size)) {
            Map a = app(num(g.get("app")));
            items.add(o("id", g.get("id"), "giftsort", g.get("sort"), "name", g.get("name"), "platform_zh_name", g.get("plat"),
                    "game_name", a.get("name"), "app_icon", icon(a), "percent", percent(g) + "%", "int_percent", percent(g),
                    "open_level", g.get("level")));
        }
        Map<String, Object> reply = ok(items);
        reply.put("pageBar", o("index", page, "end_page", pages(gifts.size(), size)));
        return reply;
    }

    static Map claim(Map g, Map user) {
        return user == null ? null : find((List<Map>) g.get("claimed"), "user", str(user, "guid"));
    }

    static Object giftInfo(Req r) {
        Map g = find(list("gifts"), "id", p(r, "id"));
        if (g == null) return fail("礼包不存在");
        Map a = app(num(g.get("app"))), user = user("sign", p(r, "usersign")), mine = claim(g, user);
        boolean left = !((List) g.get("codes")).isEmpty();
        boolean allowed = user == null || level(user) >= num(g.get("level"));
        String v = String.valueOf(plats(a).get(0).getValue());
        return ok(o("id", g.get("id"), "game_library_id", String.valueOf(entryId(a, 0)), "giftsort", String.valueOf(g.get("sort")),
                "platform_id", "1", "name", g.get("name"), "rule", g.get("rule"), "con", g.get("con"),
                "user_privilege_id", String.valueOf(g.get("level")), "exp_min_time", g.get("from"), "exp_max_time", g.get("to"),
                "platform_zh_name", g.get("plat"), "game_name", a.get("name"), "app_icon", icon(a),
                "app_type", ((List) a.get("type")).get(0), "instruction", a.get("intro"), "download_url", apkUrl(a, v),
                "package_name", a.get("pkg"), "app_desp", a.get("desc"), "percent", "剩余" + percent(g) + "%",
                "int_percent", String.valueOf(percent(g)), "open_level", String.valueOf(g.get("level")),
                "show_level", String.valueOf(g.get("level")), "is_can_lq", mine == null && left && allowed ? "1" : "0",
                "nums", mine == null ? "" : mine.get("code"), "status", mine != null ? "1" : left ? "2" : "3"));
    }

    /** get_gift_nums: hands the user one code from the stock, once per user. */
    static Object claimGift(Req r) {
        Map user = user("sign", p(r, "usersign")), g = find(list("gifts"), "id", p(r, "id"));
        if (user == null) return fail("请先登录");
        if (g == null) return fail("礼包不存在");
        if (claim(g, user) != null) return fail("您已领取过该礼包");
        List<Object> codes = (List<Object>) g.get("codes");
        if (codes.isEmpty()) return fail("礼包已被领完");
        if (level(user) < num(g.get("level"))) return fail("VIP等级不足，无法领取");
        String code = String.valueOf(codes.remove(0));
        ((List<Object>) g.get("claimed")).add(o("user", user.get("guid"), "code", code, "time", now()));
        return res(true, "领取成功", o("giftNums", code));
    }

    static Object myGifts(Req r) {
        Map user = user("sign", p(r, "usersign"));
        if (user == null) return res(false, "请先登录", List.of());
        List<Object> items = new ArrayList<>();
        for (Map g : list("gifts")) {
            Map mine = claim(g, user), a = app(num(g.get("app")));
            if (mine == null) continue;
            items.add(o("id", g.get("id"), "giftsort", String.valueOf(g.get("sort")), "name", g.get("name"), "game_name", a.get("name"),
                    "app_icon", icon(a), "app_type", ((List) a.get("type")).get(0), "int_percent", String.valueOf(percent(g)),
                    "open_level", String.valueOf(g.get("level")), "add_time", mine.get("time"), "up_time", mine.get("time"), "code", mine.get("code")));
        }
        return ok(items);
    }

    static Object subscriptions(Req r) {
        Map user = user("sign", p(r, "usersign"));
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
        List<Object> items = new ArrayList<>();
        for (Map s : list("subscriptions")) {
            List users = (List) s.get("users");
            LocalDateTime start = LocalDate.now().plusDays(num(s.get("days"))).atTime(10, 0);
            items.add(o("id", s.get("id"), "game_id", s.get("id"), "game_name", s.get("game"), "game_title", s.get("title"),
                    "desc", s.get("desc"), "game_desc", s.get("desc"), "start_time", f.format(start), "end_time", f.format(start.plusDays(30)),
                    "img_path", img + "subscribe/" + s.get("id") + ".png", "gimg", img + "subscribe/" + s.get("id") + ".png", "img_url", "",
                    "appointment_count", String.valueOf(num(s.get("count")) + users.size()),
                    "appointment_status", user != null && users.contains(user.get("guid")) ? "1" : "0"));
        }
        Map<String, Object> reply = ok(items);
        reply.put("code", 200);
        return reply;
    }

    static Object subscribe(Req r) {
        Map user = user("sign", p(r, "usersign")), s = find(list("subscriptions"), "id", p(r, "activity_id"));
        if (user == null) return fail("请先登录");
        if (s == null) return fail("活动不存在");
        List<Object> users = (List<Object>) s.get("users");
        if (users.contains(user.get("guid"))) return fail("您已预约过该游戏");
        users.add(user.get("guid"));
        return res(true, "预约成功", o("appointment_count", String.valueOf(num(s.get("count")) + users.size())));
    }

    // accounts

    static boolean codeOk(String mobile, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(mobile));
    }

    static Object sendSms(Req r) {
        String mobile = p(r, "mobile"), type = p(r, "sms_type");
        if (!mobile.matches("0?1\\d{10}")) return fail("手机号格式不正确");
        boolean known = user("phone", mobile) != null;
        if (known && (type.equals("register") || type.equals("modify_mobile"))) return fail("该手机号已注册");
        if (!known && type.equals("find_pwd")) return fail("该手机号未注册");
        if (type.equals("modify_mobile") && user("guid", p(r, "guid")) == null) return fail("请先登录");
        String code = String.format("%04d", RANDOM.nextInt(10000));
        smsCodes.put(mobile, code);
        System.out.println("send_sms " + type + " to " + mobile + ": code " + code);
        return res(true, "验证码已发送", null);
    }

    static Object login(Req r) {
        Map u;
        if (p(r, "login_type").equals("2")) {
            String mobile = p(r, "mobile");
            if (!codeOk(mobile, p(r, "sms_yzm"))) return fail("验证码错误");
            smsCodes.remove(mobile);
            u = user("phone", mobile);
            if (u == null) u = newUser("", "", mobile, 2);
        } else {
            String name = p(r, "user_name");
            u = user("name", name) != null ? user("name", name) : user("phone", name);
            if (u == null || str(u, "pwd").isEmpty() || !str(u, "pwd").equalsIgnoreCase(p(r, "user_pwd"))) return fail("用户名或密码错误");
        }
        return res(true, "登录成功", o("usersign", u.get("sign"), "bs_guid", u.get("guid"),
                "bs_uname", str(u, "name").isEmpty() ? u.get("phone") : u.get("name"), "user_group_level", level(u)));
    }

    static Object taken(String key, String value, String yes, String no) {
        boolean taken = user(key, value) != null;
        return res(taken, taken ? yes : no, null);
    }

    static Object register(Req r) {
        String mobile = p(r, "mobile"), name = p(r, "user_name"), pwd = p(r, "user_pwd");
        if (!codeOk(mobile, p(r, "sms_yzm"))) return fail("验证码错误");
        if (!name.matches("[0-9A-Za-z]{6,20}")) return fail("用户名格式不正确");
        if (user("name", name) != null) return fail("用户名已存在");
        if (user("phone", mobile) != null) return fail("该手机号已注册");
        if (pwd.isEmpty()) return fail("密码不能为空");
        smsCodes.remove(mobile);
        newUser(name, pwd, mobile, 1);
        return res(true, "注册成功", null);
    }

    static Map newUser(String name, String pwd, String phone, int registerType) {
        int n = list("users").size() + 1001;
        while (user("guid", "G" + n) != null) n++;
        Map u = o("guid", "G" + n, "sign", "S" + n + Long.toHexString(RANDOM.nextLong() & 0xfffffffL), "name", name, "pwd", pwd,
                "phone", phone, "point", 0, "exp", 0, "sex", 0, "occupation", "", "game_type", "", "like_type", "",
                "reg", registerType, "rename", 0, "repwd", 0);
        list("users").add(u);
        return u;
    }

    static Object resetPassword(String mobile, String code, String pwd, String again, String guid) {
        Map u = user("phone", mobile);
        if (u == null) return fail("该手机号未注册");
        if (!guid.isEmpty() && !guid.equals(u.get("guid"))) return fail("手机号与当前账号不符");
        if (!codeOk(mobile, code)) return fail("验证码错误");
        if (pwd.isEmpty() || !pwd.equals(again)) return fail("两次输入的密码不一致");
        smsCodes.remove(mobile);
        u.put("pwd", pwd);
        return res(true, "密码重置成功", null);
    }

    static Object modifyPassword(Req r) {
        Map u = user("guid", p(r, "guid"));
        if (u == null) return fail("用户不存在");
        if (!str(u, "pwd").equalsIgnoreCase(p(r, "old_user_pwd"))) return fail("原密码错误");
        String pwd = p(r, "user_pwd");
        if (pwd.isEmpty() || !pwd.equals(p(r, "again_user_pwd"))) return fail("两次输入的密码不一致");
        u.put("pwd", pwd);
        return res(true, "密码修改成功", null);
    }

    static Object modifyMobile(Req r) {
        Map u = user("guid", p(r, "guid"));
        String mobile = p(r, "mobile");
        if (u == null) return fail("用户不存在");
        if (!str(u, "pwd").isEmpty() && !str(u, "pwd").equalsIgnoreCase(p(r, "user_pwd"))) return fail("密码错误");
        if (user("phone", mobile) != null) return fail("该手机号已被绑定");
        if (!codeOk(mobile, p(r, "sms_yzm"))) return fail("验证码错误");
        smsCodes.remove(mobile);
        u.put("phone", mobile);
        return res(true, "手机号修改成功", null);
    }

    static Object userInfo(Req r) {
        Map u = user("guid", p(r, "guid"));
        if (u == null) return fail("用户不存在");
        int better = 0;
        for (Map other : list("users")) if (num(other.get("exp")) < num(u.get("exp"))) better++;
        return ok(o("guid", u.get("guid"), "userName", u.get("name"), "userPwd", u.get("pwd"), "phone", u.get("phone"),
                "sex", u.get("sex"), "status", 1, "occupation", u.get("occupation"), "game_type", u.get("game_type"),
                "like_type", u.get("like_type"), "register_type", u.get("reg"), "rename_num", u.get("rename"),
                "repwd_num", u.get("repwd"), "real_name", "", "id_number", "", "is_check_idcard", 0, "exp", u.get("exp"),
                "point", u.get("point"), "user_group_id", String.valueOf(level(u)), "group_level", "VIP" + level(u),
                "ranks", better * 100 / list("users").size()));
    }

    /** upUserInfo: a name and a password can be set once, by users who signed up by phone. */
    static Object updateUser(Req r) {
        Map u = user("guid", p(r, "guid"));
        if (u == null) return fail("用户不存在");
        boolean byPhone = num(u.get("reg")) == 2;
        String name = p(r, "userName"), pwd = p(r, "userPwd");
        if (!name.isEmpty()) {
            if (!byPhone || num(u.get("rename")) != 0) return fail("用户名不可修改");
            if (!name.matches("[0-9A-Za-z]{6,20}")) return fail("用户名格式不正确");
            if (user("name", name) != null) return fail("用户名已存在");
        }
        if (!pwd.isEmpty() && (!byPhone || num(u.get("repwd")) != 0)) return fail("密码不可修改");
        if (!name.isEmpty()) {
            u.put("name", name);
            u.put("rename", 1);
        }
        if (!pwd.isEmpty()) {
            u.put("pwd", pwd);
            u.put("repwd", 1);
        }
        for (String k : List.of("occupation", "game_type", "like_type")) if (r.p.containsKey(k)) u.put(k, p(r, k));
        if (r.p.containsKey("sex")) u.put("sex", pi(r, "sex", 0));
        return res(true, "修改成功", null);
    }

    // member centre

    static Object groups() {
        List<Object> out = new ArrayList<>();
        for (Map g : list("groups")) {
            Object lv = g.get("level");
            out.add(o("id", String.valueOf(lv), "group_name", "VIP" + lv, "group_level", "VIP" + lv,
                    "group_icon", img + "vip/" + lv + ".png", "group_icon1", img + "vip/" + lv + "_gray.png",
                    "minexp", String.valueOf(g.get("minexp")), "maxexp", String.valueOf(g.get("maxexp")), "award_value", g.get("award")));
        }
        return ok(out);
    }

    /** orderList: the user's recharges summed per day and game, newest first. */
    static Object orderList(Req r) {
        Map u = user("guid", p(r, "guid"));
        if (u == null) return fail("用户不存在");
        List<Map> orders = new ArrayList<>(find(list("orders"), "user", str(u, "guid"), true));
        orders.sort(Comparator.comparing((Map o) -> str(o, "time")).reversed());
        Map<String, Map<String, Object>> days = new LinkedHashMap<>();
        for (Map order : orders) {
            String day = str(order, "time").substring(0, 10);
            Map<String, Object> d = days.computeIfAbsent(day + "|" + order.get("game"), k -> o("create_time", day,
                    "game_id", str(order, "game"), "game_name", app(num(order.get("game"))).get("name"), "role_name", order.get("role"), "sum", 0.0));
            d.put("sum", (Double) d.get("sum") + Double.parseDouble(str(order, "amount")));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> d : days.values()) {
            d.put("total_money", String.format("%.2f", (Double) d.remove("sum")));
            rows.add(d);
        }
        int size = pi(r, "pagesize", 20), page = Math.max(1, pi(r, "page", 1));
        return ok(o("totalPage", pages(rows.size(), size), "currentPage", page, "data", page(rows, page, size)));
    }

    static Object orderInfo(Req r) {
        Map u = user("guid", p(r, "guid"));
        if (u == null) return res(false, "用户不存在", List.of());
        List<Object> rows = new ArrayList<>();
        for (Map order : find(list("orders"), "user", str(u, "guid"), true)) {
            if (!str(order, "time").startsWith(p(r, "recharge_date")) || !str(order, "game").equals(p(r, "game_id"))) continue;
            rows.add(o("order_no", order.get("no"), "pay_time", order.get("time"), "pay_type", order.get("pay"),
                    "payTypeDesc", map(data.get("pay_types")).get(str(order, "pay")), "order_amount", order.get("amount"),
                    "real_amount", order.get("amount"), "prop", ""));
        }
        return ok(rows);
    }

    /** ticketList: the user's coupons, isExpire 1 for those past end_time, else the valid ones. */
    static Object tickets(Req r) {
        Map u = user("guid", p(r, "guid"));
        if (u == null) return fail("用户不存在");
        boolean expired = p(r, "isExpire").equals("1");
        String now = now();
        List<Object> rows = new ArrayList<>();
        for (Map c : find(list("coupons"), "user", str(u, "guid"), true)) {
            boolean past = str(c, "end").compareTo(now) < 0;
            if (past != expired) continue;
            rows.add(o("id", c.get("id"), "add_time", c.get("add"), "end_time", c.get("end"), "value", c.get("value"),
                    "final_game_id", str(c, "game"), "game_name", app(num(c.get("game"))).get("name"), "is_userd", c.get("used"),
                    "is_close", "0", "tikect_type", c.get("type"),
                    "statusDesc", past ? "已过期" : str(c, "used").equals("1") ? "已使用" : "未使用"));
        }
        int size = pi(r, "pagesize", 20), page = Math.max(1, pi(r, "page", 1));
        return ok(o("totalPage", pages(rows.size(), size), "currentPage", page, "data", page(rows, page, size)));
    }

    static List<Map> goods(String type) {
        List<Map> out = new ArrayList<>();
        for (Map g : list("goods")) if (type.isEmpty() || type.equals("all") || type.equals(g.get("type"))) out.add(g);
        return out;
    }

    /** Goods left: the codes in stock for exchange codes, else the count. */
    static long stock(Map g) {
        return g.containsKey("codes") ? ((List) g.get("codes")).size() : num(g.get("count"));
    }

    static Map<String, Object> goodsBean(Map g) {
        return o("goods_id", g.get("id"), "goods_title", g.get("title"), "goods_type", g.get("type"), "goods_category", g.get("cat"),
                "goods_cost", g.get("cost"), "goods_count", stock(g), "game_id", g.get("game"), "goods_description", g.get("desc"),
                "goods_image", img + "goods/" + g.get("id") + ".png", "big_images", List.of(img + "goods/" + g.get("id") + "_big.png"),
                "start_time", g.get("from"), "end_time", g.get("to"));
    }

    /** sendPointTicket: checks points and stock of the game's voucher and puts a coupon in the user's ticket list. */
    static Object sendTicket(Req r) {
        Map u = user("guid", p(r, "guid")), g = null;
        if (u == null) return fail("请先登录");
        for (Map v : goods("daijinquan")) if (str(v, "game").equals(p(r, "ticket_id")) && (g == null || stock(g) <= 0)) g = v;
        if (g == null) return fail("代金券不存在");
        if (stock(g) <= 0) return fail("代金券已兑换完");
        if (num(u.get("point")) < num(g.get("cost"))) return fail("用户积分不足");
        long id = 700;
        for (Map c : list("coupons")) id = Math.max(id, num(c.get("id")));
        list("coupons").add(o("id", String.valueOf(id + 1), "user", u.get("guid"), "game", num(g.get("game")), "value", g.get("value"),
                "type", "1", "add", now(), "end", g.get("to") + " 23:59:59", "used", "0"));
        return res(true, "代金券已发放", null);
    }

    /** goods_buy: checks the user's points and the stock, deducts both and records the goods for my_goods_list. */
    static Object buy(Req r) {
        Map u = user("guid", p(r, "user_id")), g = find(list("goods"), "id", p(r, "goods_id"));
        if (u == null) return fail("请先登录");
        if (g == null) return fail("商品不存在");
        if (stock(g) <= 0) return fail("商品已兑换完");
        if (num(u.get("point")) < num(g.get("cost"))) return fail("用户积分不足");
        u.put("point", num(u.get("point")) - num(g.get("cost")));
        String code = "";
        if (g.containsKey("codes")) code = String.valueOf(((List) g.get("codes")).remove(0));
        else g.put("count", num(g.get("count")) - 1);
        myGoods.computeIfAbsent(str(u, "guid"), k -> new ArrayList<>()).add(0, o("goods_id", g.get("id"), "got_time", now(),
                "goods_title", g.get("title"), "coupon_code", code, "goods_description", g.get("desc"), "goods_type", g.get("type"),
                "goods_image", img + "goods/" + g.get("id") + ".png", "start_time", g.get("from"), "user_phone", p(r, "user_phone")));
        return res(true, "兑换成功", o("coupon_code", code, "point", u.get("point")));
    }

    static Object myGoods(Req r) {
        Map u = user("guid", p(r, "user_id"));
        if (u == null) return fail("请先登录");
        String type = p(r, "goods_type");
        List<Object> rows = new ArrayList<>();
        for (Object o : myGoods.getOrDefault(str(u, "guid"), List.of())) {
            if (type.isEmpty() || type.equals("all") || type.equals(((Map) o).get("goods_type"))) rows.add(o);
        }
        return ok(Map.of("goods_info_list", rows));
    }

    /** membership_point_add: points for a download of a store app, once per user, type and package. */
    static Object addPoints(Req r) {
        Map u = user("guid", p(r, "user_id"));
        if (u == null) return fail("用户不存在");
        if (find(list("apps"), "pkg", p(r, "package_name")) == null) return fail("应用不存在");
        if (!credited.add(u.get("guid") + "|" + p(r, "type") + "|" + p(r, "package_name"))) return fail("已获得过该应用的积分");
        u.put("point", num(u.get("point")) + num(data.get("download_point")));
        return res(true, "积分+" + data.get("download_point"), o("point", u.get("point")));
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> res(boolean success, String message, Object result) {
        return o("success", success, "error_code", success ? 0 : 1, "message", message, "result", result);
    }

    static Map<String, Object> ok(Object result) {
        return res(true, "ok", result);
    }

    static Map<String, Object> fail(String message) {
        return res(false, message, null);
    }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Map> list(String key) {
        return (List<Map>) data.get(key);
    }

    static List<Object> items(String key) {
        return (List<Object>) data.get(key);
    }

    static Map map(Object o) {
        return (Map) o;
    }

    static String str(Map m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    static long num(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : v == null || v.toString().isEmpty() ? 0 : Long.parseLong(v.toString());
    }

    static String p(Req r, String key) {
        return r.p.getOrDefault(key, "");
    }

    static int pi(Req r, String key, int def) {
        try {
            return Integer.parseInt(p(r, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long pl(Req r, String key) {
        try {
            return Long.parseLong(p(r, key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * Math.max(size, 1);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + Math.max(size, 1)));
    }

    static int pages(int count, int size) {
        return (count + Math.max(size, 1) - 1) / Math.max(size, 1);
    }

    static Map find(List<Map> items, String key, String value) {
        List<Map> found = find(items, key, value, false);
        return found.isEmpty() ? null : found.get(0);
    }

    static List<Map> find(List<Map> items, String key, String value, boolean all) {
        List<Map> out = new ArrayList<>();
        for (Map m : items) {
            if (!value.isEmpty() && value.equals(str(m, key))) {
                out.add(m);
                if (!all) break;
            }
        }
        return out;
    }

    static Map user(String key, String value) {
        return find(list("users"), key, value);
    }

    /** VIP level from experience: the highest group whose minexp the user has reached. */
    static int level(Map u) {
        int level = 1;
        for (Map g : list("groups")) if (num(u.get("exp")) >= num(g.get("minexp"))) level = (int) num(g.get("level"));
        return level;
    }

    static Map app(long id) {
        return find(list("apps"), "id", String.valueOf(id));
    }

    static List<Map.Entry<String, Object>> plats(Map a) {
        return new ArrayList<>(((Map<String, Object>) a.get("plat")).entrySet());
    }

    /** Platform entries are numbered app id * 10 + position (1-based). */
    static long entryId(Map a, int i) {
        return num(a.get("id")) * 10 + i + 1;
    }

    static String icon(Map a) {
        return img + "icon/" + a.get("id") + ".png";
    }

    static List<String> shots(Map a) {
        List<String> out = new ArrayList<>();
        for (int i = 1; i <= num(a.get("shots")); i++) out.add(img + "shot/" + a.get("id") + "_" + i + ".png");
        return out;
    }

    static String apkName(Map a, String version) {
        return a.get("pkg") + "-" + version + ".apk";
    }

    static String apkUrl(Map a, String version) {
        return dl + "apk/" + apkName(a, version);
    }

    static String mb(Map a, String gap) {
        return String.format("%.2f%sMB", num(a.get("size")) / 1048576.0, gap);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String md5(byte[] b) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small JSON reader (objects become LinkedHashMap, arrays ArrayList, numbers Long or Double) and writer. */
    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                boolean obj = c == '{';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == (obj ? '}' : ']')) {
                    i++;
                } else {
                    do {
                        if (obj) {
                            ws();
                            String k = string();
                            ws();
                            if (s.charAt(i++) != ':') throw error();
                            m.put(k, value());
                        } else {
                            l.add(value());
                        }
                        ws();
                    } while (s.charAt(i++) == ',');
                    if (s.charAt(i - 1) != (obj ? '}' : ']')) throw error();
                }
                return obj ? m : l;
            }
            if (c == '"') return string();
            for (String w : List.of("true", "false", "null")) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw error();
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
        }

        String string() {
            if (s.charAt(i++) != '"') throw error();
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> {
                        b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                    }
                    default -> b.append(e);
                }
            }
            return b.toString();
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at " + i);
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        static void write(StringBuilder b, Object v) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof Collection) {
                b.append('[');
                String sep = "";
                for (Object o : (Collection<?>) v) {
                    b.append(sep);
                    write(b, o);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c == '\n') b.append("\\n");
                    else if (c == '\r') b.append("\\r");
                    else if (c == '\t') b.append("\\t");
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(v);
            }
        }
    }
}
