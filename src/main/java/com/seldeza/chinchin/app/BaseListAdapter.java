/*
 * Serves ListView rows from an in-memory list of untyped items. getView inflates a row only when
 * there is no recycled one, and then creates its holder once. Every call binds the row through
 * bindViewHolder, which subclasses implement along with getLayoutId and createViewHolder. Intents
 * from rows go through the activity when one is known, otherwise through the plain context.
 */
package com.seldeza.chinchin.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter whose rows are inflated from getLayoutId() and kept in a ContextViewHolder stored as
 * the row's tag.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    private final Context context;
    private Activity activity;
    private final List<Object> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        // The activity is set only when the context is one; otherwise it stays null until
        // setActivity.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public abstract int getLayoutId();

    public abstract ContextViewHolder createViewHolder(Context context, View view);

    public abstract void bindViewHolder(ContextViewHolder holder, int position);

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void dispatchIntent(Intent intent, Bundle options) {
        if (activity != null) {
            activity.startActivity(intent, options);
        } else {
            // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; the flag is
            // added to the caller's own intent.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContextViewHolder holder;
        if (convertView == null) {
            // Inflated with the parent for layout params but not attached, since the ListView
            // attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = createViewHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            // The cast assumes every recycled row came from this adapter and carries its holder as
            // the tag.
            holder = (ContextViewHolder) convertView.getTag();
        }
        bindViewHolder(holder, position);
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * The list mutators do not notify observers; callers call notifyDataSetChanged after changing
     * items.
     */
    public void add(Object item) {
        items.add(item);
    }

    public void addAll(Collection<?> collection) {
        items.addAll(collection);
    }

    public void remove(Object item) {
        // Removes only the first element equal to item, compared by equals.
        items.remove(item);
    }

    public void clear() {
        items.clear();
    }
}
