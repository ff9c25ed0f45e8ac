package com.yandex.metrica;

import com.google.a.x;
import com.google.a.y;

final class ConnectionTypeMap
        implements y {
    @Override
    public x findValueByNumber(int number) {
        // Returns null for numbers that have no ConnectionType constant.
        return ConnectionType.forNumber(number);
    }

}
