/*
 * Routes callbacks from the card reader's QPOSService listener to three narrower interfaces, so
 * that callers implement only the events they use. Connection events (connected, not detected,
 * disconnected, serial number) go to ConnectionListener, and the work-key update result goes to
 * KeyLoadingListener. Card, display, online, result and error events go to TransactionListener.
 * All three listeners are fixed at construction, and each callback forwards its data unchanged or
 * slightly narrowed. Callbacks outside these mappings have empty bodies.
 */
package com.melnenia.lib.reader.utils.qpos;

import android.bluetooth.BluetoothDevice;

import com.dspread.xpos.QPOSService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Адаптер для обеспечения возможности установки {@link QPOSService.QPOSServiceListener}
 * конечным набором обработчиков командного интерфейса
 */
public class QPOSListenerAdapter implements QPOSService.QPOSServiceListener
{
	/**
	 * References are stored as given with no null check, so a null listener fails with a
	 * NullPointerException only when one of its callbacks first fires.
	 */
	public QPOSListenerAdapter( ConnectionListener connectionListener, KeyLoadingListener keyLoadingListener, TransactionListener transactionListener )
	{
		this.connectionListener = connectionListener;
		this.keyLoadingListener = keyLoadingListener;
		this.transactionListener = transactionListener;
	}

	/**
	 * Assigned only in the constructor, so which object receives each event never changes
	 * afterwards.
	 */
	private ConnectionListener connectionListener;
	private KeyLoadingListener keyLoadingListener;
	private TransactionListener transactionListener;


	@Override
	public void onRequestWaitingUser()
	{
		// A device request to wait for the user is reported as waitingCard, the cue to prompt for
		// a card.
		transactionListener.waitingCard();
	}

	@Override
	public void onDoTradeResult( QPOSService.DoTradeResult result, Hashtable<String, String> decodeData )
	{
		// The same Hashtable instance is handed on, so the listener sees every decoded tag the
		// service put in it.
		transactionListener.cardReaded( result, decodeData );
	}

	@Override
	public void onQposInfoResult( Hashtable<String, String> posInfoData )
	{
	}

	@Override
	public void onRequestTransactionResult( QPOSService.TransactionResult transactionResult )
	{
		transactionListener.result( transactionResult );
	}

	@Override
	public void onRequestBatchData( String tlv )
	{
		// Batch data at the end of a transaction is passed on as a raw TLV string under the name
		// finalAdvice.
		transactionListener.finalAdvice( tlv );
	}

	@Override
	public void onReturnReversalData( String tlv )
	{
	}

	@Override
	public void onRequestTransactionLog( String tlv )
	{
	}

	@Override
	public void onQposIdResult( Hashtable<String, String> posIdTable )
	{
		// Only the "posId" entry is kept and the rest of the table is dropped. Hashtable.get
		// returns null for a missing key, so serialNumber may receive null, and a null table
		// throws here.
		connectionListener.serialNumber( posIdTable.get( "posId" ) );
	}

	@Override
	public void onRequestSelectEmvApp( ArrayList<String> appList )
	{
		// The ArrayList is passed as a List, so it is the same list the service built, with no
		// copy made.
		transactionListener.applicationSelection( appList );
	}

	@Override
	public void onReturnGetPinResult( Hashtable<String, String> result )
	{

	}

	@Override
	public void onRequestSetAmount()
	{
		transactionListener.setAmount();
	}

	@Override
	public void onRequestIsServerConnected()
	{
		// The adapter sends no reply itself, so any handling of this request is left to
		// setServerConnected.
		transactionListener.setServerConnected();
	}

	@Override
	public void onRequestOnlineProcess( String tlv )
	{
		// The TLV for online authorisation is forwarded as is, and parsing it is left to the
		// listener.
		transactionListener.onlineProcess( tlv );
	}

	@Override
	public void onRequestTime()
	{
		transactionListener.setTime();
	}

	@Override
	public void onRequestDisplay( QPOSService.Display displayMsg )
	{
		transactionListener.displayMessage( displayMsg );
	}

	@Override
	public void onRequestFinalConfirm()
	{
		//no action needed
	}

	@Override
	public void onRequestNoQposDetected()
	{
		// Detection failure, connect and disconnect each map one-to-one onto ConnectionListener
		// methods.
		connectionListener.noDetected();
	}

	@Override
	public void onRequestQposConnected()
	{
		connectionListener.connected();
	}

	@Override
	public void onRequestQposDisconnected()
	{
		connectionListener.disconnected();
	}

	@Override
	public void onError( QPOSService.Error errorState )
	{
		// Each error state, whatever operation raised it, goes to the transaction listener,
		// because ConnectionListener has no error method.
		transactionListener.error( errorState );
	}

	@Override
	public void onReturnApduResult( boolean isSuccess, String apdu, int apduLen )
	{

	}

	@Override
	public void onReturnPowerOffIccResult( boolean success )
	{

	}

	@Override
	public void onReturnPowerOnIccResult( boolean success, String atr, String atrLen, int electricCurrent )
	{

	}

	@Override
	public void onReturnSetSleepTimeResult( boolean success )
	{

	}

	@Override
	public void onGetCardNoResult( String cardNo )
	{

	}

	@Override
	public void onRequestCalculateMac( String macInfo )
	{
	}

	@Override
	public void onRequestSignatureResult( byte[] info )
	{

	}

	@Override
	public void onRequestUpdateWorkKeyResult( QPOSService.UpdateInformationResult result )
	{
		// The enum becomes a boolean. UPDATE_SUCCESS gives true, and every other value gives
		// false, including a null result, since == does not dereference. The listener therefore
		// cannot tell failure causes apart.
		keyLoadingListener.sessionKeyLoaded( result == QPOSService.UpdateInformationResult.UPDATE_SUCCESS );
	}

	@Override
	public void onReturnCustomConfigResult( boolean isSuccess, String result )
	{

	}

	@Override
	public void onRequestSetPin()
	{

	}

	@Override
	public void onReturnSetMasterKeyResult( boolean success )
	{

	}

	@Override
	public void onReturnBatchSendAPDUResult( LinkedHashMap<Integer, String> batchAPDUResult )
	{

	}

	@Override
	public void onBluetoothBondFailed()
	{

	}

	@Override
	public void onBluetoothBondTimeout()
	{

	}

	@Override
	public void onBluetoothBonded()
	{

	}

	@Override
	public void onBluetoothBonding()
	{

	}

	@Override
	public void onReturniccCashBack( Hashtable<String, String> result )
	{

	}

	@Override
	public void onLcdShowCustomDisplay( boolean isSuccess )
	{

	}

	@Override
	public void onUpdatePosFirmwareResult( QPOSService.UpdateInformationResult result )
	{

	}

	@Override
	public void onReturnDownloadRsaPublicKey( HashMap<String, String> map )
	{

	}

	@Override
	public void onGetPosComm( int amount, String amountDesc, String random )
	{

	}

	@Override
	public void onPinKey_TDES_Result( String result )
	{

	}

	@Override
	public void onUpdateMasterKeyResult( boolean isSuccess, Hashtable<String, String> KCV )
	{

	}

	@Override
	public void onEmvICCExceptionData( String data )
	{

	}

	@Override
	public void onSetParamsResult( boolean isSuccess, Hashtable<String, Object> data )
	{

	}

	@Override
	public void onGetInputAmountResult( boolean isSuccess, String amount )
	{

	}

	@Override
	public void onReturnNFCApduResult( boolean isSuccess, String response, int responseLen )
	{

	}

	@Override
	public void onReturnPowerOffNFCResult( boolean success )
	{

	}

	@Override
	public void onReturnPowerOnNFCResult( boolean success, String atr, String atrLen, int statusWord )
	{

	}

	@Override
	public void onCbcMacResult( String result )
	{

	}

	@Override
	public void onReadBusinessCardResult( boolean success, String result )
	{

	}

	@Override
	public void onWriteBusinessCardResult( boolean success )
	{

	}

	@Override
	public void onConfirmAmountResult( boolean result )
	{

	}

	@Override
	public void onQposIsCardExist( boolean cardIsExist )
	{

	}

	@Override
	public void onSearchMifareCardResult( Hashtable<String, String> result )
	{

	}

	@Override
	public void onSetBuzzerResult( boolean isSuccess )
	{

	}

	@Override
	public void onSetManagementKey( boolean isSuccess )
	{

	}

	@Override
	public void onReturnUpdateIPEKResult( boolean result )
	{

	}

	@Override
	public void onReturnUpdateEMVRIDResult( boolean result )
	{

	}

	@Override
	public void onReturnUpdateEMVResult( boolean result )
	{

	}

	@Override
	public void onBluetoothBoardStateResult( boolean isBoardReady )
	{

	}

	@Override
	public void onDeviceFound( BluetoothDevice device )
	{

	}

	@Override
	public void onSetSleepModeTime( boolean isSuccess )
	{

	}

	@Override
	public void onReturnGetEMVListResult( String emvList )
	{

	}

	@Override
	public void onWaitingforData( String statusEM )
	{

	}

	@Override
	public void onRequestDeviceScanFinished()
	{

	}

	@Override
	public void onRequestUpdateKey( String updateInfo )
	{

	}

	@Override
	public void onReturnGetQuickEmvResult( boolean result )
	{

	}

	@Override
	public void onQposDoGetTradeLog( String result )
	{

	}

	@Override
	public void onQposDoGetTradeLogNum( String result )
	{

	}

	@Override
	public void onQposDoTradeLog( boolean isSuccess )
	{

	}

	@Override
	public void onAddKey( boolean isSuccess )
	{

	}

	@Override
	public void onEncryptData( String result )
	{

	}

	@Override
	public void onQposKsnResult( Hashtable<String, String> ksnDeviceInfo )
	{

	}

	/**
	 * Упрощённый слушатель подключения физического устройства
	 */
	public interface ConnectionListener
	{
		/**
		 * Called from onRequestQposConnected, with no data about the device.
		 */
		void connected();

		void noDetected();

		void disconnected();

		/**
		 * Receives the "posId" value from onQposIdResult, which may be null when that key is
		 * absent.
		 */
		void serialNumber( String sn );
	}

	/**
	 * Receives eleven of the forwarded events, covering card entry, device prompts, online
	 * processing, the final result and all errors.
	 */
	public interface TransactionListener
	{
		void applicationSelection( List<String> applicationList );

		void displayMessage( QPOSService.Display display );

		void error( QPOSService.Error error );

		/**
		 * Fed from onRequestBatchData with the device's TLV string unchanged.
		 */
		void finalAdvice( String tlv );

		void result( QPOSService.TransactionResult result );

		void setServerConnected();

		void onlineProcess( String tlv );

		void waitingCard();

		void setTime();

		void setAmount();

		/**
		 * Gets the trade result together with the decoded-data table exactly as the service
		 * delivered them.
		 */
		void cardReaded( QPOSService.DoTradeResult result, Hashtable<String, String> decodeData );
	}

	public interface KeyLoadingListener
	{
		/**
		 * True only when the work-key update reported UPDATE_SUCCESS.
		 */
		void sessionKeyLoaded( boolean success );
	}
}
