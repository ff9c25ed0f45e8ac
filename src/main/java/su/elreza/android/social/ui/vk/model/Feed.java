/*
 * Carries a post's message and link between screens. The constructors read them from an Intent or
 * a Bundle under the VKActivity Post extra keys, while getBundle writes them under the
 * VKPostFeedFragment Params keys. Those two key sets therefore decide what survives a round trip.
 */
package su.elreza.android.social.ui.vk.model;

import android.content.Intent;
import android.os.Bundle;

import su.elreza.android.social.ui.vk.VKActivity.Extras.Post;
import su.elreza.android.social.ui.vk.fragment.VKPostFeedFragment.Params;

public class Feed {

    private String                          message;
    private String                          link;

    public Feed() {
    }

    public Feed(Intent intent) {
        // Extras that are absent leave the fields null.
        message                             = intent.getStringExtra(Post.MESSAGE);
        link                                = intent.getStringExtra(Post.LINK);
    }

    public Feed(Bundle bundle) {
        message                             = bundle.getString(Post.MESSAGE);
        link                                = bundle.getString(Post.LINK);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Builds a fresh Bundle on each call; null values are stored as null entries.
     */
    public Bundle getBundle(){
        Bundle                          bundle = new Bundle();

        bundle                              .putString(Params.LINK, getLink());
        bundle                              .putString(Params.MESSAGE, getMessage());

        return bundle;
    }
}
