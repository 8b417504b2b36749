/*
 * Routes taps and long taps on RecyclerView rows to listeners that get the row's adapter position.
 * Each row view receives the shared click and long-click listeners when it attaches, which
 * replaces any click listener the row had. The instance lives in a RecyclerView tag, so it and its
 * attach listener exist once per view; removeFrom drops both the registration and the tag.
 */
package com.selrovel.blappsta.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;

/**
 * Click and long-click listeners for the rows of a RecyclerView. The instance is kept in a tag of
 * the RecyclerView, so addTo returns the same one for the same view.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface ItemLongClickListener {
        void onItemLongClicked(View v, int position);
    }

    /**
     * Either listener may be null: clicks are then ignored and long clicks are not consumed.
     */
    public OnItemClickListener onItemClickListener;
    public ItemLongClickListener onItemLongClickListener;

    private final RecyclerView recyclerView;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // NO_POSITION comes back when the view is not bound to an adapter item, for example
            // while its item is being removed; such clicks are dropped.
            int position = recyclerView.getChildAdapterPosition(v);
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = recyclerView.getChildAdapterPosition(v);
            if (onItemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemLongClickListener.onItemLongClicked(v, position);
                // Returning true consumes the long click; false lets the view's default handling
                // go on.
                return true;
            }
            return false;
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            view.setOnClickListener(clickListener);
            view.setOnLongClickListener(longClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Storing itself in the tag is what lets addTo return this instance on later calls.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        // A second addTo on the same view returns the existing instance instead of registering
        // another attach listener.
        return support != null ? support : new ItemClickSupport(view);
    }

    public static void removeFrom(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support != null) {
            view.removeOnChildAttachStateChangeListener(support.attachListener);
            view.setTag(R.id.item_click_support, null);
        }
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }
}
