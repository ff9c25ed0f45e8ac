/*
 * Holds the name, logo and badge views of one club row, so ClubListAdapter.getView skips
 * findViewById when a row is reused. The constructor stores the holder as the row's tag, which is
 * how a recycled row gets it back.
 */
package ru.cynevan.android.ui.main.clublist;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import ru.cynevan.android.R;

class ClubViewHolder {
    final ClubListAdapter adapter;

    TextView clubName;
    NetworkImageView icon;
    TextView eventCounter;

    ClubViewHolder(ClubListAdapter adapter, View itemView) {
        this.adapter = adapter;

        clubName = (TextView)itemView.findViewById(R.id.lbClubName);
        icon = (NetworkImageView)itemView.findViewById(R.id.imgClubIcon);
        eventCounter = (TextView)itemView.findViewById(R.id.lbEventCounter);

        itemView.setTag(this);
    }
}
