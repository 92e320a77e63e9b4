/*
 * Defines the tool service's Binder contract of ten calls. A stub dispatches incoming Parcels by
 * code to the abstract methods, and a proxy encodes each call. Three calls carry binders rather
 * than data: registerHostBridge, startStreaming and registerStateListener pass a HostBridge, a
 * ToolStreamCallback or a McpStateListener, which the stub rewraps with that contract's
 * asInterface so the service can call back into the sender. Strings and ints are read in exactly
 * the order the proxy writes them. handleRequest and clearSessions declare no RemoteException, so
 * their proxy versions absorb transport failures.
 */
package me.yun.lspilot.mcp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the tool service, with stub and proxy for the IToolRemoteService
 * descriptor. Transaction codes 1 to 10 follow the order registerHostBridge, getToolInfo,
 * runTool, startStreaming, connect, invokeTool, handleRequest, describeTool, clearSessions,
 * registerStateListener.
 */
public interface ToolRemoteService2 extends IInterface {

    void registerHostBridge(HostBridge bridge) throws RemoteException;

    String getToolInfo(String className) throws RemoteException;

    String runTool(String argsJson, String className) throws RemoteException;

    void startStreaming(String argsJson, String className, ToolStreamCallback callback)
            throws RemoteException;

    void connect() throws RemoteException;

    String invokeTool(String toolName, boolean startup) throws RemoteException;

    /**
     * Declared without RemoteException, so callers going through the proxy never see a Binder
     * failure here; they get null instead.
     */
    String handleRequest(String body, String sessionKey);

    String describeTool(String toolName) throws RemoteException;

    /**
     * Also free of RemoteException; through the proxy a failed call returns normally with no sign
     * of failure.
     */
    void clearSessions();

    void registerStateListener(McpStateListener listener) throws RemoteException;

    abstract class ToolRemoteServiceStub extends Binder implements ToolRemoteService2 {
        /**
         * Differs from the descriptors of the callback contracts, so enforceInterface here rejects
         * a call token from any of them.
         */
        private static final String DESCRIPTOR = "me.yun.lspilot.mcp.IToolRemoteService";

        public ToolRemoteServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns this stub itself for same-process binders registered by the constructor,
         * otherwise a ToolRemoteServiceProxy; a null binder gives null.
         */
        public static ToolRemoteService2 asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ToolRemoteService2) return (ToolRemoteService2) iin;
            return new ToolRemoteServiceProxy(obj);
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
                    // The binder arrives as a raw IBinder; asInterface turns it into a HostBridge
                    // proxy when the bridge lives in another process, and into null when the
                    // sender passed null.
                    HostBridge bridge = HostBridge.HostBridgeStub.asInterface(data.readStrongBinder());
                    registerHostBridge(bridge);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    String className = data.readString();
                    String r = getToolInfo(className);
                    reply.writeNoException();
                    reply.writeString(r);
                    return true;
                }
                case 3: {
                    // The JSON string is read first and the class name second, the same order
                    // runTool's proxy writes them; swapping either side would silently exchange
                    // the two strings.
                    String argsJson = data.readString();
                    String className = data.readString();
                    String r = runTool(argsJson, className);
                    reply.writeNoException();
                    reply.writeString(r);
                    return true;
                }
                case 4: {
                    String argsJson = data.readString();
                    String className = data.readString();
                    // The callback is read after both strings because the proxy writes it last;
                    // the service receives a proxy through which onChunk calls reach the caller's
                    // process.
                    ToolStreamCallback cb = ToolStreamCallback.ToolStreamCallbackStub
                            .asInterface(data.readStrongBinder());
                    // The reply holds only the success marker, so the caller's transact returns as
                    // soon as startStreaming returns.
                    startStreaming(argsJson, className, cb);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    connect();
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    String toolName = data.readString();
                    // Nonzero means true; the proxy sends 1 or 0.
                    boolean startup = data.readInt() != 0;
                    String r = invokeTool(toolName, startup);
                    reply.writeNoException();
                    reply.writeString(r);
                    return true;
                }
                case 7: {
                    String body = data.readString();
                    String sessionKey = data.readString();
                    // handleRequest and clearSessions are dispatched the same way as the others;
                    // only their proxy versions differ in error handling.
                    String r = handleRequest(body, sessionKey);
                    reply.writeNoException();
                    reply.writeString(r);
                    return true;
                }
                case 8: {
                    String toolName = data.readString();
                    String r = describeTool(toolName);
                    reply.writeNoException();
                    reply.writeString(r);
                    return true;
                }
                case 9: {
                    clearSessions();
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    // Same rewrapping as code 1, here for McpStateListener; a null listener
                    // arrives as null.
                    McpStateListener listener = McpStateListener.McpStateListenerStub
                            .asInterface(data.readStrongBinder());
                    registerStateListener(listener);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class ToolRemoteServiceProxy implements ToolRemoteService2 {
            public IBinder remote;

            public ToolRemoteServiceProxy(IBinder binder) { remote = binder; }

            @Override
            public IBinder asBinder() { return remote; }

            @Override
            public void registerHostBridge(HostBridge bridge) throws RemoteException {
                // Every proxy method takes a fresh pair of pooled parcels and recycles both in
                // finally, on success and on failure.
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    // writeStrongInterface sends the bridge's binder, or null for a null bridge,
                    // matching readStrongBinder in case 1.
                    d.writeStrongInterface(bridge);
                    remote.transact(1, d, r, 0);
                    r.readException();
                } finally { r.recycle(); d.recycle(); }
            }

            @Override
            public String getToolInfo(String className) throws RemoteException {
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    d.writeString(className);
                    remote.transact(2, d, r, 0);
                    r.readException();
                    return r.readString();
                } finally { r.recycle(); d.recycle(); }
            }

            @Override
            public String runTool(String argsJson, String className) throws RemoteException {
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    d.writeString(argsJson);
                    d.writeString(className);
                    // Code 3, with the JSON string written before the class name; readException
                    // runs before readString, so a remote exception surfaces instead of a result.
                    remote.transact(3, d, r, 0);
                    r.readException();
                    return r.readString();
                } finally { r.recycle(); d.recycle(); }
            }

            @Override
            public void startStreaming(String argsJson, String className,
                                       ToolStreamCallback callback) throws RemoteException {
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    d.writeString(argsJson);
                    d.writeString(className);
                    // The callback binder is written last, after both strings, as case 4 expects.
                    d.writeStrongInterface(callback);
                    remote.transact(4, d, r, 0);
                    r.readException();
                } finally { r.recycle(); d.recycle(); }
            }

            @Override
            public void connect() throws RemoteException {
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    // connect sends only the token and reads back only the success marker.
                    remote.transact(5, d, r, 0);
                    r.readException();
                } finally { r.recycle(); d.recycle(); }
            }

            @Override
            public String invokeTool(String toolName, boolean startup) throws RemoteException {
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    d.writeString(toolName);
                    // The flag is sent as 1 or 0 after the tool name, as case 6 reads it.
                    d.writeInt(startup ? 1 : 0);
                    remote.transact(6, d, r, 0);
                    r.readException();
                    return r.readString();
                } finally { r.recycle(); d.recycle(); }
            }

            @Override
            public String handleRequest(String body, String sessionKey) {
                // The whole exchange sits inside a try because this method cannot throw
                // RemoteException; the inner finally still recycles both parcels before the catch
                // runs.
                try {
                    android.os.Parcel d = android.os.Parcel.obtain();
                    android.os.Parcel r = android.os.Parcel.obtain();
                    try {
                        d.writeInterfaceToken(DESCRIPTOR);
                        d.writeString(body);
                        d.writeString(sessionKey);
                        remote.transact(7, d, r, 0);
                        r.readException();
                        return r.readString();
                    } finally { r.recycle(); d.recycle(); }
                } catch (RemoteException e) {
                    // A transport or remote failure returns null, which a caller cannot tell apart
                    // from a null string sent back by the service.
                    return null;
                }
            }

            @Override
            public String describeTool(String toolName) throws RemoteException {
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    d.writeString(toolName);
                    remote.transact(8, d, r, 0);
                    r.readException();
                    return r.readString();
                } finally { r.recycle(); d.recycle(); }
            }

            @Override
            public void clearSessions() {
                // Any RemoteException, from transact or from readException, is dropped, so the
                // caller cannot learn whether the remote call succeeded.
                try {
                    android.os.Parcel d = android.os.Parcel.obtain();
                    android.os.Parcel r = android.os.Parcel.obtain();
                    try {
                        d.writeInterfaceToken(DESCRIPTOR);
                        remote.transact(9, d, r, 0);
                        r.readException();
                    } finally { r.recycle(); d.recycle(); }
                } catch (RemoteException ignored) {
                }
            }

            @Override
            public void registerStateListener(McpStateListener listener) throws RemoteException {
                android.os.Parcel d = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    d.writeStrongInterface(listener);
                    // Code 10, the last; a null listener is written as a null binder and reaches
                    // the service as null.
                    remote.transact(10, d, r, 0);
                    r.readException();
                } finally { r.recycle(); d.recycle(); }
            }
        }
    }
}
