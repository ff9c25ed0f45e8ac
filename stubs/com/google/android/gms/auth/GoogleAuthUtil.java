package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil, which is not
 * served. Google's sign-in service can't be reached here, so the token is the one the device keeps
 * for that Google account and scope in Android's own account store (AccountManager): whoever holds
 * the device (a test) has granted it there. None is made up: an account the device doesn't have,
 * or a scope it holds no token for, fails as Play services would say it.
 */
public class GoogleAuthUtil {

    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        // No main-thread check, which Play services enforce with IllegalStateException.
        AccountManager accounts = AccountManager.get(context);
        Account account = new Account(accountName, GOOGLE_ACCOUNT_TYPE);
        if (!Arrays.asList(accounts.getAccountsByType(GOOGLE_ACCOUNT_TYPE)).contains(account)) {
            throw new GoogleAuthException("BadUsername");
        }
        String token = accounts.peekAuthToken(account, scope);
        if (token == null) {
            // Plain GoogleAuthException here; Play services throw UserRecoverableAuthException
            // when consent is needed.
            throw new GoogleAuthException("NeedPermission");
        }
        return token;
    }
}
