package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's model of the chat app's server: its users (login by phone number and password, an
 * access token per login), its shop list, its configuration (the app versions it disables) and the app version
 * it offers as the latest.
 */
public class ChatModel {

    public static class User {
        public final String userId;
        public final String nickName;
        public final String telephone;
        final String password;
        /** The pay password the chat server checks, or null until one is set. */
        public String payPassword;
        /** The user's wallet in the wallet model, or null when they have none. */
        public String walletId;
        /** Money the platform holds for them, in fen, until it is withheld into their wallet. */
        public long platformBalance;
        /** Whether their real-name face check has passed. */
        public boolean faceValidated;
        /** Their contacts: friends (roomFlag 0) and group chats (roomFlag 1). */
        public final List<Map<String, Object>> friends = new ArrayList<>();

        User(String userId, String nickName, String telephone, String password) {
            this.userId = userId;
            this.nickName = nickName;
            this.telephone = telephone;
            this.password = password;
        }
    }

    public static class Shop {
        public final String idStr;
        public final String name;
        public final String showName;
        public final String desc;

        Shop(String idStr, String name, String showName, String desc) {
            this.idStr = idStr;
            this.name = name;
            this.showName = showName;
            this.desc = desc;
        }
    }

    public final List<User> users = new ArrayList<>();
    public final List<Shop> shops = new ArrayList<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    /** App versions up to this one are disabled ("" none). */
    public String androidDisable = "";
    /** The version the update check offers, and whether it is a forced update. */
    public String latestVersion = "2.1.5";
    public boolean forceUpdate;

    public ChatModel() {
        User demo = new User("10000", "演示用户", "13800000000", "123456");
        demo.walletId = "10000000000000005";
        demo.payPassword = "123456";
        demo.platformBalance = 5000;
        users.add(demo);
        users.add(new User("10001", "客服", "13800000001", "123456"));
        demo.friends.add(Map.of("userId", "10001", "nickName", "客服", "roomFlag", 0));
        demo.friends.add(Map.of("userId", "20001", "nickName", "钱包交流群", "roomFlag", 1));
        shops.add(new Shop("1", "fruit", "鲜果店", "当季水果"));
        shops.add(new Shop("2", "books", "图书店", "新书上架"));
    }

    /** The access token of a login, or null when the phone number or password is wrong. */
    public String login(String telephone, String password) {
        for (User user : users) {
            if (user.telephone.equals(telephone) && user.password.equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user);
                return token;
            }
        }
        return null;
    }

    /** The user of an access token, or null. */
    public User user(String accessToken) {
        return accessToken == null ? null : tokens.get(accessToken);
    }
}
