/*
 * Reads every phone number from the device's contacts and normalises each one by stripping spaces,
 * dashes and plus signs and adding the stored area code, keyed by that number. getNewContacts
 * compares these numbers with a list cached in preferences under the account's phone plus
 * "local_contacts", returns the contacts not in it, and then overwrites the cache with the current
 * numbers. clearLocalContacts blanks that cache entry.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.Contacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactUtils {
    public static Map<String, Contacts> getPhoneContacts(Context context) {
        // 2.联系人电话数据的 Uri
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        // 查询的字段
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

        // 3.执行查询,返回游标

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        // Keyed by the normalised number, so two contacts sharing a number collapse into one entry
        // and the later row wins.
        Map<String, Contacts> localContacts = new HashMap<>();
        if (cursor == null) { // 如果查询异常， 返回空集合
            return localContacts;
        }
        // 4.解析含有联系人信息的游标
        try {
            // On an empty cursor this returns false and isAfterLast is then true, so the loop body
            // never runs and an empty map is returned.
            cursor.moveToFirst();

            // Falls back to 86 when no area code has been saved.
            int areCode = PreferenceUtil.getInt(MyApplication.getInstance(), "areCode", 86);
            while (!cursor.isAfterLast()) {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);

                // 去除空格、-、+
                phone = phone.replaceAll(" ", "").replaceAll("-", "").replace("+", "");
                // 组装前缀
                if (!phone.startsWith(String.valueOf(areCode))) {
                    // Example with area code 86: "138 0000-0000" becomes "13800000000" and then
                    // "8613800000000"; a number already starting with 86 is left as is.
                    phone = areCode + phone;
                }

                localContacts.put(phone, new Contacts(name, phone));
                cursor.moveToNext();
            }
        } finally {
            // Closed in finally so the cursor is released even if a row throws.
            cursor.close();
        }
        return localContacts;

    }

    /**
     * 获取新添加的手机联系人
     */
    public static List<Contacts> getNewContacts(Context context, String localPhone) {
        List<Contacts> newContacts = new ArrayList<>();
        // 本地存储，用于比较新增
        List<String> localContacts = new ArrayList<>();

        // 从手机获取的联系人
        Map<String, Contacts> phoneContacts = ContactUtils.getPhoneContacts(context);

        // 联系人本地缓存
        List<String> blacklistFriends = JSON.parseArray(PreferenceUtil.getString(MyApplication.getInstance(), localPhone + "local_contacts"), String.class);
        if (blacklistFriends == null) {
            blacklistFriends = new ArrayList<>();
        }

        // HashMap values have no defined order, so the returned list order is arbitrary.
        List<Contacts> tempContactsList = new ArrayList(phoneContacts.values());
        for (int i = 0; i < tempContactsList.size(); i++) {
            localContacts.add(tempContactsList.get(i).getTelephone());
            boolean isAdd = false;
            for (int j = 0; j < blacklistFriends.size(); j++) {
                if (blacklistFriends.get(j).equals(tempContactsList.get(i).getTelephone())) {
                    isAdd = true;
                }
            }
            // isAdd is true when the number is already in the cached list, so only uncached
            // numbers are reported as new.
            if (!isAdd) {
                newContacts.add(tempContactsList.get(i));
            }
        }

        // Overwritten with the full current list, so each new contact is reported once and numbers
        // removed from the phone drop out of the cache.
        PreferenceUtil.putString(MyApplication.getInstance(), localPhone + "local_contacts", JSON.toJSONString(localContacts));

        Log.e("zq-contacts", "新增联系人数量 : " + newContacts.size());
        for (int k = 0; k < newContacts.size(); k++) {
            Log.e("zq-contacts", newContacts.get(k).getName() + " : " + newContacts.get(k).getTelephone());
        }
        return newContacts;
    }

    /**
     * 清空本地通信录
     */
    public static void clearLocalContacts(Context context, String localPhone) {
        // Blanks the cache entry; any null result from parsing it is replaced with an empty list
        // in getNewContacts, which then reports every contact as new.
        PreferenceUtil.putString(MyApplication.getInstance(), localPhone + "local_contacts", "");
    }
}
