/*
 * Stands in for the shop's HTTPS API (api.*.example), its image hosts and its update site: a small
 * working replacement on the JDK HTTPS server with in-memory state seeded from stubs/server/seed.json,
 * reached through https.proxyHost/https.proxyPort (an HTTP CONNECT tunnel to any host) and routed on
 * the path only. Its key and certificate, for the hosts the app names, are made once by the JDK's
 * keytool (target/stub-tls.p12, the certificate also in target/stub-tls.pem); clients trust that
 * certificate. Verification codes go to stdout ("SMS to <phone>: <code>"), standing in for the SMS
 * device.
 * Seeded accounts: buyer 13800000001 / 123456, seller 13800000002 / 123456 (approved shop 阿明鲜蔬).
 */
package com.zp365.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {
    static final String APK = "/app/file/zhnmshop.apk";
    static final String KEYSTORE = "target/stub-tls.p12", PEM = "target/stub-tls.pem", PASSWORD = "stubtls";
    // The certificate's names: the hosts the app names (*.example matches one label only).
    static final String HOSTS = "dns:*.example,dns:*.farmshop.example,dns:*.shop.example,dns:*.mallservice.example,"
            + "dns:*.imgsite.example,dns:*.marketsite.example,dns:*.updatesite.example";
    static final String[] ADDR = {"Country", "ProvinceID", "Province", "CityID", "City", "AreaID", "Area", "DetailAddr",
            "PostCode", "ReceiverName", "ReceiverMobileNo", "ReceiverPhoneNo", "Lat_baidu", "Lng_baidu", "ConfirmOrderID"};

    final List<JSONObject> regions = new ArrayList<>(), shopClasses = new ArrayList<>(), classes = new ArrayList<>(),
            farmers = new ArrayList<>(), shops = new ArrayList<>(), customCats = new ArrayList<>(), goods = new ArrayList<>(),
            news = new ArrayList<>(), ads = new ArrayList<>(), members = new ArrayList<>(), addresses = new ArrayList<>(),
            orders = new ArrayList<>(), favourites = new ArrayList<>(), history = new ArrayList<>(), cart = new ArrayList<>(),
            confirms = new ArrayList<>();
    final JSONObject properties = new JSONObject();
    final Map<Integer, JSONObject> extValues = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Set<String> seedImages = new HashSet<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private volatile int updateVersion = 1;
    int seq = 1000;
    private final BuyerApi buyer = new BuyerApi(this);
    private final SellerApi seller = new SellerApi(this);
    private static KeyStore keys;
    private HttpsServer https;
    private ServerSocket proxy;
    private ExecutorService pool;

    public static StubServer start(int port) throws IOException {
        final StubServer s = new StubServer();
        try {
            s.load(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("stubs/server/seed.json: " + e.getMessage(), e);
        }
        s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try {
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keyStore(), PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(keyManagers.getKeyManagers(), null, null);
            s.https.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        s.https.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.serve(ex);
            }
        });
        s.pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        s.https.setExecutor(s.pool);
        s.https.start();
        s.proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        s.pool.execute(new Runnable() {
            @Override
            public void run() {
                s.accept();
            }
        });
        return s;
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        https.stop(0);
        pool.shutdownNow();
    }

    /** TLS of a client that trusts this server's certificate (and no other). */
    public static SSLContext clientTls() throws IOException, GeneralSecurityException {
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        trust.init(keyStore());
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(null, trust.getTrustManagers(), null);
        return tls;
    }

    /** The server's key and certificate, made by keytool on first use and read once. */
    static synchronized KeyStore keyStore() throws IOException, GeneralSecurityException {
        if (keys != null) return keys;
        if (!new File(KEYSTORE).exists()) {
            keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stub shop API", "-ext", "SAN=" + HOSTS, "-storetype", "PKCS12");
            keytool("-exportcert", "-rfc", "-alias", "stub", "-file", PEM);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        return keys = ks;
    }

    private static void keytool(String... args) throws IOException {
        List<String> cmd = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-keystore", KEYSTORE, "-storepass", PASSWORD));
        cmd.addAll(Arrays.asList(args));
        new File(KEYSTORE).getAbsoluteFile().getParentFile().mkdirs();
        try {
            if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IOException("keytool failed: " + cmd);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The proxy in front: each CONNECT, whatever its host, becomes a tunnel to the HTTPS server. */
    private void accept() {
        while (true) {
            final Socket client;
            try {
                client = proxy.accept();
            } catch (IOException e) {
                return;
            }
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    tunnel(client);
                }
            });
        }
    }

    private void tunnel(final Socket client) {
        try {
            InputStream in = client.getInputStream();
            final OutputStream out = client.getOutputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) throw new IOException("request head cut short");
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nAllow: CONNECT\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            final Socket server = new Socket("127.0.0.1", https.getAddress().getPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    pump(server, out, client);
                }
            });
            pump(client, server.getOutputStream(), server);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Copies from one side of a tunnel to the other until it ends, then closes the other side. */
    private static void pump(Socket from, OutputStream to, Socket other) {
        try {
            InputStream in = from.getInputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                to.write(b, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
        }
        close(other);
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    public String codeFor(String phone) {
        return codes.get(phone);
    }

    public void setUpdateVersion(int vercode) {
        updateVersion = vercode;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub shop API on 127.0.0.1:" + s.port() + ". Point the app at it with -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort="
                + s.port() + " and trust " + PEM + ", or: curl --cacert " + PEM + " -x 127.0.0.1:" + s.port()
                + " 'https://api.farmshop.example/api/Home/GetGoodsList/?CityID=1&FarmerID=0&PageSize=10&PageIndex=1'");
        System.out.println("Accounts: buyer 13800000001 / 123456, seller 13800000002 / 123456. Verification codes are printed here.");
        Thread.currentThread().join();
    }

    void sms(String phone, String code) {
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    static class Req {
        String action;
        final Map<String, String> p = new HashMap<>();
        final List<String[]> pairs = new ArrayList<>();
        final List<Object[]> files = new ArrayList<>();

        void add(String k, String v) {
            pairs.add(new String[]{k, v});
            p.put(k.toLowerCase(Locale.ROOT), v);
        }

        boolean has(String k) {
            return p.containsKey(k.toLowerCase(Locale.ROOT));
        }

        String s(String k) {
            String v = p.get(k.toLowerCase(Locale.ROOT));
            return v == null || v.equals("null") ? "" : v.trim();
        }

        int i(String k) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return "true".equalsIgnoreCase(s(k)) ? 1 : 0;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        List<String> all(String prefix) {
            List<String> l = new ArrayList<>();
            for (String[] kv : pairs) {
                if (kv[0].toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT) + "[")) l.add(kv[1]);
            }
            return l;
        }
    }

    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            byte[] in = read(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                Req r = new Req();
                String[] seg = path.split("/");
                r.action = seg[seg.length - 1];
                form(r, ex.getRequestURI().getRawQuery());
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) multipart(r, in, ct);
                else form(r, new String(in, StandardCharsets.UTF_8));
                JSONObject a;
                synchronized (this) {
                    a = buyer.handle(r);
                    if (a == null) a = seller.handle(r);
                }
                if (a == null) {
                    code = 404;
                    a = fail(1, "接口不存在");
                }
                body = a.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/app/file/npwupdate.xml")) {
                type = "text/xml; charset=utf-8";
                int v = updateVersion;
                body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<updateInfo><version>1." + (v - 1) + "</version><vercode>" + v
                        + "</vercode><url>https://updates.example" + APK + "</url><description>"
                        + (v > 1 ? "修复已知问题，优化购物体验" : "当前已是最新版本") + "</description></updateInfo>").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals(APK)) {
                type = "application/vnd.android.package-archive";
                StringBuilder b = new StringBuilder("PK\u0003\u0004");
                while (b.length() < 4096) b.append("zhnmshop stub package version ").append(updateVersion).append('\n');
                body = b.toString().getBytes(StandardCharsets.ISO_8859_1);
            } else {
                String key = path.substring(1);
                byte[] up;
                synchronized (this) {
                    up = uploads.get(key);
                }
                if (up != null) {
                    type = key.endsWith(".png") ? "image/png" : "image/jpeg";
                    body = up;
                } else if (seedImages.contains(key)) {
                    type = "image/png";
                    body = png(key.hashCode());
                } else {
                    code = 404;
                    type = "text/plain";
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = fail(3, "服务器内部错误").toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    static void form(Req r, String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            r.add(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
    }

    static void multipart(Req r, byte[] body, String ct) {
        String boundary = ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\""), file = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || body[start] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher n = name.matcher(headers), f = file.matcher(headers);
            String key = n.find() ? n.group(1) : "";
            if (f.find()) r.files.add(new Object[]{key, f.group(1), data});
            else r.add(key, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    String store(Object[] file, String dir) {
        String fn = ((String) file[1]).toLowerCase(Locale.ROOT);
        String ext = fn.matches(".*\\.(png|jpe?g|gif)$") ? fn.substring(fn.lastIndexOf('.') + 1) : "jpg";
        String key = "upload/" + dir + "/" + (seq++) + "." + ext;
        uploads.put(key, (byte[]) file[2]);
        return key;
    }

    static byte[] png(int seed) throws IOException {
        int w = 48, h = 48, row = w * 3 + 1;
        byte[] raw = new byte[h * row];
        int[] c = {80 + (seed & 0x7f), 80 + ((seed >> 8) & 0x7f), 80 + ((seed >> 16) & 0x7f)};
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean edge = x < 3 || y < 3 || x >= w - 3 || y >= h - 3;
                for (int k = 0; k < 3; k++) raw[y * row + 1 + x * 3 + k] = (byte) (edge ? 255 : c[k]);
            }
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw);
        d.close();
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(o);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    static JSONObject env(int ret, String result, Object content) {
        return obj("ret", ret, "Success", ret == 0, "Result", result, "Content", content == null ? JSONObject.NULL : content);
    }

    static JSONObject ok(String result, Object content) {
        return env(0, result, content);
    }

    static JSONObject fail(int ret, String result) {
        return env(ret, result, null);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    static JSONObject page(List<JSONObject> l, Req r, String none) {
        int size = r.i("PageSize") > 0 ? r.i("PageSize") : 10, from = (Math.max(1, r.i("PageIndex")) - 1) * size;
        if (from >= l.size()) return env(5, none, null);
        return ok("成功", new JSONArray(l.subList(from, Math.min(l.size(), from + size))));
    }

    static JSONObject list(List<JSONObject> l, String none) {
        return l.isEmpty() ? env(5, none, null) : ok("成功", new JSONArray(l));
    }

    static boolean match(JSONObject o, Object[] kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (!String.valueOf(kv[i + 1]).equals(o.optString((String) kv[i]))) return false;
        }
        return true;
    }

    static JSONObject find(List<JSONObject> l, Object... kv) {
        for (JSONObject o : l) if (match(o, kv)) return o;
        return null;
    }

    static List<JSONObject> where(List<JSONObject> l, Object... kv) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) if (match(o, kv)) out.add(o);
        return out;
    }

    static List<JSONObject> reversed(List<JSONObject> l) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = l.size() - 1; i >= 0; i--) out.add(l.get(i));
        return out;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String sha(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String payRequest(String tradeNo, double amount) {
        String q = "app_id=farmshop-stub&out_trade_no=" + tradeNo + "&total_amount=" + String.format(Locale.ROOT, "%.2f", amount) + "&subject=农贸商城订单";
        return q + "&sign=" + sha(q);
    }

    static double fee(double subtotal) {
        return subtotal >= 39 ? 0 : 5;
    }

    JSONObject member(Req r) {
        return r.s("MemberID").isEmpty() ? null : find(members, "MemberID", r.s("MemberID"));
    }

    JSONObject shop(int id) {
        return find(shops, "ShopID", id);
    }

    JSONObject goods(int id) {
        JSONObject g = find(goods, "ProductID", id);
        return g == null || g.optBoolean("Deleted") ? null : g;
    }

    JSONObject cls(int id) {
        return find(classes, "ClassID", id);
    }

    JSONObject shopBrief(JSONObject s) {
        return obj("ShopID", s.optInt("ShopID"), "ShopName", s.optString("ShopName"), "ShopLogo", s.optString("ShopLogo"),
                "SaleCount", s.optInt("SaleCount"), "Tel", s.optString("Tel"), "FarmerID", s.optInt("FarmerID"));
    }

    JSONObject goodsItem(JSONObject g) {
        return obj("ProductID", g.optInt("ProductID"), "ProductName", g.optString("ProductName"), "Pic", g.optString("Pic"),
                "SaleAmount", g.optInt("SaleAmount"), "RealPrice", g.optDouble("RealPrice", 0), "MarketPrice", g.optDouble("MarketPrice", 0),
                "ShopID", g.optInt("ShopID"), "s_Shop", shopBrief(shop(g.optInt("ShopID"))));
    }

    JSONObject setmeal(JSONObject g, int sku) {
        JSONArray a = g.optJSONArray("Setmeals");
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i).optInt("SetmealID") == sku) return a.optJSONObject(i);
        return null;
    }

    int stock(JSONObject g, int sku) {
        JSONObject sm = setmeal(g, sku);
        return sm != null ? sm.optInt("Quantity") : g.optInt("Amount");
    }

    JSONObject item(JSONObject g, int sku, int qty) {
        JSONObject sm = setmeal(g, sku);
        double price = sm != null ? sm.optDouble("Price", 0) : g.optDouble("RealPrice", 0);
        return obj("GoodsID", g.optInt("ProductID"), "ShopID", g.optInt("ShopID"), "SkuID", sm == null ? 0 : sku,
                "GoodsName", g.optString("ProductName"), "SkuDesc", sm == null ? "" : sm.optString("SetmealName").replace(';', ' '),
                "Pic", g.optString("Pic"), "PicPath", g.optString("Pic"), "PerPrice", price,
                "MarketPrice", g.optDouble("MarketPrice", price), "Quantity", qty, "TotalAmount", round(price * qty),
                "LinkHref", "https://api.farmshop.example/api/Home/GetGoodsDetail/?GoodsID=" + g.optInt("ProductID") + "&ShopID=" + g.optInt("ShopID"));
    }

    String skuName(String props) {
        StringBuilder b = new StringBuilder();
        for (String part : props.split(";")) {
            JSONObject v = extValues.get(Integer.parseInt(part.substring(part.indexOf(':') + 1).trim()));
            b.append(b.length() > 0 ? ";" : "").append(v == null ? part : v.optString("ExtendedValue"));
        }
        return b.toString();
    }

    Set<Integer> usedExtValues(JSONObject g) {
        Set<Integer> used = new HashSet<>();
        JSONArray a = g == null ? null : g.optJSONArray("Setmeals");
        for (int i = 0; a != null && i < a.length(); i++) {
            for (String part : a.optJSONObject(i).optString("Properties").split(";")) {
                if (part.contains(":")) used.add(Integer.parseInt(part.substring(part.indexOf(':') + 1).trim()));
            }
        }
        return used;
    }

    JSONObject property(int classId) {
        JSONObject d = null;
        for (JSONObject c = cls(classId); c != null && d == null; c = cls(c.optInt("Parent_ClassID"))) d = properties.optJSONObject(c.optString("ClassID"));
        JSONArray f = d == null ? new JSONArray() : d.optJSONArray("s_Shop_PropertyFeatureses");
        JSONArray e = d == null ? new JSONArray() : d.optJSONArray("s_Shop_PropertyExtendeds");
        List<String[]> combos = new ArrayList<>();
        combos.add(new String[]{"", ""});
        for (int i = 0; i < e.length(); i++) {
            JSONArray vals = e.optJSONObject(i).optJSONArray("s_Shop_PropertyExtendedValues");
            List<String[]> next = new ArrayList<>();
            for (String[] c : combos) {
                for (int j = 0; j < vals.length(); j++) {
                    JSONObject v = vals.optJSONObject(j);
                    String sep = c[0].isEmpty() ? "" : ";";
                    next.add(new String[]{c[0] + sep + v.optInt("ExtendedID") + ":" + v.optInt("PEVID"), c[1] + sep + v.optString("ExtendedValue")});
                }
            }
            if (!next.isEmpty()) combos = next;
        }
        JSONArray ids = new JSONArray(), names = new JSONArray();
        for (String[] c : combos) {
            if (c[0].isEmpty()) continue;
            ids.put(obj("PEVID", c[0]));
            names.put(obj("ExtendedValue", c[1]));
        }
        return obj("s_Shop_PropertyFeatureses", f, "s_Shop_PropertyExtendeds", e, "SKUPropertyExtendedPEVID", ids, "SKUPropertyExtendedExtendedValue", names);
    }

    JSONArray selectedExtValues(JSONObject g) {
        JSONArray out = new JSONArray();
        for (Integer id : usedExtValues(g)) {
            JSONObject v = extValues.get(id);
            if (v != null) out.put(obj("PEVID", id, "ExtendedID", v.optInt("ExtendedID"), "ExtendedValue", v.optString("ExtendedValue")));
        }
        return out;
    }

    void setSetmeals(JSONObject g, JSONArray sm) throws JSONException {
        for (int i = 0; i < sm.length(); i++) {
            JSONObject m = sm.getJSONObject(i);
            if (m.optInt("SetmealID") <= 0) m.put("SetmealID", seq++);
            if (m.optString("SetmealName").isEmpty()) m.put("SetmealName", skuName(m.optString("Properties")));
            m.put("ProductID", g.optInt("ProductID"));
        }
        g.put("Setmeals", sm);
    }

    String addrText(JSONObject a) {
        return a.optString("Province") + a.optString("City") + a.optString("Area") + a.optString("DetailAddr");
    }

    JSONObject makeOrder(String orderId, int memberId, int shopId, JSONObject a, JSONArray items, String msg, int status, String dt) {
        double sum = 0;
        int qty = 0;
        for (int i = 0; i < items.length(); i++) {
            sum += items.optJSONObject(i).optDouble("TotalAmount", 0);
            qty += items.optJSONObject(i).optInt("Quantity");
        }
        String first = items.optJSONObject(0).optString("GoodsName");
        JSONObject o = obj("SubOrderID", "S" + (seq++), "OrderID", orderId, "MemberID", memberId, "ShopID", shopId, "Status", status,
                "Distribution", "商家配送", "DistributionPrice", fee(sum), "BuyQuantity", qty, "TotalAmount", round(sum + fee(sum)),
                "Description", items.length() > 1 ? first + " 等" + items.length() + "件商品" : first, "Messages", msg,
                "CreateDt", dt, "ShippingDt", status >= 3 ? dt : "", "ShippingAddrID", a.optString("AddrID"), "ShippingAddr", addrText(a),
                "ReceiverName", a.optString("ReceiverName"), "ReceiverMobileNo", a.optString("ReceiverMobileNo"),
                "PostCode", a.optString("PostCode"), "OrderItemObjs", items);
        orders.add(o);
        return o;
    }

    JSONObject orderView(JSONObject o) throws JSONException {
        JSONObject v = new JSONObject(o.toString()), s = shop(o.optInt("ShopID"));
        return v.put("ShopName", s.optString("ShopName")).put("ShopObj", shopBrief(s)).put("subOrderItemList", v.get("OrderItemObjs"));
    }

    private static void def(JSONObject o, String k, Object v) throws JSONException {
        if (o.optString(k).isEmpty()) o.put(k, v);
    }

    private static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    private void load(JSONObject d) throws JSONException {
        JSONArray a = d.getJSONArray("regions");
        for (int i = 0; i < a.length(); i++) {
            JSONArray x = a.getJSONArray(i);
            JSONObject p = find(regions, "AreaID", x.getInt(2));
            regions.add(obj("AreaID", x.getInt(0), "AreaName", x.getString(1), "PID", x.getInt(2),
                    "AreaLevel", p == null ? 1 : p.getInt("AreaLevel") + 1, "Sorting", where(regions, "PID", x.getInt(2)).size() + 1));
        }
        a = d.getJSONArray("shopClasses");
        for (int i = 0; i < a.length(); i++) shopClasses.add(obj("CatID", a.getJSONArray(i).getInt(0), "CatName", a.getJSONArray(i).getString(1)));
        a = d.getJSONArray("classes");
        for (int i = 0; i < a.length(); i++) {
            JSONArray x = a.getJSONArray(i);
            JSONObject p = cls(x.getInt(2));
            classes.add(obj("ClassID", x.getInt(0), "ClassName", x.getString(1), "Parent_ClassID", x.getInt(2),
                    "ClassPath", (p == null ? "" : p.getString("ClassPath")) + x.getInt(0) + ",", "ClassDepth", p == null ? 1 : 2));
        }
        JSONObject pr = d.getJSONObject("properties");
        Map<Integer, String> featValues = new HashMap<>();
        for (Iterator<String> it = pr.keys(); it.hasNext(); ) {
            String cid = it.next();
            JSONArray fs = new JSONArray(), es = new JSONArray(), src = pr.getJSONObject(cid).getJSONArray("features");
            for (int i = 0; i < src.length(); i++) {
                JSONArray x = src.getJSONArray(i), vs = new JSONArray(), sv = x.getJSONArray(2);
                for (int j = 0; j < sv.length(); j++) {
                    vs.put(obj("PFVID", sv.getJSONArray(j).getInt(0), "FeaturesID", x.getInt(0), "FeaturesValue", sv.getJSONArray(j).getString(1)));
                    featValues.put(sv.getJSONArray(j).getInt(0), sv.getJSONArray(j).getString(1));
                }
                fs.put(obj("FeaturesID", x.getInt(0), "FeaturesName", x.getString(1), "FeaturesMode", 1, "OrderNo", i + 1,
                        "PropertyID", Integer.parseInt(cid), "s_Shop_PropertyFeaturesValues", vs));
            }
            src = pr.getJSONObject(cid).getJSONArray("extendeds");
            for (int i = 0; i < src.length(); i++) {
                JSONArray x = src.getJSONArray(i), vs = new JSONArray(), sv = x.getJSONArray(3);
                for (int j = 0; j < sv.length(); j++) {
                    JSONObject v = obj("PEVID", sv.getJSONArray(j).getInt(0), "ExtendedID", x.getInt(0), "ExtendedValue", sv.getJSONArray(j).getString(1), "OrderNo", j + 1);
                    extValues.put(v.getInt("PEVID"), v);
                    vs.put(v);
                }
                es.put(obj("ExtendedID", x.getInt(0), "ExtendedName", x.getString(1), "ShowName", x.getString(2), "s_Shop_PropertyExtendedValues", vs));
            }
            properties.put(cid, obj("s_Shop_PropertyFeatureses", fs, "s_Shop_PropertyExtendeds", es));
        }
        farmers.addAll(objects(d.getJSONArray("farmers")));
        for (JSONObject f : farmers) def(f, "Logo", "seed/farmer/" + f.getInt("FarmerID") + ".png");
        shops.addAll(objects(d.getJSONArray("shops")));
        for (JSONObject s : shops) {
            def(s, "ShopLogo", "seed/shop/" + s.getInt("ShopID") + ".png");
            def(s, "Status", 1);
        }
        a = d.getJSONArray("customCats");
        for (int i = 0; i < a.length(); i++) {
            JSONArray x = a.getJSONArray(i);
            customCats.add(obj("CustomCatID", x.getInt(0), "ShopID", x.getInt(1), "CustomCatName", x.getString(2),
                    "DisplayOrder", where(customCats, "ShopID", x.getInt(1)).size() + 1, "ParentID", 0));
        }
        goods.addAll(objects(d.getJSONArray("goods")));
        for (JSONObject g : goods) {
            int id = g.getInt("ProductID");
            def(g, "Pic", "seed/goods/" + id + ".png");
            def(g, "Images", new JSONArray().put(g.getString("Pic")));
            def(g, "Info", g.getString("ProductName") + "，产地直供，当日新鲜到店。");
            def(g, "State", 1);
            def(g, "Amount", 100);
            JSONArray skus = g.has("Skus") ? (JSONArray) g.remove("Skus") : new JSONArray(), sm = new JSONArray();
            for (int i = 0; i < skus.length(); i++) {
                JSONArray x = skus.getJSONArray(i);
                sm.put(obj("SetmealID", id * 10 + i + 1, "Properties", x.getString(0), "Price", x.getDouble(1), "Quantity", x.getInt(2)));
            }
            setSetmeals(g, sm);
            JSONArray fv = g.has("Features") ? (JSONArray) g.remove("Features") : new JSONArray(), features = new JSONArray();
            for (int i = 0; i < fv.length(); i++) {
                int fid = fv.getJSONArray(i).getInt(0), pfv = fv.getJSONArray(i).getInt(1);
                features.put(obj("FeaturesID", fid, "PFVID", pfv, "FeaturesValue", featValues.get(pfv)));
            }
            g.put("Features", features);
        }
        news.addAll(objects(d.getJSONArray("news")));
        for (JSONObject n : news) def(n, "NewsImg", "seed/news/" + n.getInt("NewsID") + ".png");
        ads.addAll(objects(d.getJSONArray("ads")));
        for (JSONObject n : ads) def(n, "ImgPath", "seed/ad/" + n.getInt("ID") + ".png");
        members.addAll(objects(d.getJSONArray("members")));
        addresses.addAll(objects(d.getJSONArray("addresses")));
        for (JSONObject ad : addresses) for (String k : ADDR) def(ad, k, "");
        a = d.getJSONArray("orders");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            JSONArray its = o.getJSONArray("Items"), items = new JSONArray();
            for (int j = 0; j < its.length(); j++) items.put(item(find(goods, "ProductID", its.getJSONArray(j).getInt(0)), its.getJSONArray(j).getInt(1), its.getJSONArray(j).getInt(2)));
            makeOrder("O" + (seq++), o.getInt("MemberID"), o.getInt("ShopID"), find(addresses, "AddrID", o.getInt("AddrID")), items,
                    o.optString("Messages"), o.getInt("Status"), o.getString("CreateDt"));
        }
        for (List<JSONObject> l : java.util.Arrays.asList(farmers, shops, goods, news, ads, members, orders)) walk(new JSONArray(l));
    }

    private void walk(Object o) {
        if (o instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) o).keys(); it.hasNext(); ) walk(((JSONObject) o).opt(it.next()));
        } else if (o instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) o).length(); i++) walk(((JSONArray) o).opt(i));
        } else if (o instanceof String && ((String) o).startsWith("seed/")) {
            seedImages.add((String) o);
        }
    }
}
