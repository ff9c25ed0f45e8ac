/*
 * Opens the details screen for one club when a billboard row's details link is clicked. It starts
 * AdditionalInformationActivity from the adapter's activity and passes the club id as the
 * "club_id" extra.
 */
package ru.cynevan.android.ui.main.billboard;

import android.content.Intent;
import android.view.View;

import ru.cynevan.android.ui.club.additional_information.AdditionalInformationActivity;

class AdditionalInfoClickListener implements View.OnClickListener {
    final BillboardAdapter adapter;
    final Integer clubId;

    AdditionalInfoClickListener(BillboardAdapter adapter, Integer clubId) {
        this.adapter = adapter;
        this.clubId = clubId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, AdditionalInformationActivity.class);
        intent.putExtra("club_id", clubId);
        adapter.activity.startActivity(intent);
    }
}
