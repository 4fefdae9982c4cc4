/*
 * Builds ACTION_SEND intents wrapped in the system chooser. One shares a text invitation that
 * carries the app's store page link. The other shares a content URI of a given MIME type, with a
 * caption and a chooser title.
 */
package com.seldeza.chinchin.ui.user.me.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.User;

/**
 * Builds the chooser intents that share the app: an invitation text from a user, or a file with a
 * caption.
 */
public final class ShareIntentFactory {

    private ShareIntentFactory() {
    }

    /**
     * Invitation text naming the user (when known) with the app's store link.
     */
    public static Intent createShareIntent(Context context, User user) {
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        // A null user or an empty name picks the share_invite string. Otherwise the name is the
        // first format argument and the link the second.
        String text = user == null || TextUtils.isEmpty(user.getName())
                ? context.getString(R.string.share_invite, link)
                : context.getString(R.string.share_invite_from, user.getName(), link);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, null);
    }

    public static Intent createShareIntent(String mimeType, String title, String text, Uri stream) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mimeType);
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_STREAM, stream);
        // Without the read grant, the receiving app could not open the stream URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(send, title);
    }
}
