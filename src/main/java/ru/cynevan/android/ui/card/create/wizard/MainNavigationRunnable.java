/*
 * Opens MainActivity from the wizard that NewErrorHandlerRunnable's callback belongs to. Its flags
 * start a new task and clear the existing one, so the wizard and anything beneath it leave the
 * back stack.
 */
package ru.cynevan.android.ui.card.create.wizard;

import android.content.Intent;

import ru.cynevan.android.ui.main.MainActivity;

class MainNavigationRunnable implements Runnable {
    final NewErrorHandlerRunnable owner;

    MainNavigationRunnable(NewErrorHandlerRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(MainActivity.class != null) {

            Intent i = new Intent(owner.owner.activity, MainActivity.class);
            // CLEAR_TASK only takes effect together with NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            owner.owner.activity.startActivity(i);
        }
    }
}
