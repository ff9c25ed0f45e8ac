/*
 * Defines the one-call Binder contract between counters and MetricaService through the standard
 * Stub and Proxy pair. A client turns a service IBinder into an IMetricaService with asInterface,
 * and the Proxy packs reportEvent's arguments into a Parcel sent as TRANSACTION_reportEvent.
 * Stub.onTransact unpacks them and calls the service's reportEvent. Both sides must agree on
 * DESCRIPTOR and on the field order: name, type, value, a presence int, then the Bundle.
 */
package com.yandex.metrica;

/**
 * Binder interface of MetricaService, in the form the AIDL compiler gives for
 * <pre>
 * interface IMetricaService {
 *     void reportEvent(String name, int type, String value, in Bundle config);
 * }
 * </pre>
 */
public interface IMetricaService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.yandex.metrica.IMetricaService {
        /**
         * The Proxy writes this token on every call and onTransact enforces it, so changing it on
         * one side only makes every call fail.
         */
        private static final java.lang.String DESCRIPTOR = "com.yandex.metrica.IMetricaService";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.yandex.metrica.IMetricaService interface,
         * generating a proxy if needed.
         */
        public static com.yandex.metrica.IMetricaService asInterface(android.os.IBinder obj) {
            // A null binder gives null instead of a proxy.
            if ((obj == null)) {
                return null;
            }
            // In the same process queryLocalInterface returns the Stub itself, so calls skip
            // parceling. Otherwise a Proxy wraps the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.yandex.metrica.IMetricaService))) {
                return ((com.yandex.metrica.IMetricaService) iin);
            }
            return new com.yandex.metrica.IMetricaService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_reportEvent: {
                    // Throws SecurityException before any argument is read when the caller's token
                    // differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // Arguments are read in the exact order the Proxy wrote them; reordering
                    // either side misreads every later field.
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    android.os.Bundle _arg3;
                    // A presence int of 0 means the Proxy sent a null config.
                    if ((0 != data.readInt())) {
                        _arg3 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    this.reportEvent(_arg0, _arg1, _arg2, _arg3);
                    // Marks the reply as successful, which readException on the Proxy side checks.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.yandex.metrica.IMetricaService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void reportEvent(java.lang.String name, int type, java.lang.String value, android.os.Bundle config) throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeInt(type);
                    _data.writeString(value);
                    if ((config != null)) {
                        _data.writeInt(1);
                        config.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous: this thread waits until the service's
                    // onTransact has returned.
                    mRemote.transact(Stub.TRANSACTION_reportEvent, _data, _reply, 0);
                    // Rethrows here an exception the service recorded in the reply, and returns
                    // normally after writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * FIRST_CALL_TRANSACTION is the lowest code open to user calls, so reportEvent takes the
         * first one.
         */
        static final int TRANSACTION_reportEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    /**
     * Hands one event to the service. type is an EventType number and config a
     * CounterConfiguration.toBundle().
     */
    public void reportEvent(java.lang.String name, int type, java.lang.String value, android.os.Bundle config) throws android.os.RemoteException;
}
