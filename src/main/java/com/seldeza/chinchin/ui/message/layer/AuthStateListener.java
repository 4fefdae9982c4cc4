/*
 * Waits on the client's background event thread until the client reports it is authenticated, then
 * asks the fragment to load and unregisters itself.
 */
package com.seldeza.chinchin.ui.message.layer;

import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.listeners.LayerChangeEventListener;

class AuthStateListener
  implements LayerChangeEventListener.BackgroundThread
{
  final ConversationListFragment fragment;

  AuthStateListener(ConversationListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onEventAsync(LayerChangeEvent event) {
    // Events that arrive before authentication are ignored, so the listener stays registered until
    // one reports an authenticated client.
    if (event.getClient().isAuthenticated()) {
      fragment.onAuthenticated();
      event.getClient().unregisterEventListener(this);
    }
  }
}
