/*
 * Asks "qpos/keyLoading" for a new session key and wraps the answer's "key" and "kcv" in a
 * SessionKeyInfo for onSessionKeyResult. If either field is missing, the base class routes the
 * request to onFail.
 */
package com.melnenia.lib.rest.asynctask;

import android.content.Context;

import com.melnenia.lib.reader.BasePinpadReader;
import com.melnenia.lib.rest.wrapper.PinpadRestWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class QPOSKeyLoadingAsyncTask extends BasePaymentAsyncTask {

    public QPOSKeyLoadingAsyncTask(Context context, PinpadRestWrapper wrapper) {
        super(context, wrapper, "qpos/keyLoading");
    }

    @Override
    protected void onAnswer(JSONObject answer) throws JSONException {
        intf.onSessionKeyResult(new BasePinpadReader.SessionKeyInfo(answer.getString("key"), answer.getString("kcv")));
    }
}
