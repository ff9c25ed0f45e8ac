package com.yandex.metrica;

import com.google.a.ah;

/**
 * Adds no methods. Batch$Event$Event and its builder both implement it.
 */
public interface Batch$Event$EventOrBuilder extends ah {
}
