/*
 * Shows the user held by VKUtils together with the message and optional link passed in the
 * arguments, and on confirm publishes them with wall.post. If VKUtils has no user yet, the profile
 * is requested first and initView runs from that reply; otherwise the screen is filled at once.
 * The post data lives in a PostHolder created in onCreate, which must run before initView or
 * postFeed read it. A successful post sets RESULT_OK and finishes the host activity.
 */
package su.elreza.android.social.ui.vk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUser;

import su.elreza.android.social.R;
import su.elreza.android.social.ui.event.EventDismissProgressDialog;
import su.elreza.android.social.ui.event.EventShowProgressDialog;
import su.elreza.android.social.utils.VKUtils;

public class VKPostFeedFragment extends Fragment {

    static final String LOG_TAG = VKPostFeedFragment.class.getCanonicalName();
    private PostHolder post;
    private ImageView avatar;
    private TextView name;
    private TextView feedName;
    private TextView feedLink;

    /**
     * Expects the reply's "response" to be an array and parses its first element as the user. It
     * stores that user through VKUtils before initView, which reads it back from there.
     */
    private VKRequest.VKRequestListener userProfileListener = new VKRequest.VKRequestListener() {
        @Override
        public void onComplete(VKResponse response) {
            super.onComplete(response);

            VKApiUser user = new VKApiUser();
            user.parse(response.json.optJSONArray("response").optJSONObject(0));
            VKUtils.setUser(user);
            // initView checks isAdded itself, because this reply can arrive after the fragment has
            // been detached.
            initView();

            EventBus.getDefault().post(new EventDismissProgressDialog());
        }

        @Override
        public void onError(VKError error) {
            super.onError(error);

            if (isAdded())
                Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_LONG).show();

            EventBus.getDefault().post(new EventDismissProgressDialog());
        }
    };

    public interface Params {
        String LINK = LOG_TAG + ".params.link";
        String MESSAGE = LOG_TAG + ".params.message";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        post = new PostHolder(this);
        // Bundle.getString returns null for a missing key, so an absent link or message stays
        // null.
        post.link = getArguments().getString(Params.LINK);
        post.message = getArguments().getString(Params.MESSAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_fragment_vk_post_feed, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Either branch ends in initView; the first reaches it only after the profile reply
        // arrives.
        if (!VKUtils.hasUser()) {
            VKUtils.getUser(userProfileListener);
        } else {
            initView();
        }
    }

    final void initView() {
        if (isAdded()) {
            View view = getView();
            VKApiUser user = VKUtils.getUser();

            avatar = (ImageView) view.findViewById(R.id.imgUserAvatar);
            name = (TextView) view.findViewById(R.id.lbUserName);
            feedName = (TextView) view.findViewById(R.id.lbFeedName);
            feedLink = (TextView) view.findViewById(R.id.lbFeedLink);


            name.setText(user.toString() + ", вы хотите поделиться?");
            feedName.setText(post.message);

            // TextUtils.isEmpty treats null and "" alike, so in both cases the link row is hidden
            // entirely.
            if (!TextUtils.isEmpty(post.link)) {
                String link = "Ссылка: " + post.link;
                feedLink.setText(link);
            } else {
                feedLink.setVisibility(View.GONE);
            }

            // The confirm button is wired only inside this isAdded branch, so if the fragment is
            // not added the button does nothing.
            view.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postFeed();
                }
            });
        }
    }

    final void postFeed() {
        // The owner_id is the current user's id, so the message goes onto that user's own wall.
        VKParameters parameters = VKParameters.from("owner_id", VKUtils.getUserId(), "message", post.message);
        if (!TextUtils.isEmpty(post.link))
            parameters.put("attachments", post.link);

        VKRequest request = new VKRequest("wall.post", parameters, VKRequest.HttpMethod.POST, null);

        EventBus.getDefault().post(new EventShowProgressDialog());

        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                // The dialog is dismissed before the activity is finished.
                EventBus.getDefault().post(new EventDismissProgressDialog());

                if (isAdded()) {
                    // RESULT_OK tells the launching activity that the post succeeded.
                    getActivity().setResult(Activity.RESULT_OK);

                    getActivity().finish();
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);

                if (isAdded())
                    Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_LONG).show();

                EventBus.getDefault().post(new EventDismissProgressDialog());
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                super.attemptFailed(request, attemptNumber, totalAttempts);

                // Dismisses on every failed attempt, matching the show event posted before the
                // request started.
                EventBus.getDefault().post(new EventDismissProgressDialog());
            }
        });
    }

    /**
     * Mutable holder for the link and message read from the arguments in onCreate.
     */
    static class PostHolder {
        final VKPostFeedFragment fragment;

        PostHolder(VKPostFeedFragment fragment) {
            this.fragment = fragment;
        }

        String link;
        String message;
    }
}
