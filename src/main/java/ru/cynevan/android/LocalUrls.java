package ru.cynevan.android;

public class LocalUrls {

	public static String toLocalUrl(int counter, String value) {
		return "file:///localhost/" + counter + "/" + value;
	}
}
