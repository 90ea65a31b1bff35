/*
 * Posts an RP750x EMV refund to "rp750x/emvRefund"; as a BaseRefundAsyncTask its answer is read as
 * a payment's.
 */
package com.melnenia.lib.rest.asynctask;

import android.content.Context;

import com.melnenia.lib.rest.wrapper.PinpadRestWrapper;

public class RP750xEmvRefundAsyncTask extends BaseRefundAsyncTask {

    public RP750xEmvRefundAsyncTask(Context context, PinpadRestWrapper wrapper) {
        super(context, wrapper, "rp750x/emvRefund");
    }
}
