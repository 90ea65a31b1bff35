/*
 * Collects a request's values as a URL-encoded form through put, posts them on a background thread
 * to Consts.SERVER_URL joined with the operation, and ends in a call to the wrapper's callback.
 * doInBackground returns the parsed JSON only for HTTP 200. Any other status or failure leaves
 * null and a text in message, which onPostExecute hands to onFail. Subclasses override onAnswer to
 * read their own answer fields. The form must be complete before execute, since the background
 * thread reads it.
 */
package com.melnenia.lib.rest.asynctask;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;

import com.melnenia.lib.exception.ReaderException;
import com.melnenia.lib.rest.wrapper.PinpadRestWrapper;
import com.melnenia.lib.utils.ConvertUtils;
import com.melnenia.lib.utils.Consts;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one operation with its values to the processing server, Consts.SERVER_URL followed by
 * the operation, and hands the JSON answer or the failure to the wrapper's callback.
 */
public abstract class BasePaymentAsyncTask extends AsyncTask<Void, Void, JSONObject> {

    protected Context context;
    protected PinpadRestWrapper.PinpadRestWrapperCallback intf;
    /**
     * Used for both the connect and the read timeout, in milliseconds; the wrapper raises it to
     * Consts.TIME_OUT_PAY for payments before the task runs.
     */
    public int timeout = Consts.TIME_OUT;
    private String operation;
    /**
     * Pairs "name=value" joined by '&', e.g. put("did", "device-1").put("kcv", "A1B2C3") gives
     * "did=device-1&kcv=A1B2C3".
     */
    private StringBuilder form = new StringBuilder();
    /**
     * Written by doInBackground on failure and read in onPostExecute, which AsyncTask runs after
     * it on the main thread.
     */
    private String message;

    public BasePaymentAsyncTask(Context context, PinpadRestWrapper wrapper, String operation) {
        this.context = context;
        // The callback is taken from the wrapper once, when the task is built.
        this.intf = wrapper.getIntf();
        this.operation = operation;
    }

    /**
     * Adds a value to the request; a null one is left out and bytes go as Base64.
     */
    public BasePaymentAsyncTask put(String name, Object value) {
        if (value != null) {
            // Bytes {1, 2, 3} become "AQID"; other values go through String.valueOf, so an enum
            // gives its name and a Double 1.5 gives "1.5".
            String text = value instanceof byte[] ? Base64.encodeToString((byte[]) value, Base64.NO_WRAP) : String.valueOf(value);
            // Uri.encode escapes '&' and '=', so a value cannot split into extra fields.
            form.append(form.length() == 0 ? "" : "&").append(name).append('=').append(Uri.encode(text));
        }
        return this;
    }

    /**
     * Runs off the main thread; returns null whenever the answer is not a readable JSON body with
     * status 200.
     */
    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Consts.SERVER_URL + operation).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(form.toString().getBytes("UTF-8"));
            os.close();
            // Only exactly 200 counts; any other status, even another 2xx, reads the error stream.
            boolean accepted = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
            InputStream is = accepted ? conn.getInputStream() : conn.getErrorStream();
            // The error stream is null when the server sent no body, so the status code becomes
            // the message.
            if (is == null)
                throw new IOException("HTTP " + conn.getResponseCode());
            JSONObject answer = new JSONObject(ConvertUtils.convertStreamToString(is));
            conn.disconnect();
            if (accepted)
                return answer;
            // A refusal's JSON carries the text for onFail, e.g. "Wrong login or password";
            // without the key, the JSONException below takes its place.
            message = answer.getString("message");
        } catch (IOException | JSONException | ReaderException e) {
            // toString keeps the exception's class name, e.g. a message starting
            // "java.net.ConnectException".
            message = e.toString();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject answer) {
        try {
            if (answer != null) {
                onAnswer(answer);
                return;
            }
        } catch (JSONException e) {
            message = e.toString();
        }
        intf.onFail(message);
    }

    /**
     * A payment's or refund's answer: the transaction result for the reader.
     */
    protected void onAnswer(JSONObject answer) throws JSONException {
        // All five fields are read before the callback, so a missing one throws and the request
        // ends in onFail instead.
        intf.onTransactionResult(answer.getString("responseStatus"), answer.getString("responseCode"),
                answer.getString("resultInfo"), answer.getString("referenceNumber"), answer.getString("data"));
    }
}
