/*
 * Providers whose uids AccountManager stores; their ordinals form the preference keys.
 */
package ru.cynevan.android.api;

public enum SocialProvider {
	FACEBOOK, VK
}
