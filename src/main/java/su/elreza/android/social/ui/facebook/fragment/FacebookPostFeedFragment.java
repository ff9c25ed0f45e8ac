/*
 * Asks the user to confirm sharing a link and then publishes it to their Facebook feed. onCreate
 * copies the link and its name from the fragment arguments into a PostHolder. onViewCreated
 * obtains the current user, either cached by FacebookUtils or fetched with this fragment as
 * callback. onCompleted then fills in the greeting and post text and wires the confirm button.
 * Confirming requests publish_actions when the active session lacks it, then calls postFeed.
 * postFeed POSTs to me/feed, brackets the request with progress-dialog events on EventBus, and
 * finishes the activity with RESULT_OK on HTTP 200.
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

public class FacebookPostFeedFragment extends Fragment implements Request.GraphUserCallback {
    static final String LOG_TAG = FacebookPostFeedFragment.class.getCanonicalName();

    public interface Params {
        /**
         * Keys are the class's canonical name plus a suffix, e.g.
         * "…FacebookPostFeedFragment.params.link"; callers must build the arguments Bundle with
         * these constants.
         */
        String LINK = new StringBuilder(LOG_TAG).append(".params.link").toString();
        String NAME = new StringBuilder(LOG_TAG).append(".params.name").toString();
    }

    private ImageView avatar;
    private TextView name, feedName, feedLink;

    /**
     * Holds the link and its display name read once in onCreate; postFeed reads them when building
     * the request.
     */
    private PostHolder post;

    static class PostHolder {

        final FacebookPostFeedFragment fragment;

        String link;
        String name;

        PostHolder(FacebookPostFeedFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        post = new PostHolder(this);
        // The fragment must be created with an arguments Bundle or this line throws; a missing key
        // leaves the field null.
        post.link = getArguments().getString(Params.LINK);
        post.name = getArguments().getString(Params.NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_fragment_facebook_post_feed, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Passing this fragment as the GraphUserCallback makes onCompleted run once the user has
        // been fetched.
        if (!FacebookUtils.hasUser()) {
            FacebookUtils.getUser(this);
        } else {
            // With a cached user the callback is invoked directly with a null Response, which
            // onCompleted never reads.
            onCompleted(FacebookUtils.getUser(), null);
        }
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        // The user callback can arrive after the fragment is detached, when getView and
        // getActivity are no longer usable.
        if (isAdded()) {
            final View view = getView();

            avatar = (ImageView) view.findViewById(R.id.imgUserAvatar);

            name = (TextView) view.findViewById(R.id.lbUserName);
            feedName = (TextView) view.findViewById(R.id.lbFeedName);
            feedLink = (TextView) view.findViewById(R.id.lbFeedLink);

            // The greeting is the user's name followed by a fixed Russian question asking whether
            // they want to share.
            name.setText(new StringBuilder(user.getName()).append(", вы хотите поделиться?").toString());
            feedName.setText(post.name);
            feedLink.setText("Ссылка: " + post.link);

            view.findViewById(R.id.btnConfirm)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Publishing needs publish_actions in addition to the email read
                            // permission granted at login.
                            if (!FacebookUtils.hasPermission(Session.getActiveSession(), "publish_actions")) {
                                List<String> permissions = new LinkedList<String>();
                                permissions.add("publish_actions");
                                final Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(getActivity(), permissions);
                                request.setCallback(new Session.StatusCallback() {
                                    @Override
                                    public void call(Session session, SessionState state, Exception exception) {
                                        // The callback is cleared before posting so this handler
                                        // does not fire again for the same request; postFeed runs
                                        // without checking state or exception.
                                        request.setCallback(null);
                                        postFeed();
                                    }
                                });
                                Session.getActiveSession().requestNewPublishPermissions(request);
                            } else {
                                postFeed();
                            }
                        }
                    });
        }
    }

    final void postFeed() {
        Bundle params = new Bundle();
        // The post's name is sent as the message text and its URL as the attached link.
        params.putString("message", post.name);
        params.putString("link", post.link);


        Request postRequest = new Request(Session.getActiveSession(), "me/feed", params, HttpMethod.POST, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                try {
                    // Only HTTP 200 counts as success; getResponseCode can throw IOException,
                    // which is caught below and leaves the activity open.
                    if (response != null && response.getConnection() != null && response.getConnection().getResponseCode() == 200) {
                        if (isAdded()) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Dismissal is posted on every path (success, other status, or exception), pairing
                // with the show event below.
                EventBus.getDefault().post(new EventDismissProgressDialog());
            }
        });
        // The show event is posted before the request starts, so the dismiss from the callback
        // cannot precede it.
        EventBus.getDefault().post(new EventShowProgressDialog());
        postRequest.executeAsync();
    }
}
