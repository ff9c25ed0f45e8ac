/*
 * Opens the phone dialer with the number shown in the tapped view, prefixed with "tel:";
 * ACTION_DIAL fills in the number without placing the call.
 */
package ru.cynevan.android.ui.club.address.list;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

class PhoneClickListener implements View.OnClickListener {
    final AddressAdapter adapter;

    PhoneClickListener(AddressAdapter address) {
        adapter = address;
    }

    @Override
    public void onClick(View view) {
        String phone = ((TextView)view).getText().toString();
        Log.i("TAG", "Phone: " + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        adapter.fragment.startActivity(intent);
    }
}
