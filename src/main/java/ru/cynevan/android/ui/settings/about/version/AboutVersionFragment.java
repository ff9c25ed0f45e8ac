/*
 * Shows the app's version on the about screen. It inflates the about layout and fills its version
 * label with a localized prefix followed by the package's versionName.
 */
package ru.cynevan.android.ui.settings.about.version;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.BaseFragment;

import su.elreza.android.util.ViewUtils;

public class AboutVersionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView lbVersion = ViewUtils.findView(view, R.id.lbVersion);
        // Holds the prefix plus a trailing space, so prefix "Version" and versionName "1.2" give
        // "Version 1.2".
        final StringBuilder builder = new StringBuilder(getString(R.string.lb_about_version)).append(" ");
        // Without an attached activity there is no package manager to ask, so the label keeps its
        // layout text.
        if (getActivity() != null) {
            try {
                String packageName = getActivity().getPackageName();
                lbVersion.setText(
                        builder.append(getActivity().getPackageManager().getPackageInfo(packageName, 0).versionName).toString()
                );
            } catch (PackageManager.NameNotFoundException e) {
                // If the lookup fails, the label is left unchanged and only the stack trace is
                // printed.
                e.printStackTrace();
            }
        }

        super.onViewCreated(view, savedInstanceState);
    }
}
