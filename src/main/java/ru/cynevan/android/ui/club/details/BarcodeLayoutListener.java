/*
 * On the barcode view's first global layout, this listener shows the card's barcode from the image
 * cache when its local URL is cached. Otherwise it has BarcodeLoader render the barcode in the
 * club's format and cache it through BarcodeCacheTask. The listener then removes itself, so it
 * runs once per registration.
 */
package ru.cynevan.android.ui.club.details;

import android.os.Build;
import android.view.ViewTreeObserver;

import barcode.loader.BarcodeLoader;
import ru.cynevan.android.LocalUrls;
import ru.cynevan.android.utils.BarCodeUtils;
import su.elreza.android.cache.CacheLocation;

class BarcodeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ClubFragment fragment;
    BarcodeLayoutListener(ClubFragment clubFragment) {
        this.fragment = clubFragment;
    }

    @Override
    public void onGlobalLayout() {
        final String localUrl = LocalUrls.toLocalUrl(fragment.userInClub.getInt("club_id"), fragment.userInClub.getString("card_number"));
        if (fragment.getNetworkManager().getCacheResolver().locate(localUrl) != CacheLocation.NOT_CACHED) {
            fragment.barcodeView.setImageBitmap(fragment.getNetworkManager().getImageCache().getBitmap(localUrl));
        } else {
            BarcodeLoader.load(BarCodeUtils.getFormat(
                            fragment.club.getString(
                                    "barcodetype")), fragment.barcodeView,
                    fragment.userInClub.getString("card_number"),
                    new BarcodeCacheTask(this, localUrl));
        }
        // Before API 16 only the older method name exists; later versions use the renamed
        // removeOnGlobalLayoutListener.
        if (Build.VERSION.SDK_INT < 16) {
            //noinspection deprecation
            fragment.barcodeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            fragment.barcodeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
