/*
 * Base for the selector list screens. It inflates the shared selector layout, looks up the list
 * view and then calls the initViews hook. Save button clicks go to the onSave hook. Subclasses
 * override these hooks, and onBindListeners, to change what the screen does.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.BaseFragment;

import su.elreza.android.util.ViewUtils;

public class KeyDateBaseFragment extends BaseFragment {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_selector, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is looked up before initViews, so subclasses can use getListView inside the
        // hook.
        listView = ViewUtils.findView(view, R.id.lvSelector);


        initViews(view);
    }
    /**
     * Hook for subclasses, called once the list view is available.
     */
    protected void initViews(View view) {
    }

    @Override
    public void onBindListeners(final View rootView) {
        rootView.findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                onSave();
                break;
        }
    }
    /**
     * Hook run when the save button is clicked. It does nothing here.
     */
    protected void onSave() {
    }

    public ListView getListView() {
        return listView;
    }
}
