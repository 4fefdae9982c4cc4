/*
 * Drives the conversation screen. onCreate registers for change events and builds the adapter, the
 * bottom-stacked layout manager and the MessageQueryController. onActivityCreated then gives the
 * controller the signed-in user and participants from the "data" argument and runs the first
 * query. Each query run calls onMessageAdded once per message, which wraps the message, marks
 * incoming ones read and adds it to the adapter; the adapter's id filter drops repeats, and
 * scrollToBottom then posts a ScrollToBottomTask. Every change event reruns the whole query, while
 * edits and the send button go through the controller. Event listening spans onCreate to
 * onDestroy, and typing indicators span onResume to onPause.
 */
package com.seldeza.chinchin.ui.message.layer.conversation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.layer.LayerManager;
import com.seldeza.chinchin.model.LayerConversation;
import com.seldeza.chinchin.model.LayerMessage;
import com.seldeza.chinchin.widget.CollectionView;
import com.seldeza.chinchin.widget.MessageInputView;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.listeners.LayerSyncListener;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.LayerObject;
import com.calroto.sdk.messaging.Message;

import java.util.List;

public class ConversationFragment extends BaseFragment implements
        TextWatcher,
        MessageListener, LayerChangeEventListener.MainThread, LayerSyncListener, LayerTypingIndicatorListener {

    private LayerClient layerClient;

    /**
     * Package-private so that ScrollToBottomTask and SendClickListener can reach the adapter,
     * layout manager, input view and controller.
     */
    ConversationAdapter adapter;
    LinearLayoutManager layoutManager;

    MessageInputView inputView;

    MessageQueryController queryController;

    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayerManager layerManager = LayerManager.getInstance();
        layerClient = layerManager.getClient();
        layerClient.registerEventListener(this);

        adapter = new ConversationAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps the newest messages at the bottom even when the rows don't
        // fill the screen.
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        queryController = new MessageQueryController(layerClient);
        queryController.setListener(this);

        AccountHelper accountHelper = new AccountHelper(getActivity());
        // The signed-in user's id as a string, stored on every LayerMessage so the row holders can
        // skip that user's own entry when combining recipient statuses.
        userId = String.valueOf(accountHelper.getUserId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_conversation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CollectionView list = (CollectionView) view.findViewById(R.id.conversation_list);
        list.setHasFixedSize(true);
        list.setItemViewCacheSize(20);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);

        inputView = (MessageInputView) view.findViewById(R.id.message_input);
        inputView.addTextWatcher(this);

        inputView.setOnSendViewClickListener(new SendClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without "data" the controller gets no participants and no query runs, so the list stays
        // empty. Calling execute with no participants would throw IllegalArgumentException from
        // findConversation.
        LayerConversation inputData = getArguments().getParcelable("data");
        if (inputData != null) {
            queryController.setCurrentUser(inputData.getAuthenticatedUser());
            queryController.addParticipants(inputData.getTargetUsers());
            queryController.execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Typing indicators are received only while the screen is in the foreground; onPause
        // removes the same registration.
        if (layerClient != null && queryController != null) {
            layerClient.registerTypingIndicator(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (layerClient != null && queryController != null) {
            layerClient.unregisterTypingIndicator(this);
        }
    }

    @Override
    public void onDestroy() {
        if (layerClient != null) {
            layerClient.unregisterEventListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBeforeSync(LayerClient layerClient) {

    }

    @Override
    public void onAfterSync(LayerClient layerClient) {

    }

    @Override
    public void onSyncError(LayerClient layerClient, List<LayerException> list) {

    }

    @Override
    public void onTypingIndicator(LayerClient layerClient, Conversation conversation, String userId,
                                  LayerTypingIndicatorListener.TypingIndicator typingIndicator) {
        // Until a conversation is found, no indicator can be matched to this screen, so the
        // callback returns early.
        if (queryController.hasNoConversation()) {
            return;
        }
        switch (typingIndicator) {
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(LayerChangeEvent layerChangeEvent) {
        List<LayerChange> changes = layerChangeEvent.getChanges();
        for (int i = 0; i < changes.size(); i++) {
            LayerChange change = changes.get(i);
            if (change.getObjectType() == LayerObject.Type.CONVERSATION) {
                Conversation conversation = (Conversation) change.getObject();
                switch (change.getChangeType()) {
                    default:
                        break;
                }
            } else if (change.getObjectType() == LayerObject.Type.MESSAGE) {
                Message message = (Message) change.getObject();
                switch (change.getChangeType()) {
                    default:
                        break;
                }
            }
        }
        // Instead of applying each change on its own, the whole conversation is reloaded after any
        // event. The adapter's id set keeps existing messages from being added again.
        queryController.execute();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every text change sends STARTED. The controller drops the indicator until a conversation
        // has been found or created.
        if (queryController != null) {
            queryController.sendTypingIndicator(LayerTypingIndicatorListener.TypingIndicator.STARTED);
        }
    }

    @Override
    public void onMessageAdded(Message element) {
        // Query callbacks can arrive after the fragment is detached, when getActivity would return
        // null, so those messages are ignored.
        if (!isAdded()) {
            return;
        }
        LayerMessage item = new LayerMessage();
        item.setId(element.getId().toString());
        item.setMessage(element);
        item.setDate(element.getSentAt());
        LayerManager layerManager = LayerManager.getInstance();
        boolean isMine = layerManager.isOwnMessage(getActivity(), element);
        item.setMine(isMine);
        item.setAuthenticatedUserId(userId);
        // Incoming messages are marked read as soon as they are listed; the controller skips
        // messages whose sender is the current user.
        queryController.markIncomingRead(element);
        adapter.addItem(item);
        // A full refresh is used because addItem does not report whether the row was actually new.
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    public void scrollToBottom() {
        // Posting to the main looper defers the scroll until the current work is done, so a query
        // run scrolls once after all its onMessageAdded calls.
        new Handler(Looper.getMainLooper()).post(new ScrollToBottomTask(this));
    }
}
