/*
 * Post-processes a parsed response and returns the value to pass on, which may be null.
 */
package ru.cynevan.android.api;

public interface ResponseTransformer<T> {
	public T transform(T response);
}
