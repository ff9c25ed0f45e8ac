/*
 * Lifecycle of one API call: onStart, then onError or onSuccess, then onFinish.
 */
package ru.cynevan.android.api;

import com.android.volley.VolleyError;

public interface ApiCallback<T> {
	
	public void onStart();
	
	public void onError(VolleyError error);
	
	public void onSuccess(T data);
	
	public void onFinish();
	
}
