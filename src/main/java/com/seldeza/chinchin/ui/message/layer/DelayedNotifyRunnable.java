/*
 * Runs a full notifyDataSetChanged after a removal, posted to the main looper so it follows the
 * item-removed notice.
 */
package com.seldeza.chinchin.ui.message.layer;

class DelayedNotifyRunnable
  implements Runnable
{
  final ConversationListAdapter adapter;

  DelayedNotifyRunnable(ConversationListAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void run() {
    adapter.notifyDataSetChanged();
  }
}
