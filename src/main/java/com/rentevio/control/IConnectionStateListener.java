/*
 * Hand-written Binder contract for receiving connection events from another process. Stub is the
 * receiving side: it registers itself under the descriptor string and unpacks transactions 1 to 3
 * into the three callbacks. Proxy is the sending side: it writes the descriptor token and the
 * arguments into a Parcel, transacts with the matching code and rethrows any exception the
 * receiver wrote back. asInterface picks between them, returning the local object when the binder
 * lives in this process.
 */
package com.rentevio.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public  interface IConnectionStateListener extends IInterface {
   void onStateChanged(String deviceId, int code) throws RemoteException;

   void onDeviceStateChanged(String deviceId, int code) throws RemoteException;

   void onDisconnected(String deviceId) throws RemoteException;

  abstract class Stub extends Binder implements IConnectionStateListener {
    public Stub() {
      // attachInterface lets queryLocalInterface in asInterface find this object by its
      // descriptor, so in-process callers skip parceling entirely.
      this.attachInterface(this, "com.rentevio.core.IConnectionStateListener");
    }

    public static IConnectionStateListener asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      } else {
        IInterface iin = binder.queryLocalInterface("com.rentevio.core.IConnectionStateListener");
        return iin != null && iin instanceof IConnectionStateListener ? (IConnectionStateListener) iin : new Proxy(binder);
      }
    }

    /**
     * Each case checks the interface token before reading, then reads the arguments in exactly the
     * order the Proxy wrote them, string then int. Changing one side without the other corrupts
     * the call, and codes 1, 2 and 3 must match the transact calls below.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor;
      switch (code) {
        case 1:
          data.enforceInterface("com.rentevio.core.IConnectionStateListener");
          descriptor = data.readString();
          int _arg1 = data.readInt();
          this.onStateChanged(descriptor, _arg1);
          reply.writeNoException();
          return true;
        case 2:
          data.enforceInterface("com.rentevio.core.IConnectionStateListener");
          descriptor = data.readString();
          int _arg1_1 = data.readInt();
          this.onDeviceStateChanged(descriptor, _arg1_1);
          reply.writeNoException();
          return true;
        case 3:
          data.enforceInterface("com.rentevio.core.IConnectionStateListener");
          descriptor = data.readString();
          this.onDisconnected(descriptor);
          reply.writeNoException();
          return true;
        // INTERFACE_TRANSACTION answers descriptor queries from the framework; unknown codes fall
        // through to Binder's default handling.
        case INTERFACE_TRANSACTION:
          reply.writeString("com.rentevio.core.IConnectionStateListener");
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    public IBinder asBinder() {
      return this;
    }

    private static class Proxy implements IConnectionStateListener {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public void onStateChanged(String deviceId, int code) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.rentevio.core.IConnectionStateListener");
          _data.writeString(deviceId);
          _data.writeInt(code);
          // Flag 0 makes this a blocking two-way call, so the caller waits for the receiver and
          // readException can rethrow a failure the receiver reported.
          this.mRemote.transact(1, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public void onDeviceStateChanged(String deviceId, int code) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.rentevio.core.IConnectionStateListener");
          _data.writeString(deviceId);
          _data.writeInt(code);
          this.mRemote.transact(2, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public void onDisconnected(String deviceId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.rentevio.core.IConnectionStateListener");
          _data.writeString(deviceId);
          this.mRemote.transact(3, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }
    }
  }
}
