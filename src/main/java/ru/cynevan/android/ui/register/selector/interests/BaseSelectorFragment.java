/*
 * Base screen for a selector. It inflates a layout that holds a list and a save button, stores the
 * list for subclasses, and then hands control to the initViews and onSaveClicked hooks that
 * subclasses override. A tap on btnSave goes through onClick to onSaveClicked.
 */
package ru.cynevan.android.ui.register.selector.interests;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.BaseFragment;
import su.elreza.android.util.ViewUtils;

public class BaseSelectorFragment extends BaseFragment {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_selector, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is looked up before initViews, so overrides can already use getListView.
        listView = ViewUtils.findView(view, R.id.lvSelector);

        initViews(view);
    }

    protected void initViews(View view) {
        //Not implemented here
    }

    @Override
    public void onBindListeners(View view) {
        view.findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSave:
                onSaveClicked();
                break;
            default: break;
        }
    }

    /**
     * This hook is empty, so tapping save does nothing unless a subclass overrides it.
     */
    protected void onSaveClicked() {
        // not implemented here
    }

    public ListView getListView() {
        return listView;
    }
}
