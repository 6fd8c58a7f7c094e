package stubs.billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ordering SDK's billing server, the one that the manifest meta-data
 * CMMUSIC_SERVER points at (com.cmsc.cmmusic.common.HttpUtil). It reads the XML &lt;request&gt;
 * that the SDK POSTs under /wapServer/1.0/ and answers HTTP 200 with an XML &lt;response&gt; of
 * the leaf tags the SDK's parsers read (resCode "000000" is success), for one user (the SIM
 * initialisation under /wapServer/ excepted):
 * <ul>
 * <li>crbt/info, ring/policy: the ring's name and singer (rbt records of the content data file,
 * by ringback id or by call ring id), its price and the ringback's validity (a year from today);
 * an unknown ring is refused.</li>
 * <li>crbt/box/default: 000000 when the ring is in the user's ringback box, else refused.</li>
 * <li>crbt/order: paid, the ring goes into the box; unpaid, 301001 (not a member) for a
 * non-member, refused for a member.</li>
 * <li>ring/downlink: paid, 000000; unpaid, refused.</li>
 * <li>user/member/open: paid, the user becomes a member (level 3); unpaid, refused.
 * user/query: a member's level, else 301001.</li>
 * <li>crbt/getValidateCode, crbt/smsLoginAuth: only for the number and code that a test accepted
 * (acceptLogin); the login hands out a token, and the policies then name the number.</li>
 * <li>checksmsinitreturn, wapinit2 (the SIM initialisation): key=value lines, as the SDK's
 * init/ResponseCodec reads them, always refused (code 999999 and a desc), whatever the request.</li>
 * <li>any other path: refused.</li>
 * </ul>
 * It answers unpaid and accepts no login until a test's own call (setPaid, acceptLogin).
 * count(path) tells how often a path (e.g. "crbt/order") was asked for.
 *
 * Standalone, from /work/main: javac -d /tmp/srv $(find stubs/server -name '*.java') &&
 * java -cp /tmp/srv stubs.billing.BillingServer [port, default 18090] [content data file]
 */
public class BillingServer {

    public static final int DEFAULT_PORT = 18090;
    public static final String DEFAULT_DATA = "stubs/data/content.txt";

    static final String OK = "000000";
    static final String REFUSED = "999999";
    static final String NOT_MEMBER = "301001";
    /** Prices in fen: the ringback, the call ring in standard and in high quality. */
    static final String RINGBACK_PRICE = "200";
    static final String CALL_RING_PRICE = "100";
    static final String CALL_RING_PRICE_HQ = "200";

    private static final Pattern TAG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    /** ringback id or call ring id -> { name, singer } */
    private final Map<String, String[]> rings = new HashMap<>();
    private final Set<String> box = ConcurrentHashMap.newKeySet();
    private final Map<String, String> logins = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private volatile boolean paid;
    private volatile boolean member;

    private BillingServer(int port, File data) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("rbt")) {
                rings.put(f[2], new String[] { f[4], f[5] });
                rings.put(f[3], new String[] { f[4], f[5] });
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "billing-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BillingServer start(int port) throws IOException {
        return start(port, new File(DEFAULT_DATA));
    }

    public static BillingServer start(int port, File data) throws IOException {
        return new BillingServer(port, data);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Whether the user's orders, downloads and membership are paid for. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Lets the number log in with the SMS code. */
    public void acceptLogin(String msisdn, String code) {
        logins.put(msisdn, code);
    }

    public int count(String path) {
        AtomicInteger c = counts.get(path);
        return c == null ? 0 : c.get();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, new File(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("billing server on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/wapServer/(1\\.0/)?", "");
        counts.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> q = new HashMap<>();
        Matcher m = TAG.matcher(body.toString("UTF-8"));
        while (m.find()) {
            q.put(m.group(1), m.group(2));
        }
        String token = ex.getRequestHeaders().getFirst("Token");
        byte[] answer;
        if (path.equals("checksmsinitreturn") || path.equals("wapinit2")) {
            answer = ("code=" + REFUSED + "\ndesc=SIM initialisation refused\n").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        } else {
            answer = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>"
                    + answer(path, q, token == null ? null : tokens.get(token)) + "</response>")
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        }
        ex.sendResponseHeaders(200, answer.length);
        OutputStream out = ex.getResponseBody();
        out.write(answer);
        out.close();
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + q + " -> 200");
    }

    /** The elements inside &lt;response&gt;; mobile is the number the request's token belongs to. */
    private String answer(String path, Map<String, String> q, String mobile) {
        String[] ring = rings.get(q.get("musicId"));
        switch (path) {
        case "crbt/info":
            if (ring == null) {
                return result(REFUSED, "no such ring");
            }
            return result(OK, "ok") + mobile(mobile) + "<MusicInfo><songName>" + ring[0] + "</songName><singerName>"
                    + ring[1] + "</singerName><price>" + RINGBACK_PRICE + "</price><crbtValidity>"
                    + LocalDate.now().plusYears(1).format(DateTimeFormatter.BASIC_ISO_DATE)
                    + "</crbtValidity></MusicInfo>";
        case "ring/policy":
            if (ring == null) {
                return result(REFUSED, "no such ring");
            }
            return result(OK, "ok") + mobile(mobile) + "<MusicInfo><songName>" + ring[0] + "</songName><singerName>"
                    + ring[1] + "</singerName></MusicInfo>" + biz(q.get("musicId"), "000018", CALL_RING_PRICE)
                    + biz(q.get("musicId"), "999992", CALL_RING_PRICE_HQ);
        case "crbt/box/default":
            return box.contains(String.valueOf(q.get("crbtId"))) ? result(OK, "set as default")
                    : result(REFUSED, "not in the ringback box");
        case "crbt/order":
            if (!paid) {
                return member ? result(REFUSED, "unpaid") : result(NOT_MEMBER, "not a member");
            }
            box.add(q.get("musicId"));
            return result(OK, "ordered");
        case "ring/downlink":
            return paid ? result(OK, "ok") : result(REFUSED, "unpaid");
        case "user/member/open":
            member = member || paid;
            return paid ? result(OK, "member opened") : result(REFUSED, "unpaid");
        case "user/query":
            return member ? result(OK, "ok") + "<UserInfo><memLevel>3</memLevel></UserInfo>"
                    : result(NOT_MEMBER, "not a member");
        case "crbt/getValidateCode":
            return logins.containsKey(String.valueOf(q.get("MSISDN"))) ? result(OK, "code sent")
                    : result(REFUSED, "unknown number");
        case "crbt/smsLoginAuth":
            String code = logins.get(String.valueOf(q.get("MSISDN")));
            if (code == null || !code.equals(q.get("smsCode"))) {
                return result(REFUSED, "login refused");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, q.get("MSISDN"));
            return result(OK, "ok") + "<token>" + token + "</token>";
        default:
            return result(REFUSED, "refused");
        }
    }

    private static String result(String code, String msg) {
        return "<resCode>" + code + "</resCode><resMsg>" + msg + "</resMsg>";
    }

    private static String mobile(String mobile) {
        return mobile == null ? "" : "<mobile>" + mobile + "</mobile>";
    }

    /** A pay-per-download offer (bizType 11) for one quality of the call ring. */
    private static String biz(String musicId, String resource, String price) {
        return "<BizInfo><bizCode>" + resource + musicId + "</bizCode><bizType>11</bizType><originalPrice>" + price
                + "</originalPrice><salePrice>" + price + "</salePrice><resource>" + resource + "</resource></BizInfo>";
    }
}
