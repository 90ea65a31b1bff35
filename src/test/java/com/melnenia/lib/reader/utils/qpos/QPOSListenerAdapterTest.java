/*
 * Drives a QPOSListenerAdapter with three recording listeners made from reflection proxies. It
 * checks, in order, which listener method each QPOS callback becomes and with what data. One
 * ordered list of call strings shows both the routing and the sequence.
 */
package com.melnenia.lib.reader.utils.qpos;

import com.dspread.xpos.QPOSService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QPOSListenerAdapterTest
{
	/**
	 * Shared by all three recorders, so the order across listeners is kept.
	 */
	private final List<String> calls = new ArrayList<>();

	/** A listener that writes down each call as "listener.method [arguments]". */
	private <T> T recorder( Class<T> type, String name )
	{
		return type.cast( Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[]{ type }, ( proxy, method, args ) -> {
			// Arrays.toString prints "null" for a call without arguments, so "waitingCard null"
			// means no arguments and "[null]" means one null argument.
			calls.add( name + "." + method.getName() + " " + Arrays.toString( args ) );
			return null;
		} ) );
	}

	@Test
	public void eachCallbackWithABodyReachesItsListenerWithItsData()
	{
		// Listeners in constructor order: connection, key loading, transaction.
		QPOSListenerAdapter adapter = new QPOSListenerAdapter( recorder( QPOSListenerAdapter.ConnectionListener.class, "connection" ),
				recorder( QPOSListenerAdapter.KeyLoadingListener.class, "keyLoading" ),
				recorder( QPOSListenerAdapter.TransactionListener.class, "transaction" ) );
		Hashtable<String, String> posId = new Hashtable<>();
		posId.put( "posId", "SN42" );
		Hashtable<String, String> decodeData = new Hashtable<>();
		decodeData.put( "maskedPAN", "4111" );

		adapter.onRequestWaitingUser();
		adapter.onDoTradeResult( null, decodeData );
		adapter.onRequestTransactionResult( null );
		adapter.onRequestBatchData( "9F2701" );
		// Only the "posId" entry of the table reaches serialNumber, as "SN42".
		adapter.onQposIdResult( posId );
		adapter.onRequestSelectEmvApp( new ArrayList<>( Arrays.asList( "VISA", "MIR" ) ) );
		adapter.onRequestSetAmount();
		adapter.onRequestIsServerConnected();
		adapter.onRequestOnlineProcess( "5A08" );
		adapter.onRequestTime();
		adapter.onRequestDisplay( null );
		adapter.onRequestNoQposDetected();
		adapter.onRequestQposConnected();
		adapter.onRequestQposDisconnected();
		adapter.onError( null );
		// UPDATE_SUCCESS becomes sessionKeyLoaded(true); the null below becomes false.
		adapter.onRequestUpdateWorkKeyResult( QPOSService.UpdateInformationResult.UPDATE_SUCCESS );
		adapter.onRequestUpdateWorkKeyResult( null );
		// Leaves no entry: 18 calls give 17 records, so onQposInfoResult reaches no listener.
		adapter.onQposInfoResult( posId );

		assertEquals( Arrays.asList( "transaction.waitingCard null",
				"transaction.cardReaded [null, {maskedPAN=4111}]",
				"transaction.result [null]",
				"transaction.finalAdvice [9F2701]",
				"connection.serialNumber [SN42]",
				"transaction.applicationSelection [[VISA, MIR]]",
				"transaction.setAmount null",
				"transaction.setServerConnected null",
				"transaction.onlineProcess [5A08]",
				"transaction.setTime null",
				"transaction.displayMessage [null]",
				"connection.noDetected null",
				"connection.connected null",
				"connection.disconnected null",
				"transaction.error [null]",
				"keyLoading.sessionKeyLoaded [true]",
				"keyLoading.sessionKeyLoaded [false]" ), calls );
	}
}
