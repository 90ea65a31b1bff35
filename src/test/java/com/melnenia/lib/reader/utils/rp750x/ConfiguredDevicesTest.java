/*
 * Checks ConfiguredDevices, a stored set of device names per context. It covers put and get,
 * removing one name regardless of case, and a forced clear that only the first checkForceClear
 * call performs.
 */
package com.melnenia.lib.reader.utils.rp750x;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfiguredDevicesTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void putGetAndClearDeviceIgnoringCase()
	{
		// A fresh application gives an empty set, not null.
		assertTrue( ConfiguredDevices.get( context ).isEmpty() );
		// put returns true once the set is stored.
		assertTrue( ConfiguredDevices.put( context, new HashSet<>( Arrays.asList( "RP750X-1", "RP750X-2" ) ) ) );
		assertEquals( new HashSet<>( Arrays.asList( "RP750X-1", "RP750X-2" ) ), ConfiguredDevices.get( context ) );

		// Lower-case "rp750x-1" removes "RP750X-1", so clearDevice ignores case.
		ConfiguredDevices.clearDevice( context, "rp750x-1" );
		assertEquals( Collections.singleton( "RP750X-2" ), ConfiguredDevices.get( context ) );
	}

	@Test
	public void checkForceClearClearsOncePerVersion()
	{
		ConfiguredDevices.put( context, Collections.singleton( "RP750X-1" ) );
		// The first call empties the set.
		ConfiguredDevices.checkForceClear( context );
		assertTrue( ConfiguredDevices.get( context ).isEmpty() );

		ConfiguredDevices.put( context, Collections.singleton( "RP750X-1" ) );
		// The second call leaves the new set alone, so the clear is remembered in storage.
		ConfiguredDevices.checkForceClear( context );
		assertEquals( Collections.singleton( "RP750X-1" ), ConfiguredDevices.get( context ) );
	}
}
