/*
 * Posts a QPOS EMV payment to "qpos/emvPayment"; the base class reads its answer as a transaction
 * result.
 */
package com.melnenia.lib.rest.asynctask;

import android.content.Context;

import com.melnenia.lib.rest.wrapper.PinpadRestWrapper;

public class QPOSEmvPaymentAsyncTask extends BasePaymentAsyncTask {

    public QPOSEmvPaymentAsyncTask(Context context, PinpadRestWrapper wrapper) {
        super(context, wrapper, "qpos/emvPayment");
    }
}
