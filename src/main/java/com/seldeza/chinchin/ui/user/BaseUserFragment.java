/*
 * Base profile screen. It reads a user from the "data" argument, loads that user's picture at
 * once, and then fetches the full user from the server to bind the photos, the like count and the
 * action buttons. A header sits above a four-column photo grid and slides out and fades as the
 * grid scrolls. Each scroll step reports a faded title and a fraction to the host through
 * UserFragmentListener. PaddingLayoutListener must run once after layout to set headerOffset
 * before the scroll math is meaningful. Subclasses supply onUserLoaded and may override
 * configureMenu, onLikeClicked and onHeaderClicked.
 */
package com.seldeza.chinchin.ui.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.app.SupportActivityStarter;
import com.seldeza.chinchin.model.AbstractUser;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.model.UserPhoto;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.UserServices;
import com.seldeza.chinchin.util.AppUtils;
import com.seldeza.chinchin.widget.CollectionView;
import com.seldeza.chinchin.widget.ParallaxImageView;
import com.seldeza.chinchin.widget.UserPictureView;
import com.seldeza.chinchin.widget.style.AlphaForegroundColorSpan;
import com.google.common.base.Strings;
import com.google.samples.apps.iosched.ui.widget.ScrimInsetsFrameLayout;

import org.json.JSONObject;

import java.util.List;

import retrofit.Callback;

public abstract class BaseUserFragment extends BaseFragment {

    /**
     * Null until onActivityCreated finds a "data" argument; until then getUserId returns -1.
     */
    User user;
    CollectionView recyclerView;
    UserPictureView pictureView;
    View headerView;
    /**
     * The negative header height, set by PaddingLayoutListener. It is zero until the first layout
     * pass.
     */
    int headerOffset;
    private UserPhotoAdapter adapter;
    private GridLayoutManager layoutManager;
    private ParallaxImageView parallaxImage;
    private UserFragmentListener fragmentListener;
    private TextView nameView, countView;
    /**
     * listener is the second button. It acts as the like, message or sent-likes button, depending
     * on which bind method ran last.
     */
    private Button firstButton, listener, thirdButton;
    /**
     * The toolbar title. It is replaced with the user's name in onActivityCreated and recoloured
     * through alphaSpan on each scroll.
     */
    private SpannableString titleText;
    private AlphaForegroundColorSpan alphaSpan;
    /**
     * Covers the content from view creation until bindUser finishes.
     */
    private View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        adapter = new UserPhotoAdapter(getActivity());
        adapter.setListener(new SupportActivityStarter(getActivity()));

        layoutManager = new GridLayoutManager(getActivity(), 4);
        headerOffset = 0;

        titleText = new SpannableString("");
        // Opaque white; only its alpha changes later.
        alphaSpan = new AlphaForegroundColorSpan(0xFFFFFFFF);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pictureView = (UserPictureView) view.findViewById(R.id.picture);
        nameView = (TextView) view.findViewById(R.id.name);
        countView = (TextView) view.findViewById(R.id.count);
        firstButton = (Button) view.findViewById(R.id.button_first);
        listener = (Button) view.findViewById(R.id.button_second);
        // Stays hidden until bindUserStats shows it.
        firstButton.setVisibility(View.GONE);

        progressView = view.findViewById(R.id.progress);
        progressView.setBackgroundResource(R.color.window_background);
        // Brought to the front so it draws above the list and the header while the user loads.
        progressView.bringToFront();
        progressView.setVisibility(View.VISIBLE);

        parallaxImage = (ParallaxImageView) view.findViewById(R.id.image);

        thirdButton = (Button) view.findViewById(R.id.button_third);
        recyclerView = (CollectionView) view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each scroll step re-runs onHeaderScrolled.
        recyclerView.addOnScrollListener(new UserFeedScrollListener(this));

        headerView = view.findViewById(R.id.header);
        ScrimInsetsFrameLayout container = (ScrimInsetsFrameLayout) view.findViewById(R.id.scrim);
        // Runs once after layout to set the list's top padding to the header height and to set
        // headerOffset.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new PaddingLayoutListener(this, container));

        // Shared-element transitions pair views by these names, so they must match the names used
        // by the launching screen.
        ViewCompat.setTransitionName(pictureView.getImageView(), "user:picture");
        ViewCompat.setTransitionName(nameView, "user:name");
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // UserDetailActivity copies its intent extras into these arguments, so this is the
        // Parcelable that UserDetailActivity.newIntent stored under "data".
        AbstractUser abstractUser = getArguments().getParcelable("data");
        if (abstractUser != null && isAdded()) {
            user = new User(abstractUser);
            titleText = new SpannableString(Strings.nullToEmpty(user.getName()));

            // This call is asynchronous. UserLoadCallback later calls either bindUser or
            // disableButtons.
            loadUser(user.getId());

            boolean hasTransition = false;
            // getSharedElementEnterTransition exists only from API 21, so the version is checked
            // first. The call also registers a listener on the transition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                hasTransition = hasSharedElementTransition();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasTransition) {
                pictureView.loadPicture(user.getPictureUrl());
            } else {
                pictureView.loadPicture(user.getPictureUrl());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement UserFragmentListener, or attaching throws
            // ClassCastException.
            fragmentListener = (UserFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that scroll and result callbacks arriving after detach are dropped by their
        // null checks.
        fragmentListener = null;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // isMe is false until the user has loaded.
        boolean isMe = user != null && user.isMe();
        configureMenu(menu, isMe);
    }

    /**
     * Hook for subclasses; the base version leaves the menu unchanged.
     */
    public void configureMenu(Menu menu, boolean isMe) {
    }

    private void loadUser(int userId) {
        Callback<JSONObject> callback = new UserLoadCallback(this);
        UserServices service = ApiClient.createService(UserServices.class);
        service.getUser(userId, ApiClient.getCommonParams(getActivity()), callback);
    }

    /**
     * Used when the response has no user or the fragment is no longer added.
     */
    void disableButtons() {
        firstButton.setEnabled(false);
        listener.setEnabled(false);
    }

    /**
     * Called from UserLoadCallback with the server's user. It fills the grid, the header and the
     * like button, runs the subclass hook, and then removes the progress cover.
     */
    void bindUser(User user) {
        adapter.setUser(user);

        List<UserPhoto> photos = user.getPhotos();
        adapter.addAll(photos);
        adapter.notifyDataSetChanged();

        pictureView.loadPicture(user.getPictureUrl());
        nameView.setText(user.getName());

        String label = getResources().getQuantityString(R.plurals.feed_likes, user.getLikedCount(), user.getLikedCount());
        countView.setText(label);

        firstButton.setVisibility(View.GONE);

        // An already-liked user gets a disabled, selected button labelled liked; otherwise the
        // button is an enabled like button.
        listener.setEnabled(!user.isLiked());
        listener.setSelected(user.isLiked());
        listener.setText(likeLabel(user.isLiked()));
        listener.setOnClickListener(new LikeClickListener(this));

        // A matched user gets the message action in place of like, which overwrites the label and
        // listener set just above.
        if (user.isMatched()) {
            bindOptionalLike(user);
        }

        onUserLoaded(user);

        progressView.setVisibility(View.GONE);
    }

    private void bindOptionalLike(User user) {
        if (user.isMatched()) {
            bindLikeButton(user, listener);
        }
    }

    private void bindLikeButton(User user, Button button) {
        button.setText(R.string.message);
        button.setEnabled(true);
        button.setSelected(false);
        button.setOnClickListener(new SendMessageClickListener(this, user));
    }

    /**
     * Repurposes the buttons to show stats: the first opens received likes, the second opens sent
     * likes and the third shares. The picture becomes clickable and the plain like count is
     * hidden.
     */
    protected final void bindUserStats(User user) {
        countView.setVisibility(View.GONE);

        String receiveLabel = getResources().getQuantityString(R.plurals.me_receive_label, user.getLikedCount(), user.getLikedCount());
        firstButton.setVisibility(View.VISIBLE);
        firstButton.setText(receiveLabel);
        firstButton.setOnClickListener(new ReceiptLikeClickListener(this, user));

        String sendLabel = getResources().getQuantityString(R.plurals.me_send_label, user.getPeopleILikedCount(), user.getPeopleILikedCount());
        listener.setText(sendLabel);
        listener.setEnabled(true);
        listener.setSelected(false);
        listener.setOnClickListener(new SendLikeClickListener(this, user));

        pictureView.setOnClickListener(new HeaderClickListener(this));

        thirdButton.setVisibility(View.VISIBLE);
        thirdButton.setOnClickListener(new ShareMeClickListener(this, user));
    }

    public void onHeaderClicked(View view) {
    }

    public void onLikeClicked(Button button) {
    }

    private String likeLabel(boolean isLiked) {
        return isLiked ? getResources().getString(R.string.liked) : getResources().getString(R.string.like);
    }

    /**
     * Setting the same span object again moves it to cover the whole title, so the title's alpha
     * follows fraction. The host receives both the recoloured title and the raw fraction.
     */
    protected final void applyScrollAlpha(float fraction) {
        alphaSpan.setAlpha(fraction);
        titleText.setSpan(alphaSpan, 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (fragmentListener != null) {
            fragmentListener.onTitleChanged(titleText);
            fragmentListener.onScrolled(fraction);
        }
    }

    public void setPicture(Bitmap bitmap) {
        pictureView.getImageView().setImageBitmap(bitmap);
    }

    /**
     * The header follows the scroll up to its own height. With a 300px header, headerOffset is
     * -300. At scrollY 120, translation is max(-300, -120) = -120 and range is -120 / -300 = 0.4.
     * Past 300px the translation stays at -300 and range is 1.
     */
    protected final void onHeaderScrolled() {
        int scrollY = recyclerView.computeVerticalScrollOffset();

        float translation = 0f;
        if (scrollY > 0) {
            translation = Math.max(headerOffset, -scrollY);
        }

        headerView.setTranslationY(translation);

        float range = headerView.getTranslationY() / headerOffset;
        // fraction comes from AppUtils.clamp applied to scrollY, 0 and range. The header's alpha
        // is one minus its magnitude.
        float fraction = AppUtils.clamp(scrollY, 0f, range);

        headerView.setAlpha(1f - Math.abs(fraction));
        // The image behind the header moves by half the scroll distance.
        parallaxImage.setCurrentTranslation(scrollY * 0.5f);

        applyScrollAlpha(fraction);
    }

    /**
     * -1 means no user has been set yet.
     */
    public final int getUserId() {
        return user == null ? -1 : user.getId();
    }

    /**
     * Forwards the result to the host; UserDetailActivity finishes with it. The result is dropped
     * when the fragment is detached.
     */
    protected void notifyResult(int result) {
        if (fragmentListener != null) {
            fragmentListener.onResult(result);
        }
    }

    /**
     * Call only on API 21 or later. Returns true when the window has a shared-element enter
     * transition, and registers SharedElementTransitionListener on that transition.
     */
    private boolean hasSharedElementTransition() {
        Activity activity = getActivity();
        Transition transition = activity.getWindow().getSharedElementEnterTransition();

        boolean result = false;
        if (transition != null) {
            transition.addListener(new SharedElementTransitionListener(this));
            result = true;
        }

        return result;
    }

    /**
     * Runs at the end of bindUser, before the progress cover is hidden.
     */
    public abstract void onUserLoaded(User user);
}
