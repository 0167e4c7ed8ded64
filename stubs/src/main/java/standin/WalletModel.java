package standin;

import com.fenretix.crypt.core.java.utils.Md5Util;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in server's in-memory model of wallets (balances in fen, bank cards, pay password), the orders the
 * apps' server issues tokens for, and the trade records the payments leave. Each method is one rule of a path.
 * The owner's identity (ID number, SMS codes, ID-card photos, certificates) is checked here too; OCR can't be had:
 * {@link #ocr} is a plain stand-in.
 */
public class WalletModel {

    public static class BankCard {
        public final String bindCardId;
        public final String bankName;
        public final String cardNo;

        BankCard(String bindCardId, String bankName, String cardNo) {
            this.bindCardId = bindCardId;
            this.bankName = bankName;
            this.cardNo = cardNo;
        }
    }

    public static class Wallet {
        public final String walletId;
        public final String name;
        public final String mobile;
        public final String idCardNo;
        /** null until one is set. */
        public String payPassword;
        public long balance;
        public final List<BankCard> cards = new ArrayList<>();
        /** The validity period on the ID card ("yyyyMMdd-yyyyMMdd"), and whether its photos are uploaded. */
        public String idCardPeriod = "20200101-20400101";
        public boolean idCardUploaded;
        /** The last SMS code sent, under its id; used once. */
        public String kaptchaId;
        public String smsCode;

        Wallet(String walletId, String name, String mobile, String idCardNo, String payPassword, long balance) {
            this.walletId = walletId;
            this.name = name;
            this.mobile = mobile;
            this.idCardNo = idCardNo;
            this.payPassword = payPassword;
            this.balance = balance;
        }
    }

    public static class Order {
        public final String token = UUID.randomUUID().toString().replace("-", "");
        public final String type;
        public final String walletId;
        public final long amount;
        public final String requestId;
        /** WAIT until paid, then PROCESS (a card debit under way) or SUCCESS. */
        public String status = "WAIT";
        /** The card that paid it, when one did. */
        public BankCard card;
        /** The wallet a transfer or red packet goes to, when it names one. */
        public String payee;
        /** The value-added service it opens. */
        public String itemCode;
        /** What the apps' server moves into the wallet once the order is paid, when it moves anything. */
        public Runnable funding;

        Order(String type, String walletId, long amount, String requestId) {
            this.type = type;
            this.walletId = walletId;
            this.amount = amount;
            this.requestId = requestId;
        }
    }

    /** One line of a wallet's bill: tradeType "WEBOX_" + the business, direction INCREASE or DECREASE. */
    public static class Trade {
        public final String serialNumber;
        public final String walletId;
        public final String tradeType;
        public final String direction;
        public final long amount;
        /** BALANCE or BANK_CARD; the card's bank and number when a card. */
        public final String paymentType;
        public final String bankName;
        public final String cardNo;
        public final String requestId;
        public LocalDateTime time = LocalDateTime.now();
        /** What reached the card, for a withdrawal (amount less the fee). */
        public long arrivalAmount;

        public Trade(String serialNumber, String walletId, String tradeType, String direction, long amount, BankCard card, String requestId) {
            this.serialNumber = serialNumber;
            this.walletId = walletId;
            this.tradeType = tradeType;
            this.direction = direction;
            this.amount = amount;
            this.paymentType = card == null ? "BALANCE" : "BANK_CARD";
            this.bankName = card == null ? "" : card.bankName;
            this.cardNo = card == null ? "" : card.cardNo;
            this.requestId = requestId;
            this.arrivalAmount = amount;
        }
    }

    public final Map<String, Wallet> wallets = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Trade> trades = new ArrayList<>();
    private final AtomicLong serials = new AtomicLong(1);
    /** Tokens that let a forgotten pay password be set anew, by wallet. */
    private final Map<String, String> forgetTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Businesses whose token carries no amount. */
    private static final List<String> NO_AMOUNT = Arrays.asList("VALIDATE_PASSWORD", "ACCESS_CARDlIST", "ACCESS_SAFETY",
            "AUTO_CHECK_CER", "MANUAL_CHECK_CER", "VALUE_ADDED");
    /** Fen refunded so far, by the serial number of the payment. */
    private final Map<String, Long> refunded = new HashMap<>();

    /** The demo wallet the apps start with (their default wallet id and pay password). */
    public WalletModel() {
        Wallet demo = addWallet("10000000000000005", "张三", "13800000000", "110101199003070011", "123456", 100000);
        demo.cards.add(new BankCard("C10001", "招商银行", "6225880112341234"));
        demo.cards.add(new BankCard("C10002", "工商银行", "6222020200125678"));
    }

    public synchronized Wallet addWallet(String walletId, String name, String mobile, String idCardNo, String payPassword, long balance) {
        Wallet wallet = new Wallet(walletId, name, mobile, idCardNo, payPassword, balance);
        wallets.put(walletId, wallet);
        return wallet;
    }

    /** The apps' server issues a token for an order of the wallet. */
    public synchronized Order createOrder(String type, String walletId, long amount, String requestId) {
        if (!wallets.containsKey(walletId)) {
            throw new IllegalArgumentException("钱包不存在");
        }
        if (amount <= 0 && !NO_AMOUNT.contains(type)) {
            throw new IllegalArgumentException("金额必须大于0");
        }
        Order order = new Order(type, walletId, amount, requestId);
        orders.put(order.token, order);
        return order;
    }

    /** The order a token stands for, when it is the wallet's; null otherwise. */
    private Order orderOf(String token, String walletId) {
        Order order = orders.get(token);
        return order != null && order.walletId.equals(walletId) ? order : null;
    }

    /** Answer of wepay/pay/info: the order and the wallet's ways to pay. */
    public synchronized Map<String, Object> payInfo(String token, String walletId) {
        Order order = orderOf(token, walletId);
        if (order == null) {
            return failure("EJ0000001", "订单不存在");
        }
        Wallet wallet = wallets.get(walletId);
        Map<String, Object> info = result("SUCCESS", null, "");
        info.put("amount", String.valueOf(order.amount));
        info.put("balance", String.valueOf(wallet.balance));
        owner(wallet, info);
        info.put("isPassword", wallet.payPassword != null);
        List<Map<String, Object>> cards = new ArrayList<>();
        for (BankCard card : wallet.cards) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("bindCardId", card.bindCardId);
            c.put("bankName", card.bankName);
            c.put("bankCardType", "DEBIT_CARD");
            c.put("bankCardNumberDesc", "储蓄卡(" + card.cardNo.substring(card.cardNo.length() - 4) + ")");
            cards.add(c);
        }
        info.put("cards", cards);
        return info;
    }

    /**
     * Pays the order of token, when it is of payableTypes, with the wallet's pay password, from the balance (paymentModel BALANCE) or a bound
     * card. Answers status SUCCESS with payStatus SUCCESS, PROCESS (the card debit is under way) or FAIL (not
     * enough balance); or status FAIL with a code: EJ0000302 for a wrong password, EJ0000001 for an order that
     * can't be paid.
     */
    public synchronized Map<String, Object> pay(Collection<String> payableTypes, String token, String walletId, String password,
                                                String paymentModel, String bindCardId) {
        Order order = orderOf(token, walletId);
        if (order == null || !payableTypes.contains(order.type)) {
            return failure("EJ0000001", "订单不存在");
        }
        if (!"WAIT".equals(order.status)) {
            return failure("EJ0000001", "订单已支付");
        }
        Wallet wallet = wallets.get(walletId);
        if (password == null || !password.equals(wallet.payPassword)) {
            return failure("EJ0000302", "支付密码错误，请重试");
        }
        if (order.funding != null) {
            order.funding.run();
            order.funding = null;
        }
        if ("VALIDATE_PASSWORD".equals(order.type)) {
            order.status = "SUCCESS";
            return payResult("SUCCESS");
        }
        if ("BANK_CARD".equals(paymentModel)) {
            BankCard card = null;
            for (BankCard c : wallet.cards) {
                if (c.bindCardId.equals(bindCardId)) {
                    card = c;
                }
            }
            if (card == null) {
                return failure("EJ0000001", "银行卡不存在");
            }
            order.status = "PROCESS";
            order.card = card;
            if (!"RECHARGE".equals(order.type)) {
                record(wallet, order, "DECREASE");
            }
            return payResult("PROCESS");
        }
        if (wallet.balance < order.amount) {
            Map<String, Object> answer = payResult("FAIL");
            answer.put("errorMessage", "余额不足");
            return answer;
        }
        wallet.balance -= order.amount;
        order.status = "TRANSFER".equals(order.type) && order.payee != null ? "SEND" : "SUCCESS";
        record(wallet, order, "DECREASE");
        if ("REDPACKET".equals(order.type) && wallets.containsKey(order.payee)) {
            credit(wallets.get(order.payee), order, order.amount);
        }
        return payResult("SUCCESS");
    }

    private void credit(Wallet wallet, Order order, long amount) {
        wallet.balance += amount;
        trades.add(new Trade(String.valueOf(serials.getAndIncrement()), wallet.walletId, "WEBOX_" + order.type, "INCREASE",
                amount, null, order.requestId));
    }

    /** The demo app's order query: its state, and its amount in fen. */
    public synchronized Map<String, Object> orderQuery(String walletId, String type, String requestId) {
        Order order = orderOf(walletId, type, requestId);
        if (order == null) {
            return failure("EJ0000001", "订单不存在");
        }
        Map<String, Object> answer = result("SUCCESS", null, "");
        answer.put("orderStatus", order.status);
        answer.put("amount", String.valueOf(order.amount));
        return answer;
    }

    /** A sent transfer: its payee takes it, or refuses it and it goes back to the payer. */
    public synchronized Map<String, Object> answerTransfer(String payeeWalletId, String requestId, boolean accept) {
        for (Order order : orders.values()) {
            if ("TRANSFER".equals(order.type) && "SEND".equals(order.status) && order.requestId != null
                    && order.requestId.equals(requestId) && order.payee.equals(payeeWalletId)) {
                order.status = accept ? "SUCCESS" : "REFUSED";
                credit(wallets.get(accept ? order.payee : order.walletId), order, order.amount);
                return result("SUCCESS", null, "");
            }
        }
        return failure("EJ0000001", "转账不存在");
    }

    /** Part or all of an online payment goes back to the wallet that paid it. */
    public synchronized Map<String, Object> refund(String serialNumber, long amount, String requestId) {
        for (Trade paid : trades) {
            if (paid.serialNumber.equals(serialNumber) && "WEBOX_ONLINEPAY".equals(paid.tradeType) && "DECREASE".equals(paid.direction)) {
                if (amount <= 0 || amount > paid.amount - refunded.getOrDefault(serialNumber, 0L)) {
                    return failure("EJ0000001", "退款金额超出可退金额");
                }
                refunded.merge(serialNumber, amount, Long::sum);
                Order order = new Order("ONLINEPAY_REFUND", paid.walletId, amount, requestId);
                credit(wallets.get(paid.walletId), order, amount);
                return result("SUCCESS", null, "");
            }
        }
        return failure("EJ0000001", "订单不存在");
    }

    /** The demo app's trade records: a page (from 0) of the wallet's lines of a type and direction. */
    public synchronized Map<String, Object> tradeRecords(String walletId, int pageIndex, int pageSize, String tradeType, String direction) {
        return page(lines(walletId, null, tradeType, direction), pageIndex + 1, pageSize, false);
    }

    /** A card bound by the chat app's server. */
    public synchronized BankCard bindCard(Wallet wallet, String bankName, String cardNo) {
        BankCard card = new BankCard("C" + serials.getAndIncrement(), bankName, cardNo);
        wallet.cards.add(card);
        return card;
    }

    /** Money the chat app's server moves: the balance changes by amount (fen) and a record is left. */
    public synchronized void move(Wallet wallet, String tradeType, String direction, long amount, BankCard card) {
        wallet.balance += "INCREASE".equals(direction) ? amount : -amount;
        trades.add(new Trade(String.valueOf(serials.getAndIncrement()), wallet.walletId, tradeType, direction, amount, card,
                String.valueOf(System.currentTimeMillis())));
    }

    /** A withdrawal goes to the wallet's first card, less its fee. */
    private void record(Wallet wallet, Order order, String direction) {
        boolean withdraw = "WITHHOLDING".equals(order.type);
        BankCard card = withdraw && !wallet.cards.isEmpty() ? wallet.cards.get(0) : order.card;
        Trade trade = new Trade(String.valueOf(serials.getAndIncrement()), wallet.walletId, "WEBOX_" + order.type, direction,
                order.amount, card, order.requestId);
        if (withdraw) {
            trade.arrivalAmount = order.amount - fee(order.amount);
        }
        trades.add(trade);
    }

    private static Map<String, Object> payResult(String payStatus) {
        Map<String, Object> answer = result("SUCCESS", null, "");
        answer.put("payStatus", payStatus);
        return answer;
    }

    private static Map<String, Object> failure(String code, String cause) {
        return result("FAIL", code, cause);
    }

    private static Map<String, Object> result(String status, String code, String cause) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("code", code);
        answer.put("cause", cause);
        answer.put("errorMessage", "");
        return answer;
    }

    private static void owner(Wallet wallet, Map<String, Object> answer) {
        answer.put("nameDesc", "*" + wallet.name.substring(1));
        answer.put("mobileDesc", wallet.mobile.substring(0, 3) + "****" + wallet.mobile.substring(7));
    }

    /** Sends a new six-digit SMS code to the owner's phone; the answer names its id and the owner. */
    public synchronized Map<String, Object> sendSms(String walletId) {
        Wallet wallet = wallets.get(walletId);
        if (wallet == null) {
            return failure("EJ0000001", "钱包不存在");
        }
        wallet.kaptchaId = UUID.randomUUID().toString();
        wallet.smsCode = String.format("%06d", random.nextInt(1000000));
        Map<String, Object> answer = result("SUCCESS", null, "");
        answer.put("kaptchaId", wallet.kaptchaId);
        owner(wallet, answer);
        return answer;
    }

    /** Why the owner's ID number and the SMS code (when one is asked) are refused, or null when they pass. */
    private String identityRefused(Wallet wallet, String idCardNo, boolean sms, String code, String kaptchaId) {
        if (wallet == null) {
            return "钱包不存在";
        }
        if (sms) {
            if (wallet.smsCode == null || !wallet.smsCode.equals(code) || !wallet.kaptchaId.equals(kaptchaId)) {
                return "短信验证码错误";
            }
            wallet.smsCode = null;
        }
        return wallet.idCardNo.equalsIgnoreCase(idCardNo) ? null : "身份证号码与实名信息不符";
    }

    /** Identity check by ID number, with the SMS code when sms. */
    public synchronized Map<String, Object> authUser(String walletId, String idCardNo, boolean sms, String code, String kaptchaId) {
        String refused = identityRefused(wallets.get(walletId), idCardNo, sms, code, kaptchaId);
        Map<String, Object> answer = refused == null ? result("SUCCESS", null, "") : failure("EJ0000303", refused);
        answer.put("authStatus", answer.get("status"));
        return answer;
    }

    /**
     * Issues a certificate to the owner's device once the ID number and SMS code pass: a PKCS12 file (Base64) with a
     * new key and its self-signed certificate, under the password MD5("5upay-webox-wallet_" + deviceId).
     */
    public synchronized Map<String, Object> generateCert(String walletId, String deviceId, String idCardNo, String code,
                                                         String kaptchaId) throws Exception {
        String refused = identityRefused(wallets.get(walletId), idCardNo, true, code, kaptchaId);
        if (refused != null) {
            return failure("EJ0000303", refused);
        }
        return issueCert(walletId, deviceId);
    }

    /** The same certificate for the token of an AUTO_CHECK_CER the wallet's host was given; isPassword tells whether the wallet has its pay password. */
    public synchronized Map<String, Object> tokenCert(String token, String walletId, String deviceId) throws Exception {
        Order order = orderOf(token, walletId);
        if (order == null || !"AUTO_CHECK_CER".equals(order.type)) {
            return failure("EJ0000001", "令牌无效");
        }
        Map<String, Object> answer = issueCert(walletId, deviceId);
        answer.put("isPassword", wallets.get(walletId).payPassword != null);
        return answer;
    }

    private Map<String, Object> issueCert(String walletId, String deviceId) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=" + walletId);
        Date now = new Date();
        Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.valueOf(serials.getAndIncrement()), now, new Date(now.getTime() + 365L * 86400000), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        char[] password = Md5Util.getMD5("5upay-webox-wallet_" + deviceId).toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry(walletId, pair.getPrivate(), password, new Certificate[]{certificate});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, password);
        Map<String, Object> answer = result("SUCCESS", null, "");
        answer.put("pfx", Base64.getEncoder().encodeToString(out.toByteArray()));
        return answer;
    }

    /** Checks the pay password: status and safeStatus SUCCESS, or EJ0000302 when it is wrong. */
    public synchronized Map<String, Object> checkPassword(String walletId, String password) {
        Wallet wallet = wallets.get(walletId);
        if (password == null || wallet == null || !password.equals(wallet.payPassword)) {
            return failure("EJ0000302", "支付密码错误，请重试");
        }
        Map<String, Object> answer = result("SUCCESS", null, "");
        answer.put("safeStatus", "SUCCESS");
        return answer;
    }

    /**
     * Sets the pay password (six digits): the first one when original and forgetToken are null; a new one when
     * original is the present one, or forgetToken the one a card gave.
     */
    public synchronized Map<String, Object> setPassword(String walletId, String original, String forgetToken, String password) {
        Wallet wallet = wallets.get(forgetToken != null ? forgetTokens.get(forgetToken) : walletId);
        if (wallet == null) {
            return failure("EJ0000001", "钱包不存在");
        }
        if (password == null || !password.matches("\\d{6}")) {
            return failure("EJ0000301", "支付密码须为6位数字");
        }
        if (forgetToken != null) {
            forgetTokens.remove(forgetToken);
        } else if (original != null ? !original.equals(wallet.payPassword) : wallet.payPassword != null) {
            return original != null ? failure("EJ0000302", "原支付密码错误") : failure("EJ0000304", "支付密码已设置");
        }
        wallet.payPassword = password;
        return result("SUCCESS", null, "");
    }

    /**
     * Binds a card by its number (12 to 19 digits) when it isn't yet; for a forgotten password, also gives the token
     * that lets a new one be set.
     */
    public synchronized Map<String, Object> bindCard(String walletId, String cardNumber, boolean forgetPassword) {
        Wallet wallet = wallets.get(walletId);
        if (wallet == null || cardNumber == null || !cardNumber.matches("\\d{12,19}")) {
            return failure("EJ0000120", "银行卡号不正确");
        }
        boolean bound = false;
        for (BankCard card : wallet.cards) {
            bound |= card.cardNo.equals(cardNumber);
        }
        if (!bound) {
            wallet.cards.add(new BankCard("C" + UUID.randomUUID().toString().substring(0, 8), "银行卡", cardNumber));
        }
        Map<String, Object> answer = result("SUCCESS", null, "");
        if (forgetPassword) {
            String token = UUID.randomUUID().toString();
            forgetTokens.put(token, walletId);
            answer.put("forgetPasswordToken", token);
        }
        return answer;
    }

    public synchronized Map<String, Object> unbindCard(String walletId, String bindCardId) {
        Wallet wallet = wallets.get(walletId);
        if (wallet == null || !wallet.cards.removeIf(card -> card.bindCardId.equals(bindCardId))) {
            return failure("EJ0000120", "银行卡不存在");
        }
        return result("SUCCESS", null, "");
    }

    /** The owner's real-name information, masked. */
    public synchronized Map<String, Object> realNameInfo(String walletId) {
        Wallet wallet = wallets.get(walletId);
        if (wallet == null) {
            return failure("EJ0000001", "钱包不存在");
        }
        Map<String, Object> answer = result("SUCCESS", null, "");
        owner(wallet, answer);
        answer.put("nationality", "中国");
        answer.put("idCardType", "身份证");
        answer.put("idCardNoDesc", wallet.idCardNo.charAt(0) + "****************" + wallet.idCardNo.charAt(17));
        answer.put("idCardPicStatus", wallet.idCardUploaded ? "已上传" : "未上传");
        answer.put("idCardValidity", wallet.idCardUploaded ? wallet.idCardPeriod : "");
        return answer;
    }

    /** Takes the ID card's photos when both are there and the number is the owner's. */
    public synchronized Map<String, Object> submitIdCard(String walletId, String idCardNumber, String period, String frontPic, String backPic) {
        Wallet wallet = wallets.get(walletId);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (wallet == null || frontPic == null || frontPic.isEmpty() || backPic == null || backPic.isEmpty()) {
            answer.put("orderStatus", "FAIL");
            answer.put("tipsMessage", "请上传身份证正反面照片");
        } else if (!wallet.idCardNo.equalsIgnoreCase(idCardNumber)) {
            answer.put("orderStatus", "FAIL");
            answer.put("tipsMessage", "身份证与实名信息不符");
        } else {
            wallet.idCardUploaded = true;
            wallet.idCardPeriod = period;
            answer.put("orderStatus", "SUCCESS");
        }
        return answer;
    }

    /**
     * Plain stand-in for OCR, which can't be had: an image that decodes to nothing is unreadable; any other reads as
     * the owner's ID card (both sides), or, for BANKCARD, as the card whose number is made from the image's checksum.
     */
    public synchronized Map<String, Object> ocr(String walletId, String image, String ocrType) {
        Wallet wallet = wallets.get(walletId);
        byte[] bytes = image == null ? new byte[0] : Base64.getMimeDecoder().decode(image);
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String key : new String[]{"cause", "idCardNumber", "period", "address", "birthday", "nation", "sex", "issue"}) {
            answer.put(key, "");
        }
        if (wallet == null || bytes.length == 0) {
            answer.put("orderStatus", "FAIL");
            answer.put("cause", "图片无法识别");
            return answer;
        }
        answer.put("orderStatus", "SUCCESS");
        if ("BANKCARD".equals(ocrType)) {
            CRC32 crc = new CRC32();
            crc.update(bytes);
            answer.put("idCardNumber", String.format("6222%012d", crc.getValue()));
            return answer;
        }
        answer.put("idCardNumber", wallet.idCardNo);
        answer.put("period", wallet.idCardPeriod);
        answer.put("address", "北京市东城区");
        answer.put("birthday", wallet.idCardNo.substring(6, 14));
        answer.put("nation", "汉");
        answer.put("sex", (wallet.idCardNo.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        answer.put("issue", "北京市公安局东城分局");
        return answer;
    }

    // ---- the integration API: the wallet, recharges, withdrawals and the bill ----

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

    private static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static String masked(String cardNo) {
        return cardNo.isEmpty() ? "" : "**** " + cardNo.substring(cardNo.length() - 4);
    }

    /** Answer of wallet/query: the owner and the balance. */
    public synchronized Map<String, Object> walletQuery(String walletId) {
        Wallet wallet = wallets.get(walletId);
        if (wallet == null) {
            return failure("EJ0000001", "钱包不存在");
        }
        Map<String, Object> answer = realNameInfo(walletId);
        answer.put("walletId", walletId);
        answer.put("name", wallet.name);
        answer.put("idCardNo", wallet.idCardNo);
        answer.put("mobile", wallet.mobile);
        answer.put("balance", String.valueOf(wallet.balance));
        answer.put("setUpPasswrod", wallet.payPassword != null ? "SET" : "UNSET");
        return answer;
    }

    /** The order of a business that a request of the wallet's created, or null. */
    private Order orderOf(String walletId, String type, String requestId) {
        for (Order order : orders.values()) {
            if (order.walletId.equals(walletId) && order.type.equals(type) && order.requestId != null && order.requestId.equals(requestId)) {
                return order;
            }
        }
        return null;
    }

    /** A token for a business of the wallet's (wallet/recharge/create, clientToken/create). */
    public synchronized Map<String, Object> createToken(String walletId, String type, long amount, String requestId) {
        Map<String, Object> answer = result("SUCCESS", null, "");
        answer.put("requestId", requestId);
        answer.put("createDateTime", LocalDateTime.now().format(TIME));
        try {
            Order order = createOrder(type, walletId, amount, requestId);
            answer.put("token", order.token);
            answer.put("amount", String.valueOf(amount));
            answer.put("orderStatus", order.status);
            answer.put("createStatus", "SUCCESS");
        } catch (IllegalArgumentException e) {
            answer = failure("EJ0000001", e.getMessage());
            answer.put("requestId", requestId);
        }
        return answer;
    }

    /** wallet/recharge/query: a recharge its card has paid is credited to the balance, once. */
    public synchronized Map<String, Object> rechargeQuery(String walletId, String requestId) {
        Order order = orderOf(walletId, "RECHARGE", requestId);
        if (order == null) {
            return failure("EJ0000001", "订单不存在");
        }
        if ("PROCESS".equals(order.status)) {
            order.status = "SUCCESS";
            wallets.get(walletId).balance += order.amount;
            record(wallets.get(walletId), order, "INCREASE");
        }
        return orderAnswer(order, order.card);
    }

    private Map<String, Object> orderAnswer(Order order, BankCard card) {
        Map<String, Object> answer = result("SUCCESS", null, "");
        answer.put("requestId", order.requestId);
        answer.put("amount", String.valueOf(order.amount));
        answer.put("currency", "CNY");
        answer.put("orderStatus", "WAIT".equals(order.status) ? "PROCESS" : order.status);
        answer.put("createDateTime", LocalDateTime.now().format(TIME));
        answer.put("completeDateTime", "SUCCESS".equals(order.status) ? LocalDateTime.now().format(TIME) : "");
        answer.put("serialNumber", order.token);
        answer.put("bankName", card == null ? "" : card.bankName);
        answer.put("bankCardNumber", card == null ? "" : masked(card.cardNo));
        answer.put("bankCode", "");
        return answer;
    }

    /** The fee of a withdrawal: 0.6 % of it, 1.00 at least. */
    static long fee(long amount) {
        return Math.max(100, (amount * 6 + 999) / 1000);
    }

    /** Why a withdrawal of amount is refused, or null. */
    private String withdrawRefused(Wallet wallet, long amount) {
        if (wallet == null) {
            return "钱包不存在";
        }
        if (amount > wallet.balance) {
            return "可提现余额不足";
        }
        return amount <= fee(amount) ? "提现金额须大于手续费" + yuan(fee(amount)) + "元" : null;
    }

    /** wallet/withholding/caclArrivalAmount: what reaches the card, and the fee in the tips. */
    public synchronized Map<String, Object> arrivalAmount(String walletId, String requestId, long amount) {
        String refused = withdrawRefused(wallets.get(walletId), amount);
        Map<String, Object> answer = refused == null ? result("SUCCESS", null, "") : failure("EJ0000401", refused);
        answer.put("requestId", requestId);
        answer.put("amount", String.valueOf(amount));
        answer.put("arrivalAmount", String.valueOf(refused == null ? amount - fee(amount) : 0));
        answer.put("tips", refused == null ? "手续费" + yuan(fee(amount)) + "元" : refused);
        return answer;
    }

    public synchronized Map<String, Object> withdrawCreate(String walletId, String requestId, long amount) {
        String refused = withdrawRefused(wallets.get(walletId), amount);
        if (refused != null) {
            return failure("EJ0000401", refused);
        }
        Map<String, Object> answer = createToken(walletId, "WITHHOLDING", amount, requestId);
        answer.put("withholdingStatus", "WAIT");
        return answer;
    }

    public synchronized Map<String, Object> withdrawQuery(String walletId, String requestId) {
        Order order = orderOf(walletId, "WITHHOLDING", requestId);
        if (order == null) {
            return failure("EJ0000001", "订单不存在");
        }
        List<BankCard> cards = wallets.get(walletId).cards;
        return orderAnswer(order, cards.isEmpty() ? null : cards.get(0));
    }

    /** The wallet's lines of a month (all months when empty), by type prefix and direction, newest first. */
    private List<Trade> lines(String walletId, String month, String typePrefix, String direction) {
        List<Trade> lines = new ArrayList<>();
        for (Trade trade : trades) {
            if (trade.walletId.equals(walletId) && (month == null || month.isEmpty() || trade.time.format(MONTH).equals(month))
                    && (typePrefix == null || trade.tradeType.startsWith(typePrefix))
                    && (direction == null || direction.isEmpty() || trade.direction.equals(direction))) {
                lines.add(trade);
            }
        }
        lines.sort((a, b) -> b.time.compareTo(a.time));
        return lines;
    }

    private Map<String, Object> line(Trade trade) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("tradeRecordId", trade.serialNumber);
        line.put("requestId", trade.requestId);
        line.put("amount", String.valueOf(trade.amount));
        line.put("currency", "CNY");
        line.put("orderStatus", "SUCCESS");
        line.put("createDateTime", trade.time.format(TIME));
        line.put("completeDateTime", trade.time.format(TIME));
        line.put("serialNumber", trade.serialNumber);
        line.put("tradeType", trade.tradeType);
        line.put("direction", trade.direction);
        String summary = galdalin.sdk.integrations.EnvironmentConfig.typeDescriptions.get(trade.tradeType);
        line.put("summary", summary == null ? "" : summary);
        return line;
    }

    /** A page (from 1) of lines, with the query echoed. */
    private Map<String, Object> page(List<Trade> lines, int pageIndex, int pageSize, boolean redPackets) {
        Map<String, Object> answer = result("SUCCESS", null, "");
        List<Map<String, Object>> records = new ArrayList<>();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < Math.min(lines.size(), pageIndex * pageSize); i++) {
            Map<String, Object> line = line(lines.get(i));
            if (redPackets) {
                line.put("redPacketCount", "1");
                line.put("redPacketReceiveCount", "1");
                line.put("redPacketReceiveAmount", line.get("amount"));
            }
            records.add(line);
        }
        answer.put("pageIndex", String.valueOf(pageIndex));
        answer.put("pageSize", String.valueOf(pageSize));
        answer.put("total", String.valueOf(lines.size()));
        answer.put("records", records);
        return answer;
    }

    /** wallet/tradeRecord/bill */
    public synchronized Map<String, Object> bill(String walletId, int pageIndex, int pageSize, String month, String tradeType, String direction) {
        Map<String, Object> answer = page(lines(walletId, month, tradeType, direction), pageIndex, pageSize, false);
        answer.put("queryMonth", month);
        answer.put("tradeType", tradeType);
        answer.put("direction", direction);
        return answer;
    }

    /** wallet/tradeRecord/billDetail: one line with its way of payment, card and arrival. */
    public synchronized Map<String, Object> billDetail(String walletId, String tradeRecordId) {
        for (Trade trade : trades) {
            if (trade.walletId.equals(walletId) && trade.serialNumber.equals(tradeRecordId)) {
                Map<String, Object> answer = line(trade);
                answer.put("status", "SUCCESS");
                answer.put("walletId", walletId);
                answer.put("arrivalAmount", String.valueOf(trade.arrivalAmount));
                answer.put("feeAmount", String.valueOf(trade.amount - trade.arrivalAmount));
                answer.put("paymentType", trade.paymentType);
                answer.put("bankName", trade.bankName);
                answer.put("bankCardNumber", masked(trade.cardNo));
                for (String key : new String[]{"feeCurrency", "finalDateTime", "targetWalletId", "bankCode", "refundAmount", "refundCurrency",
                        "redPacketCount", "redPacketReceiveCount", "redPacketReceiveAmount", "refundType", "oriRequestId",
                        "oriSerialNumber", "originWalletId", "remark"}) {
                    answer.put(key, "");
                }
                return answer;
            }
        }
        return failure("EJ0000001", "交易记录不存在");
    }

    /** wallet/tradeRecord/delete: removes the wallet's lines among ids (comma separated). */
    public synchronized Map<String, Object> deleteLines(String walletId, String requestId, String ids) {
        List<String> done = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        for (String id : ids.split(",")) {
            (trades.removeIf(t -> t.walletId.equals(walletId) && t.serialNumber.equals(id)) ? done : failed).add(id);
        }
        Map<String, Object> answer = result("SUCCESS", null, "");
        answer.put("requestId", requestId);
        answer.put("orderStatus", failed.isEmpty() ? "SUCCESS" : "FAIL");
        answer.put("successRecordIds", String.join(",", done));
        answer.put("failRecordIds", String.join(",", failed));
        return answer;
    }

    /** wallet/trade/redpacket/stat: count and sum of the red packets sent and received, by month and in all. */
    public synchronized Map<String, Object> redPacketStat(String walletId, String startMonth, String endMonth) {
        Map<String, long[]> months = new LinkedHashMap<>();
        Map<String, long[]> totals = new LinkedHashMap<>();
        for (Trade trade : lines(walletId, "", "WEBOX_REDPACKET", "")) {
            String month = trade.time.format(MONTH);
            if (month.compareTo(startMonth) >= 0 && month.compareTo(endMonth) <= 0) {
                for (long[] sum : new long[][]{months.computeIfAbsent(month + "|" + trade.direction, k -> new long[2]),
                        totals.computeIfAbsent(trade.direction, k -> new long[2])}) {
                    sum[0]++;
                    sum[1] += trade.amount;
                }
            }
        }
        List<Map<String, Object>> monthItems = new ArrayList<>();
        months.forEach((key, sum) -> {
            Map<String, Object> item = statistics(key.split("\\|")[1], sum);
            item.put("tradeMonth", key.split("\\|")[0]);
            monthItems.add(item);
        });
        List<Map<String, Object>> totalItems = new ArrayList<>();
        totals.forEach((direction, sum) -> totalItems.add(statistics(direction, sum)));
        Map<String, Object> answer = result("SUCCESS", null, "");
        answer.put("walletId", walletId);
        answer.put("tradeType", "WEBOX_REDPACKET");
        answer.put("monthItem", monthItems);
        answer.put("totalStatistics", totalItems);
        return answer;
    }

    private static Map<String, Object> statistics(String direction, long[] sum) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("totalCount", String.valueOf(sum[0]));
        item.put("totalAmount", String.valueOf(sum[1]));
        item.put("direction", direction);
        return item;
    }

    /** wallet/tradeRecord/redpacketBill */
    public synchronized Map<String, Object> redPacketBill(String walletId, int pageIndex, int pageSize, String month, String direction) {
        Map<String, Object> answer = page(lines(walletId, month, "WEBOX_REDPACKET", direction), pageIndex, pageSize, true);
        answer.put("tradeType", "WEBOX_REDPACKET");
        answer.put("direction", direction);
        return answer;
    }
}
