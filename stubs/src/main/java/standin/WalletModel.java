package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in server's in-memory model of wallets (balances in fen, bank cards, pay password), the orders the
 * apps' server issues tokens for, and the trade records the payments leave. Each method is one rule of a path.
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
        public String payPassword;
        public long balance;
        public final List<BankCard> cards = new ArrayList<>();

        Wallet(String walletId, String name, String mobile, String payPassword, long balance) {
            this.walletId = walletId;
            this.name = name;
            this.mobile = mobile;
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

        Order(String type, String walletId, long amount, String requestId) {
            this.type = type;
            this.walletId = walletId;
            this.amount = amount;
            this.requestId = requestId;
        }
    }

    public static class Trade {
        public final String serialNumber;
        public final String walletId;
        public final String tradeType;
        public final String direction;
        public final long amount;
        public final String paymentType;

        Trade(String serialNumber, String walletId, String tradeType, String direction, long amount, String paymentType) {
            this.serialNumber = serialNumber;
            this.walletId = walletId;
            this.tradeType = tradeType;
            this.direction = direction;
            this.amount = amount;
            this.paymentType = paymentType;
        }
    }

    public final Map<String, Wallet> wallets = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Trade> trades = new ArrayList<>();
    private final AtomicLong serials = new AtomicLong(1);

    /** The demo wallet the apps start with (their default wallet id and pay password). */
    public WalletModel() {
        Wallet demo = addWallet("10000000000000005", "张三", "13800000000", "123456", 100000);
        demo.cards.add(new BankCard("C10001", "招商银行", "6225880112341234"));
        demo.cards.add(new BankCard("C10002", "工商银行", "6222020200125678"));
    }

    public synchronized Wallet addWallet(String walletId, String name, String mobile, String payPassword, long balance) {
        Wallet wallet = new Wallet(walletId, name, mobile, payPassword, balance);
        wallets.put(walletId, wallet);
        return wallet;
    }

    /** The apps' server issues a token for an order of the wallet. */
    public synchronized Order createOrder(String type, String walletId, long amount, String requestId) {
        if (!wallets.containsKey(walletId)) {
            throw new IllegalArgumentException("钱包不存在");
        }
        if (amount <= 0 && !"VALIDATE_PASSWORD".equals(type)) {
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
        info.put("nameDesc", "*" + wallet.name.substring(1));
        info.put("mobileDesc", wallet.mobile.substring(0, 3) + "****" + wallet.mobile.substring(7));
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
        if (!wallet.payPassword.equals(password)) {
            return failure("EJ0000302", "支付密码错误，请重试");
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
            record(wallet, order.type, order.amount, card.bankName);
            return payResult("PROCESS");
        }
        if (wallet.balance < order.amount) {
            Map<String, Object> answer = payResult("FAIL");
            answer.put("errorMessage", "余额不足");
            return answer;
        }
        wallet.balance -= order.amount;
        order.status = "SUCCESS";
        record(wallet, order.type, order.amount, "BALANCE");
        return payResult("SUCCESS");
    }

    private void record(Wallet wallet, String type, long amount, String paymentType) {
        trades.add(new Trade(String.valueOf(serials.getAndIncrement()), wallet.walletId, type, "DEBIT", amount, paymentType));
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
}
