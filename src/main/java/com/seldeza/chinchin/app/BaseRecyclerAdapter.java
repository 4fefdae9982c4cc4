/*
 * Backs a RecyclerView with a typed in-memory list. The default create and bind callbacks forward
 * to inflateViewHolder and bindItem, whose base versions throw. A subclass must therefore override
 * one of each pair. Intents from items go to the listener first, then the activity, then the plain
 * context. None of the list mutators notifies the RecyclerView, so callers must do that after a
 * change.
 */
package com.seldeza.chinchin.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Subclasses either override onCreateViewHolder and
 * onBindViewHolder, or inflateViewHolder and bindItem, which the default ones call. Intents go
 * through the ActivityStarter when one is set, else through the activity.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private Activity activity;
    private ActivityStarter listener;
    private final List<T> items = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        // The activity is set only when the context is one; otherwise it stays null until
        // setActivity.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ActivityStarter listener) {
        this.listener = listener;
    }

    /**
     * First match wins: the listener, then the activity, then the context with
     * FLAG_ACTIVITY_NEW_TASK, which a non-Activity context requires.
     */
    public void dispatchIntent(Intent intent, Bundle options) {
        if (listener != null) {
            listener.startActivity(intent, options);
        } else if (activity != null) {
            activity.startActivity(intent, options);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options);
        }
    }

    /**
     * Unlike dispatchIntent there is no plain-context fallback, so a listener or an activity must
     * be set before this is called.
     */
    public void dispatchIntentForResult(Intent intent, Bundle options, int requestCode) {
        if (listener != null) {
            listener.startActivityForResult(intent, requestCode, options);
        } else {
            activity.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reached only when a subclass keeps this default; otherwise inflateViewHolder is never
        // called.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Throws at the first create when a subclass overrides neither method; the message names the
     * concrete class.
     */
    public VH inflateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither onCreateViewHolder nor inflateViewHolder");
    }

    /**
     * Throws at the first bind when a subclass overrides neither method; the message names the
     * concrete class.
     */
    public void bindItem(VH holder, int position) {
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither onBindViewHolder nor bindItem");
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Same as getItem; an out-of-range position throws IndexOutOfBoundsException.
     */
    public T getItemAt(int position) {
        return getItem(position);
    }

    public void add(T item) {
        items.add(item);
    }

    /**
     * Same as add.
     */
    public void addItem(T item) {
        add(item);
    }

    public void addAll(Collection<? extends T> collection) {
        items.addAll(collection);
    }

    public boolean removeAt(int position) {
        // remove(int) returns the removed element, so the result is false only when that element
        // was null. An out-of-range position throws.
        return items.remove(position) != null;
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
