package ru.cynevan.android.ui.card.create.wizard.scaner.confirm;

/**
 * Слушатель диалога подтверждения считанного значения
 */
public interface ConfirmCodeDialogListener {

    /**
     * Подтверждение выбранного кода
     *
     * @param code код карты
     */
    void onCodeConfirmed(final String code);

    /**
     * Действие - отсканировать заново
     */
    void onRescan();

    /**
     * Ручное заполнение
     */
    void onManualFill();
}
