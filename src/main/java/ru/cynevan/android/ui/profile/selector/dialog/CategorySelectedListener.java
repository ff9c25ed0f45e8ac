/*
 * Keeps the stored category id in step when the user picks an entry in the sub-category spinner of
 * the key date dialog, writing straight into the dialog's shared key date.
 */
package ru.cynevan.android.ui.profile.selector.dialog;

import android.view.View;
import android.widget.AdapterView;

class CategorySelectedListener implements AdapterView.OnItemSelectedListener {
    final KeyDateDialog owner;

    CategorySelectedListener(KeyDateDialog owner) {
        this.owner=owner;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        int facetid = owner.keyDate.getInt("date_category_id");
        // base id of the category (10 or 30) plus the sub-category position
        if (facetid<100) position=(facetid < 30 ? 10 : 30)+position;
        else position=facetid;
        owner.keyDate.putInt("date_category_id",position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
