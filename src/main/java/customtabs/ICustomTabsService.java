/*
 * Declares a binder interface with two calls, warmup and newSession, plus the client side for
 * reaching it. Stub.asInterface turns an IBinder into an ICustomTabsService: it returns the local
 * object when the binder lives in this process, and otherwise wraps the binder in Proxy. Proxy's
 * methods write their arguments into a Parcel, send it with transact, and read back a boolean
 * reply.
 */
package customtabs;

import android.os.RemoteException;

public interface ICustomTabsService extends android.os.IInterface

{
    boolean warmup(long flags) throws RemoteException;

    boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ICustomTabsService
{

        public static ICustomTabsService asInterface(android.os.IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            // queryLocalInterface returns an object only for an in-process binder registered under
            // this descriptor, and then no marshalling happens. The same string is written as the
            // interface token by every proxy call.
            android.os.IInterface iin = obj.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (((iin != null) && (iin instanceof ICustomTabsService)))
            {
                return ((ICustomTabsService)iin);
            }
            return new ICustomTabsService.Stub.Proxy(obj);
        }

        private static class Proxy implements ICustomTabsService
        {
            private android.os.IBinder binder;

            Proxy(android.os.IBinder binder_param)
            {
                binder = binder_param;
            }

            public android.os.IBinder asBinder()
            {
                return binder;
            }


            public boolean warmup(long multiProcessFlags) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                // Both parcels come from a pool and are recycled in finally, even when transact or
                // readException throws. readException rethrows an error the remote side reported.
                // Any nonzero reply int means true, and flag 0 makes the call wait for the reply.
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(multiProcessFlags);
                    binder.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            public boolean newSession(customtabs.ICustomTabsCallback callback) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder rather than failing on the client
                    // side.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    binder.transact(3, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

}
