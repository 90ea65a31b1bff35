/*
 * Posts an EMV advice for a QPOS reader to "qpos/emvAdvice" and passes only the answer's
 * responseStatus to onAdviceResult instead of a transaction result.
 */
package com.melnenia.lib.rest.asynctask;

import android.content.Context;

import com.melnenia.lib.rest.wrapper.PinpadRestWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class QPOSEmvAdviceAsyncTask extends BasePaymentAsyncTask {

    public QPOSEmvAdviceAsyncTask(Context context, PinpadRestWrapper wrapper) {
        super(context, wrapper, "qpos/emvAdvice");
    }

    @Override
    protected void onAnswer(JSONObject answer) throws JSONException {
        intf.onAdviceResult(answer.getString("responseStatus"));
    }
}
