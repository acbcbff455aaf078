// Stand-in for the app's back end, which can't be had: an in-memory HTTP server answering the
// paths the app requests (Replies) plus the TCP/UDP call side (CallSide). Not the real service.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    private static final String INSTANCE_KEY = "valnerio.standin";
    private static StandInServer shared;

    final int httpPort;
    final int callPort;
    final InetAddress bind;
    private final Object peer; // the running instance of another classloader, for a thin handle

    // server state, guarded by this
    final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    final Map<String, List<String>> smsOut = new HashMap<>(); // phone -> texts the server "sent"
    final List<String> reports = new ArrayList<>();            // crash, share and feedback reports
    final List<String[]> news = new ArrayList<>();             // {id, title, body, time}
    final List<String[]> templates = new ArrayList<>();        // {type, content}
    String updateFlag = "0", updateDesc = "";
    boolean paid;
    int nextId = 1;

    /** Starts the stand-in: args optional httpPort callPort (UDP probes on callPort+1). */
    public static void main(String[] args) throws IOException, InterruptedException {
        int http = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int call = args.length > 1 ? Integer.parseInt(args[1]) : 8103;
        StandInServer s = new StandInServer(new InetSocketAddress(0).getAddress(), http, call);
        System.out.println("stand-in server: http " + s.httpPort + ", call tcp " + s.callPort
                + ", udp probe " + (s.callPort + 1));
        Thread.currentThread().join(); // serve until killed
    }

    /** One instance per JVM on free loopback ports; sets valnerio.server and valnerio.callhost. */
    public static synchronized StandInServer shared() {
        if (shared != null) return shared;
        String addr = System.getProperty("valnerio.server");
        Object other = System.getProperties().get(INSTANCE_KEY);
        if (addr != null && other != null && listening(addr)) {
            return shared = new StandInServer(other, Integer.parseInt(addr.substring(addr.indexOf(':') + 1)),
                    Integer.parseInt(System.getProperty("valnerio.callport", "8103")));
        }
        try {
            InetAddress lo = InetAddress.getLoopbackAddress();
            int http;
            try (ServerSocket s = new ServerSocket(0, 1, lo)) { http = s.getLocalPort(); }
            int call = 0;
            for (int i = 0; i < 20 && call == 0; i++) {
                try (ServerSocket s = new ServerSocket(0, 1, lo);
                     DatagramSocket d = new DatagramSocket(new InetSocketAddress(lo, s.getLocalPort() + 1))) {
                    call = s.getLocalPort();
                } catch (IOException busy) {
                    // the probe port above it is taken: try another
                }
            }
            shared = new StandInServer(lo, http, call);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
        System.setProperty("valnerio.server", "127.0.0.1:" + shared.httpPort);
        System.setProperty("valnerio.callhost", "127.0.0.1");
        System.setProperty("valnerio.callport", String.valueOf(shared.callPort));
        // the carrier gateway the app falls back to stays on this machine
        System.setProperty("valnerio.wapproxy", "127.0.0.1");
        // the pay list has a fixed URL: it reaches this server as an HTTP proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(shared.httpPort));
        System.getProperties().put(INSTANCE_KEY, shared);
        return shared;
    }

    private static boolean listening(String addr) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(addr.substring(0, addr.indexOf(':')),
                    Integer.parseInt(addr.substring(addr.indexOf(':') + 1))), 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private StandInServer(Object peer, int httpPort, int callPort) {
        this.peer = peer;
        this.httpPort = httpPort;
        this.callPort = callPort;
        this.bind = null;
    }

    StandInServer(InetAddress bind, int httpPort, int callPort) throws IOException {
        this.peer = null;
        this.bind = bind;
        ServerSocket http = new ServerSocket(httpPort, 50, bind);
        this.httpPort = http.getLocalPort();
        this.callPort = new CallSide(this, bind, callPort).port;
        news.add(new String[] {"1", "欢迎使用网络电话", "注册即可拨打全国电话,资费低廉,音质清晰.", now()});
        String[][] t = {{"0", "今天你笑了吗?笑一笑,十年少."}, {"1", "想你的时候,连风都是甜的."},
                {"2", "节日快乐,愿你天天开心!"}, {"3", "祝你身体健康,万事如意!"},
                {"4", "回头看看,你身后有只猴子."}, {"5", "海内存知己,天涯若比邻."}};
        for (String[] row : t) templates.add(row);
        daemon(() -> {
            while (true) {
                try {
                    Socket s = http.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        t.start();
    }

    // ---- what tests use ----

    public int httpPort() { return httpPort; }

    public int callPort() { return callPort; }

    /** Adds (or replaces) an account; balance in yuan, valid for a year from today. */
    public void addAccount(String user, String password, String phone, boolean verified, double balance) {
        if (peer != null) { call("addAccount", user, password, phone, verified, balance); return; }
        synchronized (this) {
            Map<String, Object> a = newAccount(password);
            a.put("phone", phone == null ? "" : phone);
            a.put("verified", verified);
            a.put("balance", balance);
            accounts.put(user, a);
        }
    }

    /**
     * The live state of one account (null if none): password, phone, verified (Boolean), balance and
     * pending (Double, yuan), validity (yyyy-MM-dd), question (Integer) / answer / name / idtype /
     * idnumber, family (List of numbers), contacts and inbox (Lists of Maps: id,name,mobile,phone /
     * id,from,time,content,read "0"|"1"), calls (List: "callback p1 p2", "direct n", "dtmf c"),
     * code / codephone (pending verification). Lock the server object while changing it.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> account(String user) {
        if (peer != null) return (Map<String, Object>) call("account", user);
        synchronized (this) { return accounts.get(user); }
    }

    /** Texts the server has "sent" by SMS to a phone (verification codes, passwords, messages). */
    @SuppressWarnings("unchecked")
    public List<String> sms(String phone) {
        if (peer != null) return (List<String>) call("sms", phone);
        synchronized (this) { return new ArrayList<>(smsOut.getOrDefault(phone, new ArrayList<>())); }
    }

    /** Crash, share-SMS and feedback reports received, oldest first ("crash|…", "share|…", "feedback|…"). */
    @SuppressWarnings("unchecked")
    public List<String> reports() {
        if (peer != null) return (List<String>) call("reports");
        synchronized (this) { return new ArrayList<>(reports); }
    }

    /** Publishes a notice (the newest one is what newsm.asp answers). */
    public void addNews(String title, String body) {
        if (peer != null) { call("addNews", title, body); return; }
        synchronized (this) { news.add(new String[] {String.valueOf(news.size() + 1), title, body, now()}); }
    }

    /** Update offered by /sc.asp and ServerConfig: flag "0" none, "1" optional, "2" forced. */
    public void setUpdate(String flag, String desc) {
        if (peer != null) { call("setUpdate", flag, desc); return; }
        synchronized (this) { updateFlag = flag; updateDesc = desc; }
    }

    /** Billing stand-in: payments answer unpaid unless a test sets this. */
    public void setPaid(boolean value) {
        if (peer != null) { call("setPaid", value); return; }
        synchronized (this) { paid = value; }
    }

    private Object call(String name, Object... args) {
        try {
            for (java.lang.reflect.Method m : peer.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) return m.invoke(peer, args);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException(name);
    }

    // ---- state helpers ----

    Map<String, Object> newAccount(String password) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("password", password);
        a.put("phone", "");
        a.put("verified", false);
        a.put("balance", 0.0);
        a.put("pending", 0.0);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 1);
        a.put("validity", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        for (String k : new String[] {"family", "contacts", "inbox", "calls"}) a.put(k, new ArrayList<>());
        return a;
    }

    void sendSms(String phone, String text) {
        smsOut.computeIfAbsent(phone, k -> new ArrayList<>()).add(text);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP plumbing (GET, POST, absolute-URI proxy requests; one request per connection) ----

    /** One request: path, raw parameters from query and form body, and where it came in. */
    static final class Req {
        String path = "", query = "", body = "", host = "", type = "text/xml; charset=utf-8";
        boolean proxied;
        final Map<String, String> raw = new HashMap<>();

        String p(String name) {
            String v = raw.get(name);
            return v == null ? "" : Replies.decode(v);
        }

        void add(String s) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) raw.putIfAbsent(kv.substring(0, i), kv.substring(i + 1));
            }
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(20000);
            InputStream in = sock.getInputStream();
            OutputStream out = sock.getOutputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            Req r = new Req();
            String target = line.substring(line.indexOf(' ') + 1, Math.max(line.indexOf(' ') + 1, line.lastIndexOf(' ')));
            Map<String, String> h = new HashMap<>();
            for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
                int i = l.indexOf(':');
                if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(h.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes());
            byte[] body = readBody(in, h);
            r.body = new String(body, StandardCharsets.UTF_8);
            if (target.regionMatches(true, 0, "http://", 0, 7)) {
                r.proxied = true;
                int slash = target.indexOf('/', 7);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            r.path = q < 0 ? target : target.substring(0, q);
            r.query = q < 0 ? "" : target.substring(q + 1);
            r.host = r.proxied || h.get("host") == null
                    ? System.getProperty("valnerio.server", sock.getLocalAddress().getHostAddress() + ":" + httpPort)
                    : h.get("host");
            r.add(r.query);
            r.add(r.body);
            byte[] reply;
            synchronized (this) {
                reply = Replies.handle(this, r);
            }
            String head = (reply == null ? "HTTP/1.1 404 Not Found\r\n" : "HTTP/1.1 200 OK\r\n")
                    + "Content-Type: " + r.type + "\r\nContent-Length: " + (reply == null ? 0 : reply.length)
                    + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (reply != null) out.write(reply);
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                b.write(in.readNBytes(n));
            }
            readLine(in);
        } else if (h.containsKey("content-length")) {
            b.write(in.readNBytes(Integer.parseInt(h.get("content-length"))));
        }
        return b.toByteArray();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.UTF_8);
    }
}
