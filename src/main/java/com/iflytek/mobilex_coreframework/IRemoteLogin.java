/*
 * Written by hand in the form the aidl tool generates for:
 * interface IRemoteLogin { String getLoginInfo(String appId, String packageName, String className);
 *     String getMainAppPackageName(); String getMainAppLoginActivityName(); }
 */
package com.iflytek.mobilex_coreframework;

/**
 * Binder interface through which another process asks for login information and for the main app's
 * package and login activity names. Stub receives the calls and Stub.Proxy sends them, so both
 * sides must agree on the descriptor and the transaction codes.
 */
public interface IRemoteLogin extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.iflytek.mobilex_coreframework.IRemoteLogin {
        /**
         * Interface token that each proxy call writes first and the stub checks with
         * enforceInterface; both processes must use exactly this string or the stub refuses the
         * call.
         */
        private static final java.lang.String DESCRIPTOR = "com.iflytek.mobilex_coreframework.IRemoteLogin";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object under the descriptor lets asInterface, called in the same
            // process, hand it back directly instead of wrapping it in a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.iflytek.mobilex_coreframework.IRemoteLogin interface,
         * generating a proxy if needed.
         */
        public static com.iflytek.mobilex_coreframework.IRemoteLogin asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds an object only when the binder lives in this process;
            // calls then go straight to it without any parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.iflytek.mobilex_coreframework.IRemoteLogin))) {
                return ((com.iflytek.mobilex_coreframework.IRemoteLogin) iin);
            }
            // A binder from another process is wrapped so that each method call becomes a
            // transaction.
            return new com.iflytek.mobilex_coreframework.IRemoteLogin.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // The code selects the method; each case reads arguments in the order the proxy wrote
            // them and writes the reply in the order the proxy reads it.
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's query for the descriptor, so it is
                // answered without an interface check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getLoginInfo: {
                    // Rejects a call whose token is not this descriptor before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // Arguments arrive in the proxy's write order: appId, then packageName, then
                    // className.
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    java.lang.String _result = this.getLoginInfo(_arg0, _arg1, _arg2);
                    // The no-exception marker precedes the value because the proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getMainAppPackageName: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getMainAppPackageName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getMainAppLoginActivityName: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getMainAppLoginActivityName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.iflytek.mobilex_coreframework.IRemoteLogin {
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
            public java.lang.String getLoginInfo(java.lang.String appId, java.lang.String packageName, java.lang.String className) throws android.os.RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(packageName);
                    _data.writeString(className);
                    // Flags 0 make this a two-way call that blocks until the other process has
                    // answered.
                    mRemote.transact(Stub.TRANSACTION_getLoginInfo, _data, _reply, 0);
                    // Rethrows an exception that the stub wrote into the reply; otherwise the
                    // result string follows.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getMainAppPackageName() throws android.os.RemoteException {
                return call(Stub.TRANSACTION_getMainAppPackageName);
            }

            @Override
            public java.lang.String getMainAppLoginActivityName() throws android.os.RemoteException {
                return call(Stub.TRANSACTION_getMainAppLoginActivityName);
            }

            /**
             * Shared path for the two methods that send no arguments and return one string; only
             * the transaction code differs.
             */
            private java.lang.String call(int code) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes follow the method order, starting at FIRST_CALL_TRANSACTION. Both processes must
         * be built with the same values, or a call runs a different method.
         */
        static final int TRANSACTION_getLoginInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getMainAppPackageName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getMainAppLoginActivityName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    /**
     * A null string survives the trip, because Parcel writes and reads null strings as such.
     */
    public java.lang.String getLoginInfo(java.lang.String appId, java.lang.String packageName, java.lang.String className) throws android.os.RemoteException;

    /**
     * On the stub side this runs on a binder thread when the caller is another process, not on the
     * main thread.
     */
    public java.lang.String getMainAppPackageName() throws android.os.RemoteException;

    public java.lang.String getMainAppLoginActivityName() throws android.os.RemoteException;
}
