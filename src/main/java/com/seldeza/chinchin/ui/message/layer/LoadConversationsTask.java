/*
 * Builds the list data on a worker thread. For every client conversation, it resolves participants
 * to users, skips conversations it cannot show and records the rest in the fragment's
 * conversationCache. onPostExecute then hands the result to the fragment on the main thread, but
 * only while the fragment is still added.
 */
package com.seldeza.chinchin.ui.message.layer;

import android.app.Activity;
import android.os.AsyncTask;

import com.seldeza.chinchin.layer.LayerManager;
import com.seldeza.chinchin.layer.LayerMessageUtils;
import com.seldeza.chinchin.model.LayerConversations;
import com.seldeza.chinchin.model.LayerUser;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.MessageServices;
import com.seldeza.chinchin.util.JsonUtils;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

class LoadConversationsTask extends AsyncTask<Void, Void, Collection<LayerConversations>>
{
  final ConversationListFragment fragment;

  LoadConversationsTask(ConversationListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected Collection<LayerConversations> doInBackground(Void[] params)
  {
    return loadConversations(params);
  }

  @Override
  protected void onPostExecute(Collection<LayerConversations> conversations) {
    deliverResult(conversations);
  }

  protected Collection<LayerConversations> loadConversations(Void[] params)
  {
    LayerClient client = LayerManager.getInstance().getClient();
    // Rebuilt from the client's conversations, so a deleted one is not listed again.
    fragment.conversationCache.clear();

    for (Conversation conversation : client.getConversations()) {
      List<LayerUser> otherUsers = new ArrayList<LayerUser>();
      LayerUser authenticatedUser = null;

      for (String participant : conversation.getParticipants()) {
        LayerUser user = null;
        // A cached null passes containsKey but leaves user null, so that participant is fetched
        // again below.
        if (fragment.participantCache.containsKey(participant)) {
          user = (LayerUser)fragment.participantCache.get(participant);
        }

        if (user == null) {
          Activity activity = fragment.getActivity();
          // Without an attached activity there are no auth params, so the participant stays null
          // for this load and is not cached.
          if ((activity != null) && (fragment.isAdded())) {
            MessageServices messageServices = ApiClient.createService(MessageServices.class);
            JSONObject response = null;
            try {
              response = messageServices.getParticipants(participant, ApiClient.getAuthParams(activity));
            } catch (Exception ex) {
            }
            // A failed lookup falls back to an empty response
            if (response == null) {
              response = new JSONObject();
            }

            // The user is read from the response's "user" field, and whatever comes back, even
            // null, is cached.
            user = (LayerUser)JsonUtils.fromJsonField(response, "user", LayerUser.class);

            fragment.participantCache.put(participant, user);
          }
        }

        // The signed-in user is matched by id string, and every other participant, including
        // unresolved nulls, becomes a target user.
        if (String.valueOf(fragment.currentUserId).equals(participant))
          authenticatedUser = user;
        else {
          otherUsers.add(user);
        }
      }

      Message lastMessage = conversation.getLastMessage();
      // A conversation is dropped when it has no message yet or when the signed-in user was not
      // found or not resolved among its participants.
      if ((lastMessage == null) || (authenticatedUser == null)) {
        continue;
      }

      LayerConversations conversationData = new LayerConversations();
      conversationData.setUri(conversation.getId());
      conversationData.setConversation(conversation);
      conversationData.setLastMessage(conversation.getLastMessage());
      conversationData.setLastMessageDate(lastMessage.getSentAt());
      conversationData.setTargetUsers(otherUsers);
      conversationData.setUnreadCount(LayerMessageUtils.getConversationUnreadCount(client, conversation).longValue());
      conversationData.setAuthenticatedUser(authenticatedUser);

      // Keyed by conversation id, so the result holds one entry per conversation in hash order,
      // and the adapter does the sorting.
      fragment.conversationCache.put(conversationData.getUri(), conversationData);
    }
    // A copy, as the next load clears the cache while this result is shown.
    return new ArrayList<LayerConversations>(fragment.conversationCache.values());
  }

  protected void deliverResult(Collection<LayerConversations> conversations) {
    if (fragment.isAdded()) {
      Collection conversationData;
      // A null result is shown as an empty list, which makes the fragment display its empty view.
      if (conversations == null)
        conversationData = Collections.emptyList();
      else {
        conversationData = conversations;
      }
      fragment.showConversations(conversationData);
    }
  }
}
