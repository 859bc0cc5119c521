/*
 * Stand-in for the game's back-end servers (the aggregated SDK's portal and pay gateway and the
 * IP look-up host), one process: HTTPS on 127.0.0.1:443 for every host that the code and its
 * settings name, plain HTTP on 127.0.0.1:80 for pv.sohu.com. The hosts file beside it points those
 * names here. Every reply comes from the request and the state kept here: accounts, the tokens
 * issued, the orders made, the MD5 signs checked with the manifest's BF_APPKEY.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;

public class BackendServer extends NanoHTTPD {

    interface Endpoint {
        JsonObject answer(Map<String, String> in, IHTTPSession session);
    }

    static String appKey;
    static final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** token -> user name */
    static final Map<String, String> tokens = new ConcurrentHashMap<>();
    static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    static final AtomicLong orderSeq = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);
    static final Map<String, Endpoint> endpoints = new HashMap<>();
    /**
     * Settings that tests change through stub_rules: comma lists of channels, servers, app ids and
     * endpoints that answer an error page; the heartbeat period, the pay flags and the timed notice
     * (JSON) that auto-login hands out.
     */
    static final Map<String, String> rules = new ConcurrentHashMap<>();
    /** The channel SDK's state: heartbeats by user, reported network errors, downloads, questions. */
    static final Map<String, List<String>> beats = new ConcurrentHashMap<>();
    static final List<String> networkErrors = new CopyOnWriteArrayList<>();
    static final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    static final Map<String, JsonArray> questions = new ConcurrentHashMap<>();
    static final JsonArray games = new JsonArray();
    /** Deposit orders by id, and the Google purchases already taken. */
    static final Map<String, JsonObject> deposits = new ConcurrentHashMap<>();
    static final List<String> purchasesTaken = new CopyOnWriteArrayList<>();
    static final Map<String, String> realNames = new ConcurrentHashMap<>();

    BackendServer(int port) {
        super("127.0.0.1", port);
    }

    public static void main(String[] args) throws Exception {
        Matcher key = Pattern.compile("\"BF_APPKEY\"\\s+android:value=\"([^\"]*)\"")
                .matcher(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        appKey = key.find() ? key.group(1) : "";
        char[] pass = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        register();
        registerAggregator();
        registerChannel();
        registerPayments();
        BackendServer https = new BackendServer(443);
        https.makeSecure(makeSSLSocketFactory(keyStore, kmf), null);
        https.start(SOCKET_READ_TIMEOUT, false);
        new BackendServer(80).start(SOCKET_READ_TIMEOUT, false);
        System.out.println("backend stand-in listening on 127.0.0.1:443 and :80");
        Thread.currentThread().join();
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> in = new TreeMap<>();
        try {
            session.parseBody(new HashMap<String, String>());
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.toString());
        }
        for (Map.Entry<String, List<String>> p : session.getParameters().entrySet()) {
            in.put(p.getKey(), p.getValue().get(0));
        }
        String uri = session.getUri();
        String name = uri.substring(uri.lastIndexOf('/') + 1);
        if (name.equals("cityjson")) {
            String ip = session.getRemoteIpAddress();
            return newFixedLengthResponse(Response.Status.OK, "application/javascript",
                    "var returnCitySN = {\"cip\": \"" + ip + "\", \"cid\": \"00\", \"cname\": \"LOCAL\"};");
        }
        if (name.equals("wxpage")) {
            boolean referred = "https://gateway.example".equals(session.getHeaders().get("referer"));
            return wxPage(referred ? orders.get(String.valueOf(in.get("order"))) : null, "wxpay");
        }
        if (name.equals("h5wxpage")) {
            return wxPage(orders.get(String.valueOf(in.get("order"))), "h5_wxpay");
        }
        if (uri.equals("/h5/")) {
            return sandCashPage(in);
        }
        if (ruled("error_page", name)) {
            return newFixedLengthResponse(Response.Status.OK, MIME_HTML, "<html><body>系统维护中</body></html>");
        }
        Endpoint endpoint = endpoints.get(name);
        if (endpoint == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no endpoint " + uri);
        }
        JsonObject reply = endpoint.answer(in, session);
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", new Gson().toJson(reply));
    }

    static void register() {
        endpoints.put("juheSdk_login", (in, s) -> {
            if (!signed(in)) return fail("签名错误");
            String user = in.get("username");
            String known = accounts.putIfAbsent(user, in.get("password"));
            if (known != null && !known.equals(in.get("password"))) return fail("密码错误");
            JsonObject data = new JsonObject();
            data.addProperty("userid", "u" + Math.abs(user.hashCode()));
            data.addProperty("username", user);
            data.addProperty("token", issueToken(user));
            return ok("登录成功", data);
        });
        endpoints.put("juheSdk_logout", (in, s) -> {
            if (!signed(in)) return fail("签名错误");
            if (in.get("token") == null || tokens.remove(in.get("token")) == null) return fail("token无效");
            return ok("注销成功", null);
        });
        endpoints.put("juheSdk_alipay", (in, s) -> payOrder(in, "alipay", order -> {
            JsonObject data = new JsonObject();
            data.addProperty("orderinfo", "out_trade_no=" + order.get("order_id") + "&total_amount=" + order.get("amount")
                    + "&subject=" + order.get("productName"));
            return data;
        }));
        endpoints.put("juheSdk_wxPay", (in, s) -> payOrder(in, "wxpay", order -> {
            JsonObject info = new JsonObject();
            info.addProperty("Referer", "https://gateway.example");
            info.addProperty("payurl", "https://gateway.example/juhe/wxpage?order=" + order.get("order_id"));
            JsonObject data = new JsonObject();
            data.addProperty("orderinfo", info.toString());
            return data;
        }));
        endpoints.put("juheSDSdk_alipay", (in, s) -> payOrder(in, "sd_alipay", BackendServer::sandPayData));
        endpoints.put("juheSDSdk_wxPay", (in, s) -> payOrder(in, "sd_wxpay", BackendServer::sandPayData));
        endpoints.put("juheSDSdk_h5_alipay", (in, s) -> payOrder(in, "h5_alipay", order -> h5Data(order,
                "https://gateway.example/juhe/alipayh5?order_id=" + order.get("order_id") + "&amount=" + order.get("amount"), "")));
        endpoints.put("juheSDSdk_h5_wxPay", (in, s) -> payOrder(in, "h5_wxpay", order -> h5Data(order, "",
                "https://gateway.example/juhe/h5wxpage?order=" + order.get("order_id"))));
    }

    /** The aggregator's endpoints (api.gamesdk.example, pay.gamesdk.example). */
    static void registerAggregator() {
        endpoints.put("stub_rules", (in, s) -> {
            rules.putAll(in);
            return ok("rules " + rules, null);
        });
        endpoints.put("juhe_login", (in, s) -> {
            if (ruled("login_refused", in.get("prefix"))) return fail("该渠道登录已关闭");
            String player = in.get("username");
            if (player == null || player.isEmpty()) return fail("缺少渠道玩家");
            JsonObject data = new JsonObject();
            data.addProperty("username", player);
            data.addProperty("token", issueToken(player));
            data.addProperty("extparam", in.get("prefix"));
            return ok("登录成功", data);
        });
        endpoints.put("juhe_CheckToken", (in, s) -> String.valueOf(in.get("account")).equals(tokens.get(String.valueOf(in.get("token"))))
                ? ok("token有效", null) : fail("token已失效"));
        endpoints.put("juhe_logout", (in, s) -> String.valueOf(in.get("account")).equals(tokens.get(String.valueOf(in.get("token"))))
                && tokens.remove(in.get("token")) != null ? ok("已登出", null) : fail("token无效"));
        endpoints.put("juhe_pay", (in, s) -> {
            if (!tokens.containsKey(String.valueOf(in.get("token")))) return fail("token无效,请重新登录");
            if (ruled("pay_closed", in.get("prefix"))) return answer(2, "当前渠道充值已关闭");
            if (ruled("pay_to_juhe", in.get("prefix"))) return answer(3, "当前渠道充值已关闭,请使用聚合充值");
            Map<String, String> order = new HashMap<>(in);
            order.put("order_id", String.valueOf(orderSeq.incrementAndGet()));
            orders.put(order.get("order_id"), order);
            JsonObject data = new JsonObject();
            data.addProperty("orderId", order.get("order_id"));
            return ok("下单成功", data);
        });
        endpoints.put("juhe_controlEnter", (in, s) -> ruled("closed_servers", in.get("serverid"))
                ? answer(1, "服务器" + in.get("servername") + "暂未开放") : answer(0, "可以进入"));
        endpoints.put("juhe_ctrlRegist", (in, s) -> ruled("regist_closed", in.get("appid"))
                ? answer(1, "注册已关闭") : answer(0, "注册开放"));
    }

    /** The channel SDK's endpoints (sdk.channel.example), each checking the sign made with Signature.parse. */
    static void registerChannel() {
        for (String[] g : new String[][] {{"xianjian", "仙剑奇谈"}, {"tianlong", "天龙问道"}, {"shanhai", "山海异闻"}}) {
            JsonObject game = new JsonObject();
            game.addProperty("alias", g[0]);
            game.addProperty("name", g[1]);
            game.addProperty("icon", "https://sdk.channel.example/icon/" + g[0] + ".png");
            game.addProperty("download", "https://sdk.channel.example/apk/" + g[0] + ".apk");
            games.add(game);
        }
        channel("auto_login", in -> {
            if (!userOf(in)) return fail("登录已失效");
            JsonObject data = new JsonObject();
            data.addProperty("accesstoken", in.get("accesstoken"));
            data.addProperty("heartbeat", rules.getOrDefault("heartbeat", "60"));
            data.addProperty("payExt", rules.getOrDefault("pay_ext", "1"));
            if (!rules.getOrDefault("clock", "").isEmpty()) data.add("clockData", new Gson().fromJson(rules.get("clock"), JsonObject.class));
            JsonObject reply = answer(5, "自动登录成功");
            reply.add("data", data);
            return reply;
        });
        channel("heartbeat", in -> {
            if (!userOf(in)) return fail("登录已失效");
            beats.computeIfAbsent(in.get("username"), u -> new CopyOnWriteArrayList<>()).add(in.get("state"));
            return ok("心跳已收到", null);
        });
        channel("network_error", in -> {
            networkErrors.add(in.get("name") + " " + in.get("url"));
            return ok("已记录", null);
        });
        endpoints.put("stub_state", (in, s) -> {
            JsonObject data = new JsonObject();
            data.add("beats", new Gson().toJsonTree(beats.getOrDefault(String.valueOf(in.get("username")), new ArrayList<>())));
            data.add("errors", new Gson().toJsonTree(networkErrors));
            data.add("downloads", new Gson().toJsonTree(downloads));
            data.addProperty("realname", realNames.get(String.valueOf(in.get("username"))));
            JsonArray mine = new JsonArray();
            for (JsonObject order : deposits.values()) {
                if (order.get("username").getAsString().equals(String.valueOf(in.get("username")))) mine.add(order);
            }
            data.add("deposits", mine);
            return ok("state", data);
        });
        channel("game_list", in -> {
            JsonArray rows = new JsonArray();
            for (int i = 0; i < 2; i++) rows.add(games.get(i));
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            data.addProperty("next", games.size() > rows.size());
            return ok("ok", data);
        });
        channel("ad_list", in -> {
            JsonArray ads = new JsonArray();
            for (int i = 0; i < games.size(); i++) {
                JsonObject game = games.get(i).getAsJsonObject(), ad = new JsonObject();
                ad.addProperty("game", game.get("alias").getAsString());
                ad.addProperty("image", "https://sdk.channel.example/ad/" + game.get("alias").getAsString() + ".jpg");
                ad.addProperty("type", i == 0 ? "download" : "link");
                ad.addProperty("link", game.get("download").getAsString());
                ads.add(ad);
            }
            return okArray(ads);
        });
        channel("game_detail", in -> {
            for (int i = 0; i < games.size(); i++) {
                if (games.get(i).getAsJsonObject().get("alias").getAsString().equals(in.get("alias"))) {
                    return ok("ok", games.get(i).getAsJsonObject());
                }
            }
            return fail("没有这个游戏");
        });
        channel("download_record", in -> {
            JsonObject data = new JsonObject();
            data.addProperty("downloads", downloads.merge(String.valueOf(in.get("alias")), 1, Integer::sum));
            return ok("已记录", data);
        });
        channel("question_types", in -> {
            JsonArray types = new JsonArray();
            String[] names = {"充值问题", "账号问题", "游戏建议"};
            for (int i = 0; i < names.length; i++) {
                JsonObject type = new JsonObject();
                type.addProperty("id", String.valueOf(i + 1));
                type.addProperty("name", names[i]);
                types.add(type);
            }
            return okArray(types);
        });
        channel("submit_question", in -> {
            if (in.get("content") == null || in.get("content").isEmpty()) return fail("问题内容为空");
            JsonObject question = new JsonObject();
            for (String key : new String[] {"tid", "content", "server", "role"}) question.addProperty(key, in.get(key));
            question.addProperty("reply", "");
            question.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            questions.computeIfAbsent(String.valueOf(in.get("username")), u -> new JsonArray()).add(question);
            return ok("提交成功", null);
        });
        channel("question_records", in -> okArray(questions.getOrDefault(String.valueOf(in.get("username")), new JsonArray())));
        channel("real_name", in -> {
            String name = in.get("realname"), card = String.valueOf(in.get("idcard"));
            if (name == null || name.isEmpty() || !card.matches("\\d{17}[0-9X]|\\d{15}") || !checked(card)) return fail("实名信息有误");
            realNames.put(String.valueOf(in.get("username")), name);
            JsonObject reply = ok("实名认证成功", null);
            reply.addProperty("username", in.get("username"));
            reply.addProperty("realcheck", 1);
            return reply;
        });
        channel("login_other_ucapp", in -> {
            if (!userOf(in)) return fail("登录已失效");
            JsonObject data = new JsonObject();
            data.addProperty("target", in.get("target"));
            data.addProperty("url", "https://sdk.channel.example/ucapp/" + in.get("target") + "?ticket=" + issueToken(in.get("username")));
            return ok("ok", data);
        });
    }

    /** The channel SDK's payments: deposit orders, their confirmation and Google purchases. */
    static void registerPayments() {
        endpoints.put("deposit", (in, session) -> {
            if (!channelSigned(in)) return fail("签名错误");
            String orderId = "D" + orderSeq.incrementAndGet();
            String money = String.valueOf(in.get("card_info")).split("@")[0];
            int fen = (int) Math.round(Double.parseDouble(money) * 100);
            JsonObject order = new JsonObject();
            order.addProperty("oid", orderId);
            order.addProperty("username", String.valueOf(in.get("username")));
            for (String key : new String[] {"payment", "provider", "mainPart", "server", "role", "roleid", "info"}) {
                order.addProperty(key, in.get(key));
            }
            order.addProperty("fen", fen);
            order.addProperty("confirmed", false);
            deposits.put(orderId, order);
            JsonObject content = new JsonObject();
            content.addProperty("mchntOrderNo", orderId);
            content.addProperty("amount", String.valueOf(fen));
            content.addProperty("subject", "充值" + money + "元");
            content.addProperty("body", String.valueOf(in.get("info")));
            content.addProperty("notifyUrl", "https://sdk.channel.example/api/notify?oid=" + orderId);
            if ("8".equals(in.get("payment"))) {
                content.addProperty("appid", "wx" + in.get("appid"));
                content.addProperty("appkey", md5("wxkey" + in.get("appid")).substring(0, 16));
                content.addProperty("ip", session.getRemoteIpAddress());
                content.addProperty("payStyle", String.valueOf(in.get("mainPart")));
                content.addProperty("appSign", md5(orderId + fen + appKey));
            } else {
                content.addProperty("orderInfo", "out_trade_no=" + orderId + "&total_fee=" + money);
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", "8".equals(in.get("payment")) ? "wx" : "zfb");
            data.add("content", content);
            JsonObject reply = answer(16, "下单成功");
            reply.add("data", data);
            return reply;
        });
        channel("billingOrderComfirm", in -> {
            try {
                JsonObject order = deposits.get(new Gson().fromJson(in.get("order_data"), JsonObject.class).get("oid").getAsString());
                if (order == null || order.get("confirmed").getAsBoolean()) return answer(2, "订单不存在或已确认");
                order.addProperty("confirmed", true);
                return answer(4, "充值成功");
            } catch (RuntimeException e) {
                return fail("订单数据有误");
            }
        });
        channel("submit_google_order", in -> {
            try {
                String purchase = new Gson().fromJson(in.get("signtrue_data"), JsonObject.class).get("orderId").getAsString();
                if (!deposits.containsKey(String.valueOf(in.get("order_data"))) || purchasesTaken.contains(purchase)) {
                    return answer(2, "订单不存在或已处理");
                }
                purchasesTaken.add(purchase);
                deposits.get(in.get("order_data")).addProperty("confirmed", true);
                return answer(4, "充值成功");
            } catch (RuntimeException e) {
                return fail("购买数据有误");
            }
        });
    }

    interface ChannelEndpoint {
        JsonObject answer(Map<String, String> in);
    }

    static void channel(String name, ChannelEndpoint endpoint) {
        endpoints.put(name, (in, s) -> channelSigned(in) ? endpoint.answer(in) : fail("签名错误"));
    }

    /** An 18-character ID's last character checks the first 17 (ISO 7064 MOD 11-2); a 15-digit one has none. */
    static boolean checked(String card) {
        if (card.length() == 15) return true;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return "10X98765432".charAt(sum % 11) == card.charAt(17);
    }

    /** True when the accesstoken is one this server issued to that username. */
    static boolean userOf(Map<String, String> in) {
        return in.get("username") != null && in.get("username").equals(tokens.get(String.valueOf(in.get("accesstoken"))));
    }

    /** The channel SDK's sign: MD5 of the sorted parameters but sign, then the app key. */
    static boolean channelSigned(Map<String, String> in) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : new TreeMap<>(in).entrySet()) {
            if (!p.getKey().equals("sign")) sb.append(p.getKey()).append('=').append(p.getValue()).append('&');
        }
        return md5(sb + "key=" + appKey).equals(in.get("sign"));
    }

    static JsonObject okArray(JsonArray data) {
        JsonObject reply = ok("ok", null);
        reply.add("data", data);
        return reply;
    }

    static boolean ruled(String rule, String value) {
        return value != null && ("," + rules.getOrDefault(rule, "") + ",").contains("," + value + ",");
    }

    static JsonObject answer(int code, String msg) {
        JsonObject reply = fail(msg);
        reply.addProperty("code", code);
        return reply;
    }

    interface OrderData {
        JsonObject of(Map<String, String> order);
    }

    /** A signed order for a token this server issued: a new order id, data in its caller's shape. */
    static JsonObject payOrder(Map<String, String> in, String way, OrderData shape) {
        if (!signed(in)) return fail("签名错误");
        if (!tokens.containsKey(String.valueOf(in.get("token")))) return fail("token无效,请重新登录");
        Map<String, String> order = new HashMap<>(in);
        order.put("order_id", String.valueOf(orderSeq.incrementAndGet()));
        order.put("way", way);
        orders.put(order.get("order_id"), order);
        return ok("下单成功", shape.of(order));
    }

    /** The sand-pay order fields in the order that their MD5 sign takes them, then the app key. */
    static String sandSign(Map<String, String> fields) {
        StringBuilder signed = new StringBuilder();
        for (String name : new String[] {"version", "mer_no", "mer_order_no", "create_ip", "store_id", "goods_name",
                "pay_extra", "create_time", "mer_key", "expire_time", "notify_url", "product_code", "accsplit_flag",
                "return_url", "clear_cycle", "order_amt", "sign_type", "jump_scheme"}) {
            signed.append(name).append('=').append(fields.get(name)).append('&');
        }
        return md5(signed + "key=" + appKey);
    }

    static JsonObject sandPayData(Map<String, String> order) {
        JsonObject data = new JsonObject();
        Map<String, String> values = new HashMap<>();
        String[][] fields = {{"version", "10"}, {"mer_no", "M" + order.get("appid")}, {"mer_order_no", order.get("order_id")},
                {"create_ip", String.valueOf(order.get("client_ip"))}, {"store_id", "000000"},
                {"goods_name", order.get("productName")}, {"pay_extra", "{\"userId\":\"" + order.get("roleid") + "\"}"},
                {"create_time", String.valueOf(System.currentTimeMillis())}, {"mer_key", "key&" + order.get("gameid")},
                {"expire_time", String.valueOf(System.currentTimeMillis() + 900000)},
                {"notify_url", "https://gateway.example/juhe/notify?order=" + order.get("order_id")},
                {"product_code", order.get("way").equals("sd_alipay") ? "02020004" : "02010002"}, {"accsplit_flag", "NO"},
                {"return_url", "https://gateway.example/juhe/return?order=" + order.get("order_id")}, {"clear_cycle", "0"},
                {"order_amt", order.get("amount")}, {"sign_type", "MD5"}, {"jump_scheme", "sandcash://scpay"}};
        for (String[] f : fields) {
            data.addProperty(f[0], f[1]);
            values.put(f[0], f[1]);
        }
        data.addProperty("sign", sandSign(values));
        return data;
    }

    static JsonObject h5Data(Map<String, String> order, String payCode, String payUrl) {
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.get("order_id"));
        data.addProperty("payCode", payCode);
        data.addProperty("pay_url", payUrl);
        data.addProperty("channel_id", order.get("prefix"));
        return data;
    }

    /**
     * The WeChat pages, each for its own screen's orders: the pay screen's (wxpage) only with the
     * Referer it was given, the H5 screen's (h5wxpage) without one; each sends the browser on to WeChat.
     */
    static Response wxPage(Map<String, String> order, String way) {
        if (order == null || !order.get("way").equals(way)) {
            return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_HTML, "<html><body>商家参数格式有误</body></html>");
        }
        return linkPage("weixin://wap/pay?prepayid=" + order.get("order_id") + "&amount=" + order.get("amount"));
    }

    /** The sand-pay cashier page: for an order that carries its sign, on to Alipay with its number and amount. */
    static Response sandCashPage(Map<String, String> in) {
        if (!sandSign(in).equals(in.get("sign"))) {
            return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_HTML, "<html><body>签名错误</body></html>");
        }
        return linkPage("alipays://platformapi/startapp?appId=20000067&orderNo=" + in.get("mer_order_no")
                + "&amount=" + in.get("order_amt"));
    }

    static Response linkPage(String link) {
        return newFixedLengthResponse(Response.Status.OK, MIME_HTML,
                "<html><body><a id=\"pay\" href=\"" + link + "\">" + link + "</a>"
                        + "<script>location.href=document.getElementById('pay').href;</script></body></html>");
    }

    static String issueToken(String user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** The sign the code makes: MD5 of the sorted parameters but sign, then signtime and the app key. */
    static boolean signed(Map<String, String> in) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : new TreeMap<>(in).entrySet()) {
            if (!p.getKey().equals("sign") && !p.getKey().equals("signtime")) {
                sb.append(p.getKey()).append('=').append(p.getValue()).append('&');
            }
        }
        sb.append("signtime=").append(in.get("signtime")).append("&key=").append(appKey);
        return md5(sb.toString()).equals(in.get("sign"));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject ok(String msg, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("msg", msg);
        if (data != null) reply.add("data", data);
        return reply;
    }

    static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", msg);
        return reply;
    }
}
