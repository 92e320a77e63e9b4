/*
 * Declares a one-call Binder interface for theme-change notices, with its stub and proxy. A
 * receiver subclasses ThemeListenerStub and implements onThemeChanged; a sender wraps an IBinder
 * with asInterface and calls onThemeChanged, which crosses processes through ThemeListenerProxy as
 * transaction 1 carrying the interface token. Both sides must use the same descriptor and code.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ThemeListener extends IInterface {
    void onThemeChanged() throws RemoteException;

    public static abstract class ThemeListenerStub extends Binder implements ThemeListener {
        public ThemeListenerStub() {
            this.attachInterface(this, "com.rk.terminal.theme.IThemeListener");
        }

        /**
         * Gives null for a null binder, the object itself when it lives in this process and is a
         * ThemeListener, and otherwise a new proxy.
         */
        public static ThemeListener asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface iInterface = binder.queryLocalInterface(
                    "com.rk.terminal.theme.IThemeListener"
            );
            if (iInterface != null && iInterface instanceof ThemeListener) {
                return (ThemeListener) iInterface;
            } else {
                return new ThemeListenerProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only codes 1 through 0xFFFFFF have their token checked; the descriptor query below
            // falls outside that range.
            if (code >= 1 && code <= 0xFFFFFF) {
                data.enforceInterface("com.rk.terminal.theme.IThemeListener");
            }
            // This code is answered with the descriptor string instead of a call.
            if (code == 1598968902) {
                reply.writeString("com.rk.terminal.theme.IThemeListener");
                return true;
            } else if (code == 1) {
                this.onThemeChanged();
                reply.writeNoException();
                return true;
            } else {
                return super.onTransact(code, data, reply, flags);
            }
        }

        public static class ThemeListenerProxy implements ThemeListener {
            public IBinder remote;

            public ThemeListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onThemeChanged() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.rk.terminal.theme.IThemeListener");
                    // Flags 0 makes a blocking two-way call; readException rethrows any exception
                    // the other side wrote into the reply.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
