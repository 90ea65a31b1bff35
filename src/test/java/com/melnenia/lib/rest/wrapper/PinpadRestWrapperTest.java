/*
 * Runs both wrappers against a local ProcessingServer started on a free port for each test, with
 * Consts.SERVER_URL pointed at it. It checks what reaches the callback for every operation and for
 * refusals. Tasks run in the background while the test drives the main looper until a result
 * arrives. The server numbers payments and refunds in order and refuses a second refund, which
 * fixes the expected strings.
 */
package com.melnenia.lib.rest.wrapper;

import android.os.Looper;

import com.melnenia.lib.reader.BasePinpadReader;
import com.melnenia.lib.utils.Consts;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import processing.ProcessingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinpadRestWrapperTest {

    private HttpServer server;
    private final List<String> results = new ArrayList<>();
    /**
     * Session keys in arrival order, so later requests can send the first key's kcv.
     */
    private final List<BasePinpadReader.SessionKeyInfo> keys = new ArrayList<>();

    /** The app's side: writes down what reaches it, on the main thread. */
    private final PinpadRestWrapper.PinpadRestWrapperCallback callback = new PinpadRestWrapper.PinpadRestWrapperCallback() {
        public void onTransactionResult(String responseStatus, String responseCode, String resultInfo, String referenceNumber, String data) {
            record(responseStatus + " " + responseCode + " " + resultInfo + " " + referenceNumber + " " + data);
        }

        public void onAdviceResult(String responseStatus) {
            record("advice " + responseStatus);
        }

        public void onSessionKeyResult(BasePinpadReader.SessionKeyInfo sessionKeyInfo) {
            keys.add(sessionKeyInfo);
            record("key");
        }

        public void onFail(String message) {
            record("fail " + message);
        }

        private void record(String result) {
            // Fails the test if a callback arrives off the main thread.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            results.add(result);
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the server accepts "merchant" with "secret".
        server = ProcessingServer.start(0, "merchant", "secret");
        // SERVER_URL is static, so each test points it at its own server before any request.
        Consts.SERVER_URL = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the task's outcome reaches the callback. */
    private String next() throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds; idle runs pending main-thread work such
        // as onPostExecute.
        for (int i = 0; i < 1000 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If nothing arrived, remove(0) throws and the test fails.
        return results.remove(0);
    }

    private void runsEveryJob(PinpadRestWrapper wrapper) throws InterruptedException {
        byte[] signature = {1, 2, 3};
        wrapper.sendKeyLoading("device-1");
        assertEquals("key", next());
        BasePinpadReader.SessionKeyInfo key = keys.get(0);
        // The key has 32 hex digits and the kcv 6.
        assertTrue(key.key.matches("[0-9A-F]{32}") && key.kcv.matches("[0-9A-F]{6}"));
        wrapper.sendKeyLoading("device-1");
        next();
        // Each key load gives a new key.
        assertNotEquals(key.key, keys.get(1).key);

        wrapper.sendProcessPayment("9F02060000000100", "device-1", key.kcv, BasePinpadReader.TransactionMethod.ICC, signature);
        // Read as status, code, info, reference number and data; the first payment gets reference
        // 000000000001.
        assertEquals("approved 00 Approved 000000000001 8A023030", next());
        wrapper.sendAdvice("9F2701409F3403420300", "device-1");
        assertEquals("advice accepted", next());
        wrapper.sendProcessPayment(";4111111111111111=2512?", "device-1", key.kcv, BasePinpadReader.TransactionMethod.MCR, null);
        // References count up across requests on one server: this payment gets 000000000002 and
        // the refunds get 003 and 004.
        assertEquals("approved 00 Approved 000000000002 8A023030", next());

        // The refund names the payment it returns by its reference, here the magnetic stripe
        // payment 000000000002.
        wrapper.sendRefundMsr(";4111111111111111=2512?", "device-1", key.kcv, "Returned goods", "000000000002", 1.5, signature);
        assertEquals("refunded 00 Refunded 000000000003 8A023030", next());
        wrapper.sendRefundEmv("9F02060000000100", "device-1", key.kcv, "Returned goods", "000000000001", null);
        assertEquals("refunded 00 Refunded 000000000004 8A023030", next());
        wrapper.sendRefundEmv("9F02060000000100", "device-1", key.kcv, "Returned goods", "000000000001", null);
        // A second refund of the same payment is refused, and the server's message reaches onFail.
        assertEquals("fail Payment already refunded", next());
    }

    @Test
    public void qposWrapperRunsEveryJob() throws Exception {
        runsEveryJob(new QPOSRestWrapper(RuntimeEnvironment.getApplication(), "merchant", "secret", callback));
    }

    @Test
    public void rp750xWrapperRunsEveryJob() throws Exception {
        runsEveryJob(new RP750xRestWrapper(RuntimeEnvironment.getApplication(), "merchant", "secret", callback));
    }

    @Test
    public void refusalsAndAServerThatIsDownReachOnFail() throws Exception {
        // A wrong password makes the server refuse before any other check.
        new QPOSRestWrapper(RuntimeEnvironment.getApplication(), "merchant", "wrong", callback)
                .sendProcessPayment("9F02060000000100", "device-1", "A1B2C3", BasePinpadReader.TransactionMethod.NFC, null);
        assertEquals("fail Wrong login or password", next());

        PinpadRestWrapper wrapper = new RP750xRestWrapper(RuntimeEnvironment.getApplication(), "merchant", "secret", callback);
        // An empty dol is still sent, since put drops only null, and the server refuses it.
        wrapper.sendProcessPayment("", "device-1", "A1B2C3", BasePinpadReader.TransactionMethod.ICC, null);
        assertEquals("fail No dol", next());
        // No payment has this reference on the fresh server.
        wrapper.sendRefundEmv("9F02060000000100", "device-1", "A1B2C3", "Returned goods", "000000000042", null);
        assertEquals("fail No such payment", next());

        // Closing the socket frees the port, so nothing listens there and the connection is
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            Consts.SERVER_URL = "http://localhost:" + closed.getLocalPort() + "/";
        }
        wrapper.sendKeyLoading("device-1");
        // The message is the exception's toString, which starts with its class name.
        assertTrue(next().startsWith("fail java.net.ConnectException"));
    }
}
