/*
 * Tests three chat-app utilities under Robolectric. The first reads the address book through a
 * fake contacts provider and tracks which numbers are new for a user. The others run a 3DES round
 * trip and clear the splash-ad preferences. The contacts test adds rows to the provider's static
 * table between steps, so later queries see rows added after earlier ones.
 */
package com.sk.weichat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.sk.weichat.ad.StartupAdPreferences;
import com.sk.weichat.bean.Contacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The chat app's phone contacts, its 3DES and its splash-ad preferences. */
@RunWith(RobolectricTestRunner.class)
public class ChatUtilsTest {

    /** The phone's address book. */
    public static class AddressBook extends ContentProvider {
        /**
         * Static, so the test can add rows after the provider is registered; each query sees every
         * row added so far.
         */
        static final MatrixCursor ROWS = new MatrixCursor(new String[]{"display_name", "data1"});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query builds a fresh cursor on the requested projection, so the caller may
            // close it without touching the shared rows.
            MatrixCursor copy = new MatrixCursor(projection);
            // The loop restarts from the first row every time, because an earlier query leaves the
            // shared cursor after its last row.
            for (ROWS.moveToFirst(); !ROWS.isAfterLast(); ROWS.moveToNext()) {
                copy.addRow(new Object[]{ROWS.getString(0), ROWS.getString(1)});
            }
            return copy;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneNumbersGetTheAreaCodeOnceAndOnlyContactsNotSeenBeforeAreNew() {
        Context context = RuntimeEnvironment.getApplication();
        // Registering under the contacts authority makes contacts queries in the app context reach
        // this fake.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        AddressBook.ROWS.addRow(new Object[]{"张三", "+86 138 0013 8000"});
        AddressBook.ROWS.addRow(new Object[]{"李四", "139-0013-9000"});

        Map<String, Contacts> phone = ContactUtils.getPhoneContacts(context);
        // Both spellings, one with a country code and spaces and one with dashes and no code, must
        // come out as the same 86-prefixed digit string used as the map key.
        assertEquals("张三", phone.get("8613800138000").getName());
        assertEquals("李四", phone.get("8613900139000").getName());
        // The first call reports both numbers as new for user me; the immediate second call must
        // find none, so the first call has remembered them.
        assertEquals(2, ContactUtils.getNewContacts(context, "me").size());
        assertTrue(ContactUtils.getNewContacts(context, "me").isEmpty());

        AddressBook.ROWS.addRow(new Object[]{"王五", "137 0013 7000"});
        // After a third row is added, only that number is new, normalised the same way as the
        // others.
        List<Contacts> added = ContactUtils.getNewContacts(context, "me");
        assertEquals(1, added.size());
        assertEquals("8613700137000", added.get(0).getTelephone());
        // Clearing the stored contacts for me makes all three count as new again.
        ContactUtils.clearLocalContacts(context, "me");
        assertEquals(3, ContactUtils.getNewContacts(context, "me").size());
    }

    @Test
    public void tripleDesRoundTripsAndAnotherKeyCannotRead() throws Exception {
        String key = "0123456789abcdefghijklmnopqrstuv";
        // The same key string encrypts and decrypts. The sealed text must differ from the plain
        // text and return it exactly, non-ASCII characters included.
        String sealed = DesCipherUtils.encryptDesEde("红包 88.88", key);
        assertNotEquals("红包 88.88", sealed);
        assertEquals("红包 88.88", DesCipherUtils.decryptDesEde(sealed, key));
        String other;
        // A wrong key may either throw or return other text; both count as failing to read. A
        // throw becomes null, which also differs from the plain text.
        try {
            other = DesCipherUtils.decryptDesEde(sealed, "ZYXWVUTSRQPONMLKJIHGFEDCBA");
        } catch (Exception refused) {
            other = null;
        }
        assertNotEquals("红包 88.88", other);
    }

    @Test
    public void splashAdPreferencesAreCleared() {
        // Writes to the StartupAdPage file in mode 0 with commit, so the value is stored before
        // clearAll runs and its removal can be checked on the same file.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("StartupAdPage", 0);
        prefs.edit().putString("image", "ad.png").commit();
        StartupAdPreferences.getInstance().clearAll();
        assertFalse(prefs.contains("image"));
    }
}
