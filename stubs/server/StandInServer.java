// Stand-in for the app's own backend (/xyj_app/), which can't be had here: a small HTTP server on
// 127.0.0.1 with in-memory state, started from data.json beside this file. Each *Api class in this
// folder answers the paths of one part of the app.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class StandInServer {

    /** 一个接口的应答：返回的对象按 JSON 写回 */
    public interface Route {
        Object answer(Request q) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    final File home;
    final File uploads;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    /** data.json 的内容，每次 reset 重新读入 */
    public JsonObject data;
    public List<Account> accounts;
    /** 打印、商品和积分订单，各接口共用 */
    public List<JsonObject> orders;
    /** 发出的短信验证码：手机号 → 验证码 */
    public Map<String, String> smsCodes;
    private int nextId;
    /** 正在答的请求数和最后答完的时刻：测试据此等后台静下来 */
    public final AtomicInteger busy = new AtomicInteger();
    public volatile long answeredAt;

    public StandInServer(File home) throws IOException {
        this.home = home;
        this.uploads = Files.createTempDirectory("xyj-uploads").toFile();
        reset();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        StandInServer server = new StandInServer(new File("stubs/server"));
        port = server.start(port);
        System.out.println("stand-in server: http://127.0.0.1:" + port + "/xyj_app/");
    }

    /** 供测试在本进程里启动：空闲端口，并把 xyj.server 指向它 */
    public static StandInServer startForTests() throws IOException {
        StandInServer server = new StandInServer(new File("stubs/server"));
        int port = server.start(0);
        System.setProperty("xyj.server", "http://127.0.0.1:" + port + "/xyj_app/");
        return server;
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/xyj_app/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** 回到 data.json 的初始数据 */
    public synchronized void reset() throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(new File(home, "data.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        accounts = new ArrayList<>();
        if (data.has("accounts")) {
            accounts.addAll(GSON.fromJson(data.get("accounts"), new TypeToken<List<Account>>() {}.getType()));
        }
        orders = new ArrayList<>();
        smsCodes = new HashMap<>();
        nextId = 1000;
        routes.clear();
        new HomeApi(this);
        new AccountApi(this);
        new AddressApi(this);
        new WalletApi(this);
        new PrintApi(this);
        new JobApi(this);
        new OrderApi(this);
        new PointsApi(this);
        new CrowdApi(this);
        new ShopApi(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/xyj_app/".length());
        busy.incrementAndGet();
        try {
            Route route = routes.get(path);
            if (route == null) {
                serveFile(exchange, path);
                return;
            }
            Request q = new Request(exchange, this);
            Object answer;
            synchronized (this) {
                answer = route.answer(q);
            }
            byte[] body = (answer instanceof String ? (String) answer : GSON.toJson(answer))
                    .getBytes(StandardCharsets.UTF_8);
            System.out.println("stand-in server: " + path + " " + q.params + " -> " + new String(body, StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.getResponseHeaders().set("Cache-Control", "no-store");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
            answeredAt = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    /** 按相对路径返回 files/ 或上传目录里的文件 */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = path.startsWith("upload/") ? new File(uploads, path.substring(7)) : new File(home, "files/" + path);
        if (path.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String name = file.getName().toLowerCase();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".html") ? "text/html; charset=UTF-8"
                : "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    // ---------------------------------------------------------------- shared helpers

    /** {"returnCode":code,"msg":msg} */
    public static Map<String, Object> status(int code, String msg) {
        return obj("returnCode", code, "msg", msg);
    }

    /** 键值对依次给出的 JSON 对象 */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** 同 obj，但做成 JsonObject，好放进各个记录表 */
    public static JsonObject json(Object... keysAndValues) {
        return GSON.toJsonTree(obj(keysAndValues)).getAsJsonObject();
    }

    /** 分页：pageNo 从 1 开始，超出最后一页时 recordList 为空 */
    public static Map<String, Object> page(List<?> all, int pageNo, int pageSize) {
        int from = Math.min(Math.max(pageNo - 1, 0) * pageSize, all.size());
        int to = Math.min(from + pageSize, all.size());
        return obj("pageNo", pageNo, "pageSize", pageSize, "recordCount", all.size(),
                "pageCount", (all.size() + pageSize - 1) / pageSize, "recordList", new ArrayList<>(all.subList(from, to)));
    }

    public synchronized int nextId() {
        return nextId++;
    }

    public Account account(Request q) {
        String token = q.get("loginToken");
        for (Account a : accounts) {
            if (token != null && token.equals(a.loginToken)) {
                return a;
            }
        }
        return null;
    }

    public Account byPhone(String phoneNum) {
        for (Account a : accounts) {
            if (a.phoneNum.equals(phoneNum)) {
                return a;
            }
        }
        return null;
    }

    /** 发短信验证码：没有短信网关，验证码打印在日志里 */
    public String sendSms(String phoneNum) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        smsCodes.put(phoneNum, code);
        System.out.println("stand-in server: SMS to " + phoneNum + ": " + code);
        return code;
    }

    public boolean checkSms(String phoneNum, String code) {
        return code != null && code.equals(smsCodes.get(phoneNum));
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 余额支付：够则扣款并记一笔，返回 null；不够返回拒绝的理由 */
    public String payCash(Account a, double money) {
        if (money <= 0 || a.balance < money) {
            return "余额不足";
        }
        a.balance = Math.round((a.balance - money) * 100) / 100.0;
        a.records.add(json("money", -money, "postTime", System.currentTimeMillis()));
        return null;
    }

    /** 积分支付：够则扣除，返回 null；不够返回 "积分不足" */
    public String payPoints(Account a, int points) {
        if (points < 0 || a.point < points) {
            return "积分不足";
        }
        a.point -= points;
        return null;
    }

    /** 微信支付的预支付参数（微信 SDK 拿去调起支付；这里没有微信客户端，付不了） */
    public Map<String, Object> wxPayMap(String orderNo) {
        return obj("appid", "wx0000000000000000", "partnerid", "1000000000", "prepayid", "wx" + orderNo,
                "package", "Sign=WXPay", "noncestr", newToken(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", newToken().toUpperCase());
    }

    /** 支付宝的订单串（支付宝 SDK 拿去支付；这里它回答未支付） */
    public String aliOrder(String orderNo, double money, String subject) {
        return "app_id=2000000000000000&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                + "&total_amount=" + money + "&subject=" + subject + "&sign=" + newToken();
    }

    /** 把文字做成二维码图片，返回可按相对路径取的地址 */
    public String qrImage(String name, String content) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", new File(uploads, name + ".png"));
        return "upload/" + name + ".png";
    }

    /** 存下上传的文件，返回它的相对路径 */
    public String store(byte[] bytes, String fileName) throws IOException {
        String name = nextId() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(new File(uploads, name).toPath(), bytes);
        return "upload/" + name;
    }

    public File uploaded(String path) {
        return new File(uploads, path.substring("upload/".length()));
    }

    // ---------------------------------------------------------------- request and account

    public static class Request {
        public final Map<String, String> params = new LinkedHashMap<>();
        /** multipart 上传的文件：字段名 → 文件名和内容 */
        public final Map<String, String> fileNames = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(HttpExchange exchange, StandInServer server) throws IOException {
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String get(String key) {
            return params.get(key);
        }

        public int getInt(String key, int otherwise) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (Exception e) {
                return otherwise;
            }
        }

        public double getDouble(String key, double otherwise) {
            try {
                return Double.parseDouble(params.get(key).trim());
            } catch (Exception e) {
                return otherwise;
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, mark, 0);
            while (at >= 0) {
                int headStart = at + mark.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = indexOf(body, mark, headStart);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    fileNames.put(name, fileName);
                    files.put(name, content);
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static String attribute(String head, String key) {
            int i = head.indexOf("; " + key + "=\"");
            return i < 0 ? null : head.substring(i + key.length() + 4, head.indexOf('"', i + key.length() + 4));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    /** 一个用户：账户、钱包、积分和挂在他名下的东西（data.json 的 accounts 与注册的用户） */
    public static class Account {
        public int userId;
        public String phoneNum;
        public String password;
        public String loginToken;
        public String nickname;
        public String userThumb;
        public double balance;
        public int point;
        /** 钱包流水 {money, postTime} */
        public List<JsonObject> records = new ArrayList<>();
        public List<JsonObject> redPackets = new ArrayList<>();
        public List<JsonObject> coupons = new ArrayList<>();
        public List<JsonObject> addresses = new ArrayList<>();
        public List<JsonObject> messages = new ArrayList<>();
        public Set<Integer> collections = new HashSet<>();
        /** 其余资料（性别、地区、签名……）和各部分自己的记录 */
        public JsonObject extra = new JsonObject();
    }
}
