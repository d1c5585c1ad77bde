/*
 * Binder interface between the host app and the classroom service. Stub is the service-side base
 * that turns incoming transactions into calls on its abstract methods. Proxy is the client-side
 * object that packs each call into a Parcel and sends it through the remote IBinder. asInterface
 * chooses between the two and returns the local object when caller and service share a process.
 * Every call is two-way and carries the DESCRIPTOR token, so both ends must agree on the
 * transaction numbers and on the order in which arguments and results are written.
 */
package com.rentevio.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The classroom service's control interface for the host app (ConnectionManager binds ExternalControlService).
 * (written in the form the AIDL tool generates)
 */
public interface ExternalController extends IInterface {
    /**
     * The listener travels as its binder, so the receiving side gets an object whose calls cross
     * back into the caller's process.
     */
    void setControllerListener(IConnectionStateListener listener) throws RemoteException;

    void setSystemActionListener(ISystemActionListener listener) throws RemoteException;

    /**
     * Each method declares RemoteException because a Proxy call fails that way when the binder is
     * gone or the transaction cannot be delivered.
     */
    void start() throws RemoteException;

    void stop() throws RemoteException;

    /**
     * All five values, the port included, are sent as strings in this parameter order.
     */
    void configureSession(String userId, String classId, String userName, String serverHost, String serverPort) throws RemoteException;

    boolean isConnected() throws RemoteException;

    /**
     * Through a Proxy, each of the five is* queries and both getters cost one blocking round trip
     * to the service process.
     */
    boolean isAuthorized() throws RemoteException;

    boolean isLoggedIn() throws RemoteException;

    boolean isLocked() throws RemoteException;

    boolean isSharing() throws RemoteException;

    String getTeacherName() throws RemoteException;

    String getStatus() throws RemoteException;

    void sendUrl(String code) throws RemoteException;

    void sendText(String text) throws RemoteException;

    void sendNotice(String alias) throws RemoteException;

    void sendCommand(String photo) throws RemoteException;

    void disconnect() throws RemoteException;

    /**
     * Service side: a subclass implements the methods and is itself the Binder. Calls from another
     * process run on binder pool threads, not the main thread, so several can be in progress at
     * once.
     */
    abstract class Stub extends Binder implements ExternalController {
        /**
         * Interface token written first into every request and checked by enforceInterface. It
         * must be identical in both processes. INTERFACE_TRANSACTION replies with it.
         */
        private static final String DESCRIPTOR = "com.rentevio.core.ExternalController";

        /**
         * Codes are FIRST_CALL_TRANSACTION plus 0 through 16. Proxy sends the same constants that
         * onTransact matches, so any renumbering has to reach both ends together or calls land in
         * the wrong case.
         */
        static final int TRANSACTION_setControllerListener = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setSystemActionListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_configureSession = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isAuthorized = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_isLoggedIn = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_isLocked = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_isSharing = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getTeacherName = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_sendUrl = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_sendText = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_sendNotice = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 16;

        public Stub() {
            // attachInterface lets queryLocalInterface return this object in its own process,
            // which is how asInterface skips parceling for local calls.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a binder from this process gives the implementation
         * itself. Anything else is wrapped in a new Proxy, one for each asInterface call.
         */
        public static ExternalController asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns only an object attached in this process. The instanceof
            // check also rejects a local object attached for a different interface.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ExternalController) {
                return (ExternalController) iin;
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
                    // Answers the framework's descriptor query without enforceInterface, because
                    // that request carries no token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setControllerListener: {
                    // enforceInterface throws SecurityException when the request's token is not
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder yields the caller's listener binder and asInterface wraps
                    // it, so a null listener arrives as null.
                    IConnectionStateListener _arg0 = IConnectionStateListener.Stub.asInterface(data.readStrongBinder());
                    this.setControllerListener(_arg0);
                    // The exception header must precede any result, because Proxy's readException
                    // reads it first. If the implementation throws, this line is never reached.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSystemActionListener: {
                    data.enforceInterface(DESCRIPTOR);
                    ISystemActionListener _arg0 = ISystemActionListener.Stub.asInterface(data.readStrongBinder());
                    // Same binder-to-listener conversion as above, for ISystemActionListener.
                    this.setSystemActionListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_start: {
                    // Calls without arguments still check the token before acting.
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_configureSession: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow the exact order that Proxy writes: userId, classId, userName,
                    // serverHost, serverPort. Swapping two reads would silently exchange their
                    // values.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    this.configureSession(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isConnected();
                    reply.writeNoException();
                    // Booleans are sent as the int 1 or 0, and Proxy treats any nonzero value as
                    // true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isAuthorized: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isAuthorized();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isLoggedIn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isLoggedIn();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isLocked: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isLocked();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isSharing: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isSharing();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getTeacherName: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null name is written as a null string and reads back as null in Proxy.
                    String _result = this.getTeacherName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_sendUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    // Single-string calls read one value and reply with only the exception header.
                    String _arg0 = data.readString();
                    this.sendUrl(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendText: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.sendText(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendNotice: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.sendNotice(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.sendCommand(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    this.disconnect();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not listed here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: each method fills a request Parcel, blocks in transact until the service
         * replies, and turns the reply into a return value or a thrown exception.
         */
        private static class Proxy implements ExternalController {
            /**
             * The remote binder this proxy sends to. asBinder returns it, so the proxy can itself
             * be written into another Parcel.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                // Holds only the binder and keeps no other state between calls.
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void setControllerListener(IConnectionStateListener listener) throws RemoteException {
                // Parcels come from a pool through obtain and must be recycled exactly once. The
                // finally block does this even when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first, then the arguments, in the order onTransact reads
                    // them.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The listener's binder is sent rather than the object. Null is allowed and is
                    // sent as a null binder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flag 0 makes a two-way call: this thread blocks until the service's
                    // onTransact returns and the reply is filled.
                    mRemote.transact(Stub.TRANSACTION_setControllerListener, _data, _reply, 0);
                    // readException rethrows an exception that the service side wrote into the
                    // reply, so failures there surface here.
                    _reply.readException();
                } finally {
                    // Reply is recycled before data. The order does not matter as long as each
                    // parcel is recycled once.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSystemActionListener(ISystemActionListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Uses the setSystemActionListener code. Otherwise the parcel layout is
                    // identical to setControllerListener.
                    mRemote.transact(Stub.TRANSACTION_setSystemActionListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // If the service process has died, transact throws DeadObjectException, a
                    // RemoteException, before any reply is read.
                    mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void configureSession(String userId, String classId, String userName, String serverHost, String serverPort) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Five writes in the same order onTransact reads them. A null argument is
                    // written as a null string.
                    _data.writeString(userId);
                    _data.writeString(classId);
                    _data.writeString(userName);
                    _data.writeString(serverHost);
                    _data.writeString(serverPort);
                    mRemote.transact(Stub.TRANSACTION_configureSession, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared outside try so the value survives the finally block that recycles the
                // reply it came from.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
                    _reply.readException();
                    // The result is read only after readException, because it follows the
                    // exception header in the reply.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Returned only after both parcels have been recycled.
                return _result;
            }

            @Override
            public boolean isAuthorized() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isAuthorized, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLoggedIn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isLoggedIn, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLocked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isLocked, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSharing() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isSharing, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getTeacherName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTeacherName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendUrl(String code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The single string is the whole payload, and onTransact reads exactly one
                    // string back.
                    _data.writeString(code);
                    mRemote.transact(Stub.TRANSACTION_sendUrl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendText(String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    mRemote.transact(Stub.TRANSACTION_sendText, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendNotice(String alias) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(alias);
                    mRemote.transact(Stub.TRANSACTION_sendNotice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCommand(String photo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(photo);
                    // sendCommand shares the single-string layout, so only the transaction code
                    // tells the Stub which method to call.
                    mRemote.transact(Stub.TRANSACTION_sendCommand, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // disconnect sends only the token and, like every call here, waits for the
                    // service to return.
                    mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
