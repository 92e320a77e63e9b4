package me.yun.lspilot.bridge;

/**
 * Callback interface through which messages are pushed back to a registered client.
 */
public interface ILSPilotPush extends android.os.IInterface {
    java.lang.String DESCRIPTOR = "me.yun.lspilot.bridge.ILSPilotPush";

    void onMessage(unnamed.BridgeMessage2 bridgeMessage) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements me.yun.lspilot.bridge.ILSPilotPush {
        static final int TRANSACTION_onMessage = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static me.yun.lspilot.bridge.ILSPilotPush asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof me.yun.lspilot.bridge.ILSPilotPush)) {
                return new Proxy(obj);
            }
            return (me.yun.lspilot.bridge.ILSPilotPush) iin;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Calls in the user range must carry this interface's token before the message is
            // read.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_onMessage:
                    Object object = PushParcelableHelper.readParcelable(data, unnamed.BridgeMessage2.CREATOR);
                    // A message sent as null arrives here as null.
                    onMessage((unnamed.BridgeMessage2) object);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements me.yun.lspilot.bridge.ILSPilotPush {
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
            public void onMessage(unnamed.BridgeMessage2 msg) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    PushParcelableHelper.writeParcelable(_data, msg, 0);
                    // Flags 0 make this call synchronous: the caller blocks until onMessage
                    // returns and receives remote exceptions through readException.
                    this.mRemote.transact(TRANSACTION_onMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * This uses the same 0/1 null framing as ParcelableHelper. BridgeMessage2 crosses both
     * interfaces, so the two helpers must stay in step.
     */
    public static abstract class PushParcelableHelper {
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
