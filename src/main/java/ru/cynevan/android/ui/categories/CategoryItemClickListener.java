/*
 * Handles taps on category tree rows. A tapped node with no children opens
 * CategoryClubListActivity with its category id, the activity's users-club flag and its club ids.
 * Every tapped node also shows or hides its children in the adapter, branching on the expanded
 * flag that isVisible() returns, and then calls notifyDataSetChanged() so the list redraws.
 */
package ru.cynevan.android.ui.categories;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import ru.cynevan.android.utils.tree.TreeNode;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryListActivity activity;

    CategoryItemClickListener(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryNode node = (CategoryNode) activity.treeAdapter.getItemAt(position);
        if (!node.isLeaf()){
            final Integer categoryId = (Integer) node.getInt("_id");
            Intent intent = new Intent(activity, CategoryClubListActivity.class);
            intent.putExtra("selected_category_id", categoryId);
            intent.putExtra("is_users_club", activity.usersClubOnly);

            // Concatenating club IDs for passing as extra
            StringBuilder sb = new StringBuilder();
            String comma = new String();
            // Builds a comma-separated list with no leading comma: the separator starts empty and
            // becomes "," after the first id, so ids 4 and 7 give "4,7".
            for(Integer clubId : activity.clubIdsByCategory.get(categoryId)) {
                sb.append(comma).append(clubId.toString());
                if (TextUtils.isEmpty(comma)) {
                    comma = ",";
                }
            }
            intent.putExtra("selected_clubs", sb.toString());

            activity.startActivity(intent);
        }

        if (node.isVisible()) {
            node.setExpanded(false);
            for (TreeNode child : node.getChildren()) {
                activity.visitTree(child, activity.treeAdapter);
            }
            activity.treeAdapter.notifyDataSetChanged();
        } else {
            // expand
            node.setExpanded(true);
            for (TreeNode child : node.getChildren()) {
                child.setExpanded(false);
                // Each child is inserted at position + 1, so each later child pushes the earlier
                // ones down: children A, B, C end up as C, B, A below the node.
                activity.treeAdapter.insertItem(child, position + 1, false);
            }
            activity.treeAdapter.notifyDataSetChanged();
        }
    }
}
