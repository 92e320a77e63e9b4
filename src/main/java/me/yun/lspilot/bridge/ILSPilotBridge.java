package me.yun.lspilot.bridge;

/**
 * Binder interface with three calls; the Stub and the Proxy must agree on codes, argument order
 * and the null encoding.
 */
public interface ILSPilotBridge extends android.os.IInterface {
    java.lang.String DESCRIPTOR = "me.yun.lspilot.bridge.ILSPilotBridge";

    int register(java.lang.String clientName) throws android.os.RemoteException;

    void registerCallback(me.yun.lspilot.bridge.ILSPilotPush callback) throws android.os.RemoteException;

    unnamed.BridgeMessage2 send(unnamed.BridgeMessage2 bridgeMessage) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements me.yun.lspilot.bridge.ILSPilotBridge {
        /**
         * These codes are the wire contract: send is 1, register 2, registerCallback 3.
         * Renumbering breaks peers built against the old numbers.
         */
        static final int TRANSACTION_register = 2;
        static final int TRANSACTION_registerCallback = 3;
        static final int TRANSACTION_send = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null maps to null. A binder from the same process is returned as the local object with
         * no parceling; any other binder is wrapped in a Proxy.
         */
        public static me.yun.lspilot.bridge.ILSPilotBridge asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof me.yun.lspilot.bridge.ILSPilotBridge)) {
                return new Proxy(obj);
            }
            return (me.yun.lspilot.bridge.ILSPilotBridge) iin;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Codes 1 to 0x00ffffff are the user call range, so the caller's interface token is
            // checked before any argument is read. Codes outside this range go to Binder's own
            // handling without the check.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_send:
                    Object object = ParcelableHelper.readParcelable(data, unnamed.BridgeMessage2.CREATOR);
                    unnamed.BridgeMessage2 result = send((unnamed.BridgeMessage2) object);
                    reply.writeNoException();
                    // Flag 1 marks the parcelable as a return value.
                    ParcelableHelper.writeParcelable(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                case TRANSACTION_register:
                    int result2 = register(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result2);
                    break;
                case TRANSACTION_registerCallback:
                    // A null binder becomes a null callback here.
                    registerCallback(me.yun.lspilot.bridge.ILSPilotPush.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }

        public static final class Proxy implements me.yun.lspilot.bridge.ILSPilotBridge {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            public final java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public unnamed.BridgeMessage2 send(unnamed.BridgeMessage2 req) throws android.os.RemoteException {
                unnamed.BridgeMessage2 _result;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token must be written first, because the stub's enforceInterface reads
                    // it before the arguments.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelableHelper.writeParcelable(_data, req, 0);
                    this.mRemote.transact(TRANSACTION_send, _data, _reply, 0);
                    // Any exception written by the remote side is rethrown here, before the result
                    // is read. This mirrors the stub's writeNoException followed by the value.
                    _reply.readException();
                    _result = (unnamed.BridgeMessage2) ParcelableHelper.readParcelable(_reply, unnamed.BridgeMessage2.CREATOR);
                    return _result;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int register(java.lang.String clientName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(clientName);
                    this.mRemote.transact(TRANSACTION_register, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(me.yun.lspilot.bridge.ILSPilotPush callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Null is encoded as int 0. Any other value is encoded as int 1 followed by its payload.
     * Reader and writer must keep this framing identical.
     */
    public static abstract class ParcelableHelper {
        public static void writeParcelable(android.os.Parcel dest, android.os.Parcelable val, int flags) {
            writeNullableParcelable(dest, val, flags);
        }

        public static Object readParcelable(android.os.Parcel source, android.os.Parcelable.Creator creator) {
            return readNullableParcelable(source, creator);
        }

        public static void writeNullableParcelable(android.os.Parcel dest, android.os.Parcelable val, int flags) {
            if (val != null) {
                dest.writeInt(1);
                val.writeToParcel(dest, flags);
                return;
            }
            dest.writeInt(0);
        }

        public static Object readNullableParcelable(android.os.Parcel source, android.os.Parcelable.Creator creator) {
            if (source.readInt() != 0) {
                return creator.createFromParcel(source);
            }
            return null;
        }
    }
}
