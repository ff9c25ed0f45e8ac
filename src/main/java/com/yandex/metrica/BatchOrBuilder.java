package com.yandex.metrica;

import com.google.a.ah;

/**
 * Declares no members of its own. Batch implements it.
 */
public abstract interface BatchOrBuilder extends ah {
}
