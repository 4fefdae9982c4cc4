/*
 * Reads the device's contacts into UserContact objects typed CONTACT, using the id, display name
 * and has-phone flag named in ContactsProjection. The list keeps provider order; callers sort it.
 */
package com.seldeza.chinchin.ui.message.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.seldeza.chinchin.model.UserContact;

import java.util.ArrayList;
import java.util.List;

public class ContactsLoader {
    public static final String TAG = ContactsLoader.class.getSimpleName();

    public static List<UserContact> loadDeviceContacts(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        List<UserContact> contacts = new ArrayList<>();
        Cursor contactCursor = contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                ContactsProjection.PROJECTION,
                null,
                null,
                null
        );

        // No cursor, or one with no columns, gives an empty list; a non-null cursor is closed
        // first.
        if (contactCursor == null || contactCursor.getColumnCount() == 0) {
            if (contactCursor != null) {
                contactCursor.close();
            }
            return contacts;
        }

        // column indexes follow ContactsProjection.PROJECTION
        while (contactCursor.moveToNext()) {
            // Indexes 0, 1 and 2 match _ID, DISPLAY_NAME and HAS_PHONE_NUMBER in that order;
            // reordering PROJECTION would misread these columns.
            int id = contactCursor.getInt(0);
            String name = contactCursor.getString(1);
            int hasPhoneNumber = contactCursor.getInt(2);

            // The provider's _ID becomes the contact id; the builder keeps these ids apart from
            // server users'.
            UserContact contact = new UserContact(id, name, "");
            contact.setType(UserContact.Type.CONTACT);
            // The provider stores the flag as 1 or 0, so only 1 counts as having a number.
            contact.setHasPhoneNumber(hasPhoneNumber == 1);
            contacts.add(contact);
        }

        // Closed after the last row, before the list is returned.
        contactCursor.close();
        return contacts;
    }
}
