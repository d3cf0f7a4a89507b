/*
 * Checks the Binder plumbing of ICustomTabsService. Stub.asInterface must give null for null, the
 * local object when the binder holds one under the descriptor, and otherwise a proxy. The proxy
 * turns warmup and newSession into Parcel transactions, which Remote receives in-process, checks
 * and answers, so the round trip, return values and passed exceptions are tested without another
 * process.
 */
package fennedor.photo.phone.dialer;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import customtabs.ICustomTabsCallback;
import customtabs.ICustomTabsService;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsServiceTest {
    /**
     * enforceInterface rejects any transaction whose header names another descriptor, so this must
     * match what the proxy writes.
     */
    private static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

    // Plays the remote service: checks each call's code and arguments, then answers.
    private static class Remote extends Binder {
        /**
         * The test's callback hands out this binder, letting onTransact check it arrived as the
         * same object.
         */
        final IBinder callback = new Binder();
        /**
         * The int written back; the tests show 1 read as true and 0 as false.
         */
        int answer = 1;
        RuntimeException failure;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(DESCRIPTOR);
            // Code 2 carries warmup's long flag and code 3 the callback's binder; any other code
            // fails the test.
            if (code == 2) assertEquals(7L, data.readLong());
            else if (code == 3) assertSame(callback, data.readStrongBinder());
            else fail("code " + code);
            if (failure != null) {
                // The proxy rethrows a written exception in the caller, as the last test checks
                // with its message.
                reply.writeException(failure);
            } else {
                reply.writeNoException();
                reply.writeInt(answer);
            }
            return true;
        }
    }

    @Test
    public void asInterfaceGivesNullLocalOrProxy() {
        assertNull(ICustomTabsService.Stub.asInterface(null));
        Binder binder = new Binder();
        ICustomTabsService local = new ICustomTabsService.Stub() {
            public boolean warmup(long flags) {
                return true;
            }

            public boolean newSession(ICustomTabsCallback callback) {
                return true;
            }

            public IBinder asBinder() {
                return this;
            }
        };
        // attachInterface makes this binder report local under the descriptor, so asInterface
        // hands back local itself instead of a proxy.
        binder.attachInterface(local, DESCRIPTOR);
        assertSame(local, ICustomTabsService.Stub.asInterface(binder));
        Remote remote = new Remote();
        ICustomTabsService proxy = ICustomTabsService.Stub.asInterface(remote);
        assertNotSame(remote, proxy);
        assertSame(remote, proxy.asBinder());
    }

    @Test
    public void proxyCallsRemoteSide() throws Exception {
        Remote remote = new Remote();
        ICustomTabsService proxy = ICustomTabsService.Stub.asInterface(remote);
        // The lambda's only method returns remote.callback, which is what Remote compares against.
        ICustomTabsCallback callback = () -> remote.callback;
        assertTrue(proxy.warmup(7));
        assertTrue(proxy.newSession(callback));
        remote.answer = 0;
        assertFalse(proxy.warmup(7));
        assertFalse(proxy.newSession(callback));
        // From here every call answers with the exception instead of a result.
        remote.failure = new SecurityException("x");
        try {
            proxy.warmup(7);
            fail();
        } catch (SecurityException e) {
            assertEquals("x", e.getMessage());
        }
    }
}
