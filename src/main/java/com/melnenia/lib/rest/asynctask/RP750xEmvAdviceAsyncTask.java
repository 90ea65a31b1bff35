/*
 * Posts an EMV advice for an RP750x reader to "rp750x/emvAdvice" and passes only the answer's
 * responseStatus to onAdviceResult instead of a transaction result.
 */
package com.melnenia.lib.rest.asynctask;

import android.content.Context;

import com.melnenia.lib.rest.wrapper.PinpadRestWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class RP750xEmvAdviceAsyncTask extends BasePaymentAsyncTask {

    public RP750xEmvAdviceAsyncTask(Context context, PinpadRestWrapper wrapper) {
        super(context, wrapper, "rp750x/emvAdvice");
    }

    @Override
    protected void onAnswer(JSONObject answer) throws JSONException {
        intf.onAdviceResult(answer.getString("responseStatus"));
    }
}
