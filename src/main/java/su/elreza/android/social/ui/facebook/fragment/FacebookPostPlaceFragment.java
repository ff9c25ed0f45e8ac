/*
 * Asks the user to confirm checking in at a place and then publishes the check-in to their
 * Facebook feed. onCreate copies the place id, image URL and name from the fragment arguments into
 * a PlaceHolder. onViewCreated obtains the current user, either cached by FacebookUtils or fetched
 * with this fragment as callback. onCompleted fills in the greeting, loads the place image with
 * Picasso, shows the name and wires the confirm button. Confirming requests publish_actions if the
 * active session lacks it, then calls postPlace. postPlace POSTs the place id to me/feed and shows
 * a progress dialog via EventBus while it runs. On HTTP 200 it finishes the activity with
 * RESULT_OK.
 */
package su.elreza.android.social.ui.facebook.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.squareup.picasso.Picasso;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import su.elreza.android.social.R;
import su.elreza.android.social.ui.event.EventDismissProgressDialog;
import su.elreza.android.social.ui.event.EventShowProgressDialog;
import su.elreza.android.social.utils.FacebookUtils;

public class FacebookPostPlaceFragment extends Fragment implements Request.GraphUserCallback {
    static final String LOG_TAG = FacebookPostPlaceFragment.class.getCanonicalName();

    public interface Params {
        /**
         * Each key is the canonical class name plus a suffix, e.g.
         * "…FacebookPostPlaceFragment.params.place.id"; the caller's arguments Bundle must use
         * these constants.
         */
        String PLACE_ID = new StringBuilder(LOG_TAG).append(".params.place.id").toString();
        String PLACE_IMAGE = new StringBuilder(LOG_TAG).append(".params.place.image").toString();
        String PLACE_NAME = new StringBuilder(LOG_TAG).append(".params.place.name").toString();
    }

    private ImageView avatar, placeImage;
    private TextView name, placeName;

    /**
     * Filled once in onCreate. The id is what postPlace sends; the image and name are only
     * displayed.
     */
    private PlaceHolder place;

    static class PlaceHolder {

        final FacebookPostPlaceFragment fragment;

        String id;
        String image;
        String name;

        PlaceHolder(FacebookPostPlaceFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        place = new PlaceHolder(this);
        // Requires an arguments Bundle, otherwise getArguments returns null and this throws;
        // absent keys become null fields.
        place.id = getArguments().getString(Params.PLACE_ID);
        place.image = getArguments().getString(Params.PLACE_IMAGE);
        place.name = getArguments().getString(Params.PLACE_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_fragment_facebook_post_place, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!FacebookUtils.hasUser()) {
            // This fragment is the GraphUserCallback, so onCompleted runs when the fetched user
            // arrives.
            FacebookUtils.getUser(this);
        } else {
            // A cached user is delivered straight to onCompleted with a null Response, which that
            // method ignores.
            onCompleted(FacebookUtils.getUser(), null);
        }
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        // The fetch may complete after the fragment is detached, when the view and activity can no
        // longer be used.
        if (isAdded()) {
            final View view = getView();

            avatar = (ImageView) view.findViewById(R.id.imgUserAvatar);

            name = (TextView) view.findViewById(R.id.lbUserName);
            placeImage = (ImageView) view.findViewById(R.id.imgPlaceImage);
            placeName = (TextView) view.findViewById(R.id.lbPlaceName);

            // The greeting is the user's name followed by a fixed Russian question asking whether
            // they want to check in here.
            name.setText(new StringBuilder(user.getName()).append(", вы хотите отметиться здесь?").toString());

            // Picasso loads the image from the place.image URL asynchronously into the view.
            Picasso.with(getActivity())
                    .load(place.image)
                    .into(placeImage);

            placeName.setText(place.name);

            view.findViewById(R.id.btnConfirm)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checking in is a publish action, which the read-only login did not
                            // grant.
                            if (!FacebookUtils.hasPermission(Session.getActiveSession(), "publish_actions")) {
                                List<String> permissions = new LinkedList<String>();
                                permissions.add("publish_actions");
                                final Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(getActivity(), permissions);
                                request.setCallback(new Session.StatusCallback() {
                                    @Override
                                    public void call(Session session, SessionState state, Exception exception) {
                                        // The callback is removed first so it cannot fire a second
                                        // time; postPlace is called without inspecting state or
                                        // exception.
                                        request.setCallback(null);
                                        postPlace();
                                    }
                                });
                                Session.getActiveSession().requestNewPublishPermissions(request);
                            } else {
                                postPlace();
                            }
                        }
                    });

        }
    }

    final void postPlace() {
        Bundle params = new Bundle();
        // Only the place id is sent, with no message or link, so the feed entry is a bare check-in
        // at that place.
        params.putString("place", place.id);


        Request postRequest = new Request(Session.getActiveSession(), "me/feed", params, HttpMethod.POST, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                try {
                    // Success means exactly HTTP 200. An IOException from getResponseCode is
                    // caught below and the activity stays open, as it does for any other status.
                    if (response != null && response.getConnection() != null && response.getConnection().getResponseCode() == 200) {
                        if (isAdded()) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The dismiss event is posted after every outcome, so the progress dialog shown
                // before the request is always closed.
                EventBus.getDefault().post(new EventDismissProgressDialog());
            }
        });
        // Posting the show event before executeAsync guarantees the dialog is requested before the
        // callback can dismiss it.
        EventBus.getDefault().post(new EventShowProgressDialog());
        postRequest.executeAsync();
    }
}
