package com.yandex.metrica;

/**
 * Screen type
 * 
 */
enum ScreenType {
    /**
     * Chosen by DeviceUtils.getScreenType from diagonal inches and smallest width in dp.
     */
    PHONE, // small screen
    PHABLET, // middle screen
    TABLET, // big screen
    TV // very big screen
}
