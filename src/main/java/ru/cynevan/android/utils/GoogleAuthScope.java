/*
 * Builds a token scope string: "oauth2:" followed by each entry of GoogleScopes.SCOPES separated
 * by single spaces, e.g. "oauth2:A B".
 */
package ru.cynevan.android.utils;

import android.text.TextUtils;

public class GoogleAuthScope {
    
    public static String buildOauthScope() {
        StringBuilder sb = new StringBuilder("oauth2:");
        String separator = new String();
        for (String scope : GoogleScopes.SCOPES) {
            sb.append(separator).append(scope);
            if (TextUtils.isEmpty(separator)) {
                separator = " ";
            }
        }
        return sb.toString();
    }
}
