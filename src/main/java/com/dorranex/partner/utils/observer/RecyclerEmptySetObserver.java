/*
 * Keeps an empty-state view in step with RecyclerView adapters, showing it when the data is empty
 * and hiding the content, and the reverse otherwise. The single-list constructor toggles one
 * RecyclerView. The array constructor shows the empty view only when every list is empty, and
 * toggles a separate set of views. Each constructor checks once; after the observer is registered
 * on an adapter, its insert, remove and change callbacks check again.
 */
package com.dorranex.partner.utils.observer;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecyclerEmptySetObserver extends RecyclerView.AdapterDataObserver {

    private View[] views;
    private final View emptyView;
    private final RecyclerView recyclerView;
    private final RecyclerView[] recyclerViews;
    /**
     * Views kept GONE in multi-list mode even when data exists. They are set after construction,
     * so they take effect on the next callback.
     */
    private View[] keepHidden;

    public RecyclerEmptySetObserver(RecyclerView recyclerView, View emptyView) {
        this.recyclerView = recyclerView;
        this.recyclerViews = null;
        this.emptyView = emptyView;
        this.checkIfEmptyOnSingle();
    }

    public RecyclerEmptySetObserver(View emptyView, RecyclerView[] recyclerViews, View[] views) {
        this.recyclerView = null;
        this.recyclerViews = recyclerViews;
        this.emptyView = emptyView;
        this.views = views;
        this.checkIfEmpty();
    }

    public void keepHidden(View[] views){
        keepHidden = views;
    }

    /**
     * Example: lists holding 0 and 3 items hide the empty view and make every entry of views
     * visible, except those listed in keepHidden.
     */
    private void checkIfEmpty() {
        if (emptyView != null){
            boolean emptyViewVisible = areAdaptersEmpty();
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            List<View> hiddensViews = keepHidden != null ? Arrays.asList(keepHidden) : new ArrayList<>();
            if (views != null) {
                for (View view : views) {
                    view.setVisibility(emptyViewVisible || hiddensViews.contains(view) ? GONE : VISIBLE);
                }
            }
        }
    }

    private void checkIfEmptyOnSingle() {
        // Does nothing until the list has an adapter. Once it does, emptyView is shown exactly
        // when getItemCount is 0.
        if (emptyView != null && recyclerView != null && recyclerView.getAdapter() != null) {
            boolean emptyViewVisible = recyclerView.getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            recyclerView.setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    /**
     * Null adapters and a null array both count as empty. The loop stops at the first list holding
     * any item.
     */
    private boolean areAdaptersEmpty() {
        boolean result = true;
        if (this.recyclerViews != null){
            for (RecyclerView recyclerView : recyclerViews) {
                if(recyclerView.getAdapter() != null){
                    if (recyclerView.getAdapter().getItemCount() > 0) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * A non-null recyclerViews, set by the array constructor, selects multi-list mode.
     */
    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        if(recyclerViews != null){
            this.checkIfEmpty();
        }else{
            this.checkIfEmptyOnSingle();
        }
        super.onItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if(recyclerViews != null){
            this.checkIfEmpty();
        }else{
            this.checkIfEmptyOnSingle();
        }
        super.onItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onChanged() {
        if(recyclerViews != null){
            this.checkIfEmpty();
        }else{
            this.checkIfEmptyOnSingle();
        }
        super.onChanged();
    }
}
