/*
 * Binds rows of a shop address cursor to list items for AddressListFragment. newView inflates a
 * row and keeps its views in a ViewHolder set as the row tag; bindView wraps the current cursor
 * row in a ShopAddress, fills each field and hides any whose value is empty. The club's logo URL
 * is read once at construction, so every row shows the same logo, loaded through a shared
 * executor.
 */
package ru.cynevan.android.ui.club.address.list;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;

import ru.cynevan.android.R;
import ru.cynevan.android.db.model.ShopAddress;

import su.elreza.android.image.RequestManager;
import su.elreza.android.util.ViewUtils;
import su.elreza.android.util.VolleyProvider;

class AddressAdapter extends CursorAdapter {

    final AddressListFragment fragment;
    private final ExecutorService imageExecutor = VolleyProvider.getExecutor();
    private final String logoUrl;

    public AddressAdapter(AddressListFragment fragment, Cursor cursor) {
        // False turns off automatic requery; the fragment swaps cursors itself through
        // changeCursor.
        super(fragment.getActivity(), cursor, false);
        this.fragment = fragment;
        // Requires fragment.club to be set, which the fragment's onCreate does before any cursor
        // arrives.
        logoUrl = fragment.club.getString("logo");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = null;
        // Returns null when the fragment is no longer attached to an activity.
        if (fragment.getActivity() != null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_address, null);

            ViewHolder holder = new ViewHolder(fragment);
            holder.nameView = ViewUtils.findView(view, R.id.lbName);
            holder.addressView = ViewUtils.findView(view, R.id.lbAddress);
            holder.openHoursView = ViewUtils.findView(view, R.id.lbOpenHours);
            holder.phonesView = ViewUtils.findView(view, R.id.lbPhone);
            holder.distanceView = ViewUtils.findView(view, R.id.lbDistance);
            holder.detailsView = ViewUtils.findView(view, R.id.details);
            holder.logoView = ViewUtils.findView(view, R.id.clubIcon);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ShopAddress address = new ShopAddress(cursor);
        ViewHolder holder = (ViewHolder) view.getTag();

        // Stored so a row click can open the map for this address.
        holder.addressId = address.getInt("_id");
        holder.nameView.setText(address.getString("name"));
        holder.addressView.setText(address.getString("address"));
        holder.addressView.setVisibility(TextUtils.isEmpty(address.getString("address")) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(address.getOpenHours())) {
            // Open hours are HTML and are rendered as styled text.
            holder.openHoursView.setText(Html.fromHtml(address.getOpenHours()));
            holder.openHoursView.setVisibility(View.VISIBLE);
        } else {
            holder.openHoursView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(address.getString("phones"))) {
            holder.phonesView.setVisibility(View.GONE);
        } else {
            SpannableString phone = new SpannableString(address.getString("phones"));
            // The whole number is underlined and the view gets a listener that opens the dialer
            // with the shown text.
            phone.setSpan(new UnderlineSpan(), 0, phone.length(), 0);
            holder.phonesView.setText(phone);
            holder.phonesView.setVisibility(View.VISIBLE);
            holder.phonesView.setOnClickListener(new PhoneClickListener(this));
        }

        if (!TextUtils.isEmpty(address.getString("distance"))) {
            // The value gets a unit suffix, so "1.5" is shown as "1.5 км".
            holder.distanceView.setText(new StringBuilder(address.getString("distance")).append(" км").toString());
            holder.distanceView.setVisibility(View.VISIBLE);
        } else {
            holder.distanceView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(address.getString("details"))) {
            holder.detailsView.setVisibility(View.VISIBLE);
            holder.detailsView.setText(address.getString("details"));
        } else {
            holder.detailsView.setVisibility(View.GONE);
        }

        RequestManager manager = RequestManager.getInstance();
        // Runs on every bind, so a recycled row has the logo requested again.
        RequestManager.getInstance().displayImage(imageExecutor, manager.getHandler(), holder.logoView, logoUrl);
    }
}
