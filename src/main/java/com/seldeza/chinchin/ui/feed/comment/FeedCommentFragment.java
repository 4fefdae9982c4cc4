/*
 * Comment screen for one feed item. The item sits alone in a bottom-anchored list above a message
 * input, and a comment is sent through a MessageQueryController whose participant is the feed's
 * user. onCreate builds the sender and list parts, onViewCreated finds the views, and
 * onActivityCreated reads the feed, sets the participant and current user, then binds the feed and
 * attaches CommentSendListener. The send and progress listeners toggle this fragment's
 * package-private views, and onSendComplete then opens a conversation with that user and closes
 * the screen.
 */
package com.seldeza.chinchin.ui.feed.comment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.analytics.MixpanelHelper;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.layer.LayerManager;
import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.model.LayerUser;
import com.seldeza.chinchin.ui.feed.FeedListAdapter;
import com.seldeza.chinchin.ui.message.layer.conversation.ConversationActivity;
import com.seldeza.chinchin.ui.message.layer.conversation.MessageQueryController;
import com.seldeza.chinchin.util.ImageLoader;
import com.seldeza.chinchin.widget.CollectionView;
import com.seldeza.chinchin.widget.MessageInputView;
import com.calroto.sdk.LayerClient;

public class FeedCommentFragment
    extends BaseFragment
{

    /* ************************************************************************
     * Fields
     * ************************************************************************/

    FeedListAdapter         feedAdapter;
    /**
     * Created in onCreate from the shared LayerClient. Its participant and current user are set in
     * onActivityCreated, before bindFeed attaches the send listener, so no send can start without
     * them.
     */
    MessageQueryController   conversationSender;

    LinearLayoutManager     layoutManager;
    MessageInputView        inputView;
    ImageView               avatarView;
    View                    inputContainer;
    View                    progressView;

    /**
     * A single instance is shared by every send from this fragment. It is created with the
     * fragment, so CommentSendListener can always read it.
     */
    CommentProgressListener progressListener = new CommentProgressListener(this);


    /* ************************************************************************
     * Lifecycle
     * ************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayerClient client = LayerManager.getInstance().getClient();
        conversationSender = new MessageQueryController(client);

        feedAdapter = new FeedListAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps short content pinned to the bottom of the list, next to the
        // input.
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CollectionView collectionView = (CollectionView) view.findViewById(R.id.rv_conversation);
        collectionView.setHasFixedSize(true);
        collectionView.setItemViewCacheSize(20);
        collectionView.setLayoutManager(layoutManager);
        collectionView.setAdapter(feedAdapter);

        inputView = (MessageInputView) view.findViewById(R.id.view_input);
        avatarView = (ImageView) view.findViewById(R.id.image_user);

        inputContainer = view.findViewById(R.id.group_input);
        progressView = view.findViewById(R.id.progress_container);

        // Hidden until a send begins; the send and progress listeners switch between it and
        // inputContainer.
        progressView.setVisibility(View.GONE);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Feed feed = getArguments().getParcelable("data");
        // With no feed in the arguments nothing is bound, so no send listener is attached and the
        // input cannot send.
        if (feed != null && isAdded()) {
            user = new LayerUser(feed.getUser());
            conversationSender.addParticipant(user);
            // The sender's name goes into the message's push text; without it nothing is sent.
            conversationSender.setCurrentUser(new AccountHelper(getActivity()).getLayerUser());

            bindFeed(feed);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        track("Comment", null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Posting defers the scroll to a later turn of the main thread's message queue instead of
        // running it inside onResume.
        new Handler(Looper.getMainLooper()).post(new ScrollToLastRunnable(this));
    }


    /**
     * The feed's user as a participant. It stays null when no feed was passed, and then
     * onSendComplete only finishes the activity.
     */
    private LayerUser user;


    /* ************************************************************************
     * Private Methods
     * ************************************************************************/

    private void bindFeed(Feed feed) {
        feed.setVisibleMoreButton(false);
        feed.setVisibleBottomButton(false);

        feedAdapter.add(feed);
        feedAdapter.notifyDataSetChanged();

        // The thumbnail loaded here is what getAvatarBitmap later reads back to attach to the
        // comment.
        new ImageLoader(getActivity()).load(feed.getThumbnailUrl(), avatarView);
        inputView.setOnSendViewClickListener(new CommentSendListener(this));
    }


    private void trackCommentSend() {
        MixpanelHelper.recordTimeZone(getMixpanel(), "Comment Send", "Last Comment Send");
    }


    /**
     * Called by CommentProgressListener when a send completes. The tracking event is recorded
     * either way, while the isAdded check guards getActivity, which is null once the fragment is
     * detached.
     */
    final void onSendComplete() {
        trackCommentSend();
        if (isAdded()) {
            if (user != null) {
                startActivity(ConversationActivity.createIntentForUsers(
                        new AccountHelper(getActivity()).getLayerUser(), user));
            }
            getActivity().finish();
        }
    }


    /**
     * Returns the Bitmap behind the current layer of the view's drawable. It returns null when no
     * drawable is set or that layer is not a GlideBitmapDrawable.
     */
    public final Bitmap getAvatarBitmap(ImageView view) {
        // Glide wraps a square photo shown in a square view; getCurrent is the drawable it wraps.
        if (view.getDrawable() == null || !(view.getDrawable().getCurrent() instanceof GlideBitmapDrawable)) {
            return null;
        }
        return ((GlideBitmapDrawable) view.getDrawable().getCurrent()).getBitmap();
    }

}
