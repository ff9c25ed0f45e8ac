/*
 * Click handler for a card row's switch. It flips the card's stored checked flag and restarts the
 * fragment's loader, so the row is redrawn from the new cursor.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.view.View;

import ru.cynevan.android.db.dao.BankCardDao;
import ru.cynevan.android.db.model.BankCard;

class CardToggleListener implements View.OnClickListener {

    final CardUsageAdapter adapter;

    CardToggleListener(CardUsageAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View view) {
        // The tag is set by CardUsageAdapter.bindView.
        BankCard card = (BankCard) view.getTag();

        BankCardDao.setChecked(card.getInt("_id"), !card.getBoolean("checked"));

        adapter.fragment.getLoaderManager().restartLoader(0, null, adapter.fragment);
    }
}
