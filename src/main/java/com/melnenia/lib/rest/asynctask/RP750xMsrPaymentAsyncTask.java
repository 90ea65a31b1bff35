/*
 * Posts an RP750x magnetic stripe payment to "rp750x/msrPayment"; the base class reads its answer
 * as a transaction result.
 */
package com.melnenia.lib.rest.asynctask;

import android.content.Context;

import com.melnenia.lib.rest.wrapper.PinpadRestWrapper;

public class RP750xMsrPaymentAsyncTask extends BasePaymentAsyncTask {

    public RP750xMsrPaymentAsyncTask(Context context, PinpadRestWrapper wrapper) {
        super(context, wrapper, "rp750x/msrPayment");
    }
}
