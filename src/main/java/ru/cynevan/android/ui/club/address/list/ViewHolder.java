/*
 * Holds one address row's views and its address id; AddressAdapter fills it in newView and
 * attaches it as the row tag, and the fragment reads the id on a click.
 */
package ru.cynevan.android.ui.club.address.list;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final AddressListFragment adapter;

    int addressId;
    TextView nameView;
    TextView addressView;
    TextView openHoursView;
    TextView phonesView;
    TextView distanceView;
    TextView detailsView;
    ImageView logoView;

    ViewHolder(AddressListFragment addressListFragment) {
        adapter = addressListFragment;
    }
}
