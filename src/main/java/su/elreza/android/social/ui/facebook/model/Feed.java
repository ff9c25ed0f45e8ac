/*
 * Holds the name and link of a post to share, filled either from intent extras or from a bundle
 * that uses the FacebookActivity.Extras.Post keys. getBundle copies the same two values into a new
 * bundle under the FacebookPostFeedFragment.Params keys, which turns the activity's input into
 * arguments for that fragment.
 */
package su.elreza.android.social.ui.facebook.model;

import android.content.Intent;
import android.os.Bundle;

import su.elreza.android.social.ui.facebook.FacebookActivity;
import su.elreza.android.social.ui.facebook.fragment.FacebookPostFeedFragment;

public class Feed {

  private String name;
  private String link;

  public Feed() {
  }

  public Feed(Intent intent) {
    name = intent.getStringExtra(FacebookActivity.Extras.Post.NAME);
    link = intent.getStringExtra(FacebookActivity.Extras.Post.LINK);
  }

  public Feed(Bundle bundle) {
    name = bundle.getString(FacebookActivity.Extras.Post.NAME);
    link = bundle.getString(FacebookActivity.Extras.Post.LINK);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public Bundle getBundle() {
    final Bundle bundle = new Bundle();
    bundle.putString(FacebookPostFeedFragment.Params.LINK, getLink());
    bundle.putString(FacebookPostFeedFragment.Params.NAME, getName());

    return bundle;
  }
}
