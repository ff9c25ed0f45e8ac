/*
 * Declares an empty public final class with no fields or methods.
 */
package com.yandex.metrica;

public final class PreferenceKeys {
}
