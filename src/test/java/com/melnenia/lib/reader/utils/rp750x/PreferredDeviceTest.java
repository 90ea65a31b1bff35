/*
 * Checks that PreferredDevice keeps one Device per context. get gives null before put and after
 * remove, and a non-null value while a device is stored.
 */
package com.melnenia.lib.reader.utils.rp750x;

import android.content.Context;

import com.valnetia.roamreaderunifiedapi.data.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PreferredDeviceTest
{
	@Test
	public void putGetAndRemove()
	{
		Context context = RuntimeEnvironment.getApplication();
		assertNull( PreferredDevice.get( context ) );

		// Even a default Device is stored and read back.
		PreferredDevice.put( context, new Device() );
		assertNotNull( PreferredDevice.get( context ) );

		PreferredDevice.remove( context );
		assertNull( PreferredDevice.get( context ) );
	}
}
