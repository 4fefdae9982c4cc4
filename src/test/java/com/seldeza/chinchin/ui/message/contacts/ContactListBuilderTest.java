/*
 * Tests the contact list builder and the contacts comparator without a server. The first test
 * fills the builder's sections in a mixed order, with the same id in all three, refreshes it
 * repeatedly, and then reads the name views of each section root in order. The second test sorts
 * three names with the fragment's comparator and checks that it follows the locale's order rather
 * than raw character codes.
 */
package com.seldeza.chinchin.ui.message.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.UserContact;
import com.seldeza.chinchin.stub.BackendStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The contact screen's sections and their order. */
@RunWith(RobolectricTestRunner.class)
public class ContactListBuilderTest {

    /**
     * The phone number argument is left empty, and type may be null when only sorting is tested.
     */
    private static UserContact contact(int id, String name, UserContact.Type type) {
        UserContact contact = new UserContact(id, name, "");
        contact.setType(type);
        return contact;
    }

    /**
     * Walks the view tree depth-first and appends the text of every contact name view in layout
     * order.
     */
    private static List<String> names(View view, List<String> names) {
        if (view.getId() == R.id.contact_user_name) {
            names.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names(((ViewGroup) view).getChildAt(i), names);
        }
        return names;
    }

    @Test
    public void sectionsKeepTheirOrderShowAUserOnceAndKeepPhoneIdsApart() throws Exception {
        // Sign-in runs against a bare store with no running server, enough for the builder to find
        // a current user.
        AppTestSupport.signIn(new BackendStore(), "fb-1", "Ann Me", "female");
        // A plain activity gives the builder a context with a real layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactListBuilder builder = new ContactListBuilder(activity);
        ScrollView scroll = new ScrollView(activity);
        // The builder fills this scroll view; its first child is the root holding one child per
        // section.
        builder.attachScrollView(scroll);

        // Phone contact 7 is added first, ahead of the sections that come before it on screen.
        builder.putContacts(Arrays.asList(contact(7, "Phone Seven", UserContact.Type.CONTACT)), UserContact.Type.CONTACT);
        // Ben also has id 7 but is matched; a phone id matching a user id must not merge the two.
        builder.putContacts(Arrays.asList(contact(7, "Ben", UserContact.Type.MATCHED)), UserContact.Type.MATCHED);
        builder.refreshAll();
        // Ben is now a friend as well, which makes him the case for a user being shown only once.
        builder.putContacts(Arrays.asList(contact(7, "Ben", UserContact.Type.FRIEND), contact(8, "Fay", UserContact.Type.FRIEND)),
                UserContact.Type.FRIEND);
        builder.refreshAll();
        // A second refresh with no new data checks that refreshing does not add rows again.
        builder.refreshAll();

        ViewGroup root = (ViewGroup) scroll.getChildAt(0);
        // The sections run matched, friends, phone contacts; Ben stays in the matched section, so
        // the friends section holds only Fay.
        assertEquals(Arrays.asList("Ben"), names(root.getChildAt(0), new ArrayList<>()));
        assertEquals(Arrays.asList("Fay"), names(root.getChildAt(1), new ArrayList<>()));
        assertEquals(Arrays.asList("Phone Seven"), names(root.getChildAt(2), new ArrayList<>()));
    }

    @Test
    public void namesSortByTheLocaleNotByCharacterCodes() {
        List<UserContact> contacts = new ArrayList<>(Arrays.asList(contact(1, "Zed", null), contact(2, "émile", null),
                contact(3, "bob", null)));
        // The comparator is a static field of ContactsFragment, so it is used here without
        // building the fragment.
        Collections.sort(contacts, ContactsFragment.contactComparator);
        assertEquals("bob", contacts.get(0).getName());
        assertEquals("émile", contacts.get(1).getName());
        // Raw char codes would give "Zed" (90) before "bob" (98) before "émile" (233); the locale
        // order puts bob, émile, Zed.
        assertEquals("Zed", contacts.get(2).getName());
    }
}
