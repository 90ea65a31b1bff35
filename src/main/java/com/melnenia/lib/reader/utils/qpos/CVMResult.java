package com.melnenia.lib.reader.utils.qpos;

/**
 * The cardholder verification that QPOSHelper.parseCVMResult reads from tag 9F34.
 */
public class CVMResult
{
	public boolean pin;
	public boolean sign;
}
