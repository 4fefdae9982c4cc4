/*
 * Renders the contacts screen as plain views inside a ScrollView, in three fixed sections: matched
 * users, friends, then phone contacts. Loaders hand it lists by type through putContacts, and
 * refreshAll updates header counts and appends rows for contacts not yet shown. Rows are bound
 * from a flat contacts list by position, and each row's click goes to ContactClickListener, which
 * calls back into showInviteDialog or forwardIntent. attachScrollView must run before refreshAll,
 * because the section layouts are created there.
 */
package com.seldeza.chinchin.ui.message.contacts;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.app.ActivityStarter;
import com.seldeza.chinchin.model.LayerUser;
import com.seldeza.chinchin.model.UserContact;
import com.seldeza.chinchin.util.DialogFactory;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactListBuilder {

    /**
     * Section containers, null until attachScrollView; their order in the root fixes the on-screen
     * section order, whatever order the map yields types in.
     */
    private LinearLayout matchedGroup;
    private LinearLayout friendGroup;
    private LinearLayout contactGroup;

    /**
     * Created once in the constructor and reused across refreshes, each attached to one section at
     * most.
     */
    private TextView matchedHeader;
    private TextView friendHeader;
    private TextView contactHeader;

    private ScrollView scrollView;
    /**
     * Receives activity launches; while null, forwardIntent drops them.
     */
    private ActivityStarter listener;
    /**
     * Ids already rendered, phone contacts apart from server users. A contact whose id is here is
     * never added again, whether it comes from another section or a later refresh.
     */
    private Set<String> seenIds;
    /**
     * Headers already attached to a section, so addSection adds each one at most once.
     */
    private List<View> headerViews;

    /**
     * Every rendered contact in the order added; a row's position is its index here.
     */
    private LinkedList<UserContact> contacts;
    /**
     * Latest list per type; a later putContacts of the same type replaces the earlier list.
     */
    private Map<UserContact.Type, List<UserContact>> contactsByType;

    /**
     * Package-visible so the click and dialog listeners can reach them.
     */
    Context context;
    LayerUser currentUser;

    public ContactListBuilder(Context ctx) {
        this.context = ctx;
        this.contacts = Lists.newLinkedList();
        this.seenIds = Sets.newHashSet();
        this.contactsByType = Maps.newConcurrentMap();
        this.headerViews = Lists.newArrayList();
        this.currentUser = new AccountHelper(context).getLayerUser();

        matchedHeader = createHeader(R.string.pref_category_matches);
        friendHeader = createHeader(R.string.pref_category_friends);
        contactHeader = createHeader(R.string.pref_category_contacts);
    }

    public final void attachScrollView(ScrollView view) {
        scrollView = view;
        buildLayout();
    }

    private void buildLayout() {
        // Without a scroll view there is nowhere to place the sections, so this fails at once with
        // IllegalArgumentException.
        if (scrollView == null) {
            throw new IllegalArgumentException("Scrollview is null");
        }

        matchedGroup = createSectionLayout(context);
        friendGroup = createSectionLayout(context);
        contactGroup = createSectionLayout(context);

        // One vertical root holds the three sections, since a ScrollView takes a single direct
        // child.
        LinearLayout root = createSectionLayout(context);
        root.addView(matchedGroup);
        root.addView(friendGroup);
        root.addView(contactGroup);

        scrollView.addView(root);
    }

    public ContactViewHolder createRowHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_contact_item, viewGroup, false);
        return new ContactViewHolder(context, view);
    }

    public void bindRow(ContactViewHolder holder, int position) {
        // position must be a valid index into contacts; addRow passes the index the contact has
        // just taken.
        final UserContact contact = contacts.get(position);
        holder.bind(contact);
        holder.itemView.setOnClickListener(new ContactClickListener(this, contact));
    }

    public final void putContacts(List<UserContact> contactList, UserContact.Type type) {
        contactsByType.put(type, contactList);
    }

    public final void setListener(ActivityStarter listener) {
        this.listener = listener;
    }

    /**
     * Counts are written first so headers carry them when attached. Each stored type goes to its
     * own section; NONE and types never stored are skipped.
     */
    public final synchronized void refreshAll() {
        updateCounts();
        for (UserContact.Type type : contactsByType.keySet()) {
            List<UserContact> contactList = contactsByType.get(type);
            switch (type) {
                case MATCHED:
                    addSection(matchedGroup, matchedHeader, contactList);
                    break;
                case FRIEND:
                    addSection(friendGroup, friendHeader, contactList);
                    break;
                case CONTACT:
                    addSection(contactGroup, contactHeader, contactList);
                    break;
            }
        }
    }

    private void updateCounts() {
        for (UserContact.Type type : contactsByType.keySet()) {
            List<UserContact> contactList = contactsByType.get(type);
            switch (type) {
                case MATCHED:
                    updateHeaderCount(matchedHeader, contactList.size());
                    break;
                case FRIEND:
                    updateHeaderCount(friendHeader, contactList.size());
                    break;
                case CONTACT:
                    updateHeaderCount(contactHeader, contactList.size());
                    break;
            }
        }
    }

    /**
     * Attaches the header on first use, then appends a row for each contact whose id key is new.
     */
    private void addSection(ViewGroup viewGroup, TextView header, List<UserContact> contactList) {
        if (headerViews.indexOf(header) < 0) {
            viewGroup.addView(header);
            headerViews.add(header);
        }

        if (contactList.isEmpty()) {
            // no empty state is shown
        }

        int contactCount = contactList.size();
        for (int i = 0; i < contactCount; i++) {
            UserContact contact = contactList.get(i);
            // isLast is judged by position in the incoming list, so skipped duplicates count too.
            boolean isLast = i == (contactCount - 1);

            // Keys are prefixed by source, so phone contact 42 and server user 42 give "phone:42"
            // and "user:42" and both render; a second "user:42", from friends after matches or
            // from a refresh, makes add return false and is skipped.
            if (seenIds.add((contact.getType() == UserContact.Type.CONTACT ? "phone:" : "user:") + contact.getId())) {
                contacts.add(contact);
                // indexOf finds the first element equal to contact, which is the one just appended
                // unless an equal contact was stored earlier.
                int position = contacts.indexOf(contact);
                addRow(viewGroup, position, isLast);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private synchronized void addRow(ViewGroup viewGroup, int position, boolean isLast) {
        // Each row is inflated fresh and attached directly; views are not recycled.
        ContactViewHolder holder = createRowHolder(viewGroup);
        bindRow(holder, position);
        holder.itemView.setClickable(true);
        holder.itemView.setFocusable(true);

        viewGroup.addView(holder.itemView);
        // A 1dp divider goes between rows of a section but not after the list's last one.
        if (!isLast) {
            viewGroup.addView(createDivider());
        }
    }

    /**
     * Shows a dialog from DialogFactory whose button click goes to InviteDialogListener.
     */
    final void showInviteDialog() {
        DialogFactory.createDeleteDialog(
                context, new InviteDialogListener(this)).show();
    }

    /**
     * Headers are centred 18sp text with 12dp padding on every side, bolded by a span over the
     * whole string.
     */
    private TextView createHeader(int textResId) {
        int padding = (int) dpToPx(12);

        TextView header = new TextView(context);
        header.setText(textResId);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        header.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(header.getText());
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        header.setText(builder);

        return header;
    }

    @SuppressWarnings("ConstantConditions")
    private void updateHeaderCount(TextView view, int size) {
        String title = view.getText().toString();
        // The count is appended only while the title has no slash, so a title T with 5 contacts
        // becomes "T / 5" once and later refreshes leave it unchanged.
        if (!title.contains("/")) {
            String format = String.format("%s / %d", title, size);
            setHeaderText(view, format);
        }
    }

    /**
     * Rebuilds the bold span, since a plain string would replace the styled text without it.
     */
    private void setHeaderText(TextView view, String newText) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(newText);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(builder);
    }

    private View createDivider() {
        // One density-scaled dp tall and full width.
        int height = (int) dpToPx(1);

        View v = new View(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
        );
        v.setLayoutParams(layoutParams);
        v.setBackgroundResource(R.color.cc_blue_light_pressed);
        return v;
    }

    /**
     * Scales by display density, e.g. 12dp at density 2.0 gives 24.0px; callers truncate the
     * result by casting to int.
     */
    private float dpToPx(float dp) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Does nothing when setListener has not been called.
     */
    void forwardIntent(Intent intent, Bundle options) {
        if (listener != null) {
            listener.startActivity(intent, options);
        }
    }

    /**
     * Vertical, full width and as tall as its children; used for the root and for each section.
     */
    private LinearLayout createSectionLayout(Context context) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);
        return layout;
    }
}
