/*
 * Describes a node in an expandable tree: children, leaf status, expansion, depth and visibility.
 */
package ru.cynevan.android.utils.tree;

import java.util.ArrayList;

public interface TreeNode {
    ArrayList<TreeNode> getChildren();
    boolean isLeaf();
    void setExpanded(boolean expanded);
    boolean isExpanded();
    void setDepth(int depth);
    int getDepth();
    boolean isVisible();
}
