/*
 * Posted to the main thread: scrolls the fragment's list to its last row, then refreshes the
 * adapter. With zero items, the target position passed is -1.
 */
package com.seldeza.chinchin.ui.message.layer.conversation;

class ScrollToBottomTask implements Runnable {

    final ConversationFragment fragment;

    ScrollToBottomTask(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.layoutManager.scrollToPosition(fragment.adapter.getItemCount() - 1);
        fragment.adapter.notifyDataSetChanged();
    }
}
