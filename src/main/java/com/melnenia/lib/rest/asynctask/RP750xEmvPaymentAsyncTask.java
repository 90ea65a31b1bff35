/*
 * Posts an RP750x EMV payment to "rp750x/emvPayment"; the base class reads its answer as a
 * transaction result.
 */
package com.melnenia.lib.rest.asynctask;

import android.content.Context;

import com.melnenia.lib.rest.wrapper.PinpadRestWrapper;

public class RP750xEmvPaymentAsyncTask extends BasePaymentAsyncTask {

    public RP750xEmvPaymentAsyncTask(Context context, PinpadRestWrapper wrapper) {
        super(context, wrapper, "rp750x/emvPayment");
    }
}
