/*
 * Stores the user's contacts as JSON text in preferences under "friends" plus the owner id, and
 * reads them back by decoding that text into Friend objects. Each count decodes the whole list
 * again and tallies entries by room flag: 0 for friends, 1 for group chats.
 */
package app.monitor.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.util.PreferenceUtil;

import java.util.List;

/** The user's contacts (friends and group chats) as the login handed them, kept per user. */
public class FriendDao {
    private static final FriendDao instance = new FriendDao();

    public static FriendDao getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier list of the same owner; the text is stored as given.
     */
    public void saveFriends(String ownerId, String friendsJson) {
        PreferenceUtil.putString(MyApplication.getContext(), "friends" + ownerId, friendsJson);
    }

    /** The contacts of the user, or null when none were kept. */
    public List<Friend> getFriends(String ownerId) {
        String json = PreferenceUtil.getString(MyApplication.getContext(), "friends" + ownerId);
        return json == null ? null : new Gson().fromJson(json, new TypeToken<List<Friend>>() {
        }.getType());
    }

    public int getFriendCount(String ownerId) {
        return count(ownerId, 0);
    }

    public int getGroupCount(String ownerId) {
        return count(ownerId, 1);
    }

    /**
     * Counts the stored entries whose room flag equals roomFlag, or returns 0 when nothing is
     * stored. For stored flags 0, 1, 0 the friend count is 2 and the group count is 1.
     */
    private int count(String ownerId, int roomFlag) {
        int count = 0;
        List<Friend> friends = getFriends(ownerId);
        if (friends != null) {
            for (Friend friend : friends) {
                if (friend.getRoomFlag() == roomFlag) {
                    count++;
                }
            }
        }
        return count;
    }
}
