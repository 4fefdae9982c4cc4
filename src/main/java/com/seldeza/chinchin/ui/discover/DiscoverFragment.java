/*
 * Runs the discover screen: a swipeable stack of Match cards fed by MatchQueue, with like and pass
 * overlay buttons whose alpha follows the swipe. When no "discover_target" preference is stored,
 * it first opens target settings and then the guide, and saves the chosen target to the server
 * once the guide returns. Accepting a swipe removes the head card and reports it to the queue,
 * possibly after a confirmation dialog that depends on the "swiped_pass" or "swiped_like"
 * preferences. Likes and resets go to the server through DiscoverServices. Separate listener and
 * callback classes hold this fragment and call back into its package-private members.
 */
package com.seldeza.chinchin.ui.discover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.analytics.MixpanelHelper;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.database.batch.PreferenceOperations;
import com.seldeza.chinchin.model.Match;
import com.seldeza.chinchin.model.MatchUser;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.DiscoverServices;
import com.seldeza.chinchin.ui.discover.widget.SwipeContainer;
import com.seldeza.chinchin.ui.discover.widget.SwipeItemListener;
import com.seldeza.chinchin.ui.discover.widget.SwipeListener;
import com.seldeza.chinchin.ui.user.UserDetailActivity;
import com.seldeza.chinchin.util.ViewUtils;

import java.util.Map;

public class DiscoverFragment extends BaseFragment
        implements SwipeItemListener, SwipeListener {
    /**
     * The package-private fields below are reached directly by helper classes in this package, for
     * example ResetCallback.
     */
    View cardContainer;
    View resetPanel;
    SwipeContainer swipeContainer;
    DiscoverAdapter adapter;
    private ImageButton likeButton;
    private ImageButton passButton;
    private int screenWidth;
    private int marginLeft;
    private int marginTop;
    MatchQueue matchLoader;
    /**
     * Cached preferences are loaded in onViewCreated. savePreference keeps this map in step with
     * what it writes.
     */
    Map<String, String> preferences;

    /**
     * Stays BOTH until a stored preference or a target-settings result replaces it.
     */
    private TargetGender target = TargetGender.BOTH;
    /**
     * The last direction seen by onSwipeProgress. onSwipeAccepted uses it to choose between hiding
     * overlays, confirming or advancing.
     */
    private SwipeDirection swipeDirection = SwipeDirection.NONE;
    /**
     * Becomes false once a stored target is found or the guide or user detail screen returns.
     */
    private boolean firstRun = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        adapter = new DiscoverAdapter(getActivity());

        Point size = new Point();
        // The screen width sizes the overlay buttons in layoutButtons.
        ViewUtils.getScreenSize(getActivity(), size);
        screenWidth = size.x;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.discover_fragment, container, false);

        cardContainer = rootView.findViewById(R.id.cardsContainer);
        resetPanel = rootView.findViewById(R.id.resetContainer);
        resetPanel.findViewById(R.id.resetButton).setOnClickListener(new ResetClickListener(this));

        swipeContainer = (SwipeContainer) rootView.findViewById(R.id.swipePanel);
        swipeContainer.setAdapter(adapter);
        swipeContainer.setOnSwipeListener(this);
        swipeContainer.setOnItemClickListener(this);
        likeButton = (ImageButton) rootView.findViewById(R.id.like_button);
        passButton = (ImageButton) rootView.findViewById(R.id.pass_button);
        // The swipe panel's margins must be read before layoutButtons, which offsets both buttons
        // by them. The panel's layout params must be MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) swipeContainer.getLayoutParams();
        marginLeft = params.leftMargin;
        marginTop = params.topMargin;

        layoutButtons();
        // Overlays start fully transparent and only appear as onSwipeProgress raises their alpha.
        hideOverlays();

        matchLoader = new MatchQueue(getActivity(), new DiscoverQueueFragmentListener(this));
        // Loading starts at once. Results return through the DiscoverQueueFragmentListener passed
        // to the queue.
        matchLoader.load();

        // Queues action 1 on the main looper, so it runs after this view is returned and attached.
        scheduleAction(1);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Whether "discover_target" exists decides if this is a first run.
        preferences = PreferenceOperations.getPreferences(getActivity());
        if (preferences.containsKey("discover_target")) {
            target = TargetGender.fromString(preferences.get("discover_target"));
            firstRun = false;
            matchLoader.load();
        } else {
            firstRun = true;
            track("People Target Settings", null);
            // First run: opens target settings with firstTime true. The answer arrives in
            // onActivityResult with request code 1000.
            startTargetSettings(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Saves the queue state each time the fragment pauses.
        matchLoader.save();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.discover_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true. Any other item is left to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.reset:
                showResetDialog();
                break;
            case R.id.target:
                startTargetSettings(false);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Worked cases: code 1000 with OK takes the new target, then either opens the guide (first
        // run) or saves it. Code 1001 ends the first run and saves. Code 1002 with OK advances
        // past the current card. Any other result, including a cancelled target screen, finishes
        // the activity on a first run and otherwise saves the current target.
        boolean update = false;

        // 1000: target settings, 1001: guide, 1002: user detail
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Assumes an OK result always carries a "target" extra.
            target = TargetGender.fromString(data.getStringExtra("target"));
            if (firstRun) {
                startGuide();
            } else {
                update = true;
            }
        } else if (requestCode == 1001) {
            firstRun = false;
            update = true;
        } else if (requestCode == 1002) {
            firstRun = false;
            if (resultCode == Activity.RESULT_OK) {
                // After an OK from user detail, the pending swipe is cancelled and the head match
                // is removed from the stack.
                swipeContainer.getSwipeTouchListener().cancelSwipe();
                showNextMatch();
            }
        } else if (firstRun) {
            getActivity().finish();
        } else {
            update = true;
        }

        if (update) {
            // Sends the target to the server through saveTarget.
            saveTarget(getActivity(), target.toString());
        }
    }

    @Override
    public void onItemClick(Object item) {
        if (item instanceof Match) {
            Match match = (Match) item;
            openUserDetail(match.getUser());
        }
    }

    @Override
    public void onSwipeAccepted() {
        // Boolean.parseBoolean treats a missing preference as false, so the confirmation dialog
        // appears until the flag is stored as "true". The dialog is skipped when the fragment is
        // detached, and the card then advances directly.
        switch (swipeDirection) {
            case NONE:
                hideOverlays();
                break;
            case LEFT:
                if (!Boolean.parseBoolean(preferences.get("swiped_pass")) && isAdded()) {
                    showConfirmDialog(R.string.discover_pass_confirmation, SwipeDirection.LEFT, new SwipePassDialogListener(this));
                } else {
                    showNextMatch();
                }
                break;
            case RIGHT:
                if (!Boolean.parseBoolean(preferences.get("swiped_like")) && isAdded()) {
                    showConfirmDialog(R.string.discover_like_confirmation, SwipeDirection.RIGHT, new SwipeLikeDialogListener(this));
                } else {
                    showNextMatch();
                }
                break;
        }
    }

    @Override
    public void onSwipePassed(Object item) {
        // do nothing
    }

    @Override
    public void onSwipeLiked(Object item) {
        logLikeEvent();

        if (item instanceof Match) {
            sendLike((Match) item);
        }
    }

    @Override
    public void onSwipeAnimationEnd(int x) {
        // Only an animation that ends at position 0 schedules action 2.
        if (x == 0) {
            scheduleAction(2);
        }
    }

    @Override
    public void onSwipeProgress(float x) {
        // Positive progress means a like, negative means a pass and zero hides both overlays. For
        // example, 0.4 sets the like alpha to 0.4, and -0.3 sets the pass alpha to 0.3.
        switch (Float.compare(x, 0)) {
            case 1:
                swipeDirection = SwipeDirection.RIGHT;
                setLikeAlpha(x);
                break;
            case -1:
                swipeDirection = SwipeDirection.LEFT;
                setPassAlpha(x);
                break;
            default:
                swipeDirection = SwipeDirection.NONE;
                hideOverlays();
                break;
        }
    }

    private void logLikeEvent() {
        MixpanelHelper.recordTimeZone(getMixpanel(), "Like", "Last Like");
    }

    /**
     * Writes to storage only while attached, but always updates the cached map so later checks in
     * onSwipeAccepted see the change.
     */
    void savePreference(String key, String name, String value) {
        if (isAdded()) {
            PreferenceOperations.savePreference(getActivity(), key, name, value);
        }
        preferences.put(key, name);
    }

    private void setPassAlpha(float x) {
        // Pass progress is negative, so it is negated into a valid alpha. For example, -0.3
        // becomes 0.3.
        passButton.setAlpha(-1.0f * x);
    }

    private void setLikeAlpha(float x) {
        likeButton.setAlpha(x);
    }

    private void startTargetSettings(boolean firstTime) {
        startActivityForResult(DiscoverTargetActivity.createIntent(target, firstTime),
                1000);
    }

    private void startGuide() {
        startActivityForResult(DiscoverGuideActivity.setupActivity(),
                1001);
    }

    private void openUserDetail(MatchUser user) {
        startActivityForResult(UserDetailActivity.newIntent(user, false),
                1002);
    }

    void scheduleAction(final int action) {
        // Posting to the main looper defers the TabVisibilityRunnable until the current callback
        // has returned.
        new Handler(Looper.getMainLooper()).post(new TabVisibilityRunnable(this, action));
    }

    /**
     * The current card is always the adapter's first item. The queue is told about it before it is
     * removed. Nothing happens when the adapter is empty.
     */
    private void showNextMatch() {
        if (!adapter.isEmpty()) {
            hideOverlays();

            Match match = (Match) adapter.getItem(0);
            matchLoader.onSwiped(match);

            adapter.remove(match);
            adapter.notifyDataSetChanged();
        }
    }

    final void hideOverlays() {
        likeButton.setAlpha(0.0f);
        passButton.setAlpha(0.0f);
    }

    private void layoutButtons() {
        int margin = 20;
        // Each button is a square a third of the screen wide. For a width of 1080 and margins of
        // 16, the side is 360, pass sits at x = 16+20 = 36, like sits at x = 1080-16-360-20 = 684,
        // and both sit at y = 16+20+360.
        int width = (int) (screenWidth / 3f);

        int x = marginLeft + margin;
        int y = marginTop + margin + width;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        passButton.setLayoutParams(params);
        passButton.setX(x);
        passButton.setY(y);

        x = screenWidth - marginLeft - width - margin;
        y = width + (margin + marginTop);

        params = new FrameLayout.LayoutParams(width, width);
        likeButton.setLayoutParams(params);
        likeButton.setX(x);
        likeButton.setY(y);
    }

    private void sendLike(final Match match) {
        if (isAdded()) {
            // Sends the other user's id. The call is skipped when detached because the auth params
            // need the activity.
            int theirId = match.getUser().getId();
            postLike(getActivity(), theirId);
        }
    }

    private void showConfirmDialog(int stringResId, SwipeDirection direction, DialogInterface.OnClickListener listener) {
        // The action label follows the direction. A NONE direction leaves it at 0.
        int actionResId = 0;
        if (direction == SwipeDirection.RIGHT) {
            actionResId = R.string.discover_like_action;
        } else if (direction == SwipeDirection.LEFT) {
            actionResId = R.string.discover_pass_action;
        }

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(stringResId)
                .setPositiveButton(actionResId, listener)
                .setNegativeButton(android.R.string.cancel, new RetryDialogListener(this)).show();

        // The message view exists only after show(), so centering its text has to follow that
        // call.
        TextView view = (TextView) dialog.findViewById(android.R.id.message);
        view.setGravity(Gravity.CENTER);
        dialog.show();
    }

    final void showResetDialog() {
        // Confirming goes to ConfirmTargetDialogListener and cancelling to DismissDialogListener.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.discover_reset_message)
                .setPositiveButton(R.string.discover_reset_reset_button, new ConfirmTargetDialogListener(this))
                .setNegativeButton(R.string.discover_reset_cancel_button, new DismissDialogListener(this)).show();

        TextView view = (TextView) dialog.findViewById(android.R.id.message);
        view.setGravity(Gravity.CENTER);
        dialog.show();
    }

    private void saveTarget(Context context, String target) {
        // Sends the target for the user "me" with auth params. SaveTargetCallback receives the
        // same target string.
        DiscoverServices service = ApiClient.createService(DiscoverServices.class);
        service.putUserInfo(ApiClient.getAuthParams(context),
                target,
                "me",
                new SaveTargetCallback(this, target));
    }

    private void postLike(Context context, int like) {
        DiscoverServices service = ApiClient.createService(DiscoverServices.class);
        service.postLikes(ApiClient.getAuthParams(context),
                like,
                new LikeCallback(this));
    }

    /**
     * ResetCallback handles the response, clearing the queue and cards on success.
     */
    void deleteMatches(Context context) {
        DiscoverServices service = ApiClient.createService(DiscoverServices.class);
        service.deleteMatchesReset(ApiClient.getAuthParams(context),
                new ResetCallback(this));
    }
}
