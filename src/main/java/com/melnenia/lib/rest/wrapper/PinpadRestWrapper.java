/*
 * Turns each pinpad operation into a form on a task that the subclass supplies, adds the login and
 * password last and starts the task. The task's answer reaches intf, which each task fetches
 * through getIntf. The public abstract methods let each reader pick its task classes, while the
 * protected *WithTask methods fix which fields each operation sends. A null argument is left out
 * of the form by put. An AsyncTask runs only once, so every call needs a new task.
 */
package com.melnenia.lib.rest.wrapper;

import android.content.Context;

import com.melnenia.lib.reader.BasePinpadReader;
import com.melnenia.lib.rest.asynctask.BasePaymentAsyncTask;
import com.melnenia.lib.rest.asynctask.BaseRefundAsyncTask;
import com.melnenia.lib.utils.Consts;

/**
 * Sends a pinpad's operations to the processing server, each through a task that the subclass
 * picks for its reader. The outcome reaches intf on the main thread.
 */
public abstract class PinpadRestWrapper {

    protected Context context;
    private String login;
    private String password;
    /**
     * Shared by every task built from this wrapper.
     */
    private PinpadRestWrapperCallback intf;

    public PinpadRestWrapper(Context context, String login, String password, PinpadRestWrapperCallback intf) {
        this.context = context;
        this.login = login;
        this.password = password;
        this.intf = intf;
    }

    /**
     * Called from the task's onPostExecute, so on the main thread, with one call per request.
     */
    public interface PinpadRestWrapperCallback {
        /**
         * A payment's or refund's answer, to hand on to BasePinpadReader.sendICCTransactionResult.
         */
        void onTransactionResult(String responseStatus, String responseCode, String resultInfo,
                                 String referenceNumber, String data);

        /**
         * An advice answer carries only its status, e.g. "accepted".
         */
        void onAdviceResult(String responseStatus);

        /**
         * The new session key, to hand on to BasePinpadReader.loadSessionKey.
         */
        void onSessionKeyResult(BasePinpadReader.SessionKeyInfo sessionKeyInfo);

        /**
         * The server refused the request, could not be reached or gave an answer that can't be read.
         */
        void onFail(String message);
    }

    public PinpadRestWrapperCallback getIntf() {
        return intf;
    }

    public abstract void sendProcessPayment(String dol, String did, String kcv, BasePinpadReader.TransactionMethod transactionMethod, byte[] signature);

    public abstract void sendAdvice(String dol, String did);

    public abstract void sendRefundMsr(String dol, String did, String kcv, String description, String number, Double amount, byte[] signature);

    public abstract void sendRefundEmv(String dol, String did, String kcv, String description, String number, byte[] signature);

    public abstract void sendKeyLoading(String did);

    protected void sendProcessPaymentWithTask(BasePaymentAsyncTask task, String dol, String did, String kcv, BasePinpadReader.TransactionMethod transactionMethod, byte[] signature) {
        // Set before send, because doInBackground reads timeout for both connect and read.
        task.timeout = Consts.TIME_OUT_PAY;
        send(task.put("dol", dol).put("did", did).put("kcv", kcv).put("transactionMethod", transactionMethod).put("signature", signature));
    }

    protected void sendAdviceWithTask(BasePaymentAsyncTask task, String dol, String did) {
        send(task.put("dol", dol).put("did", did));
    }

    protected void sendRefundMsrWithTask(BaseRefundAsyncTask task, String dol, String did, String kcv, String description, String number, Double amount, byte[] signature) {
        // The amount is the only field a magnetic stripe refund adds to the EMV refund's fields; a
        // Double 1.5 goes as "1.5".
        task.put("amount", amount);
        sendRefundEmvWithTask(task, dol, did, kcv, description, number, signature);
    }

    protected void sendRefundEmvWithTask(BaseRefundAsyncTask task, String dol, String did, String kcv, String description, String number, byte[] signature) {
        send(task.put("dol", dol).put("did", did).put("kcv", kcv).put("description", description).put("number", number).put("signature", signature));
    }

    protected void sendKeyLoadingWithTask(BasePaymentAsyncTask task, String did) {
        send(task.put("did", did));
    }

    private void send(BasePaymentAsyncTask task) {
        // Every request ends with the credentials, and execute must come last because the
        // background thread reads the finished form.
        task.put("login", login).put("password", password).execute();
    }
}
