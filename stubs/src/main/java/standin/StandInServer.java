/*
 * Answers the app's HTTP calls from one loopback HttpServer, by path. The constructor fills a
 * path-to-Route map from five groups of routes. For each request, serve normalizes the path,
 * merges the query, the body and the walletId header into one string map, calls the route and
 * writes its answer as PNG bytes, HTML or JSON. All routes share two in-memory models: the
 * WalletModel of wallets and orders, and the ChatModel of users, tokens and shops. Chat routes
 * reach a wallet through the user of an access_token. A refusal comes back as resultCode 0 with
 * HTTP 200, while an exception in a route becomes a 500 with an ERROR body.
 */
package standin;

import app.monitor.net.ServerSetting;

import com.sk.weichat.util.VersionUtils;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers the app talks to and that can't be had here (the wallet API, the integration API,
 * the chat app's server, the splash ad, the update check, the monitoring collector and uploads): one HTTP server on 127.0.0.1 over an in-memory
 * model. Each path answers in the shape the app decodes; the paths are registered with {@link #route}.
 * Run on its own with {@link #main} (on the port of the app's setting, {@link ServerSetting}), or in-process with {@link #start(int)}.
 */
public class StandInServer {

    /** One path: gets the request's parameters (query, form or JSON body), returns the object answered as JSON. */
    public interface Route {
        /**
         * Return a byte[] to have it sent as image/png, a String to have it sent as it is
         * (text/html when it starts with "<", otherwise labelled JSON), or any other object to
         * have Gson encode it; a thrown exception becomes a 500 carrying its message.
         */
        Object handle(Map<String, String> params) throws Exception;
    }

    /**
     * One Gson instance shared by every handler thread; it both encodes answers and decodes JSON
     * request bodies.
     */
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    /**
     * Keyed by path without a leading slash; a key ending in "/" also answers paths one level
     * below it (see serve). It is concurrent because routes are added while requests are being
     * served, as upload does.
     */
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The body of the request being answered, as sent. */
    private final ThreadLocal<byte[]> sentBody = new ThreadLocal<>();
    /** What the app posted to the monitoring collector, in order. */
    public final List<String> collected = new CopyOnWriteArrayList<>();
    /**
     * Both models live as long as the server and are reached by every route; wallets opened
     * through the chat routes are added to this WalletModel, which the wallet and integration SDK
     * paths also use.
     */
    public final WalletModel model = new WalletModel();
    /**
     * Tokens are only issued by user/login, so every chat route that reads access_token needs a
     * login first.
     */
    public final ChatModel chat = new ChatModel();

    /**
     * Building does not start serving: start(int) calls server.start() only after all five route
     * groups are in the map.
     */
    private StandInServer(int port) throws IOException {
        // Bound to the loopback address, so only this machine reaches it; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        // A cached pool runs each exchange on one thread from start to end, which is what lets
        // sentBody be a ThreadLocal that is set and read within one request.
        server.setExecutor(Executors.newCachedThreadPool());
        appServerRoutes();
        walletRoutes();
        integrationRoutes();
        chatRoutes();
        monitorRoutes();
    }

    /**
     * The monitoring SDK's collector, which keeps what is posted and answers with its clock ("fraction seconds"),
     * and the upload of a file (multipart, part "file"), which is then served at files/ and its name.
     */
    private void monitorRoutes() {
        // Registered with a trailing slash, so "collecter/" and any path one level below it reach
        // this route; a POST with an empty body is answered but not recorded.
        route("collecter/", p -> {
            if (sentBody.get().length > 0) {
                collected.add(new String(sentBody.get(), StandardCharsets.UTF_8));
            }
            long now = System.currentTimeMillis();
            // The clock as fractional and whole seconds: now = 12345 ms gives "0.34500000 12".
            // Locale.ROOT keeps the decimal point a dot. The answer does not start with "<", so
            // serve labels it application/json.
            return String.format(Locale.ROOT, "%.8f %d", now % 1000 / 1000.0, now / 1000);
        });
        route("upload", p -> {
            // Decoded as ISO-8859-1 so that each char is one byte, and the indexes found in the
            // text are byte offsets into sentBody, which the copy of binary file bytes below
            // relies on.
            String text = new String(sentBody.get(), StandardCharsets.ISO_8859_1);
            // The first blank line ends the first part's headers. The file runs from just after it
            // up to the CRLF before the closing boundary, which serve takes from the
            // Content-Type's boundary parameter.
            int head = text.indexOf("\r\n\r\n");
            int end = text.lastIndexOf("\r\n--" + p.get("boundary") + "--");
            // The name is the filename="..." value in the part headers; a second upload with the
            // same name replaces the earlier file's route.
            String name = text.substring(0, head).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            byte[] file = Arrays.copyOfRange(sentBody.get(), head + 4, end);
            // Kept in memory and served under files/ plus the name; because the answer is a
            // byte[], serve labels it image/png whatever the file is.
            route("files/" + name, q -> file);
            return result(url() + "files/" + name);
        });
    }

    /** The chat app's server, its splash ad and its update check; images are plain placeholders of one colour. */
    private void chatRoutes() {
        // The app's startup configuration: apiUrl and both links point back at this server's
        // url(); androidDisable comes from ChatModel and is "" unless changed there.
        route("config", p -> {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("address", "CN");
            config.put("isOpenCluster", 0);
            config.put("disableLocation", false);
            config.put("androidDisable", chat.androidDisable);
            config.put("androidAppUrl", url() + "app/download.html");
            config.put("apiUrl", url());
            config.put("balanceUrl", url() + "app/pay/balance");
            return result(config);
        });
        route("user/login", p -> {
            // A wrong phone number or password gives resultCode 0, not an HTTP error; the token
            // issued here is the access_token that the later chat routes look up.
            String token = chat.login(p.get("telephone"), p.get("password"));
            if (token == null) {
                return failure("手机号或密码错误");
            }
            ChatModel.User user = chat.user(token);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userId", user.userId);
            data.put("nickName", user.nickName);
            data.put("telephone", user.telephone);
            data.put("friends", user.friends);
            // Balance in yuan from fen: the demo user's 5000 gives 50.0.
            data.put("balance", user.platformBalance / 100.0);
            data.put("access_token", token);
            return result(data);
        });
        route("app/shop/mall/list", p -> {
            // An unknown or missing token gives resultCode 0 before any list is built.
            if (chat.user(p.get("access_token")) == null) {
                return failure("请重新登录");
            }
            List<Map<String, Object>> shops = new ArrayList<>();
            for (ChatModel.Shop shop : chat.shops) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("idStr", shop.idStr);
                m.put("name", shop.name);
                m.put("showName", shop.showName);
                // Every shop shares the one placeholder image served at img/shop.png.
                m.put("icon", url() + "img/shop.png");
                m.put("link", url() + "shop/" + shop.idStr + ".html");
                m.put("desc", shop.desc);
                m.put("star", "5");
                m.put("praise", "100");
                shops.add(m);
            }
            return result(shops);
        });
        route("app/pay/wallet/userinfo", p -> {
            // walletOf gives null both for an unknown token and for a user with no wallet, and
            // both cases get the same refusal.
            WalletModel.Wallet wallet = walletOf(p.get("access_token"));
            if (wallet == null) {
                return failure("未开通钱包");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userName", wallet.name);
            data.put("certNo", wallet.idCardNo);
            data.put("mobile", wallet.mobile);
            return result(data);
        });
        route("app/pay/wallet/info", p -> {
            ChatModel.User user = chat.user(p.get("access_token"));
            if (user == null) {
                return failure("请重新登录");
            }
            WalletModel.Wallet wallet = walletOf(p.get("access_token"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("hasWalletStatus", wallet != null);
            // The balance is fen shown with two decimals, so 1250 gives "12.50"; with no wallet it
            // is "". validateStatus is 1 only when the user's faceValidated flag is set.
            data.put("balance", wallet == null ? "" : BigDecimal.valueOf(wallet.balance, 2).toPlainString());
            data.put("validateStatus", user.faceValidated ? 1 : 0);
            return result(data);
        });
        route("app/pay/wallet/create", p -> {
            ChatModel.User user = chat.user(p.get("access_token"));
            // Refused when not logged in or when the user already has a wallet, so this path opens
            // at most one wallet per user.
            if (user == null || user.walletId != null) {
                return failure(user == null ? "请重新登录" : "已开通钱包");
            }
            // The new id is built from the wallet count: with 5 wallets it is 10000000000000105.
            // The wallet takes the user's current pay password.
            user.walletId = String.valueOf(10000000000000000L + model.wallets.size() + 100);
            model.addWallet(user.walletId, p.get("userName"), p.get("mobile"), p.get("certNo"), user.payPassword, 0);
            return result(Map.of("hasWalletStatus", true));
        });
        route("app/pay/wallet/validation", p -> {
            WalletModel.Wallet wallet = walletOf(p.get("access_token"));
            // The name must match exactly, while the ID number ignores case, so a final "x"
            // matches "X".
            if (wallet == null || !wallet.name.equals(p.get("userName")) || !wallet.idCardNo.equalsIgnoreCase(p.get("certNo"))) {
                return failure("身份信息与开户信息不符");
            }
            return result(null);
        });
        route("app/pay/userBankCard/selectByEntity", p -> {
            WalletModel.Wallet wallet = walletOf(p.get("access_token"));
            if (wallet == null) {
                return failure("未开通钱包");
            }
            List<Map<String, Object>> cards = new ArrayList<>();
            for (WalletModel.BankCard card : wallet.cards) {
                // Each card is listed with its bindCardId under dataId, which is the id that
                // unbind expects back.
                cards.add(Map.of("bankName", card.bankName, "cardNo", card.cardNo, "dataId", card.bindCardId));
            }
            return result(cards);
        });
        route("app/pay/userBankCard/bind", p -> {
            WalletModel.Wallet wallet = walletOf(p.get("access_token"));
            if (wallet == null) {
                return failure("未开通钱包");
            }
            model.bindCard(wallet, p.get("bankName"), p.get("cardNo"));
            return result(null);
        });
        route("app/pay/userBankCard/unbind", p -> {
            WalletModel.Wallet wallet = walletOf(p.get("access_token"));
            // removeIf reports whether any card matched, so an unknown dataId and a missing wallet
            // get the same refusal.
            if (wallet == null || !wallet.cards.removeIf(card -> card.bindCardId.equals(p.get("dataId")))) {
                return failure("银行卡不存在");
            }
            return result(null);
        });
        route("app/pay/recharge/create", p -> {
            WalletModel.Wallet wallet = walletOf(p.get("access_token"));
            // The card must be one bound to this wallet. The amount is read as yuan, so "12.5"
            // credits 1250 fen.
            WalletModel.BankCard card = wallet == null ? null : cardOf(wallet, p.get("bankCardId"));
            long amount = fen(p.get("amount"));
            if (card == null || amount <= 0) {
                return failure(card == null ? "银行卡不存在" : "金额有误");
            }
            model.move(wallet, "WEBOX_RECHARGE", "INCREASE", amount, card);
            return result(null);
        });
        route("app/pay/withdraw/create", p -> {
            ChatModel.User user = chat.user(p.get("access_token"));
            WalletModel.Wallet wallet = walletOf(p.get("access_token"));
            WalletModel.BankCard card = wallet == null ? null : cardOf(wallet, p.get("bankCardId"));
            if (card == null) {
                return failure("银行卡不存在");
            }
            // The signature is checked before the amount, over the amount text as sent, so "12.5"
            // and "12.50" sign differently. user is non-null here because a wallet was found
            // through the same token.
            String refused = signatureRefused(user, p, p.get("amount"));
            if (refused != null) {
                return failure(refused);
            }
            long amount = fen(p.get("amount"));
            // A withdrawal may not exceed the wallet balance in fen; an unreadable amount parses
            // to -1 and is refused the same way.
            if (amount <= 0 || amount > wallet.balance) {
                return failure("余额不足");
            }
            model.move(wallet, "WEBOX_WITHHOLDING", "DECREASE", amount, card);
            return result(null);
        });
        route("user/update/payPassword", p -> {
            ChatModel.User user = chat.user(p.get("access_token"));
            if (user == null) {
                return failure("请重新登录");
            }
            // Until a pay password is set, any old value passes; once one exists, the old one must
            // match.
            if (user.payPassword != null && !user.payPassword.equals(p.get("oldPayPassword"))) {
                return failure("原支付密码错误");
            }
            user.payPassword = p.get("payPassword");
            return result(null);
        });
        route("user/reset/payPassword", p -> {
            ChatModel.User user = chat.user(p.get("access_token"));
            WalletModel.Wallet wallet = walletOf(p.get("access_token"));
            // Resetting needs the wallet's ID number, with case ignored; whenever a wallet is
            // found, user is non-null too.
            if (wallet == null || !wallet.idCardNo.equalsIgnoreCase(p.get("idCard"))) {
                return failure("身份证号与钱包不符");
            }
            user.payPassword = p.get("payPassword");
            return result(null);
        });
        // The splash ad uses its own shape: statusCode "200" and a list under data.data, not the
        // resultCode wrapper.
        route("HttpService/indep_ad", p -> {
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("image_url", url() + "img/ad.png");
            ad.put("landing_url", url() + "ad/landing.html");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", List.of(ad));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("statusCode", "200");
            answer.put("data", data);
            return answer;
        });
        route("ad/landing.html", p -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>广告</title></head><body><h1>广告</h1></body></html>");
        route("app/download.html", p -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>下载</title></head><body><h1>下载新版本 " + chat.latestVersion + "</h1></body></html>");
        route("apiv2/app/check", p -> {
            String latest = chat.latestVersion;
            // newer is set when compareVersion ranks the app's buildVersion below latestVersion; a
            // forced update also needs chat.forceUpdate.
            boolean newer = VersionUtils.compareVersion(p.get("buildVersion"), latest) < 0;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("needForceUpdate", newer && chat.forceUpdate);
            data.put("buildHaveNewVersion", newer);
            data.put("downloadURL", url() + "app/download.html");
            data.put("buildShortcutUrl", url() + "app/download.html");
            data.put("buildUpdateDescription", "新版本 " + latest);
            data.put("buildVersionNo", latest);
            // The numeric build is the version with its dots removed: "2.1.5" gives 215.
            data.put("buildBuildVersion", Integer.parseInt(latest.replace(".", "")));
            data.put("forceUpdateVersion", "");
            data.put("forceUpdateVersionNo", "");
            data.put("buildVersion", latest);
            Map<String, Object> answer = new LinkedHashMap<>();
            // The update check's own shape: code 0 and data, without the chat server's resultCode
            // wrapper.
            answer.put("code", 0);
            answer.put("data", data);
            return answer;
        });
        route("img/ad.png", p -> image(0xFFF57C00));
        // Avatar routes are made only for the users present at construction; a user added to
        // chat.users later gets no avatar path.
        for (ChatModel.User user : chat.users) {
            route("avatar/" + user.userId + ".png", p -> image(0xFF8E24AA));
        }
        route("img/shop.png", p -> image(0xFF43A047));
        route("img/goods.png", p -> image(0xFF1E88E5));
    }

    /** The wallet of the chat user of an access token, or null. */
    private WalletModel.Wallet walletOf(String accessToken) {
        ChatModel.User user = chat.user(accessToken);
        // Needs a logged-in token and a walletId on that user; the wallet is then looked up in the
        // WalletModel, and an id the model lacks also gives null.
        return user == null || user.walletId == null ? null : model.wallets.get(user.walletId);
    }

    /**
     * The wallet status of any user, with merchantId set to "" and walletId present only when they
     * have a wallet; used both for the caller and for another user looked up by id.
     */
    private Map<String, Object> walletInfo(ChatModel.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hasWalletStatus", user.walletId != null);
        data.put("merchantId", "");
        if (user.walletId != null) {
            data.put("walletId", user.walletId);
        }
        return data;
    }

    /** Why a request signed with the pay password (time, psecret) is refused, or null when it is the user's. */
    private static String signatureRefused(ChatModel.User user, Map<String, String> p, String amount) {
        if (user == null) {
            return "请重新登录";
        }
        // psecret must equal md5(md5(time + amount) + userId + access_token + md5(payPassword)),
        // with all parts joined as strings in that order, from the same time and amount text the
        // request sends.
        String expected = md5(md5(p.get("time") + amount) + user.userId + p.get("access_token") + md5(user.payPassword));
        return expected.equals(p.get("psecret")) ? null : "支付密码错误";
    }

    private static WalletModel.BankCard cardOf(WalletModel.Wallet wallet, String bankCardId) {
        // The first card of the wallet whose bindCardId equals the id, or null; a null id matches
        // no card.
        return wallet.cards.stream().filter(card -> card.bindCardId.equals(bankCardId)).findFirst().orElse(null);
    }

    /** Yuan as the apps type it ("12.5"), in fen; -1 when it isn't an amount. */
    private static long fen(String yuan) {
        try {
            // movePointRight(2) then longValueExact: "12.5" gives 1250, while "12.345" keeps a
            // fraction and throws, as do null and text. Each of those gives -1, which every caller
            // refuses as not a positive amount.
            return new BigDecimal(yuan).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String md5(String text) {
        return com.fenretix.crypt.core.java.utils.Md5Util.getMD5(text);
    }

    /** The chat server's answer: resultCode 1 and the data. */
    private static Map<String, Object> result(Object data) {
        // A LinkedHashMap keeps resultCode, resultMsg and data in that order in the JSON; with
        // null data, Gson's default leaves the data key out.
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", 1);
        answer.put("resultMsg", "操作成功");
        answer.put("data", data);
        return answer;
    }

    /** The chat server's refusal: resultCode 0 and the message. */
    private static Map<String, Object> failure(String message) {
        // A refusal still goes out as HTTP 200; only resultCode 0 and the message tell it apart,
        // and it carries no data.
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", 0);
        answer.put("resultMsg", message);
        return answer;
    }

    /** A PNG of one colour (ARGB). */
    private static byte[] image(int argb) throws IOException {
        // 64 by 64 pixels, each set to the same ARGB value, then encoded to PNG in memory.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The apps' server: it issues the token of an order for the wallet SDK to pay. */
    private void appServerRoutes() {
        // Both order paths take amounts that are already whole fen; a missing amount counts as 0,
        // and a non-integer throws and answers 500.
        route("webox/onlinePayOrder", p -> token(model.createOrder("ONLINEPAY", p.get("walletId"), amount(p.get("amount")), p.get("requestId"))));
        route("onlinepay/order_V3", p -> token(model.createOrder("APP_PAY", p.get("openId"), amount(p.get("orderAmount")), p.get("requestId"))));
        // Red packets and transfers first check that targetWalletId exists; an unknown one throws
        // and answers 500.
        route("webox/redPacket", p -> token(payee(p, "REDPACKET")));
        route("webox/transferCreateOrder", p -> token(payee(p, "TRANSFER")));
        route("webox/transferQueryOrder", p -> model.orderQuery(p.get("walletId"), "TRANSFER", p.get("requestId")));
        route("webox/onlinePayOrderQuery", p -> model.orderQuery(p.get("walletId"), "ONLINEPAY", p.get("requestId")));
        route("webox/transferConfirmOrder", p -> model.answerTransfer(p.get("walletId"), p.get("oriRequestId"), true));
        route("webox/transferRefuseOrder", p -> model.answerTransfer(p.get("walletId"), p.get("oriRequestId"), false));
        // A refund the model refuses becomes a 500 carrying its cause, not a FAIL body.
        route("webox/onlinePayRefundOrder", p -> refused(model.refund(p.get("oriSerialNumber"), amount(p.get("amount")), p.get("requestId"))));
        // pageIndex and pageSize must be present and whole numbers, or parseInt throws and the
        // answer is 500.
        route("webox/tradeRecordQuery", p -> model.tradeRecords(p.get("walletId"), Integer.parseInt(p.get("pageIndex")),
                Integer.parseInt(p.get("pageSize")), p.get("tradeType"), p.get("direction")));
        route("webox/valueAddedCreate", p -> {
            // A value-added order has no amount; its itemCode is kept on the order so that
            // service/open can name the service later.
            WalletModel.Order order = model.createOrder("VALUE_ADDED", p.get("walletId"), 0, p.get("requestId"));
            order.itemCode = p.get("itemCode");
            return token(order);
        });
        route("service/open", p -> {
            WalletModel.Order order = model.orders.get(p.get("token"));
            Map<String, Object> answer = new LinkedHashMap<>();
            // The token must belong to a VALUE_ADDED order of the given walletId; anything else
            // gets status FAIL rather than a resultCode.
            if (order == null || !"VALUE_ADDED".equals(order.type) || !order.walletId.equals(p.get("walletId"))) {
                answer.put("status", "FAIL");
                answer.put("errorMessage", "服务不存在");
                return answer;
            }
            answer.put("status", "SUCCESS");
            answer.put("name", order.itemCode);
            // The page is answered by the service/page/ prefix route, which returns the same HTML
            // for any item.
            answer.put("url", url() + "service/page/" + order.itemCode + ".html");
            return answer;
        });
        route("service/page/", p -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>增值服务</title></head><body><h1>增值服务</h1></body></html>");
        route("payEase/wallet/query", p -> {
            Map<String, Object> query = model.walletQuery(p.get("walletId"));
            if (!"SUCCESS".equals(query.get("status"))) {
                throw new IllegalArgumentException("钱包不存在"); // an error status: the demo saves nothing
            }
            // idCardRzStatus is SUCCESS once the wallet's idCardUploaded is set and INIT before
            // that; the operator status is SUCCESS in every answer.
            query.put("idCardRzStatus", model.wallets.get(p.get("walletId")).idCardUploaded ? "SUCCESS" : "INIT");
            query.put("operatorRzStatus", "SUCCESS");
            return result(query);
        });
        route("payEase/wallet/create", p -> {
            ChatModel.User user = chat.user(p.get("access_token"));
            if (user == null || user.walletId != null) {
                return failure(user == null ? "请重新登录" : "已开通钱包");
            }
            // Name, ID number and mobile must all be non-empty before a wallet is made.
            if (p.get("name").isEmpty() || p.get("idCardNo").isEmpty() || p.get("mobile").isEmpty()) {
                return failure("请填写姓名、身份证号和手机号");
            }
            // The same id scheme as app/pay/wallet/create, so both paths number wallets from one
            // count; a wallet opened here starts with no pay password.
            String walletId = String.valueOf(10000000000000000L + model.wallets.size() + 100);
            model.addWallet(walletId, p.get("name"), p.get("mobile"), p.get("idCardNo"), null, 0);
            user.walletId = walletId;
            // secretKey is the token of a new AUTO_CHECK_CER order, so each call adds another
            // order.
            return result(Map.of("walletId", walletId, "secretKey", model.createOrder("AUTO_CHECK_CER", walletId, 0, null).token));
        });
        route("payEase/wallet/info", p -> {
            ChatModel.User user = chat.user(p.get("access_token"));
            if (user == null) {
                return failure("请重新登录");
            }
            WalletModel.Wallet wallet = walletOf(p.get("access_token"));
            Map<String, Object> data = walletInfo(user);
            if (wallet != null) {
                data.put("balance", BigDecimal.valueOf(wallet.balance, 2).toPlainString());
                data.put("secretKey", model.createOrder("AUTO_CHECK_CER", wallet.walletId, 0, null).token);
                // The platform balance here is fen as a string, such as "5000", while
                // app/pay/balance and user/login give yuan as a number, such as 50.0.
                data.put("platform", Map.of("balance", String.valueOf(user.platformBalance), "walletId", wallet.walletId, "merchantId", ""));
            }
            return result(data);
        });
        route("payEase/wallet/info/user", p -> {
            ChatModel.User to = chat.users.stream().filter(u -> u.userId.equals(p.get("toUserId"))).findFirst().orElse(null);
            // The caller must be logged in and toUserId must be one of chat.users; only then is
            // the other user's wallet status returned.
            return chat.user(p.get("access_token")) == null || to == null ? failure("用户不存在") : result(walletInfo(to));
        });
        route("app/pay/balance", p -> {
            ChatModel.User user = chat.user(p.get("access_token"));
            return user == null ? failure("请重新登录") : result(Map.of("balance", user.platformBalance / 100.0));
        });
        route("skTransfer/sendTransferAppTest", p -> {
            ChatModel.User user = chat.user(p.get("access_token"));
            ChatModel.User to = chat.users.stream().filter(u -> u.userId.equals(p.get("toUserId"))).findFirst().orElse(null);
            String refused = signatureRefused(user, p, p.get("money"));
            long money = fen(p.get("money"));
            // Checks run in this order: signature, payee, then amount, and the message names the
            // first that fails. money is in yuan, so "0.5" moves 50 fen between the two platform
            // balances.
            if (refused != null || to == null || money <= 0 || money > user.platformBalance) {
                return failure(refused != null ? refused : to == null ? "用户不存在" : "余额不足");
            }
            user.platformBalance -= money;
            to.platformBalance += money;
            // data is the transfer result already encoded by Gson, so the app receives a JSON
            // string inside the JSON answer.
            return result(GSON.toJson(Map.of("status", 1, "id", "T" + System.nanoTime())));
        });
        route("skTransfer/transferOut", p -> {
            ChatModel.User user = chat.user(p.get("access_token"));
            WalletModel.Wallet wallet = walletOf(p.get("access_token"));
            String refused = signatureRefused(user, p, p.get("amount"));
            long amount = fen(p.get("amount"));
            if (refused != null || wallet == null || amount <= 0 || amount > user.platformBalance) {
                return failure(refused != null ? refused : wallet == null ? "未开通钱包" : "余额不足");
            }
            // Money leaves the platform balance and enters the wallet as a recharge with no card.
            user.platformBalance -= amount;
            model.move(wallet, "WEBOX_RECHARGE", "INCREASE", amount, null);
            return result(null);
        });
        route("payEase/withdraw/recreate", p -> {
            ChatModel.User user = chat.user(p.get("access_token"));
            WalletModel.Wallet wallet = walletOf(p.get("access_token"));
            long amount = fen(p.get("amount"));
            // user is non-null whenever a wallet was found. The platform balance is checked here,
            // but nothing is taken yet.
            if (wallet == null || amount <= 0 || amount > user.platformBalance) {
                return failure("平台余额不足");
            }
            WalletModel.Order order = model.createOrder("WITHHOLDING", wallet.walletId, amount, String.valueOf(System.currentTimeMillis()));
            // The platform deduction and the wallet credit are stored as this order's funding
            // action instead of being done here.
            order.funding = () -> {
                user.platformBalance -= amount;
                model.move(wallet, "WEBOX_RECHARGE", "INCREASE", amount, null);
            };
            return result(Map.of("token", order.token));
        });
        route("payEase/clientToken/cardCreate", p ->
                result(token(model.createOrder(p.get("businessType"), p.get("walletId"), 0, p.get("requestId")))));
        route("webox/payPasswordValidateCreate", p -> token(model.createOrder("VALIDATE_PASSWORD", p.get("walletId"), 0, p.get("requestId"))));
    }

    /** The wallet SDK's API; the wallet is the one the SDK names in its walletId header. */
    private void walletRoutes() {
        // The walletId normally comes from the SDK's walletId header, which serve adds only when
        // neither the query nor the body gave one.
        route("wepay/pay/info", p -> model.payInfo(p.get("token"), p.get("walletId")));
        // One pay path serves four order types; the model's payStatus is renamed to the key each
        // client reads.
        route("wepay/pay/app", p -> rename(pay(p, "APP_PAY", "TRANSFER", "WITHHOLDING", "RECHARGE"), "appPayStatus"));
        route("wepay/pay/online", p -> rename(pay(p, "ONLINEPAY"), "onlinePayStatus"));
        route("wepay/pay/redPacket", p -> {
            Map<String, Object> answer = rename(pay(p, "REDPACKET"), "orderStatus");
            // replace with an expected value changes orderStatus only when it is SUCCESS, so a
            // paid red packet reads SEND and any other status passes through unchanged.
            answer.replace("orderStatus", "SUCCESS", "SEND");
            return answer;
        });
        route("wepay/pay/validatePassword", p -> {
            Map<String, Object> answer = rename(pay(p, "VALIDATE_PASSWORD"), "orderStatus");
            // When the model gave no payStatus, the answer still carries an orderStatus, set to
            // FAIL.
            answer.putIfAbsent("orderStatus", "FAIL");
            return answer;
        });
        route("wepay/cert/sms", p -> model.sendSms(p.get("walletId")));
        route("wepay/auth/sms", p -> model.sendSms(p.get("walletId")));
        route("wepay/auth/user", p -> model.authUser(p.get("walletId"), p.get("idCardNo"), true, p.get("kaptchaCode"), p.get("kaptchaId")));
        route("wepay/auth/idCardNo", p -> model.authUser(p.get("walletId"), p.get("idCardNo"), false, null, null));
        route("wepay/cert/token", p -> model.tokenCert(p.get("token"), p.get("walletId"), p.get("deviceId")));
        route("wepay/cert/generate", p -> model.generateCert(p.get("walletId"), p.get("deviceId"), p.get("idCardNo"), p.get("kaptchaCode"), p.get("kaptchaId")));
        route("wepay/password/check", p -> model.checkPassword(p.get("walletId"), p.get("payPassword")));
        route("wepay/password/set", p -> model.setPassword(p.get("walletId"), null, null, p.get("payPassword")));
        route("wepay/password/update", p -> model.setPassword(p.get("walletId"), p.get("originalPayPassword"), null, p.get("payPassword")));
        route("wepay/password/forget", p -> model.setPassword(p.get("walletId"), null, p.get("forgetPasswordToken"), p.get("payPassword")));
        // forgetPassword is true only for the exact string "true".
        route("wepay/card/bind", p -> model.bindCard(p.get("walletId"), p.get("cardNumber"), "true".equals(p.get("forgetPassword"))));
        route("wepay/card/unbind", p -> model.unbindCard(p.get("walletId"), p.get("bindCardId")));
        route("wepay/user/realName", p -> model.realNameInfo(p.get("walletId")));
        route("wepay/idCard/submit", p -> model.submitIdCard(p.get("walletId"), p.get("idCardNumber"), p.get("period"), p.get("frontPic"), p.get("backPic")));
        route("wepay/agreement.html", p -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>钱包用户服务协议</title></head>"
                + "<body><h1>钱包用户服务协议</h1><p>本协议是您与钱包服务提供方之间关于使用钱包服务的约定。</p></body></html>");
        route("wepay/ocr/identify", p -> model.ocr(p.get("walletId"), p.get("image"), p.get("ocrType")));
    }

    /** The integration SDK's API, over the same wallets. */
    private void integrationRoutes() {
        // Integration tokens carry an amount only for recharge, and that amount is whole fen.
        route("clientToken/create", p -> model.createToken(p.get("walletId"), p.get("businessType"), 0, p.get("requestId")));
        route("wallet/query", p -> model.walletQuery(p.get("walletId")));
        route("wallet/agreement", p -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", "SUCCESS");
            answer.put("walletId", p.get("walletId"));
            answer.put("userServiceAgreement", "《钱包用户服务协议》");
            answer.put("userServiceAgreementURL", url() + "wepay/agreement.html");
            answer.put("privacyPolicy", "《钱包隐私政策》");
            answer.put("privacyPolicyURL", url() + "wepay/agreement.html");
            answer.put("statementInformation", "开通即表示您同意以上协议");
            answer.put("website", "钱包服务网站");
            answer.put("websiteURL", url() + "wepay/agreement.html");
            return answer;
        });
        route("wallet/recharge/create", p -> model.createToken(p.get("walletId"), "RECHARGE", amount(p.get("amount")), p.get("requestId")));
        route("wallet/recharge/query", p -> model.rechargeQuery(p.get("walletId"), p.get("requestId")));
        route("wallet/withholding/caclArrivalAmount", p -> model.arrivalAmount(p.get("walletId"), p.get("requestId"), amount(p.get("amount"))));
        route("wallet/withholding/create", p -> model.withdrawCreate(p.get("walletId"), p.get("requestId"), amount(p.get("amount"))));
        route("wallet/withholding/query", p -> model.withdrawQuery(p.get("walletId"), p.get("requestId")));
        // queryMonth and the filters go to the model as strings; only the paging values are parsed
        // here.
        route("wallet/tradeRecord/bill", p -> model.bill(p.get("walletId"), Integer.parseInt(p.get("pageIndex")),
                Integer.parseInt(p.get("pageSize")), p.get("queryMonth"), p.get("tradeType"), p.get("direction")));
        route("wallet/tradeRecord/billDetail", p -> model.billDetail(p.get("walletId"), p.get("tradeRecordId")));
        route("wallet/tradeRecord/delete", p -> model.deleteLines(p.get("walletId"), p.get("requestId"), p.get("tradeRecordIds")));
        route("wallet/trade/redpacket/stat", p -> model.redPacketStat(p.get("walletId"), p.get("startQueryMonth"), p.get("endQueryMonth")));
        route("wallet/tradeRecord/redpacketBill", p -> model.redPacketBill(p.get("walletId"), Integer.parseInt(p.get("pageIndex")),
                Integer.parseInt(p.get("pageSize")), p.get("queryMonth"), p.get("direction")));
    }

    /** Pays with the pay path for the given order types. */
    private Map<String, Object> pay(Map<String, String> p, String... types) {
        // The listed types are the order types this path accepts; the model receives them together
        // with the token, wallet, password, payment model and card.
        return model.pay(Arrays.asList(types), p.get("token"), p.get("walletId"), p.get("payPassword"),
                p.get("paymentModel"), p.get("bindCardId"));
    }

    /**
     * Moves payStatus to payStatusKey, keeping its value, by changing the map in place; an answer
     * without payStatus is returned unchanged.
     */
    private static Map<String, Object> rename(Map<String, Object> answer, String payStatusKey) {
        if (answer.containsKey("payStatus")) {
            answer.put(payStatusKey, answer.remove("payStatus"));
        }
        return answer;
    }

    /**
     * The three keys a client needs to continue an order; requestId is the caller's own and may be
     * null.
     */
    private static Map<String, Object> token(WalletModel.Order order) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", order.token);
        answer.put("walletId", order.walletId);
        answer.put("requestId", order.requestId);
        return answer;
    }

    /** The order of a transfer or red packet to the wallet targetWalletId, which must exist. */
    private WalletModel.Order payee(Map<String, String> p, String type) {
        // Checked before the order is made, so an unknown payee leaves no order behind.
        if (!model.wallets.containsKey(p.get("targetWalletId"))) {
            throw new IllegalArgumentException("收款钱包不存在");
        }
        WalletModel.Order order = model.createOrder(type, p.get("walletId"), amount(p.get("amount")), p.get("requestId"));
        order.payee = p.get("targetWalletId");
        return order;
    }

    /** A refusal of the apps' server is an error answer with its cause, which the apps' error consumer shows. */
    private static Map<String, Object> refused(Map<String, Object> answer) {
        // Any status other than SUCCESS throws with the cause text, which serve turns into a 500
        // ERROR body; a missing cause reads "null".
        if (!"SUCCESS".equals(answer.get("status"))) {
            throw new IllegalArgumentException(String.valueOf(answer.get("cause")));
        }
        return answer;
    }

    private static long amount(String fen) {
        // Whole fen given as a number string: null counts as 0, and anything unparsable throws
        // NumberFormatException and answers 500. Unlike fen(), this takes no yuan.
        return fen == null ? 0 : Long.parseLong(fen);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static StandInServer start(int port) throws IOException {
        // All routes are in place before start; with port 0, url() reads back the real port.
        StandInServer s = new StandInServer(port);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        // The port comes from the app's own base URL, so the app and the server agree on it; a URL
        // without an explicit port gives -1, which InetSocketAddress rejects.
        StandInServer s = start(URI.create(ServerSetting.baseUrl()).getPort());
        System.out.println("stand-in server on " + s.url());
    }

    /** Registers the answer of one path, written without a leading "/". */
    public StandInServer route(String path, Route route) {
        // A later registration of the same path replaces the earlier one, and this can happen
        // while requests are being served.
        routes.put(path, route);
        return this;
    }

    /** The base URL to give the app's setting ("server.url"). */
    public String url() {
        // Uses the port actually bound, which differs from the one requested when 0 was passed.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        // With a delay of 0, the server stops at once without waiting for exchanges still in
        // progress.
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        // the raw request target: a path written with "//" would read as a host in URI's getPath
        String path = URLDecoder.decode(exchange.getRequestURI().toString().replaceAll("\\?.*", ""), StandardCharsets.UTF_8)
                .replaceAll("^/+", "").replaceAll("/+", "/");
        // The exact path is tried first, then the prefix up to and including the last "/":
        // "service/page/vip.html" falls back to "service/page/", and a path with no "/" falls back
        // to the key "".
        Route route = routes.getOrDefault(path, routes.get(path.substring(0, path.lastIndexOf('/') + 1)));
        int code = 200;
        String body = null;
        byte[] bytes = null;
        if (route == null) {
            code = 404;
            body = GSON.toJson(error("no such path: " + path));
        } else {
            try {
                Map<String, String> params = new LinkedHashMap<>();
                // The query is read first and the body second, so a body field replaces a query
                // field of the same name.
                parse(exchange.getRequestURI().getRawQuery(), params);
                String walletId = exchange.getRequestHeaders().getFirst("walletId");
                byte[] raw = exchange.getRequestBody().readAllBytes();
                // Kept for the routes that need the raw bytes (upload and the collector). It is
                // set before every handle call, so an earlier request's body on the same thread is
                // never seen.
                sentBody.set(raw);
                String sent = new String(raw, StandardCharsets.UTF_8);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/")) {
                    // Multipart bodies are not split into fields; only the boundary is passed on,
                    // and the route parses the bytes itself.
                    params.put("boundary", type.replaceAll(".*boundary=", ""));
                } else if (sent.trim().startsWith("{")) {
                    // JSON bodies are flattened to strings: Gson reads numbers as doubles, so 100
                    // arrives as "100.0", and nested objects arrive as their toString.
                    for (Map.Entry<String, Object> e : GSON.<Map<String, Object>>fromJson(sent, Map.class).entrySet()) {
                        params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                    }
                } else {
                    parse(sent, params);
                }
                if (walletId != null) {
                    // The header fills walletId only when neither the query nor the body named
                    // one.
                    params.putIfAbsent("walletId", walletId);
                }
                Object answer = route.handle(params);
                if (answer instanceof byte[]) {
                    bytes = (byte[]) answer;
                } else {
                    body = answer instanceof String ? (String) answer : GSON.toJson(answer);
                }
            } catch (Exception e) {
                // Any exception, from parsing or from the route (including those routes throw on
                // purpose), becomes a 500 with its message; a null message reads "null".
                code = 500;
                body = GSON.toJson(error(String.valueOf(e.getMessage())));
            }
        }
        if (bytes != null) {
            // Every byte[] answer is labelled image/png, uploaded files included.
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            bytes = body.getBytes(StandardCharsets.UTF_8);
            // HTML is told apart from JSON only by a leading "<".
            exchange.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        }
        // The length is known before sending, so the body goes out with a fixed Content-Length; in
        // HttpServer a length of 0 means a chunked body instead.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The body of 404 and 500 answers: code "ERROR" and a message, not the resultCode shape.
     */
    private static Map<String, Object> error(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "ERROR");
        m.put("message", message);
        return m;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without "=" becomes a key with the value "", and a later duplicate key
            // replaces an earlier one.
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                // URLDecoder also turns "+" into a space; a pair with a malformed "%" escape
                // throws and is skipped.
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException notForm) {
                // a text body, not a form: the route reads it whole
            }
        }
    }

}
