/*
 * Written by hand in the form the aidl tool generates for:
 * interface IRemotePlugin { byte[] getPluginInfo(); void onVersionCheck(boolean checkResult); Intent getEnterPluginIntent(); }
 */
package com.iflytek.mobilex_coreframework;

/**
 * Binder interface through which a plugin process hands over its info as bytes, receives the
 * outcome of a version check and supplies the Intent that opens it. Stub receives the calls and
 * Stub.Proxy sends them, so both sides must share the descriptor and the codes.
 */
public interface IRemotePlugin extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.iflytek.mobilex_coreframework.IRemotePlugin {
        /**
         * Interface token written by every proxy call and checked by enforceInterface, so a call
         * from a caller using another descriptor is refused.
         */
        private static final java.lang.String DESCRIPTOR = "com.iflytek.mobilex_coreframework.IRemotePlugin";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering under the descriptor lets asInterface in the same process return this
            // object itself rather than a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.iflytek.mobilex_coreframework.IRemotePlugin interface,
         * generating a proxy if needed.
         */
        public static com.iflytek.mobilex_coreframework.IRemotePlugin asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder that lives in this process yields its own implementation here, and calls to
            // it skip parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.iflytek.mobilex_coreframework.IRemotePlugin))) {
                return ((com.iflytek.mobilex_coreframework.IRemotePlugin) iin);
            }
            // A binder from another process gets a proxy that turns each method call into a
            // transaction.
            return new com.iflytek.mobilex_coreframework.IRemotePlugin.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case reads and writes in exactly the order its proxy method uses, so the two
            // sides must be changed together.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getPluginInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = this.getPluginInfo();
                    reply.writeNoException();
                    // writeByteArray writes the length followed by the bytes, with -1 standing for
                    // null, and createByteArray on the proxy side turns -1 back into null.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_onVersionCheck: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Booleans travel as ints: the proxy writes 1 or 0, and any nonzero value
                    // reads as true.
                    _arg0 = (0 != data.readInt());
                    this.onVersionCheck(_arg0);
                    // onVersionCheck returns nothing, yet the reply still carries the no-exception
                    // marker because the proxy waits and calls readException.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getEnterPluginIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    android.content.Intent _result = this.getEnterPluginIntent();
                    reply.writeNoException();
                    // A leading 1 or 0 tells the proxy whether an Intent follows, since
                    // writeToParcel cannot express null.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the Intent as a return value being
                        // written.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.iflytek.mobilex_coreframework.IRemotePlugin {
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
            public byte[] getPluginInfo() throws android.os.RemoteException {
                // Pooled parcels are recycled in finally, whether the call succeeds or throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPluginInfo, _data, _reply, 0);
                    _reply.readException();
                    // createByteArray returns null when the stub wrote a null array.
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onVersionCheck(boolean checkResult) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((checkResult) ? (1) : (0)));
                    // Flags 0 block the caller until the plugin process has run onVersionCheck and
                    // replied.
                    mRemote.transact(Stub.TRANSACTION_onVersionCheck, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public android.content.Intent getEnterPluginIntent() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.content.Intent _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getEnterPluginIntent, _data, _reply, 0);
                    _reply.readException();
                    // Reads the presence flag first; 0 means the plugin returned no Intent and the
                    // result stays null.
                    if ((0 != _reply.readInt())) {
                        _result = android.content.Intent.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * These codes share their numbers with IRemoteLogin's, but enforceInterface keeps the two
         * interfaces apart because their descriptors differ.
         */
        static final int TRANSACTION_getPluginInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onVersionCheck = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getEnterPluginIntent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    /**
     * Whatever byte layout the info uses is left to both implementations; the transport only moves
     * the array.
     */
    public byte[] getPluginInfo() throws android.os.RemoteException;

    public void onVersionCheck(boolean checkResult) throws android.os.RemoteException;

    public android.content.Intent getEnterPluginIntent() throws android.os.RemoteException;
}
