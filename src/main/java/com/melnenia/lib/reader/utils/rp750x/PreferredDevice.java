/*
 * Stores one Device object in an app-private file with Java serialization, reads it back, and
 * deletes the file. put overwrites the file each time and syncs it to storage. get returns null
 * when the file is missing, unreadable or names an unknown class, and reports the failure only by
 * printing the stack trace.
 */
package com.melnenia.lib.reader.utils.rp750x;

import android.content.Context;

import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferredDevice
{
	private static final String         TAG       = PreferredDevice.class.getSimpleName();
	private static final String FILE_NAME = "PREFERRED_ROAM_DEVICE";

	public static void put( Context context, Device roamDevice )
	{
		// A null device leaves any existing file untouched.
		if ( null == roamDevice )
			return;

		ObjectOutputStream objectOut = null;
		try
		{
			FileOutputStream fileOut = context.openFileOutput( FILE_NAME, Context.MODE_PRIVATE );
			objectOut = new ObjectOutputStream( fileOut );
			objectOut.writeObject( roamDevice );
			// Syncs the file descriptor so data already passed to the file reaches storage.
			fileOut.getFD().sync();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		finally
		{
			if ( null != objectOut )
			{
				try
				{
					objectOut.close();
				}
				catch ( IOException e )
				{
					LogUtils.write( TAG, e );
				}
			}
		}
	}

	public static Device get( Context context )
	{
		ObjectInputStream objectIn = null;
		FileInputStream   fileIn   = null;
		Device            object   = null;
		try
		{
			fileIn = context.getApplicationContext().openFileInput( FILE_NAME );
			objectIn = new ObjectInputStream( fileIn );
			// If the file holds another type, the cast throws ClassCastException, which none of
			// these catch blocks handles.
			object = (Device) objectIn.readObject();
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		catch ( ClassNotFoundException e )
		{
			e.printStackTrace();
		}
		finally
		{
			if ( null != fileIn )
			{
				try
				{
					fileIn.close();
				}
				catch ( IOException e )
				{
					LogUtils.write( TAG, e );
				}
			}
		}
		return object;
	}

	public static void remove( Context context )
	{
		// Removing the file makes get return null, and the boolean result of deleteFile is not
		// checked.
		context.deleteFile( FILE_NAME );
	}
}
