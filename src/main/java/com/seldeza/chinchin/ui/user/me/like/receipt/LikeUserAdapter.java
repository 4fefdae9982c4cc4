/*
 * Turns the LikeUser list into rows inflated from list_item__like_user and binds each row through
 * LikeUserHolder with a fresh ItemClickListener. Taps on locked rows call showLockDialog. That
 * builds a dialog whose click goes to LockDialogClickListener, which forwards a confirmation to
 * listener2. Until setLockListener is called, confirming only dismisses the dialog.
 */
package com.seldeza.chinchin.ui.user.me.like.receipt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseRecyclerAdapter;
import com.seldeza.chinchin.model.LikeUser;
import com.seldeza.chinchin.util.DialogFactory;

public class LikeUserAdapter extends BaseRecyclerAdapter<LikeUser, LikeUserHolder>{
    /**
     * The field is package-visible so LockDialogClickListener can read it, and it stays null until
     * setLockListener runs.
     */
    LockDialogListener listener2;
    @Override
    public LikeUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LikeUserHolder holder, int position) {
        bindItem((LikeUserHolder) holder, position);
    }

    public LikeUserAdapter(Context context) {
        super(context);
    }

    public LikeUserHolder createItemHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item__like_user, parent, false);

        // The holder takes the parent's context, which it needs for its views and image loading.
        return new LikeUserHolder(parent.getContext(), rootView);
    }

    public void bindItem(LikeUserHolder holder, int position) {
        final LikeUser likeUser = getItem(position);

        holder.bind(likeUser);

        final LikeUserAdapter that = this;

        // Each bind replaces the listener on the recycled itemView, so a reused row never opens
        // the user it showed before.
        holder.itemView.setOnClickListener(new ItemClickListener(that, likeUser, holder));
    }

    final void showLockDialog() {
        // A new dialog is built and shown on every tap of a locked row.
        DialogFactory.createDeleteDialog(getContext(),
                new LockDialogClickListener(this)).show();
    }

    public void setLockListener(LockDialogListener listener) {
        listener2 = listener;
    }
}
