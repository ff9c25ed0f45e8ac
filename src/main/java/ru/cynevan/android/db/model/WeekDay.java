/*
 * Names the seven weekdays, Sunday first, and toString gives each short Russian label, e.g. "Пт"
 * for FRIDAY.
 */
package ru.cynevan.android.db.model;

enum WeekDay {

    SUNDAY("Вс"), MONDAY("Пн"), TUESDAY("Вт"), WEDNESDAY("Ср"),
    THURSDAY("Чт"), FRIDAY("Пт"), SATURDAY("Сб");

    private String label;

    WeekDay(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }

}
