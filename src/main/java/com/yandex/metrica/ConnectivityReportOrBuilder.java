package com.yandex.metrica;

import com.google.a.ah;

/**
 * Declares no members of its own; everything it has comes from ah.
 */
public interface ConnectivityReportOrBuilder extends ah {
}
