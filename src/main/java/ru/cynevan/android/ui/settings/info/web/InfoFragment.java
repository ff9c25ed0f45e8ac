/*
 * Displays a web page in a WebView. Once the view exists, it loads the URL passed under
 * EXTRA_RESOURCE in the fragment arguments.
 */
package ru.cynevan.android.ui.settings.info.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.BaseFragment;

import su.elreza.android.util.ViewUtils;

public class InfoFragment extends BaseFragment {

    private static final String TAG = InfoFragment.class.getCanonicalName();

    /**
     * Argument key, prefixed with the class's canonical name; BaseInfoActivity puts the resource
     * under it.
     */
    public static final String EXTRA_RESOURCE = String.format("%s.extra.resource", TAG);

    private WebView webView;

    private String resource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Without arguments, resource stays null.
        if (args != null) {
            resource = args.getString(EXTRA_RESOURCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = ViewUtils.findView(view, R.id.info);
        webView.loadUrl(resource);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
    }
}
