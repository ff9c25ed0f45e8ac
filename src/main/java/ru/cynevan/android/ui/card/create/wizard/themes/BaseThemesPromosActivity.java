package ru.cynevan.android.ui.card.create.wizard.themes;

import android.os.Bundle;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarArgs;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.card.create.wizard.themes.promos.ThemesPromosFragment;

/**
 * Базовая активность экрана тем и акций клуба
 */
public class BaseThemesPromosActivity extends BaseActivity {

    /**
     * Тэг
     */
    private static final String TAG = BaseThemesPromosActivity.class.getCanonicalName();
    /**
     * Идентификатор клуба для отображения данных о нём
     */
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", TAG);

    /**
     * идентификатор клуба
     */
    private int clubId;

    @Override
    public Bundle configureToolbar(final Bundle args) {

        // установка заголовка
        args.putString(ActionBarArgs.TITLE, getString(R.string.action_bar_themes_and_promos));

        // установка типа
        args.putInt(ActionBarArgs.ACTION_TYPE, 1);

        // иконка в левой кнопке
        args.putInt(ActionBarArgs.BACK_ICON, R.drawable.btn_navigate_back_selector);

        // возвращаем настройки
        return args;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        // проверка входящего интента
        if (getIntent() != null) {

            // идентификатор клуба
            this.clubId = getIntent().getIntExtra(EXTRA_CLUB_ID, -1);

            // finish() does not end onCreate, so the fragment below is still added, with club id
            // -1.
            if (this.clubId == -1) {

                // если идентификатор клуба не познан, то выходим
                this.finish();
            }
        }

        // надстройки фрагмента
        final Bundle fragmentArgs = new Bundle();
        // With no intent the id stays at its default of 0.
        fragmentArgs.putInt(ThemesPromosFragment.EXTRA_CLUB_ID, this.clubId);
        replaceFragment(R.id.flBody, ThemesPromosFragment.class, fragmentArgs, false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {

        // сохраняем идентификатор клуба
        outState.putInt(EXTRA_CLUB_ID, clubId);

        // The id is put into outState before the superclass saves its state.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // востанавливаем идентификатор клуба
        clubId = savedInstanceState.getInt(EXTRA_CLUB_ID);
    }
}
