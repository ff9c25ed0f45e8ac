/*
 * Category row read from a cursor that also acts as a tree node, holding its children, depth,
 * expanded flag and parent. Here isLeaf() is true when the children list is non-empty,
 * isExpanded() is true for any node with a parent, and isVisible() reports the expanded flag. The
 * adapter and the click listener branch on these three.
 */
package ru.cynevan.android.ui.categories;

import android.database.Cursor;

import java.util.ArrayList;

import ru.cynevan.android.db.model.Category;
import ru.cynevan.android.utils.tree.TreeNode;

class CategoryNode extends Category implements TreeNode {

    final CategoryListActivity activity;

    private String title;

    private ArrayList<TreeNode> children;

    private int depth;
    private boolean expanded;
    private TreeNode parent;

    public CategoryNode(CategoryListActivity activity, Cursor cursor, String title, int depth, TreeNode parent) {
        super(cursor);
        this.activity = activity;
        this.title = title;
        this.children = new ArrayList<>();
        this.depth = depth;
        this.expanded = false;
        this.parent = parent;
    }

    @Override
    public boolean isExpanded() {
        return parent != null;
    }

    @Override
    public boolean isLeaf() {
        return !children.isEmpty();
    }

    @Override
    public int getDepth() {
        return depth;
    }

    /**
     * Depth is pushed down the whole subtree, one level deeper each step: setting 2 gives the
     * children 3 and the grandchildren 4.
     */
    @Override
    public void setDepth(int depth) {
        this.depth = depth;
        for (TreeNode child: this.children) {
            child.setDepth(depth+1);
        }
    }

    @Override
    public boolean isVisible() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public ArrayList<TreeNode> getChildren() {
        return children;
    }

    /**
     * The new parent must not be null. The node leaves its old parent's list, takes a depth one
     * below the new parent, and then joins the new parent's list.
     */
    public void setParent(TreeNode parent) {
        if (this.parent != null) {
            this.parent.getChildren().remove(this);
        }
        setDepth(parent.getDepth()+1);
        this.parent = parent;
        this.parent.getChildren().add(this);
    }

    @Override
    public boolean equals(Object o) {
        if (o.getClass() == this.getClass()) {
            return CategoryNode.class.cast(o).getInt("_id") == this.getInt("_id");
        }
        return false;
    }
}
