/*
 * Shows one slide image in the pager: newInstance stores the image link and a view tag in the
 * argument bundle, onCreate reads them back, onCreateView inflates the page and tags its root, and
 * onViewCreated starts the image load into it.
 */
package ru.cynevan.android.ui.club.additional_information;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.cynevan.android.R;

import su.elreza.android.image.RequestManager;
import su.elreza.android.util.VolleyProvider;

public class SlideFragment extends Fragment {
    private String slideLink, tag;

    /**
     * Passing data through arguments rather than the constructor lets it be restored when the
     * framework re-creates the fragment.
     */
    public static SlideFragment newInstance(String slideLink, String tag){
        SlideFragment slideFragment = new SlideFragment();
        Bundle arguments = new Bundle();

        arguments.putString("slide_link", slideLink);
        arguments.putString("tag", tag);
        slideFragment.setArguments(arguments);

        return slideFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        slideLink = arguments.getString("slide_link");
        tag = arguments.getString("tag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_slide, container, false);
        // The tag, such as "view2" for the third page, is what SlideTouchListener searches for
        // with findViewWithTag.
        view.setTag(tag);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView slideView = (ImageView) view.findViewById(R.id.slideView);
        RequestManager manager = RequestManager.getInstance();
        manager.displayImage(VolleyProvider.getExecutor(), manager.getHandler(), slideView, slideLink);
    }
}
