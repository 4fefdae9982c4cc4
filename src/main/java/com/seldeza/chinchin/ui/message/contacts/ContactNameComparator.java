/*
 * Orders contacts by name with a Collator for the default locale, so ordering follows that
 * locale's collation rules rather than raw character codes.
 */
package com.seldeza.chinchin.ui.message.contacts;

import com.seldeza.chinchin.model.UserContact;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class ContactNameComparator implements Comparator<UserContact> {
    /**
     * The locale is read once, when the comparator is built.
     */
    private final Collator sCollator = Collator.getInstance(Locale.getDefault());

    @Override public int compare(UserContact lhs, UserContact rhs) {
        return compareNames(lhs, rhs);
    }

    public int compareNames(UserContact lhs, UserContact rhs) {
        return sCollator.compare(lhs.getName(), rhs.getName());
    }
}
