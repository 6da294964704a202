/*
 * Checks that a phone-book entry whose number belongs to a registered wallet user is matched and
 * added as a friend. PhoneBook is registered under the contacts authority, so the contact screen's
 * queries receive one row naming the friend. The test waits for the match on the contact screen,
 * then reopens the friends list until the friend appears there.
 */
package com.mivevan.juancash.ui.module.contact;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import java.util.Arrays;
import java.util.Map;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.withdrawa.atmpwd.PhoneContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A wallet user in the phone book is found by number, becomes a friend and is listed among the friends. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * PHONE logs in last; FRIEND is the number listed in the phone book.
     */
    private static final String PHONE = "9171234567";
    private static final String FRIEND = "9170000002";

    /** The device's phone book: one phone row per entry, as the contacts provider answers Phone.CONTENT_URI. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query gets the same single row, whatever the URI or selection. The number
            // carries a leading 0, while the friends list later shows it with 63 in front.
            Map<String, Object> ana = Map.of(Phone.NUMBER, "0" + FRIEND, Phone.DISPLAY_NAME, "Ana", Phone.CONTACT_ID, 1L);
            MatrixCursor rows = new MatrixCursor(projection);
            // Values follow the projection's column order, and a requested column missing from the
            // map gets null.
            rows.addRow(Arrays.stream(projection).map(ana::get).toArray());
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given; insert returns null, and delete and update report zero rows.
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
    public void aWalletUserInThePhoneBookBecomesAFriend() throws Exception {
        ServerStandIn server = AppDriver.server();
        // FRIEND logs in first so the server has that account before PHONE logs in.
        logIn(server, FRIEND);
        logIn(server, PHONE);
        // The provider answers queries on the contacts authority, and READ_CONTACTS is granted so
        // the screen may run them.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        PhoneContactActivity contacts = Robolectric.buildActivity(PhoneContactActivity.class).setup().get();
        View phoneBook = contacts.findViewById(R.id.rv_contact);
        await("the friend matched in the phone book", () -> shows(phoneBook, "JuanCash:") ? true : null);
        // The matched entry must also carry the friend's number.
        assertTrue(shows(phoneBook, FRIEND));

        // The match adds the friend by a request of its own: an empty list (asked before it landed) is opened again.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JuanCashFriendsActivity.class)
                .putExtra("key_from", ContactSource.getFriendsSource());
        // A one-slot array lets the lambda replace the screen between polls.
        JuanCashFriendsActivity[] friends = {null};
        await("the friend in the friends list", () -> {
            // The screen is rebuilt when none exists yet or its empty-state add layout is visible,
            // because a list loaded before the friend was added stays empty.
            if (friends[0] == null || friends[0].findViewById(R.id.contact_add_layout).getVisibility() == View.VISIBLE) {
                friends[0] = Robolectric.buildActivity(JuanCashFriendsActivity.class, open).setup().get();
            }
            // The friend must be listed with 63 prepended to the number.
            return shows(friends[0].findViewById(R.id.rv_contact), "63" + FRIEND) ? true : null;
        });
    }
}
