/*
 * Plain holder for the cell id, area code and network codes filled in by getCellInfo.
 */
package com.yandex.metrica;

/**
 * Cell info
 * 
 */
final class CellInfo {
    Integer cid;
    Integer lac;
    Integer countryCode;
    Integer operatorCode;
}
