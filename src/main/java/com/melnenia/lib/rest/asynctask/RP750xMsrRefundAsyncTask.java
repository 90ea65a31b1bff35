/*
 * Posts an RP750x magnetic stripe refund to "rp750x/msrRefund"; as a BaseRefundAsyncTask its
 * answer is read as a payment's.
 */
package com.melnenia.lib.rest.asynctask;

import android.content.Context;

import com.melnenia.lib.rest.wrapper.PinpadRestWrapper;

public class RP750xMsrRefundAsyncTask extends BaseRefundAsyncTask {

    public RP750xMsrRefundAsyncTask(Context context, PinpadRestWrapper wrapper) {
        super(context, wrapper, "rp750x/msrRefund");
    }
}
