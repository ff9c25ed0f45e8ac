package ru.cynevan.android.ui.card.create.wizard.scaner;

/**
 * Список доступных действий после сканирования
 *
 *
 */
public enum ScanAction {

    /**
     * было считано и подтверджено считанное значение
     */
    GOT_CODE,

    /**
     * ручное заполнение
     */
    MANUAL_FILL
}
