/*
 * Unit tests that pin ConvertUtils' outputs for string, boolean, stream, card-masking, bitmap,
 * MD5, date and phone helpers, using fixed inputs and expected values. They run under Robolectric
 * so that Android's Bitmap and Color work on the JVM. Each test stands alone. Only the date test
 * touches global state: it changes the default time zone and restores it in a finally block.
 */
package com.melnenia.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.melnenia.lib.exception.ReaderException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConvertUtilsTest {

    @Test
    public void stringIntAndBoolHelpers() {
        // The list is joined with commas and no spaces, and a null list gives an empty string
        // instead of throwing.
        assertEquals("1,2,3", ConvertUtils.arrIntToString(new ArrayList<>(Arrays.asList(1, 2, 3))));
        assertEquals("", ConvertUtils.arrIntToString(null));
        // Consts.Invalid must come out as an empty string, while an ordinary string such as "-1"
        // comes back unchanged.
        assertEquals("", ConvertUtils.objToString(Consts.Invalid));
        assertEquals("-1", ConvertUtils.objToString("-1"));
        // true is written as "1", 2 counts as true (so the check is not equality with 1), and
        // false maps to 0.
        assertEquals("1", ConvertUtils.boolToString(true));
        assertTrue(ConvertUtils.intToBoolean(2));
        assertEquals(0, ConvertUtils.boolToInt(false));
    }

    @Test
    public void convertStreamToStringReadsTheWholeStream() throws ReaderException {
        // The Cyrillic text and the newline check that the bytes are decoded as UTF-8, that line
        // breaks survive, and that no trailing newline is added.
        String json = "{\"resultInfo\":\"Одобрено\"}\nline 2";
        assertEquals(json, ConvertUtils.convertStreamToString(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8))));
    }

    @Test(expected = ReaderException.class)
    public void convertStreamToStringThrowsReaderExceptionForAFailingStream() throws ReaderException {
        // Both read and close throw, so the test passes only if the IOException is wrapped in
        // ReaderException rather than escaping.
        ConvertUtils.convertStreamToString(new InputStream() {
            public int read() throws IOException {
                throw new IOException("read");
            }

            public void close() throws IOException {
                throw new IOException("close");
            }
        });
    }

    @Test
    public void maskCardShowsFirstSixAndLastFour() {
        // The sixteen digits are grouped in fours and digits 7 to 12 become asterisks; null gives
        // an empty string.
        assertEquals("1234 56** **** 5678", ConvertUtils.maskCard("1234567812345678"));
        assertEquals("", ConvertUtils.maskCard(null));
    }

    /**
     * Native graphics mode makes Robolectric encode and decode real pixels, which the pixel checks
     * below depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bitmapBytesRoundTrip() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // PNG is lossless, so the bottom-right pixel (3, 2) must still be exactly blue.
        Bitmap png = ConvertUtils.arrayToBitmap(ConvertUtils.bitmapToArray(bitmap));
        assertEquals(Color.BLUE, png.getPixel(3, 2));
        // JPEG is lossy, so only the 4x3 size is checked, not the colour.
        Bitmap jpeg = ConvertUtils.arrayToBitmap(ConvertUtils.bitmapJPEGToArray(bitmap));
        assertEquals(4, jpeg.getWidth());
        assertEquals(3, jpeg.getHeight());
        // Three bytes that form no image decode to null rather than throwing.
        assertNull(ConvertUtils.arrayToBitmap(new byte[]{1, 2, 3}));
    }

    @Test
    public void md5IsLowerCaseHex() {
        // The digest has 32 lowercase hex digits, and its second byte, 01, keeps its leading zero.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ConvertUtils.md5("abc"));
    }

    @Test
    public void createDatestringFormatsUnixSeconds() {
        TimeZone zone = TimeZone.getDefault();
        // The formatted time depends on the default zone, so UTC is set first and the old zone is
        // restored afterwards, leaving other tests unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 86400 seconds is one day after the epoch, which gives midnight on 2 January 1970 in
            // day.month.year hours:minutes form; empty input gives an empty string.
            assertEquals("02.01.1970 00:00", ConvertUtils.createDatestring("86400"));
            assertEquals("", ConvertUtils.createDatestring(""));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void phoneChecks() {
        // The eleven digits 79161234567 come back as +7 916 123-45-67, while too few digits or
        // non-digits give an empty string.
        assertEquals("+7 916 123-45-67", ConvertUtils.isValidCountryPhone("79161234567"));
        assertEquals("", ConvertUtils.isValidCountryPhone("7916"));
        assertEquals("", ConvertUtils.isValidCountryPhone("abc"));
        // A +380 number counts as foreign and a +7 number does not; text that is not a number is
        // not foreign either.
        assertTrue(ConvertUtils.isForeightCountryPhone("+380441234567"));
        assertFalse(ConvertUtils.isForeightCountryPhone("+79161234567"));
        assertFalse(ConvertUtils.isForeightCountryPhone("abc"));
    }
}
