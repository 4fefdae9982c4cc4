/*
 * Passes the outcome of sending a comment back to its FeedCommentFragment. Start and progress
 * events are ignored. Completion hands off to the fragment's onSendComplete, and an error swaps
 * the progress view back for the input row.
 */
package com.seldeza.chinchin.ui.feed.comment;

import android.view.View;

import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.messaging.MessagePart;

class CommentProgressListener
    implements LayerProgressListener
{

    final FeedCommentFragment fragment;


    CommentProgressListener(FeedCommentFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onProgressStart(MessagePart messagePart, LayerProgressListener.Operation operation) {
        // Ignore
    }


    @Override
    public void onProgressUpdate(MessagePart messagePart, LayerProgressListener.Operation operation, long progress) {
        // Ignore
    }


    @Override
    public void onProgressComplete(MessagePart messagePart, LayerProgressListener.Operation operation) {
        fragment.onSendComplete();
    }


    @Override
    public void onProgressError(MessagePart messagePart, LayerProgressListener.Operation operation, Throwable t) {
        // Reverses the visibility change CommentSendListener made when the send began.
        fragment.inputContainer.setVisibility(View.VISIBLE);
        fragment.progressView.setVisibility(View.GONE);
    }

}
