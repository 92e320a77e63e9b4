/*
 * Defines a Binder contract of five host calls and supplies both ends of it. HostBridgeStub is
 * extended by a receiving object, and its onTransact unpacks each Parcel and calls the matching
 * method. HostBridgeProxy packs the arguments and sends them through an IBinder. Callers get an
 * instance from asInterface, which returns the object itself when it lives in the same process and
 * a proxy otherwise. For each call, the proxy method and its onTransact case must agree on the
 * code and on the order and type of every value, because the Parcel carries no field names.
 */
package me.yun.lspilot.mcp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the host, with stub and proxy for the IHostBridge descriptor.
 *
 * Transaction codes: 1 isAllowed, 2 setPackageEnabled, 3 reportEvent, 4 getStatus,
 * 5 updateConfig.
 */
public interface HostBridge extends IInterface {

    boolean isAllowed(String packageName) throws RemoteException;

    boolean setPackageEnabled(String packageName, boolean enabled) throws RemoteException;

    String getStatus() throws RemoteException;

    void updateConfig(String packageName, boolean enabled, String configJson) throws RemoteException;

    void reportEvent(String level, String tag, String message) throws RemoteException;

    abstract class HostBridgeStub extends Binder implements HostBridge {
        /**
         * The proxy writes this string as the interface token of every call, and enforceInterface
         * compares it on arrival, so both processes must use the identical string.
         */
        private static final String DESCRIPTOR = "me.yun.lspilot.mcp.IHostBridge";

        public HostBridgeStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface hand this very
            // object back to same-process callers, so their calls skip parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static HostBridge asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof HostBridge) return (HostBridge) iin;
            return new HostBridgeProxy(obj);
        }

        @Override
        public IBinder asBinder() { return this; }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only app call codes, from FIRST_CALL_TRANSACTION (1) through LAST_CALL_TRANSACTION,
            // carry a token; system codes such as INTERFACE_TRANSACTION skip the check and fall
            // through to default.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case 1: {
                    String pkg = data.readString();
                    boolean r = isAllowed(pkg);
                    // The success marker is written only after the implementation returns, and it
                    // must come before the result because the proxy calls readException before
                    // readInt.
                    reply.writeNoException();
                    reply.writeInt(r ? 1 : 0);
                    return true;
                }
                case 2: {
                    String pkg = data.readString();
                    // Any nonzero int decodes as true; the proxy only ever sends 1 or 0.
                    boolean en = data.readInt() != 0;
                    boolean r = setPackageEnabled(pkg, en);
                    reply.writeNoException();
                    reply.writeInt(r ? 1 : 0);
                    return true;
                }
                case 3: {
                    String level = data.readString();
                    String tag = data.readString();
                    String msg = data.readString();
                    reportEvent(level, tag, msg);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    String status = getStatus();
                    reply.writeNoException();
                    reply.writeString(status);
                    return true;
                }
                case 5: {
                    String pkg = data.readString();
                    boolean en = data.readInt() != 0;
                    String cfg = data.readString();
                    updateConfig(pkg, en, cfg);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes other than 1 to 5 go to Binder's own handling, which answers system
                    // transactions and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class HostBridgeProxy implements HostBridge {
            public IBinder mRemote;

            public HostBridgeProxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public boolean isAllowed(String p) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block,
                // even when transact or readException throws.
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    d.writeString(p);
                    // Flags 0 makes the call synchronous: the thread blocks until the remote
                    // onTransact has filled the reply.
                    mRemote.transact(1, d, r, 0);
                    // Rethrows any exception the remote side recorded in the reply; the int result
                    // is read only after this succeeds.
                    r.readException();
                    return r.readInt() != 0;
                } finally { r.recycle(); d.recycle(); }
            }

            @Override
            public boolean setPackageEnabled(String p, boolean e) throws RemoteException {
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    d.writeString(p);
                    d.writeInt(e ? 1 : 0);
                    mRemote.transact(2, d, r, 0);
                    r.readException();
                    return r.readInt() != 0;
                } finally { r.recycle(); d.recycle(); }
            }

            @Override
            public String getStatus() throws RemoteException {
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(4, d, r, 0);
                    r.readException();
                    return r.readString();
                } finally { r.recycle(); d.recycle(); }
            }

            @Override
            public void updateConfig(String p, boolean e, String j) throws RemoteException {
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    d.writeString(p);
                    d.writeInt(e ? 1 : 0);
                    d.writeString(j);
                    mRemote.transact(5, d, r, 0);
                    r.readException();
                } finally { r.recycle(); d.recycle(); }
            }

            @Override
            public void reportEvent(String l, String t, String m) throws RemoteException {
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    d.writeString(l); d.writeString(t); d.writeString(m);
                    // Code 3 is used although reportEvent is declared last; the three strings are
                    // written in parameter order, matching the three reads in case 3.
                    mRemote.transact(3, d, r, 0);
                    r.readException();
                } finally { r.recycle(); d.recycle(); }
            }
        }
    }
}
