/*
 * Routes the pinpad REST requests to RP750x-specific async tasks and leaves the request work
 * itself to the inherited PinpadRestWrapper methods. A new task is made on every call and given
 * the shared context and this wrapper. The transaction method decides between the chip and the
 * stripe payment task. Advice, the two refund kinds and key loading each have one task class. The
 * wrapper is otherwise identical to the QPOS one, so changes to the flow belong in the base class.
 */
package com.melnenia.lib.rest.wrapper;

import android.content.Context;

import com.melnenia.lib.reader.BasePinpadReader;
import com.melnenia.lib.rest.asynctask.BasePaymentAsyncTask;
import com.melnenia.lib.rest.asynctask.BaseRefundAsyncTask;
import com.melnenia.lib.rest.asynctask.RP750xEmvAdviceAsyncTask;
import com.melnenia.lib.rest.asynctask.RP750xEmvPaymentAsyncTask;
import com.melnenia.lib.rest.asynctask.RP750xEmvRefundAsyncTask;
import com.melnenia.lib.rest.asynctask.RP750xKeyLoadingAsyncTask;
import com.melnenia.lib.rest.asynctask.RP750xMsrPaymentAsyncTask;
import com.melnenia.lib.rest.asynctask.RP750xMsrRefundAsyncTask;

public class RP750xRestWrapper extends PinpadRestWrapper {

    /**
     * Passes all the setup to the base wrapper, which keeps the context that is used below.
     */
    public RP750xRestWrapper(Context context, String login, String password, PinpadRestWrapperCallback intf) {
        super(context, login, password, intf);
    }

    @Override
    public void sendProcessPayment(String dol, String did, String kcv, BasePinpadReader.TransactionMethod transactionMethod, byte[] signature) {
        // EMV transactions get the chip payment task and all others the magnetic-stripe task, held
        // as the common base type.
        BasePaymentAsyncTask task = transactionMethod.isEmv() ? new RP750xEmvPaymentAsyncTask(context, this) : new RP750xMsrPaymentAsyncTask(context, this);
        sendProcessPaymentWithTask(task, dol, did, kcv, transactionMethod, signature);
    }

    @Override
    public void sendAdvice(String dol, String did) {
        // Only an EMV advice task exists, typed as a payment task for the inherited method.
        BasePaymentAsyncTask task = new RP750xEmvAdviceAsyncTask(context, this);
        sendAdviceWithTask(task, dol, did);
    }

    @Override
    public void sendRefundMsr(String dol, String did, String kcv, String description, String number, Double amount, byte[] signature) {
        BaseRefundAsyncTask task = new RP750xMsrRefundAsyncTask(context, this);
        sendRefundMsrWithTask(task, dol, did, kcv, description, number, amount, signature);
    }

    @Override
    public void sendRefundEmv(String dol, String did, String kcv, String description, String number, byte[] signature) {
        // Unlike sendRefundMsr, no amount is passed along with the refund.
        BaseRefundAsyncTask task = new RP750xEmvRefundAsyncTask(context, this);
        sendRefundEmvWithTask(task, dol, did, kcv, description, number, signature);
    }

    @Override
    public void sendKeyLoading(String did) {
        // Needs only did; the key-loading task also counts as a payment task.
        BasePaymentAsyncTask task = new RP750xKeyLoadingAsyncTask(context, this);
        sendKeyLoadingWithTask(task, did);
    }

}
