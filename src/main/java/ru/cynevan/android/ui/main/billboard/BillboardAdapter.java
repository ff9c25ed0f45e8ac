/*
 * Binds billboard message rows from a cursor to item_billboard views: the network-loaded slide
 * background, the club logo, the body text, and per-club details and website links.
 * SimpleCursorAdapter routes each mapped column into setViewText or setViewImage. The overrides
 * pick out views by id, look up the club record from the club_id value, and attach
 * AdditionalInfoClickListener or WebSiteClickListener. Those listeners use the activity field to
 * start their screens.
 */
package ru.cynevan.android.ui.main.billboard;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.ClubDao;
import su.elreza.android.image.RequestManager;

class BillboardAdapter extends SimpleCursorAdapter {

    final BillboardListActivity activity;
    private final ImageLoader imageLoader = RequestManager.getInstance().getImageLoader();

    public BillboardAdapter(BillboardListActivity _activity, Context context, Cursor data) {

        // The club id column feeds the icon, details link and site link
        super(context, R.layout.item_billboard, data,
                new String[] {"slides",
                        "club_id",
                        "club_id",
                        "club_id",
                        "body"},
                new int[] {R.id.background,
                        R.id.imgClubIcon,
                        R.id.additionInfo,
                        R.id.clubSite,
                        R.id.billboardText},
                0);

        activity = _activity;
    }

    @Override
    public void setViewImage(ImageView view, String value) {
        // The value is the raw column text. For the background it is the slide URL; for the icon
        // it is the club id, which is resolved to a logo URL. For example, "7" leads to
        // ClubDao.getById(7) and its "logo" string.
        switch (view.getId()) {
            case R.id.background:
                 ((NetworkImageView) view).setImageUrl(value, imageLoader);
                break;
            case R.id.imgClubIcon:
                // Integer.parseInt throws NumberFormatException unless the club_id column holds a
                // decimal integer.
                String logoUrl = ClubDao.getById(Integer.parseInt(value)).getString("logo");
                ((NetworkImageView) view).setImageUrl(logoUrl, imageLoader);
                break;
            default:
                super.setViewImage(view, value);
        }
    }

    @Override
    public void setViewText(TextView view, String value) {
        switch (view.getId()) {
            case R.id.additionInfo:
                // OR-ing the flag keeps the existing paint flags, and applying it again when a
                // recycled row is rebound changes nothing.
                view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                Integer clubId = Integer.parseInt(value);
                // Both branches set visibility, and the listener is replaced on every bind,
                // because a recycled row may still carry the state of another club.
                if (TextUtils.isEmpty(ClubDao.getById(clubId).getString("details"))) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setOnClickListener(new AdditionalInfoClickListener(this, clubId));
                    view.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.clubSite:
                view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // The site link follows the same rule as the details link: it is hidden when the
                // club's "www" value is null or empty, and otherwise clicking it opens that
                // address.
                String whereTheClub = ClubDao.getById(Integer.valueOf(Integer.parseInt(value))).getString("www");
                if (TextUtils.isEmpty(whereTheClub)) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setOnClickListener(new WebSiteClickListener(this, whereTheClub));
                    view.setVisibility(View.VISIBLE);
                }
                break;
            default:
                super.setViewText(view, value);
        }
    }
}
