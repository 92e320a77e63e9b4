/*
 * Defines a one-call Binder contract that passes a single string to onStateChanged. Its stub's
 * onTransact decodes code 1 and its proxy encodes it, and asInterface picks the local object or a
 * proxy, as in the other contracts of this package.
 */
package me.yun.lspilot.mcp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listens for state changes, with stub and proxy for the IMcpStateListener descriptor.
 */
public interface McpStateListener extends IInterface {

    void onStateChanged(String toolName) throws RemoteException;

    abstract class McpStateListenerStub extends Binder implements McpStateListener {
        /**
         * Must match on both processes; it differs from the other descriptors in this package, so
         * a call token from another contract fails enforceInterface here.
         */
        private static final String DESCRIPTOR = "me.yun.lspilot.mcp.IMcpStateListener";

        public McpStateListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static McpStateListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof McpStateListener) return (McpStateListener) iin;
            return new McpStateListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() { return this; }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case 1: {
                    String toolName = data.readString();
                    // The reply carries only the success marker, so the caller learns that
                    // onStateChanged returned without error and nothing more.
                    onStateChanged(toolName);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class McpStateListenerProxy implements McpStateListener {
            public IBinder mRemote;

            public McpStateListenerProxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void onStateChanged(String toolName) throws RemoteException {
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    d.writeString(toolName);
                    // Synchronous two-way call with code 1: the sender blocks until the listener's
                    // onStateChanged returns, and readException rethrows whatever the listener
                    // side recorded.
                    mRemote.transact(1, d, r, 0);
                    r.readException();
                } finally { r.recycle(); d.recycle(); }
            }
        }
    }
}
