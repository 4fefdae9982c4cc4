/*
 * Detail screen for one feed photo: the photo is drawn as a list header, and the users who liked
 * it fill the rows below. onActivityCreated takes a first copy of the feed from the arguments,
 * shows the progress view and requests the photo. PhotoLoadCallback then replaces the feed field
 * with the server copy and calls bindFeed and bindLikes. Header buttons and menu items lead to
 * like, unlike, report and delete requests, each sent through FeedServices with a callback class
 * that holds this fragment.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.facebook.FacebookShare;
import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.model.FeedLike;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.FeedServices;
import com.seldeza.chinchin.ui.feed.FeedViewHolder;
import com.seldeza.chinchin.util.DialogFactory;

import java.util.List;

public class FeedDetailFragment
    extends BaseFragment
{

    /* ************************************************************************
     * Fields
     * ************************************************************************/

    FeedViewHolder header;
    /**
     * Shown while the photo loads; PhotoLoadCallback hides it after a successful load.
     */
    View progressView;

    Feed feed;
    private FeedLikeAdapter adapter;

    private MenuItem reportItem;
    private MenuItem deleteItem;
    /**
     * Set from feed.isMine() on the copy taken from the arguments; when true, the menu offers
     * delete instead of report.
     */
    private boolean liked;


    /* ************************************************************************
     * Lifecycle
     * ************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        adapter = new FeedLikeAdapter(getActivity());
        adapter.setActivity(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed_detail, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = (ListView) view.findViewById(R.id.list);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View headerView = inflater.inflate(R.layout.view_feed, listView, false);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(true);

        header = new FeedViewHolder(getActivity(), headerView);
        // Stays hidden until PhotoLoadCallback has a photo to bind, so an empty header never
        // shows.
        header.itemView.setVisibility(View.GONE);

        progressView = view.findViewById(R.id.progress_container);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Brought in front of the list so it covers the list during the load.
        progressView.bringToFront();
        progressView.setVisibility(View.VISIBLE);

        feed = getArguments().getParcelable("data");
        // Example: the user's own photo gives true, so onPrepareOptionsMenu shows delete and hides
        // report; someone else's photo gives false and the reverse.
        liked = feed != null && feed.isMine();

        loadPhoto();
    }


    /* ************************************************************************
     * Options Menu
     * ************************************************************************/

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        reportItem = menu.findItem(R.id.menu_report);
        deleteItem = menu.findItem(R.id.menu_delete);
        deleteItem.setVisible(false);

        if (feed != null) {
            if (liked)
                setMenuVisibility(false, true);
            else
                setMenuVisibility(true, false);
        } else {
            // Without a feed, neither report nor delete is offered.
            setMenuVisibility(false, false);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_feed, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_report:
                showReportDialog();
                handled = true;
                break;
            case R.id.menu_delete:
                showDeleteDialog();
                handled = true;
                break;
            case R.id.menu_invite_facebook:
                FacebookShare.shareInvite(getActivity());
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    private void loadPhoto() {
        // The result arrives in PhotoLoadCallback, which swaps in the server's Feed and binds it.
        ApiClient
                .createService(FeedServices.class)
                .getPhoto(feed.getId(), ApiClient.getCommonParams(getActivity()),
                        new PhotoLoadCallback(this));
    }


    void bindLikes(List<FeedLike> likes) {
        // Appends to whatever the adapter already holds; PhotoLoadCallback never passes null here.
        adapter.addAll(likes);
        adapter.notifyDataSetChanged();
    }


    void bindFeed(Feed feed) {
        feed.setVisibleMoreButton(false);

        header.itemView.setVisibility(View.VISIBLE);
        header.bind(feed);
        // The four click listeners and two gesture detectors are created fresh on each bind, and
        // they capture this feed object.
        header.setOnFirstClickListener(new AuthorClickListener(this, feed));
        header.setOnSecondClickListener(new LikeToggleClickListener(this));
        header.setOnThirdClickListener(new CommentClickListener(this, feed));
        header.setOnFourthClickListener(new LikeClickListener(this, feed));
        header.setFirstGestureDetector(new GestureDetector(getActivity(),
                new FeedGestureListener(this, feed)));
        header.setSecondGestureDetector(new GestureDetector(getActivity(),
                new FeedDetailGestureListener(this, feed)));
    }


    final void refreshHeader() {
        // Used when the load response has no photo object: the header's actions are disabled
        // instead of being bound.
        header.disableActions();
    }


    final void showDeleteDialog() {
        DialogFactory.createWarningDialog(getActivity(),
                new DeleteDialogListener(this))
                .show();
    }


    final void showReportDialog() {
        DialogFactory.createConfirmDialog(getActivity(),
                new RetryDialogListener(this))
                .show();
    }


    final void showInfoDialog() {
        DialogFactory.createInfoDialog(getActivity()).show();
    }


    /**
     * findItem returns null when an item is absent from the menu, so each item is checked before
     * use.
     */
    private void setMenuVisibility(boolean report, boolean delete) {
        if (reportItem != null)
            reportItem.setVisible(report);
        if (deleteItem != null)
            deleteItem.setVisible(delete);
    }


    /**
     * Flips the like state at once, before the server answers. Example: liked with 5 likes sends
     * an unlike, sets the header to 4 and not liked, and stores both values on the feed; not liked
     * with 5 sends a like and shows 6. newFlag holds the old state, which is why it is negated
     * below.
     */
    final void toggleLike() {
        boolean newFlag = feed.isLiked();
        int newCount = feed.getLikedCount();

        if (feed.isLiked()) {
            newCount -= 1;
            unlikePhoto(getActivity(), feed);
        } else {
            newCount += 1;
            likePhoto(getActivity(), feed);
        }

        header.updateLikes(newCount, !newFlag);
        feed.setLiked(!newFlag);
        feed.setLikedCount(newCount);
    }


    /* ************************************************************************
     * Private Methods
     * ************************************************************************/

    void reportPhoto(Context context, Feed feed) {
        // The report is sent with the feed's id and the type string "photo"; PhotoReportCallback
        // shows the result as a toast.
        ApiClient
                .createService(FeedServices.class)
                .postPhotoReport(ApiClient.getAuthParams(getActivity()),
                        feed.getId(), "photo", new PhotoReportCallback(this, context));
    }


    final void deletePhoto(Context context, Feed feed) {
        // On success PhotoDeleteCallback finishes the activity; on failure it shows a toast.
        ApiClient.createService(FeedServices.class)
                .deletePhoto(feed.getId(), ApiClient.getAuthParams(getActivity()),
                        new PhotoDeleteCallback(this, context));
    }


    /**
     * Auth params come from the context passed in, whereas reportPhoto and deletePhoto take them
     * from getActivity().
     */
    private void likePhoto(Context context, Feed feed) {
        ApiClient.createService(FeedServices.class)
                .postPhotoLike(feed.getId(), ApiClient.getAuthParams(context),
                        new PhotoLikeCallback(this, context));
    }


    private void unlikePhoto(Context context, Feed feed) {
        ApiClient.createService(FeedServices.class)
                .deletePhotoLike(feed.getId(), ApiClient.getAuthParams(context),
                        new PhotoUnlikeCallback(this, context));
    }

}
