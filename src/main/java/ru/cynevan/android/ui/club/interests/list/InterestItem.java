/*
 * Holds one interest's check state as first loaded, which InterestsFragment writes back when it is
 * destroyed.
 */
package ru.cynevan.android.ui.club.interests.list;

class InterestItem {

    final InterestsFragment fragment;
    int interestId;
    int clubId;
    boolean checked;

    InterestItem(final InterestsFragment fragment) {
        this.fragment = fragment;
    }

}
