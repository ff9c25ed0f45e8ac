/*
 * Enumerates four constants with no fields or behaviour beyond their identity.
 */
package su.elreza.android.social.ui.facebook;

public enum FacebookAction {
  POST_FEED,
  POST_PLACE,
  EMPTY,
  LOGIN
}
