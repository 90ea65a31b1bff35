/*
 * Checks QPOSHelper's conversion of an amount to cents and its reading of the CVM result tag 9F34
 * from a hex TLV string, including a 9F34 that follows other tags.
 */
package com.melnenia.lib.reader.utils.qpos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QPOSHelperTest
{
	@Test
	public void convertAmountGivesCents()
	{
		// The comma is the decimal separator, and "111,53" gives 11153 cents.
		assertEquals( "11153", QPOSHelper.convertAmount( "111,53" ) );
	}

	@Test
	public void parseCVMResultReadsPinAndSignatureFrom9F34()
	{
		// Tag 9F34, length 03: first value byte 42 gives PIN only, 1E signature only, and 43 both,
		// as the asserts show.
		CVMResult pin = QPOSHelper.parseCVMResult( "9F3403420300" );
		assertTrue( pin.pin );
		assertFalse( pin.sign );

		CVMResult sign = QPOSHelper.parseCVMResult( "9F34031E0300" );
		assertFalse( sign.pin );
		assertTrue( sign.sign );

		CVMResult both = QPOSHelper.parseCVMResult( "9F3403430300" );
		assertTrue( both.pin );
		assertTrue( both.sign );
	}

	@Test
	public void parseCVMResultFinds9F34AfterOtherTagsWithLongFormLengths()
	{
		// 5A with 8 bytes, 9F27 with 1 and 8A with 2, then DF01 with length bytes 81 81: long form
		// with one length byte, so 0x81 = 129 value bytes follow.
		StringBuilder tlv = new StringBuilder( "5A0812345678123456789F2701808A023030DF018181" );
		// Appends exactly those 129 filler bytes, so 9F34 starts right after DF01's value.
		for ( int i = 0; i < 0x81; i++ )
			tlv.append( "9F" );
		tlv.append( "9F34031E0300" );
		assertTrue( QPOSHelper.parseCVMResult( tlv.toString() ).sign );
	}

	@Test
	public void parseCVMResultWithout9F34GivesNeither()
	{
		// 9F27 and 95 without any 9F34 leave both flags false.
		CVMResult result = QPOSHelper.parseCVMResult( "9F27018095050000000000" );
		assertFalse( result.pin );
		assertFalse( result.sign );
	}
}
