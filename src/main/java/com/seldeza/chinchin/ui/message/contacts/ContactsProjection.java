/*
 * Names the three device contact columns in the exact order ContactsLoader reads them by index.
 */
package com.seldeza.chinchin.ui.message.contacts;

import android.provider.ContactsContract;

public interface ContactsProjection {
    String[] PROJECTION = {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.HAS_PHONE_NUMBER,
    };
}
