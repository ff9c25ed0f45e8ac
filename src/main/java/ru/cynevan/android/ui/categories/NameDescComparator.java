/*
 * Orders tree nodes by their "name" column in reverse, ignoring case, by negating the ascending
 * comparison, so "Banana" sorts before "apple". Arguments that are not CategoryNode throw
 * ClassCastException.
 */
package ru.cynevan.android.ui.categories;

import java.util.Comparator;

import ru.cynevan.android.utils.tree.TreeNode;

class NameDescComparator implements Comparator {

    final CategoryListActivity activity;

    NameDescComparator(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNamesDescending((TreeNode) lhs, (TreeNode) rhs);
    }

    public int compareNamesDescending(TreeNode lhs, TreeNode rhs) {return  -CategoryNode.class.cast(lhs).getString("name").compareToIgnoreCase(CategoryNode.class.cast(rhs).getString("name"));
    }
}
