package com.melnenia.lib.rest.asynctask;

import android.content.Context;

import com.melnenia.lib.rest.wrapper.PinpadRestWrapper;

/**
 * A refund of an earlier payment, named by its reference number; its answer is read as a payment's.
 */
public abstract class BaseRefundAsyncTask extends BasePaymentAsyncTask {

    public BaseRefundAsyncTask(Context context, PinpadRestWrapper wrapper, String operation) {
        super(context, wrapper, operation);
    }
}
