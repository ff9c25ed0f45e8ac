/*
 * A Runnable that adds a ManualFillDialog from the manual package, built for the given
 * FirstStepFragmentNew, to that fragment's child fragments under the tag "manual_fill_dialog". It
 * commits with commitAllowingStateLoss, so it also runs after the fragment's state has been saved.
 */
package ru.cynevan.android.ui.card.create.wizard.fragment;

import android.support.v4.app.FragmentTransaction;

import ru.cynevan.android.ui.card.create.wizard.manual.ManualFillDialog;

/**
 * Runnable for show ManualFillDialog
 */
class ShowManualFillNewRunnable implements Runnable {
    final FirstStepFragmentNew fragment;

    ShowManualFillNewRunnable(final FirstStepFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The dialog is created with the hosting fragment passed in, and the transaction is begun
        // on that fragment's child fragment manager.
        ManualFillDialog dialog = ManualFillDialog.newInstance(this.fragment);
        FragmentTransaction transaction =
                this.fragment.getChildFragmentManager().beginTransaction();
        transaction.add(dialog, "manual_fill_dialog");
        transaction.commitAllowingStateLoss();
    }
}
