package ru.cynevan.android.ui.categories;

import android.content.Context;

import java.util.List;

class CategoryListAdapter extends CategoryTreeAdapter {

    final CategoryListActivity activity;

    CategoryListAdapter(CategoryListActivity activity, Context context, List items) {
        super(activity, context, items);
        this.activity = activity;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !activity.refreshLayout.isRefreshing();
    }

    /**
     * All rows are enabled or disabled together. The position is ignored, and the answer follows
     * refreshLayout.isRefreshing().
     */
    @Override
    public boolean isEnabled(int i) {
        return areAllItemsEnabled();
    }
}
