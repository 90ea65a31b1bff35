/*
 * Stand-in for the RP750x reader SDK's LogUtils, which no registry serves: writes to Android's log.
 */
package com.valnetia.roamreaderunifiedapi.utils;

import android.util.Log;

public class LogUtils
{
	public static void write( String tag, Throwable throwable )
	{
		Log.e( tag, throwable.toString(), throwable );
	}
}
