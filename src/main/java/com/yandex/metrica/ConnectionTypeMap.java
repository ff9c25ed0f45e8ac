/*
 * Number-to-constant lookup for ConnectionType that delegates to forNumber, so unmatched numbers
 * yield null.
 */
package com.yandex.metrica;

import com.google.protobuf.Internal;

final class ConnectionTypeMap
        implements Internal.EnumLiteMap {
    @Override
    public Internal.EnumLite findValueByNumber(int number) {
        return ConnectionType.forNumber(number);
    }

}
