/*
 * Declares an empty package-private class with no fields or methods.
 */
package ru.cynevan.android.ui.club.gifts.list;

class EmptyGiftsMarker {

    //NOP

}
