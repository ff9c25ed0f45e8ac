/*
 * Lists the tasks VKActivity runs; it picks one by name from an extra.
 */
package su.elreza.android.social.ui.vk;

public enum VKAction {
  POST_FEED, POST_PLACE, EMPTY, LOGIN
}
