/*
 * Small image and text helpers: encoding an image file as Base64, resolving a content URI to a
 * file path, and spacing a card number.
 */
package ru.cynevan.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    
    /**
     * Compresses with JPEG for "jpg" and PNG for "png", where PNG ignores quality; any other type
     * or an undecodable file writes no bytes, so the Base64 of an empty array is returned. NO_WRAP
     * keeps the output on one line.
     */
    public static String encodeImageToBase64(String path,
            int quality, String imageType) {
        
        Bitmap bm = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bm != null && "jpg".equals(imageType)) {
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        } else if (bm != null && "png".equals(imageType)) {
            bm.compress(Bitmap.CompressFormat.PNG, quality, baos);
        }
        
        byte[] byteArrayImage = baos.toByteArray();
        
        String encodedImage = Base64.encodeToString(
            byteArrayImage, Base64.NO_WRAP);
        return encodedImage;
    }
    
    /**
     * Returns null when the context or URI is null; otherwise the first row's _data column,
     * falling back to the URI's own path when the query gives no cursor.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String res = null;
        
        if (context != null && contentUri != null) {
            Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            if (cursor == null) {
                res = contentUri.getPath();
            } else {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex("_data");
                    if (column_index >= 0) {
                        res = cursor.getString(column_index);
                    }
                }
                cursor.close();
                // Callers open the path as a file, so a row without one falls back like no cursor.
                if (res == null) {
                    res = contentUri.getPath();
                }
            }
        }
        
        return res;
    }
    
    /**
     * Input of ten or more characters gets spaces after the second and fifth characters:
     * "1234567890" becomes "12 345 67890"; shorter or empty input gives an empty string.
     */
    public static String formatCardNumber(String cardNumber) {
        if (!TextUtils.isEmpty(cardNumber) && cardNumber.length() >= 10) {
            return new StringBuilder(cardNumber)
                .insert(2, " ")
                .insert(6, " ").toString();
        }
        return "";
    }
}
