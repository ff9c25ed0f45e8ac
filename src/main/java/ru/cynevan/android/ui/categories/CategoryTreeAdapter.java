/*
 * Binds category tree nodes to list rows using two layouts: nodes with a parent use the child row
 * layout and nodes without one use the root row layout. Each row shows the category name and an
 * icon chosen from three bitmaps decoded once in the constructor, and child rows get a left indent
 * derived from depth. View holders are stored as row tags so that recycled rows reuse the views
 * they already looked up.
 */
package ru.cynevan.android.ui.categories;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.cynevan.android.R;
import ru.cynevan.android.utils.tree.NodeListAdapter;

public class CategoryTreeAdapter extends NodeListAdapter {

    final CategoryListActivity activity;

    private final LayoutInflater inflater;

    /**
     * Icons bound to the rows.
     */
    private final Bitmap collapseIcon, expandIcon, leafIcon;

    private final int indentPadding;

    public CategoryTreeAdapter(CategoryListActivity activity, final Context context, List items) {
        super(items);
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        collapseIcon = BitmapFactory.decodeResource(res, R.drawable.ic_navigation_expand_less);
        expandIcon = BitmapFactory.decodeResource(res, R.drawable.ic_navigation_expand_more);
        leafIcon = BitmapFactory.decodeResource(res, R.drawable.ic_arrow_right);
        indentPadding = context.getResources().getDimensionPixelSize(R.dimen.tree_item_padding_left);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of values getItemViewType returns, so that a recycled convertView
        // always carries the holder type its case casts to.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // isExpanded() is true whenever the node has a parent, so 0 means a nested row and 1 a
        // top-level row.
        return getItemAt(position).isExpanded() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int depth = getItemAt(position).getDepth();
        View v = convertView;
        switch (getItemViewType(position)) {
            case 0:
                // child category
                ChildViewHolder childViewHolder;
                if (v == null) {
                    v = inflater.inflate(R.layout.item_tree_child_category, parent, false);
                    childViewHolder = new ChildViewHolder(this, v);
                    v.setTag(childViewHolder);
                } else {
                    childViewHolder = (ChildViewHolder) v.getTag();
                }

                CategoryNode node = (CategoryNode) getItemAt(position);
                // The indent level is depth plus one, capped at 4: depth 0 gives 1 ×
                // indentPadding, depth 2 gives 3, and depth 3 or deeper gives 4.
                depth = depth < 3 ? depth+1 : 4;
                v.setPadding(depth * indentPadding,
                        v.getPaddingTop(),
                        v.getPaddingRight(),
                        v.getPaddingBottom());

                childViewHolder.title.setText(node.getString("name"));
                // isLeaf() is true for nodes with children. A childless node gets the arrow icon,
                // and a node with children shows the collapse or expand icon according to its
                // expanded flag.
                if (!node.isLeaf()) {
                    childViewHolder.icon.setImageBitmap(leafIcon);
                } else {
                    if (node.isVisible()) {
                        childViewHolder.icon.setImageBitmap(collapseIcon);
                    } else {
                        childViewHolder.icon.setImageBitmap(expandIcon);
                    }
                }
                break;
            case 1:
                // root category
                RootViewHolder rootViewHolder;
                if (v == null) {
                    v = inflater.inflate(R.layout.item_tree_root_category, parent, false);
                    rootViewHolder = new RootViewHolder(this, v);
                    v.setTag(rootViewHolder);
                } else {
                    rootViewHolder = (RootViewHolder) v.getTag();
                }

                // Reuses the node variable declared under case 0, since all cases of a switch
                // share one scope.
                node = (CategoryNode) getItemAt(position);

                rootViewHolder.title.setText(node.getString("name"));
                if (!node.isLeaf()) {
                    rootViewHolder.icon.setImageBitmap(leafIcon);
                } else {
                    if (node.isVisible()) {
                        rootViewHolder.icon.setImageBitmap(collapseIcon);
                    } else {
                        rootViewHolder.icon.setImageBitmap(expandIcon);
                    }
                }

                // Only the first row hides its divider. Both branches are needed because a
                // recycled view keeps the previous row's visibility.
                if (position == 0) {
                    rootViewHolder.divider.setVisibility(View.GONE);
                } else {
                    rootViewHolder.divider.setVisibility(View.VISIBLE);
                }

                break;
            default:
                v = null;
                break;
        }

        return v;
    }
}
