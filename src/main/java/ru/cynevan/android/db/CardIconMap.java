/*
 * Fixed table from icon names to drawable resource ids, filled in the constructor and held in a
 * static field by CardIconLookup, which returns -1 for names missing here. Keys must match
 * exactly, spaces and case included.
 */
package ru.cynevan.android.db;

import java.util.HashMap;

import ru.cynevan.android.R;

final class CardIconMap extends HashMap<String, Integer> {

    CardIconMap() {
        put("polo_club", R.drawable.ic_polo);
        put("apteka_36_6", R.drawable.ic_366);
        put("gucci_club", R.drawable.ic_gucci);
        put("restore_club", R.drawable.ic_restore);
        put("perci_club", R.drawable.ic_perci);

        put("one_events", R.drawable.one_events);
        put("two_event", R.drawable.two_event);

        put("card1", R.drawable.card1);
        put("card2", R.drawable.card2);
        put("card3", R.drawable.card3);
        put("card4", R.drawable.card4);
        put("card5", R.drawable.card5);

        put("one_avatar", R.drawable.one_avatar);

        // Both Master Card names share one drawable.
        put("Master Card", R.drawable.master_card);
        put("Gold Master Card", R.drawable.master_card);

        // These three names all share the visa_card drawable.
        put("Visa Debit", R.drawable.visa_card);
        put("Visa", R.drawable.visa_card);
        put("American Express", R.drawable.visa_card);
    }

}
