/*
 * Defines a single-call Binder contract that carries one string per call to onChunk, with a stub
 * that decodes code 1 and a proxy that encodes it. startStreaming in ToolRemoteService2 takes an
 * instance, so the tool service can push strings back to the process that started the stream.
 */
package me.yun.lspilot.mcp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback handed to ToolRemoteService2.startStreaming, with stub and proxy for the
 * IToolStreamCallback descriptor.
 */
public interface ToolStreamCallback extends IInterface {

    void onChunk(String data) throws RemoteException;

    abstract class ToolStreamCallbackStub extends Binder implements ToolStreamCallback {
        /**
         * Must be the same string on both sides; enforceInterface rejects tokens from any other
         * contract in this package.
         */
        private static final String DESCRIPTOR = "me.yun.lspilot.mcp.IToolStreamCallback";

        public ToolStreamCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ToolStreamCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ToolStreamCallback) return (ToolStreamCallback) iin;
            return new ToolStreamCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() { return this; }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // Code 1 is the only app call handled; other codes, including system ones, go to
            // Binder's default handling.
            if (code == 1) {
                String chunk = data.readString();
                onChunk(chunk);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static final class ToolStreamCallbackProxy implements ToolStreamCallback {
            public IBinder mRemote;

            public ToolStreamCallbackProxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void onChunk(String s) throws RemoteException {
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    d.writeString(s);
                    // Synchronous call: the sending side blocks until onChunk returns on the
                    // receiving side, so each chunk is delivered and acknowledged before the same
                    // thread can send the next.
                    mRemote.transact(1, d, r, 0);
                    r.readException();
                } finally { r.recycle(); d.recycle(); }
            }
        }
    }
}
