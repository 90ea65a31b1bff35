/*
 * Posts a QPOS EMV refund to "qpos/emvRefund"; as a BaseRefundAsyncTask its answer is read as a
 * payment's.
 */
package com.melnenia.lib.rest.asynctask;

import android.content.Context;

import com.melnenia.lib.rest.wrapper.PinpadRestWrapper;

public class QPOSEmvRefundAsyncTask extends BaseRefundAsyncTask {

    public QPOSEmvRefundAsyncTask(Context context, PinpadRestWrapper wrapper) {
        super(context, wrapper, "qpos/emvRefund");
    }
}
