/*
 * Posts a QPOS magnetic stripe refund to "qpos/msrRefund"; as a BaseRefundAsyncTask its answer is
 * read as a payment's.
 */
package com.melnenia.lib.rest.asynctask;

import android.content.Context;

import com.melnenia.lib.rest.wrapper.PinpadRestWrapper;

public class QPOSMsrRefundAsyncTask extends BaseRefundAsyncTask {

    public QPOSMsrRefundAsyncTask(Context context, PinpadRestWrapper wrapper) {
        super(context, wrapper, "qpos/msrRefund");
    }
}
