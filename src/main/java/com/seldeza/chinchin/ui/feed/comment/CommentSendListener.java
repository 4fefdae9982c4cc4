/*
 * Starts sending a comment when the input's send button is pressed, using the fragment's sender
 * and its shared progress listener.
 */
package com.seldeza.chinchin.ui.feed.comment;

import android.graphics.Bitmap;
import android.view.View;

import com.seldeza.chinchin.widget.OnSendClickListener;

class CommentSendListener
    implements OnSendClickListener
{

    final FeedCommentFragment fragment;


    CommentSendListener(FeedCommentFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSendClick(View view, String message) {
        // The input row stays hidden until CommentProgressListener reports an error, or until
        // onSendComplete finishes the screen.
        fragment.inputContainer.setVisibility(View.GONE);
        fragment.progressView.setVisibility(View.VISIBLE);

        Bitmap bitmap = fragment.getAvatarBitmap(fragment.avatarView);

        // A null bitmap means the avatar view holds no Glide bitmap yet, so only the text is sent.
        if (bitmap != null)
            fragment.conversationSender.sendImageWithCaption(
                    message, bitmap, fragment.progressListener);
        else
            fragment.conversationSender.sendTextWithProgress(
                    message, fragment.progressListener);
        // The input is cleared as soon as the send starts, not when it completes.
        fragment.inputView.clearInput();
    }

}
