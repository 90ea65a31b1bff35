/*
 * Connects the generic pinpad REST requests to QPOS-specific async tasks. Each override builds a
 * new task for its operation and passes it, with the caller's arguments unchanged, to the matching
 * inherited ...WithTask method. Payment is the only method that chooses between tasks: the
 * transaction method picks the EMV or the magnetic-stripe task. Advice, both refunds and key
 * loading each always use one fixed task type. Every task gets the inherited context and this
 * wrapper.
 */
package com.melnenia.lib.rest.wrapper;

import android.content.Context;

import com.melnenia.lib.reader.BasePinpadReader;
import com.melnenia.lib.rest.asynctask.BasePaymentAsyncTask;
import com.melnenia.lib.rest.asynctask.BaseRefundAsyncTask;
import com.melnenia.lib.rest.asynctask.QPOSEmvAdviceAsyncTask;
import com.melnenia.lib.rest.asynctask.QPOSEmvPaymentAsyncTask;
import com.melnenia.lib.rest.asynctask.QPOSEmvRefundAsyncTask;
import com.melnenia.lib.rest.asynctask.QPOSKeyLoadingAsyncTask;
import com.melnenia.lib.rest.asynctask.QPOSMsrPaymentAsyncTask;
import com.melnenia.lib.rest.asynctask.QPOSMsrRefundAsyncTask;

public class QPOSRestWrapper extends PinpadRestWrapper {

    /**
     * Adds no state of its own, so the context that the task constructors read is the one kept by
     * the base wrapper.
     */
    public QPOSRestWrapper(Context context, String login, String password, PinpadRestWrapperCallback intf) {
        super(context, login, password, intf);
    }

    @Override
    public void sendProcessPayment(String dol, String did, String kcv, BasePinpadReader.TransactionMethod transactionMethod, byte[] signature) {
        // isEmv() true selects the chip task and anything else the stripe task; both are
        // BasePaymentAsyncTask, so the call below is the same for either.
        BasePaymentAsyncTask task = transactionMethod.isEmv() ? new QPOSEmvPaymentAsyncTask(context, this) : new QPOSMsrPaymentAsyncTask(context, this);
        sendProcessPaymentWithTask(task, dol, did, kcv, transactionMethod, signature);
    }

    @Override
    public void sendAdvice(String dol, String did) {
        // The advice task is held as a payment task, which is the type the inherited advice method
        // takes.
        BasePaymentAsyncTask task = new QPOSEmvAdviceAsyncTask(context, this);
        sendAdviceWithTask(task, dol, did);
    }

    @Override
    public void sendRefundMsr(String dol, String did, String kcv, String description, String number, Double amount, byte[] signature) {
        // Only the stripe refund carries an explicit amount; the EMV refund below has none.
        BaseRefundAsyncTask task = new QPOSMsrRefundAsyncTask(context, this);
        sendRefundMsrWithTask(task, dol, did, kcv, description, number, amount, signature);
    }

    @Override
    public void sendRefundEmv(String dol, String did, String kcv, String description, String number, byte[] signature) {
        BaseRefundAsyncTask task = new QPOSEmvRefundAsyncTask(context, this);
        sendRefundEmvWithTask(task, dol, did, kcv, description, number, signature);
    }

    @Override
    public void sendKeyLoading(String did) {
        BasePaymentAsyncTask task = new QPOSKeyLoadingAsyncTask(context, this);
        sendKeyLoadingWithTask(task, did);
    }

}
