/*
 * Orders tree nodes by their "name" column, ignoring case, so "apple" sorts before "Banana". Both
 * arguments are cast to CategoryNode, so any other type throws ClassCastException.
 */
package ru.cynevan.android.ui.categories;

import java.util.Comparator;

import ru.cynevan.android.utils.tree.TreeNode;

class NameAscComparator implements Comparator {

    final CategoryListActivity activity;

    NameAscComparator(CategoryListActivity activity) {
        this.activity = activity;
    }


    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNames((TreeNode) lhs, (TreeNode) rhs);
    }

    public int compareNames(TreeNode lhs, TreeNode rhs) {
        return CategoryNode.class.cast(lhs).getString("name").compareToIgnoreCase(CategoryNode.class.cast(rhs).getString("name"));
    }

}
