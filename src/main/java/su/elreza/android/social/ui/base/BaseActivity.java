package su.elreza.android.social.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.e_2;

public abstract class BaseActivity extends e_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before the action bar is fetched and configured. Subclasses
        // supply both layouts through the abstract getters.
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayout());
        this.onCreateActionBar(this.getSupportActionBar());
    }

    /**
     * A new fragment instance is built from the class name on every call, so the class needs a
     * public no-argument constructor.
     */
    public void insertFragment(final int layoutResId, Class<? extends Fragment> fragmentClass, Bundle arguments, boolean addToBackStack) {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        if (addToBackStack) {
            // A null name records the transaction on the back stack without a tag.
            transaction.addToBackStack(null);
            Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), arguments);
            transaction.b(layoutResId, fragment);
            transaction.a();
        } else {
            // Any fragment already in the container is looked up and passed on only when one
            // exists.
            Fragment current = manager.findFragmentById(layoutResId);
            if (current != null) transaction.a(current);
            Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), arguments);
            transaction.a(layoutResId, fragment);
            transaction.b();
        }
    }

    /**
     * Same flow as above, but with a caller-built fragment instance in place of one created from a
     * class.
     */
    protected void insertFragment(int layoutResId, Fragment fragment, boolean addToBackStack) {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(null);
            transaction.b(layoutResId, fragment);
            transaction.a();
        } else {
            final Fragment current = manager.findFragmentById(layoutResId);
            if (current != null) transaction.a(current);
            transaction.a(layoutResId, fragment);
            transaction.b();
        }
    }

    protected void onCreateActionBar (final ActionBar actionBar) {
        // getSupportActionBar can return null, for example under a theme without an action bar. In
        // that case nothing is configured.
        if (actionBar != null) {
            actionBar.a(false);
            actionBar.b(false);
            actionBar.d(false);
            actionBar.a(getActionBarLayout());
            actionBar.e(true);
        }
    } // protected void onCreateActionBar (ActionBar actionBar)

    public abstract int getActionBarLayout ();

    public abstract int getLayout ();
}
