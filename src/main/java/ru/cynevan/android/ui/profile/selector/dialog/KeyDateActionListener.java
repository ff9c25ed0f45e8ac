/*
 * Receives the key date the dialog saves or deletes after validation.
 */
package ru.cynevan.android.ui.profile.selector.dialog;

import ru.cynevan.android.db.model.KeyDate;

public interface KeyDateActionListener {
    void save(final KeyDate keyDate);
    void delete(final KeyDate keyDate);
}
