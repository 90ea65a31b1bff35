/*
 * Persists a set of device serial numbers in the default SharedPreferences as a count plus one
 * string entry per index, and reads the set back. clearDevice does a read-modify-write through get
 * and put that drops one serial number, ignoring case. checkForceClear resets the stored count to
 * zero once and records that it did so under a boolean flag.
 */
package com.melnenia.lib.reader.utils.rp750x;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class ConfiguredDevices
{
	private static final String PREF_KEY_CONFIGURED_DEVICE_SIZE = "PREF_KEY_CONFIGURED_DEVICE_SIZE";
	private static final String PREF_KEY_SERIAL_NUMBER          = "PREF_KEY_SERIAL_NUMBER_";
	/**
	 * Used as the preference key of a boolean flag, not as a number.
	 */
	private static final String PREF_KEY_LAST_FORCE_CLEAR_VERSION = "6.08"; /* TODO: update version for force clear if necessary */

	public static Set<String> get( Context context )
	{
		SharedPreferences sp                        = PreferenceManager.getDefaultSharedPreferences( context );
		Set<String>       configuredDevicesSerialNumbers = new HashSet<>();

		// The stored count decides how many indexed keys are read. Keys at or beyond it are
		// ignored even if still stored, and empty or missing entries are skipped.
		int size = sp.getInt( PREF_KEY_CONFIGURED_DEVICE_SIZE, 0 );
		for ( int i = 0; i < size; i++ )
		{
			String serialNumber = sp.getString( PREF_KEY_SERIAL_NUMBER + i, null );
			if ( !TextUtils.isEmpty( serialNumber ) )
				configuredDevicesSerialNumbers.add( serialNumber );
		}
		return configuredDevicesSerialNumbers;
	}

	public static boolean put( Context context, Set<String> configuredDevicesSerialNumbers )
	{
		SharedPreferences prefs  = PreferenceManager.getDefaultSharedPreferences( context );
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt( PREF_KEY_CONFIGURED_DEVICE_SIZE, configuredDevicesSerialNumbers.size() );
		int i = 0;
		// Indexes follow the set's iteration order, so a set of three fills the keys suffixed 0, 1
		// and 2. Older entries with higher indexes stay in storage but fall outside the new count.
		for ( String serialNumber : configuredDevicesSerialNumbers )
		{
			editor.remove( PREF_KEY_SERIAL_NUMBER + i );
			editor.putString( PREF_KEY_SERIAL_NUMBER + i, serialNumber );
			i++;
		}
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	public static void clearDevice( Context context, String deviceSerialNumber )
	{
		Set<String> devices = get( context );
		Set<String> dev     = new HashSet<>();
		for ( String serialNumber : devices )
		{
			if ( !serialNumber.equalsIgnoreCase( deviceSerialNumber ) )
				dev.add( serialNumber );
		}
		put( context, dev );
	}

	public static void checkForceClear( Context context )
	{
		/* Clear the configured devices once for the current force clear version */
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( context );
		if ( !sp.getBoolean( PREF_KEY_LAST_FORCE_CLEAR_VERSION, false ) )
		{
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt( PREF_KEY_CONFIGURED_DEVICE_SIZE, 0 );
			editor.putBoolean( PREF_KEY_LAST_FORCE_CLEAR_VERSION, true );
			editor.commit();
		}
	}
}
