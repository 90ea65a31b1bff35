/*
 * Defines the shared base for a Bluetooth pinpad card reader, whose subclasses drive start, stop,
 * device and application selection, session key loading and result reporting. Progress flows back
 * through the PinpadReaderCallback, which also supplies the amount and transaction method. The
 * context and callback sit in protected fields set together by updateContextAndIntf, which must
 * run before enableBluetooth or getTransactionNumber because both read the context. A counter kept
 * in default shared preferences gives each transaction a persistent, wrapping sequence number.
 */
package com.melnenia.lib.reader;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melnenia.lib.reader.utils.PinpadBluetoothDevice;

import java.util.List;
import java.util.Map;

public abstract class BasePinpadReader {

    protected Context context;
    protected PinpadReaderCallback intf;

    /**
     * Swaps both fields in one call, so helpers and subclasses see the new context together with
     * its matching callback.
     */
    public void updateContextAndIntf(Context context, PinpadReaderCallback callback) {
        this.context = context;
        this.intf = callback;
    }

    public enum TransactionMethod {
        ICC, MCR, NFC;

        /**
         * ICC and NFC count as EMV, while MCR returns false.
         */
        public boolean isEmv() {
            return this == TransactionMethod.ICC || this == TransactionMethod.NFC;
        }
    }

    public static class SessionKeyInfo {
        public String key;
        public String kcv;

        public SessionKeyInfo(String key, String kcv) {
            this.key = key;
            this.kcv = kcv;
        }
    }

    public interface PinpadReaderCallback {
        void onConnecting(PinpadBluetoothDevice device);

        void onDeviceSelection();

        void onConfiguring();

        void onApplicationSelection();

        void onCardDetected();

        void onWaitCard();

        void onSessionKeyLoadingRequest(String masterPin);

        void onFail(String message, boolean forceStop);

        void onStop();

        void onOnlineRequest(Map<String, String> tlvMap, String track2, String pan,
                             TransactionMethod transactionMethod, boolean isOffline,
                             boolean needConfirmSignature);

        void onICCCompleted(Map<String, String> tlvMap, String responseCode);

        void onKeyLoaded(boolean keyLoaded);

        void onTransactionSuccessful();

        String getAmount();

        boolean transactionRequestWasProcessedByBackend();

        boolean waitingCardInsertion();

        TransactionMethod transactionMethod();
    }

    public abstract void start();

    public abstract void stop(boolean force);

    public abstract void selectDevice(PinpadBluetoothDevice device);

    public abstract boolean needPairing();

    public abstract List<String> getReturnedApplications();

    public abstract void sendICCTransactionResult(boolean b, boolean err, String info,
                                                  String responseStatus, String responseCode,
                                                  String resultInfo, String referenceNumber, String data);

    public abstract void sendTransactionSuccessedComplete();

    public abstract void selectApplication(int indexOfApplicationSelected);

    public abstract void cancelSelectApplication();

    public abstract void loadSessionKey(String password, String keyIndex, boolean isMasterKey);

    protected void log(String info) {
        // Logging is switched off
        boolean canLog = false;
        if (canLog) {
            Log.e("terminal_log", info);
        }
    }

    /**
     * The context must be an Activity for the cast. The request is launched only when the adapter
     * is off, and its result returns to that Activity with request code 1.
     */
    protected void enableBluetooth() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            int REQUEST_ENABLE_BT = 1;
            ((Activity) context).startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * The value survives restarts because it lives under a fixed key in the default preferences of
     * the current context.
     */
    protected int getTransactionNumber() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        int value = pref.getInt("transaction_sequence_rp750x", 0);
        // Pre-increment then modulo: stored 0 returns 1, stored 99999999 returns 0, so results
        // stay within 0 to 99999999.
        value = ++value % 100000000;
        // commit writes synchronously, so the next call reads the value just stored.
        pref.edit().putInt("transaction_sequence_rp750x", value).commit();
        return value;
    }
}
