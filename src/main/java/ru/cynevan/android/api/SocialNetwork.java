/*
 * Social login kinds, each carrying a fixed one-letter code returned by getCode.
 */
package ru.cynevan.android.api;

public enum SocialNetwork {
	
	Vkontakte("v"), Facebook("f"), GoogleP("g"), E_Mail("e");
	
	private final String code;
	
	private SocialNetwork(final String code) {
		this.code = code;
	}
	
	public String getCode() {
		return this.code;
	}
	
}
