/*
 * Stateless static helpers that convert values between the forms the app stores or shows: integer
 * lists to comma text, booleans to 0/1, streams to text, bitmaps to PNG or JPEG bytes and back,
 * strings to MD5 hex, epoch seconds to a date string, and phone text checked and formatted with
 * libphonenumber. No method uses another or any shared state, so they can be called in any order.
 */
package com.melnenia.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.melnenia.lib.exception.ReaderException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Scanner;

public class ConvertUtils {

    /**
     * Joins with commas and no spaces, so [3, 5, 9] gives "3,5,9"; a null list and an empty list
     * both give the empty string.
     */
    public static String arrIntToString(ArrayList<Integer> arr) {
        String list = "";
        StringBuilder builder = new StringBuilder();
        if (arr != null) {
            if (arr.size() > 0) {
                builder.append(arr.get(0));
                for (int i = 1; i < arr.size(); i++) {
                    builder.append(",");
                    builder.append(arr.get(i));
                }
            }
            list = builder.toString();
        }

        return list;

    }

    public static String objToString(Object obj) {
        // Gives the empty string for null and for any value equal to Consts.Invalid, otherwise the
        // String.valueOf text of the value.
        return obj != null && !obj.equals(Consts.Invalid) ? String.valueOf(obj) : "";
    }

    public static String boolToString(boolean bl) {
        return bl ? "1" : "0";
    }

    public static boolean intToBoolean(int value) {
        return value != 0;
    }

    public static int boolToInt(boolean value) {
        return value ? 1 : 0;
    }

    public static String convertStreamToString(InputStream is) throws ReaderException {
        String result = "";
        try {
            // The \A delimiter matches only at the start of input, so the single token is the
            // whole stream decoded as UTF-8; an empty stream has no token and leaves the empty
            // string.
            Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
            if (s.hasNext()) {
                result = s.next();
                Log.d("JSON", result);
            }
            // Closing is the only step here that throws IOException, and it is rethrown as
            // ReaderException.
            is.close();
            return result;
        } catch (IOException e) {
            throw new ReaderException();
        }
    }

    public static String maskCard(String numberCard) {

        if (!TextUtils.isEmpty(numberCard)) {
            // Needs at least six characters; it keeps the first six and the last four, so
            // "1234567890123456" becomes "1234 56** **** 3456".
            String firstNumbers = numberCard.substring(0, 4);
            String secondNumbers = numberCard.substring(4, 6);
            String endNumbers = numberCard.substring(numberCard.length() - 4);
            return String.format("%s %s** **** %s", firstNumbers, secondNumbers, endNumbers);
        } else return "";


    }

    public static byte[] bitmapToArray(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static byte[] bitmapJPEGToArray(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        return baos.toByteArray();
    }

    public static Bitmap arrayToBitmap(byte[] arr) {

        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(arr, 0, arr.length);
    }

    public static final String md5(final String s) {

        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads one-digit bytes, e.g. 0x0A gives "a" and then "0a", so a successful hash is
                // always 32 hex characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when hashing throws, which gives the empty string.
        return "";
    }

    public static String createDatestring(String timestring) {
        String result = "";
        if (!TextUtils.isEmpty(timestring)) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            // The input is epoch seconds scaled to milliseconds, so "1500" becomes 1,500,000 ms;
            // non-numeric text throws NumberFormatException, and the output uses the default time
            // zone.
            Date date = new Date(Long.valueOf(timestring) * 1000);
            result = formatter.format(date);
        }
        return result;
    }

    public static String isValidCountryPhone(String value) {

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // The added plus sign makes the text parse as an international number, so value must
            // begin with its country code.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse("+" + value, "RUS");
            boolean isValid = phoneUtil.isValidNumber(phoneNumber);
            String strFormat = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

            return isValid ? strFormat : "";
        } catch (NumberParseException e) {

            return "";
        }
    }

    public static boolean isForeightCountryPhone(String value) {

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(value, "RU");
            String strFormat = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

            // In INTERNATIONAL format, index 0 is the plus sign and index 1 is the first
            // country-code digit, so "+7 ..." gives false and "+44 ..." gives true; unparseable
            // text also gives false.
            if (strFormat.charAt(1) != '7') {
                return true;
            } else {
                return false;
            }
        } catch (NumberParseException e) {

            return false;
        }

    }

}
