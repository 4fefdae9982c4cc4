/*
 * Orders conversation uris newest last-message first by looking up each uri in a map that the
 * caller fills beforehand; equal dates fall back to uri order.
 */
package com.seldeza.chinchin.ui.message.layer;

import android.net.Uri;

import com.seldeza.chinchin.model.LayerConversations;

import java.util.Comparator;
import java.util.Map;

class ConversationComparator
  implements Comparator<Uri>
{
  final ConversationListAdapter adapter;
  /**
   * This map must already hold every uri the sorted map will compare, which is why addAll fills it
   * completely before it calls putAll.
   */
  Map<Uri, LayerConversations> conversations;

  @Override
  public int compare(Uri lhs, Uri rhs)
  {
    // Equal dates fall back to the uri, so two conversations never share a key of the sorted map
    int result = compareConversations(lhs, rhs);
    return result != 0 ? result : lhs.compareTo(rhs);
  }

  public ConversationComparator(ConversationListAdapter adapter, Map conversations) {
    this.adapter = adapter;
    this.conversations = conversations;
  }

  // Arguments are swapped so the order of last-message dates is reversed
  public int compareConversations(Uri lhs, Uri rhs) {
    // Example: A sent at 10:00 and B sent at 11:00 gives compare(B's date, A's date) > 0, so B
    // sorts before A.
    return org.joda.time.DateTimeComparator.getInstance().compare(
      ((LayerConversations)conversations.get(rhs)).getLastMessageDate(), ((LayerConversations)conversations.get(lhs)).getLastMessageDate());
  }
}
