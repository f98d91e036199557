package com.belrilin.surveytracker.adapters;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Used to handle swipe events in list items. Create an instance of a TouchHelper and pass it the
 * corresponding RecyclerView and it will account for swipe input.
 */
public class AbstractListTouchHelper<T> {

    private OnSwipeListener onSwipe;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeCallback());
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipe = onSwipeListener;
    }

    /*
     * Simple swiping. That's it
     */
    private class SwipeCallback extends ItemTouchHelper.SimpleCallback {

        public SwipeCallback() {
            super(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            if (onSwipe != null) {
                onSwipe.onSwipeDelete(((AbstractListAdapter.ViewHolder) holder).getEntry());
            }
        }
    }

    /**
     * Determines if there will be any swipe actions
     * implement to control what happens when there is a swipe
     *
     * @param <T> list entry class
     */
    public interface OnSwipeListener<T> {
        void onSwipeDelete(T entry);
    }
}
