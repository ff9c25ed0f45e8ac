/*
 * Builds the explicit MetricaService intent and asks the package manager which installed package
 * answers it.
 */
package com.yandex.metrica;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Finds the MetricaService that counters bind to.
 */
final class MetricaServiceResolver {

    private MetricaServiceResolver() {
    }

    static Intent getServiceIntent(Context context) {
        return new Intent(context, MetricaService.class);
    }

    /**
     * The package whose MetricaService the intent resolves to, or defaultPackage when none is
     * installed.
     */
    static String getServicePackageName(Context context, String defaultPackage) {
        // With flags 0, resolveService returns the best match or null.
        ResolveInfo info = context.getPackageManager().resolveService(getServiceIntent(context), 0);
        if (info != null && info.serviceInfo != null) {
            return info.serviceInfo.packageName;
        }
        // Reached when nothing resolves, so the caller's own fallback comes back unchanged.
        return defaultPackage;
    }
}
