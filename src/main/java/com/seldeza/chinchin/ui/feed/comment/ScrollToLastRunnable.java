/*
 * Scrolls the comment list to its last item, for example to position 0 when only the feed item is
 * shown. It is posted from FeedCommentFragment.onResume.
 */
package com.seldeza.chinchin.ui.feed.comment;

class ScrollToLastRunnable
    implements Runnable
{

    final FeedCommentFragment fragment;


    ScrollToLastRunnable(FeedCommentFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        fragment.layoutManager.scrollToPosition(fragment.feedAdapter.getItemCount() - 1);
    }

}
