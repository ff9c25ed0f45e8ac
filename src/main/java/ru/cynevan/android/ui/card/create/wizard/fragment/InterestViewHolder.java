package ru.cynevan.android.ui.card.create.wizard.fragment;

import android.widget.TextView;

import ru.cynevan.android.utils.AnimationLessSwitch;

/**
 * Держатель представления для интереса
 */
class InterestViewHolder {

    /**
     * надпись
     */
    TextView label;

    /**
     * переключатель
     */
    AnimationLessSwitch toggle;

    /**
     * Фрагмент, которому принадлежит этот держатель
     */
    final ThemesStepFragment fragment;

    /**
     * Конструктор
     *
     * @param fragment фрагмент, представление которого держит этот объект
     */
    InterestViewHolder(final ThemesStepFragment fragment) {
        // label and toggle stay null until InterestsAdapter.newView fills them right after
        // construction.
        this.fragment = fragment;
    }
}
