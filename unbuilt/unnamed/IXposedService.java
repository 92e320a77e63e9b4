/*
 * Declares a binder interface with three calls that read, set and request a list of strings called
 * the scope. Its Stub has a nested Proxy2 that marshals each call across an IBinder. asInterface
 * returns the local object when the binder lives in this process and otherwise wraps the binder in
 * Proxy2. Each proxy call writes the same descriptor token first and uses its own transaction
 * code: 11 for getScope, 12 for requestScope and 13 for setScope.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IXposedService extends IInterface {
    List getScope() throws RemoteException;

    void requestScope(List list, ScopeCallback scopeCallback) throws RemoteException;

    void setScope(List list) throws RemoteException;

    abstract class Stub extends Binder implements IXposedService {
        public static final class Proxy2 implements IXposedService {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public List getScope() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("io.github.libxposed.service.IXposedService");
                    this.remote.transact(11, data, reply, 0);
                    // Rethrows any exception the remote side wrote to the reply before the list is
                    // read.
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setScope(List scope) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("io.github.libxposed.service.IXposedService");
                    data.writeStringList(scope);
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestScope(List scope, ScopeCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("io.github.libxposed.service.IXposedService");
                    data.writeStringList(scope);
                    data.writeStrongInterface(callback);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so the call returns without waiting. No reply
                    // parcel is used, and remote errors do not reach the caller.
                    this.remote.transact(12, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        public static IXposedService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("io.github.libxposed.service.IXposedService");
            // queryLocalInterface finds an object only for a binder of this process registered
            // under the same descriptor, and in that case the calls skip marshaling.
            if (iin != null && (iin instanceof IXposedService)) {
                return (IXposedService) iin;
            }
            return new Proxy2(binder);
        }
    }
}
