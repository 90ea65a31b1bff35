/*
 * Robolectric tests for the shared behaviour of BasePinpadReader, run through a subclass whose
 * abstract methods do nothing. They check four things: the transaction number comes from a counter
 * kept in the app's default shared preferences; enableBluetooth asks for Bluetooth only when the
 * adapter is off; updateContextAndIntf swaps both references; and which transaction methods count
 * as EMV.
 */
package com.melnenia.lib.reader;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.preference.PreferenceManager;

import com.melnenia.lib.reader.utils.PinpadBluetoothDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasePinpadReaderTest {

    /** A reader as an app's reader class would extend it; only the base class's own code runs. */
    static class Reader extends BasePinpadReader {
        public void start() {}
        public void stop(boolean force) {}
        public void selectDevice(PinpadBluetoothDevice device) {}
        public boolean needPairing() { return false; }
        public List<String> getReturnedApplications() { return null; }
        public void sendICCTransactionResult(boolean b, boolean err, String info, String responseStatus, String responseCode,
                                             String resultInfo, String referenceNumber, String data) {}
        public void sendTransactionSuccessedComplete() {}
        public void selectApplication(int indexOfApplicationSelected) {}
        public void cancelSelectApplication() {}
        public void loadSessionKey(String password, String keyIndex, boolean isMasterKey) {}
    }

    @Test
    public void transactionNumberStartsAtOneIsKeptAndWraps() {
        Reader reader = new Reader();
        // A null callback is enough here because this test only reads the counter.
        reader.updateContextAndIntf(RuntimeEnvironment.getApplication(), null);
        assertEquals(1, reader.getTransactionNumber());
        Reader other = new Reader();
        other.updateContextAndIntf(RuntimeEnvironment.getApplication(), null);
        // A second, separate instance gets 2, so the counter is shared across readers rather than
        // held per object, in line with it living in preferences.
        assertEquals(2, other.getTransactionNumber());
        // This puts the stored counter at 99999999 under its preference key, and the next read is
        // expected to roll over to 0 rather than go on to 100000000.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("transaction_sequence_rp750x", 99999999).commit();
        assertEquals(0, other.getTransactionNumber());
    }

    @Test
    public void enableBluetoothAsksTheActivityOnlyWhenBluetoothIsOff() {
        // setup() drives the activity to the resumed state so it can start activities for result
        // and its shadow records them.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Reader reader = new Reader();
        reader.updateContextAndIntf(activity, null);
        // With the adapter on, enableBluetooth must start nothing, so the shadow has no pending
        // request.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        reader.enableBluetooth();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        reader.enableBluetooth();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // The request code is expected to be 1, the value the activity would receive back in
        // onActivityResult.
        assertEquals(1, request.requestCode);
    }

    @Test
    public void updateContextAndIntfReplacesBoth() {
        Reader reader = new Reader();
        reader.updateContextAndIntf(RuntimeEnvironment.getApplication(), null);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A dynamic proxy whose handler returns null for every method serves as a do-nothing
        // callback, giving a distinct object to compare by identity.
        BasePinpadReader.PinpadReaderCallback callback = (BasePinpadReader.PinpadReaderCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{BasePinpadReader.PinpadReaderCallback.class}, (p, m, a) -> null);
        reader.updateContextAndIntf(activity, callback);
        // assertSame checks that the fields hold the exact objects passed in; the test reads them
        // directly because it shares the reader's package.
        assertSame(activity, reader.context);
        assertSame(callback, reader.intf);
    }

    @Test
    public void iccAndNfcAreEmvAndMagneticStripeIsNot() {
        // ICC and NFC are expected to report EMV, while MCR, the magnetic stripe method in the
        // test's name, is not.
        assertTrue(BasePinpadReader.TransactionMethod.ICC.isEmv());
        assertTrue(BasePinpadReader.TransactionMethod.NFC.isEmv());
        assertFalse(BasePinpadReader.TransactionMethod.MCR.isEmv());
    }
}
