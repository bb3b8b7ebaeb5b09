/*
 * Exercises two proxy base classes over the same in-process Binder. Greeter plays the remote side:
 * it checks the interface token, reads a name and writes either an exception or a greeting into
 * the reply. Each subclass gets a request from its base class, writes the name, transacts, reads
 * the reply string and recycles the reply. The tests check that both the result and the remote
 * exception come back through each proxy, and that the second base passes the caller's transaction
 * code through.
 */
package com.altanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderProxyTest {

    /**
     * The shared interface token. enforceInterface on the remote side throws unless the request
     * starts with it, so a passing greet shows that the proxy wrote it.
     */
    private static final String DESCRIPTOR = "com.altanor.IGreeter";

    private static final class Greeter extends Binder {
        /**
         * Holds the code of the latest transaction, so tests can check which code a proxy sent.
         */
        int lastCode;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            lastCode = code;
            data.enforceInterface(DESCRIPTOR);
            String name = data.readString();
            // An empty name is the failure path: writeException puts the exception into the reply,
            // and the tests expect the proxy to rethrow it.
            if (name.isEmpty()) {
                reply.writeException(new IllegalArgumentException("no name"));
            } else {
                reply.writeNoException();
                reply.writeString("Hello " + name);
            }
            // Returning true marks every code as handled.
            return true;
        }
    }

    private static final class RemoteGreeter extends app.remote.BinderProxy {
        RemoteGreeter(IBinder binder) {
            super(binder, DESCRIPTOR);
        }

        String greet(String name) throws RemoteException {
            Parcel request = newRequest();
            request.writeString(name);
            Parcel reply = transact(1, request);
            // The reply is recycled in finally, so it goes back to the pool even if readString
            // throws.
            try {
                return reply.readString();
            } finally {
                reply.recycle();
            }
        }
    }

    private static final class Remote2Greeter extends app.remote2.BinderProxy {
        Remote2Greeter(IBinder binder) {
            super(binder, DESCRIPTOR);
        }

        String greet(String name) {
            Parcel request = createRequestParcel();
            request.writeString(name);
            Parcel reply = transactForReply(1, request);
            try {
                return reply.readString();
            } finally {
                reply.recycle();
            }
        }

        /**
         * Sends a request under the given code without reading a result, to check that codes and
         * exceptions also pass through a transaction that returns nothing.
         */
        void notify(int code, String name) {
            Parcel request = createRequestParcel();
            request.writeString(name);
            transactVoid(code, request);
        }
    }

    @Test
    public void remoteProxySendsTheTokenAndRethrowsTheRemoteException() throws RemoteException {
        Greeter binder = new Greeter();
        RemoteGreeter greeter = new RemoteGreeter(binder);
        assertEquals("Hello Ana", greeter.greet("Ana"));
        // The remote exception comes back with its type and its message intact.
        assertEquals("no name", assertThrows(IllegalArgumentException.class, () -> greeter.greet("")).getMessage());
    }

    @Test
    public void remote2ProxySendsTheTokenAndTheGivenCodeAndRethrowsTheRemoteException() {
        Greeter binder = new Greeter();
        Remote2Greeter greeter = new Remote2Greeter(binder);
        assertEquals("Hello Ana", greeter.greet("Ana"));
        assertEquals("no name", assertThrows(IllegalArgumentException.class, () -> greeter.greet("")).getMessage());

        // Codes 7 and 2 differ from greet's code 1, so lastCode shows that notify's code arrived.
        // lastCode is 2 even though that call threw, because onTransact records the code before it
        // validates the request.
        greeter.notify(7, "Ana");
        assertEquals(7, binder.lastCode);
        assertThrows(IllegalArgumentException.class, () -> greeter.notify(2, ""));
        assertEquals(2, binder.lastCode);
    }
}
