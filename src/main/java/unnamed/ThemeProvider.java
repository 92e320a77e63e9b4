/*
 * Defines a Binder IPC contract for reading theme state and for registering or unregistering
 * change listeners across processes. Stub is the receiving side: a local implementation extends
 * it, and onTransact unpacks each incoming code, calls the matching method and writes the result.
 * Proxy is the calling side: each method writes the interface token and any argument into a
 * Parcel, makes a blocking transact with the shared code and reads the reply. asInterface chooses
 * between the local object and a Proxy, so callers use the same ThemeProvider type either way.
 * Both sides must agree on the descriptor and on every transaction code.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC interface for retrieving theme information from an external theme provider.
 */
public interface ThemeProvider extends IInterface {

    /**
     * Get the version number of the current theme.
     * @return The theme version
     */
    int getThemeVersion() throws RemoteException;

    /**
     * Check if the current theme is a dark theme.
     * @return true if dark mode, false otherwise
     */
    boolean isDarkMode() throws RemoteException;

    /**
     * Get the ID of the active theme.
     * @return The theme ID
     */
    int getThemeId() throws RemoteException;

    /**
     * Get the display name of the active theme.
     * @return The theme name string
     */
    String getThemeName() throws RemoteException;

    /**
     * Get the theme data as a string.
     * @return The theme data
     */
    String getThemeData() throws RemoteException;

    /**
     * Check whether the active theme follows the system theme.
     * @return true if the theme follows the system, false otherwise
     */
    boolean isSystemTheme() throws RemoteException;

    /**
     * Register a listener to receive theme change notifications.
     * @param listener The callback to receive theme updates
     */
    void registerCallback(ThemeListener listener) throws RemoteException;

    /**
     * Unregister a previously registered theme change listener.
     * @param listener The callback to remove
     */
    void unregisterCallback(ThemeListener listener) throws RemoteException;

    // --- Stub and Proxy implementation ---

    abstract class Stub extends Binder implements ThemeProvider {

        /**
         * Interface token that every Proxy call writes and onTransact checks; a peer using any
         * other string fails enforceInterface.
         */
        private static final String DESCRIPTOR = "com.rk.terminal.theme.IThemeProvider";

        /**
         * Codes run from FIRST_CALL_TRANSACTION+0 to +7 and are matched by value, not by
         * declaration order: getThemeId is +2 and getThemeName is +3. Renumbering them breaks any
         * peer built with the old values.
         */
        static final int TRANSACTION_getThemeVersion = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isDarkMode = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getThemeName = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getThemeId = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getThemeData = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isSystemTheme = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it directly within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ThemeProvider asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy.
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In-process callers get the implementation itself and skip parceling; any other
            // binder is wrapped in a Proxy that forwards calls over IPC.
            if (iin != null && iin instanceof ThemeProvider) {
                return (ThemeProvider) iin;
            }
            return new Proxy(obj);
        }

        /**
         * The Stub is its own binder, unlike Proxy, which returns the remote one.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every custom code must carry the interface token, so the token is read and checked
            // before dispatch; system codes outside this range skip the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // Answers the framework's descriptor query without invoking any method.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            switch (code) {
                case TRANSACTION_getThemeVersion:
                    // Dispatch calls the abstract method on this Stub, so the local implementation
                    // runs inside the receiving process.
                    int version = getThemeVersion();
                    // writeNoException goes before the payload because the Proxy calls
                    // readException first and only then reads the value.
                    reply.writeNoException();
                    reply.writeInt(version);
                    return true;

                case TRANSACTION_isDarkMode:
                    boolean dark = isDarkMode();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 or 0, and the Proxy treats any non-zero value
                    // as true.
                    reply.writeInt(dark ? 1 : 0);
                    return true;

                case TRANSACTION_getThemeId:
                    int id = getThemeId();
                    reply.writeNoException();
                    reply.writeInt(id);
                    return true;

                case TRANSACTION_getThemeName:
                    String name = getThemeName();
                    reply.writeNoException();
                    reply.writeString(name);
                    return true;

                case TRANSACTION_getThemeData:
                    String themeData = getThemeData();
                    reply.writeNoException();
                    reply.writeString(themeData);
                    return true;

                case TRANSACTION_isSystemTheme:
                    boolean sys = isSystemTheme();
                    reply.writeNoException();
                    reply.writeInt(sys ? 1 : 0);
                    return true;

                case TRANSACTION_registerCallback:
                    // The listener arrives as a raw binder and is converted with the listener
                    // stub's asInterface before it is handed to the implementation.
                    ThemeListener cb = ThemeListener.ThemeListenerStub.asInterface(data.readStrongBinder());
                    registerCallback(cb);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_unregisterCallback:
                    ThemeListener cb2 = ThemeListener.ThemeListenerStub.asInterface(data.readStrongBinder());
                    unregisterCallback(cb2);
                    reply.writeNoException();
                    return true;
            }
            // Unmatched codes go to Binder's default handling, which returns false for codes it
            // does not know.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements ThemeProvider {

            /**
             * Binder of the remote Stub; every call is transacted on it, and asBinder returns it.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                // When the Proxy is built through asInterface, this binder is never null.
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getThemeVersion() throws RemoteException {
                // Parcels come from the shared pool and are recycled in finally, so they go back
                // to it even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking two-way call that waits for the reply.
                    remote.transact(TRANSACTION_getThemeVersion, data, reply, 0);
                    // Rethrows any exception recorded by the remote side before the result is
                    // read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isDarkMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isDarkMode, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getThemeId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getThemeId, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getThemeName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getThemeName, data, reply, 0);
                    reply.readException();
                    // Reads the string at the place where the Stub wrote it, after the exception
                    // header; a null written remotely comes back as null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getThemeData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getThemeData, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSystemTheme() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSystemTheme, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(ThemeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener as a strong binder, matching readStrongBinder in
                    // onTransact.
                    data.writeStrongInterface(listener);
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    // No payload follows, so the reply carries only the exception header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(ThemeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(listener);
                    remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
