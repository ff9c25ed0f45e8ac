/*
 * Shows a VK check-in confirmation screen for one place and posts the check-in. onCreate copies
 * the place id, image URL and name from the fragment arguments into a PlaceHolder. onViewCreated
 * either fills the view at once or first loads the current user through VKUtils, and the listener
 * then stores the user and fills the view. The confirm button sends places.checkin, and on success
 * the host activity gets RESULT_OK and finishes. Show and dismiss events for the progress dialog
 * go out over the default EventBus.
 */
package su.elreza.android.social.ui.vk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.squareup.picasso.Picasso;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKRequest.HttpMethod;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUser;

import su.elreza.android.social.R;
import su.elreza.android.social.ui.event.EventDismissProgressDialog;
import su.elreza.android.social.ui.event.EventShowProgressDialog;
import su.elreza.android.social.utils.VKUtils;

public class VKPostPlaceFragment extends Fragment {

    /**
     * Besides tagging, this is the prefix of every key in Params.
     */
    final static String                     LOG_TAG = VKPostPlaceFragment.class.getCanonicalName();
    private ImageView                       avatar;
    private TextView                        name;
    private ImageView                       placeImage;
    private TextView                        placeName;
    /**
     * Built once in onCreate from the arguments and read by initView and postPlace.
     */
    private PlaceHolder                     place;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        place                               = new PlaceHolder();
        // getArguments() must be non-null, so the fragment has to be created with a Bundle
        // carrying the Params keys; a missing PLACE_ID reads as 0 and missing strings as null.
        place.id                            = getArguments().getInt(Params.PLACE_ID);
        place.image                         = getArguments().getString(Params.PLACE_IMAGE);
        place.name                          = getArguments().getString(Params.PLACE_NAME);
    }

    @Override public View onCreateView(LayoutInflater inflater,
                               ViewGroup container,
                               Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params on the XML root are not applied against
        // container.
        View view                           = inflater.inflate(R.layout.sc_fragment_vk_post_place, null);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // The greeting needs the user's name, so without a cached VK user the view is filled only
        // after users.get returns in userProfileListener.
        if (!VKUtils.hasUser()) {
            VKUtils.getUser(userProfileListener);
        } else {
            initView();
        }
    }

    void initView(){
        // initView runs either directly or from a network callback; the isAdded check keeps a late
        // callback from using the view and activity of a detached fragment.
        if (isAdded()) {
            View                            view = getView();
            // Both call paths make sure VKUtils holds a user before this point.
            VKApiUser                       user = VKUtils.getUser();

            avatar                          = (ImageView) view.findViewById(R.id.imgUserAvatar);
            name                            = (TextView) view.findViewById(R.id.lbUserName);
            placeImage                      = (ImageView) view.findViewById(R.id.imgPlaceImage);
            placeName                       = (TextView) view.findViewById(R.id.lbPlaceName);

            // The greeting is the user's toString() followed by a fixed question asking whether to
            // check in here.
            name.setText(user.toString()    .concat(", вы хотите отметиться здесь?"));
            // Picasso loads the image URL from the arguments asynchronously into the place image
            // view.
            Picasso.with(getActivity()).load(place.image).into(placeImage);
            placeName                       .setText(place.name);

            view.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postPlace();
                }
            });
        }
    }

    /**
     * Sends one places.checkin POST with the stored place id and shows a progress dialog until a
     * callback posts the dismiss event.
     */
    void postPlace() {
        VKParameters                        parameters = VKParameters.from("place_id", place.id);
            VKRequest                       request = new VKRequest("places.checkin", parameters, HttpMethod.POST, null);

        EventBus.getDefault().post(new EventShowProgressDialog());
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override public void onComplete(VKResponse response) {
                super.onComplete(response);
                // The dismiss goes out before the isAdded check, so the dialog closes even if the
                // fragment has left its activity.
                EventBus.getDefault().post(new EventDismissProgressDialog());
                if (isAdded()){
                    // RESULT_OK tells the starting activity that the check-in succeeded before
                    // this one closes.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override public void onError(VKError error) {
                super.onError(error);
                if (isAdded()) {
                    Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_LONG).show();
                }
                EventBus.getDefault().post(new EventDismissProgressDialog());
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                super.attemptFailed(request, attemptNumber, totalAttempts);
                // A dismiss event goes out on every failed attempt as well as in onError.
                EventBus.getDefault().post(new EventDismissProgressDialog());
            }
        });
    }

    /**
     * Plain holder for the three argument values; its package-private fields are set only in
     * onCreate.
     */
    class PlaceHolder {
        int                             id;
        String                          image;
        String                          name;
    }

    /**
     * Handles the users.get call started by VKUtils.getUser. That call shows the progress dialog,
     * and both callbacks here post the matching dismiss.
     */
    private VKRequest.VKRequestListener     userProfileListener = new VKRequest.VKRequestListener() {
        @Override
        public void onComplete(VKResponse response) {
            super.onComplete(response);

            VKApiUser                   user = new VKApiUser();

            // Takes the first object of the response array as the user and caches it in VKUtils,
            // so later screens can skip the request.
            user.parse(response.json.optJSONArray("response").optJSONObject(0));
            VKUtils.setUser(user);
            initView();
            EventBus.getDefault().post(new EventDismissProgressDialog());
        }

        @Override public void onError(VKError error) {
            super.onError(error);
            if (isAdded()) {
                Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_LONG).show();
            }

            EventBus.getDefault().post(new EventDismissProgressDialog());
        }
    };

    /**
     * Each key is LOG_TAG plus a suffix. For example, PLACE_ID is
     * "su.elreza.android.social.ui.vk.fragment.VKPostPlaceFragment.params.place.id".
     */
    public interface Params {
        String                          PLACE_ID    = LOG_TAG.concat(".params.place.id");
        String                          PLACE_IMAGE = LOG_TAG.concat(".params.place.image");
        String                          PLACE_NAME  = LOG_TAG.concat(".params.place.name");
    }
}
