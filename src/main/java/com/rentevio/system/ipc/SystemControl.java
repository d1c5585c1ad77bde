/*
 * Binder plumbing for the ISystemControl descriptor: Stub marks a local binder with that
 * descriptor, and asInterface returns that local object when the binder lives in this process, or
 * wraps a remote binder in Proxy otherwise. The interface declares no calls of its own, so the
 * stub itself answers only the descriptor query and passes every other transaction code to Binder.
 */
package com.rentevio.system.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC interface of the device's core system service (com.rentevio.core.system/.SystemControlService); nothing in this app calls a method on it.
 * (written in the form the AIDL tool generates)
 */
public interface SystemControl extends IInterface {
    abstract class Stub extends Binder implements SystemControl {
        private static final String DESCRIPTOR = "com.rentevio.core.system.ISystemControl";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static SystemControl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result only comes from a binder in this process that was attached under
            // the same descriptor string, so both sides must use identical text.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof SystemControl) {
                return (SystemControl) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements SystemControl {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
