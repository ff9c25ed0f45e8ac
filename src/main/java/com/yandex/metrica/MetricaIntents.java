/*
 * Builds the MetricaService start intent by delegating to MetricaServiceResolver, so both produce
 * the same intent.
 */
package com.yandex.metrica;

import android.content.Context;
import android.content.Intent;

final class MetricaIntents {

    private MetricaIntents() {
    }

    /**
     * An intent that starts MetricaService; the caller adds the event extras.
     */
    static Intent createIntent(Context context) {
        return MetricaServiceResolver.getServiceIntent(context);
    }
}
