/*
 * Facebook permission names; the activity requests EMAIL when opening a session.
 */
package su.elreza.android.social.ui.facebook;

public interface FacebookPermission {
    final String EMAIL = "email";
    final String PUBLISH_ACTIONS = "publish_actions";
    final String PUBLIC_PROFILE = "public_profile";
}
