/*
 * Backs a list widget with a List of TreeNode that callers can replace, insert into or remove
 * from, choosing per call whether to notify observers. The list is stored by reference, so the
 * caller sees the adapter's edits and the adapter sees the caller's.
 */
package ru.cynevan.android.utils.tree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class NodeListAdapter  extends BaseAdapter {

    private List<TreeNode> items;

    public NodeListAdapter(List<TreeNode> items) {
        this.items = items;
    }

    /**
     * Passing notify false lets several edits be batched before a single notifyDataSetChanged.
     */
    public void setItems(List<TreeNode> items, boolean notify) {
        this.items = items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public TreeNode getItemAt(int position) {
        return items.get(position);
    }

    public void insertItem(TreeNode item, int location, boolean notify) {
        // location must lie between 0 and getCount() inclusive; List.add shifts every later item
        // down by one.
        items.add(location, item);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void removeItem(TreeNode item, boolean notify) {
        items.remove(item);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so a row's id changes whenever an item is inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
