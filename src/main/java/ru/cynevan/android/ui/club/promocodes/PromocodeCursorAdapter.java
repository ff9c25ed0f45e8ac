/*
 * List adapter for promocode rows. It binds cursor columns to views the way SimpleCursorAdapter
 * does, but it loads the promo icon from a URL through the shared Volley ImageLoader.
 */
package ru.cynevan.android.ui.club.promocodes;

import android.content.Context;
import android.database.Cursor;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import ru.cynevan.android.R;
import su.elreza.android.image.RequestManager;

class PromocodeCursorAdapter extends SimpleCursorAdapter {

    private final ImageLoader imageLoader = RequestManager.getInstance().getImageLoader();

    final PromocodesActivity activity;

    PromocodeCursorAdapter(PromocodesActivity activity, Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.activity = activity;
    }

    @Override
    public void setViewImage(ImageView v, String value) {
        switch (v.getId()) {
            case R.id.promoIcon:
                ((NetworkImageView) v).setImageUrl(value, imageLoader);
                break;
            default:
                // Other image views keep the default handling, which reads the value as a resource
                // id or a URI.
                super.setViewImage(v, value);
                break;
        }
    }

}
