package com.yandex.metrica;

import com.google.a.ah;

/**
 * Declares no members of its own. Event implements it.
 */
public abstract interface EventOrBuilder extends ah {
}
