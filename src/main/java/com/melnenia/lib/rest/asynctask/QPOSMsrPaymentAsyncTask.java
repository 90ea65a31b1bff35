/*
 * Posts a QPOS magnetic stripe payment to "qpos/msrPayment"; the base class reads its answer as a
 * transaction result.
 */
package com.melnenia.lib.rest.asynctask;

import android.content.Context;

import com.melnenia.lib.rest.wrapper.PinpadRestWrapper;

public class QPOSMsrPaymentAsyncTask extends BasePaymentAsyncTask {

    public QPOSMsrPaymentAsyncTask(Context context, PinpadRestWrapper wrapper) {
        super(context, wrapper, "qpos/msrPayment");
    }
}
