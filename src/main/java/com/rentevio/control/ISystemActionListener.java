/*
 * Defines a Binder IPC contract through which a service asks its host app about back and home
 * presses, screen state, an action with three mode flags, and whether a file, app or URL is
 * allowed or a package is blocked; every call returns a boolean. Stub is the receiving side: an
 * implementation extends it, and onTransact unpacks each incoming Parcel and calls the matching
 * method. Proxy is the calling side, returned by asInterface for a binder in another process; it
 * packs the arguments, sends them and waits for the reply. Both sides must agree on DESCRIPTOR,
 * the transaction codes and the order in which fields are written. Booleans travel as ints 1 or 0,
 * and strings as Parcel strings.
 */
package com.rentevio.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callbacks from the classroom service into the host app (system actions and allow-lists).
 * (written in the form the AIDL tool generates)
 */
public interface ISystemActionListener extends IInterface {
    /**
     * When called through Proxy, every method here can throw RemoteException if the remote process
     * dies or the transaction fails.
     */
    boolean isBackPressed() throws RemoteException;

    boolean isHomePressed() throws RemoteException;

    boolean setScreenOn(boolean on) throws RemoteException;

    /**
     * The three flags are sent as three ints in this parameter order, and onTransact reads them
     * back in the same order, so the order must not change on only one side.
     */
    boolean dispatchAction(boolean datiMode, boolean classMode, boolean faceMode) throws RemoteException;

    /**
     * s may be null, because Parcel.writeString and readString carry a null across unchanged.
     */
    boolean checkFileAllowed(String s) throws RemoteException;

    boolean checkAppAllowed(String s) throws RemoteException;

    boolean checkUrlAllowed(String s) throws RemoteException;

    boolean checkPackageBlocked(String s) throws RemoteException;

    abstract class Stub extends Binder implements ISystemActionListener {
        /**
         * This token is written first in every request, checked by enforceInterface, and returned
         * for INTERFACE_TRANSACTION. Both processes must use the identical string, or
         * enforceInterface throws SecurityException.
         */
        private static final String DESCRIPTOR = "com.rentevio.core.ISystemActionListener";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order. For example,
         * FIRST_CALL_TRANSACTION is 1, so checkUrlAllowed is 1 + 6 = 7. Renumbering one side only
         * would send calls to the wrong method.
         */
        static final int TRANSACTION_isBackPressed = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isHomePressed = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setScreenOn = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_dispatchAction = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_checkFileAllowed = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_checkAppAllowed = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_checkUrlAllowed = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_checkPackageBlocked = IBinder.FIRST_CALL_TRANSACTION + 7;

        /**
         * attachInterface makes queryLocalInterface on this binder return this object, which is
         * how asInterface recognises a caller in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is this type is returned as is,
         * so calls go straight through without Parcels. Any other binder is wrapped in a new Proxy
         * on each call.
         */
        public static ISystemActionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISystemActionListener) {
                return (ISystemActionListener) iin;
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
                // Descriptor queries are answered without a token check because the caller is
                // asking which interface this is.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isBackPressed: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isBackPressed();
                    // Proxy calls readException before reading the result, so the header must come
                    // before the int.
                    reply.writeNoException();
                    // true becomes 1 and false becomes 0; Proxy treats any non-zero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isHomePressed: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isHomePressed();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setScreenOn: {
                    data.enforceInterface(DESCRIPTOR);
                    // This reverses the Proxy's on ? 1 : 0 encoding.
                    boolean _arg0 = data.readInt() != 0;
                    boolean _result = this.setScreenOn(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_dispatchAction: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    boolean _arg1 = data.readInt() != 0;
                    boolean _arg2 = data.readInt() != 0;
                    boolean _result = this.dispatchAction(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkFileAllowed: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null sent by the caller arrives here as null and is passed to the
                    // implementation as is.
                    String _arg0 = data.readString();
                    boolean _result = this.checkFileAllowed(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkAppAllowed: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.checkAppAllowed(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkUrlAllowed: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.checkUrlAllowed(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkPackageBlocked: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.checkPackageBlocked(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                default:
                    // Codes not listed here go to Binder.onTransact, which handles built-in codes
                    // and reports the rest as unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Wraps a remote binder. Every method follows the same sequence: obtain two pooled
         * Parcels, write the token and then the arguments, make a blocking transact, check for a
         * remote exception, read the result int, and recycle both Parcels.
         */
        private static class Proxy implements ISystemActionListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy to another process hands on the
                // original binder rather than a new one.
                return mRemote;
            }

            @Override
            public boolean isBackPressed() throws RemoteException {
                // The Parcels come from a shared pool. The finally block returns them even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call: the calling thread waits here until the
                    // remote onTransact has written the reply.
                    mRemote.transact(Stub.TRANSACTION_isBackPressed, _data, _reply, 0);
                    // If the remote side wrote an exception into the reply, readException rethrows
                    // it here, before the result int is read.
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // _result is only assigned inside try, so this line is reached only after a
                // successful read.
                return _result;
            }

            @Override
            public boolean isHomePressed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isHomePressed, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean setScreenOn(boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is encoded as 1 or 0 because onTransact decodes it with
                    // readInt() != 0.
                    _data.writeInt(on ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setScreenOn, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean dispatchAction(boolean datiMode, boolean classMode, boolean faceMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order must match the three readInt calls in onTransact.
                    _data.writeInt(datiMode ? 1 : 0);
                    _data.writeInt(classMode ? 1 : 0);
                    _data.writeInt(faceMode ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_dispatchAction, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean checkFileAllowed(String s) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The string follows the token and is the only argument, matching the single
                    // readString in onTransact.
                    _data.writeString(s);
                    mRemote.transact(Stub.TRANSACTION_checkFileAllowed, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean checkAppAllowed(String s) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(s);
                    mRemote.transact(Stub.TRANSACTION_checkAppAllowed, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean checkUrlAllowed(String s) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(s);
                    mRemote.transact(Stub.TRANSACTION_checkUrlAllowed, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean checkPackageBlocked(String s) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(s);
                    mRemote.transact(Stub.TRANSACTION_checkPackageBlocked, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
