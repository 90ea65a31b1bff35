/*
 * Stand-in for the QPOS pinpad's SDK, which no registry serves: only the listener and the enums
 * that this library names, so that QPOSListenerAdapter compiles and can be driven in tests. It
 * talks to no device.
 */
package com.dspread.xpos;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

public class QPOSService
{
	/**
	 * DoTradeResult, TransactionResult, Display and Error have no constants in this stub, so tests
	 * can hand the listener only null for them, whereas the SDK's enums of these names list the
	 * pinpad's trade outcomes, prompts and errors.
	 */
	public enum DoTradeResult
	{
	}

	public enum TransactionResult
	{
	}

	public enum Display
	{
	}

	public enum Error
	{
	}

	public enum UpdateInformationResult
	{
		UPDATE_SUCCESS
	}

	public interface QPOSServiceListener
	{
		void onRequestWaitingUser();

		void onDoTradeResult( DoTradeResult result, Hashtable<String, String> decodeData );

		void onQposInfoResult( Hashtable<String, String> posInfoData );

		void onRequestTransactionResult( TransactionResult transactionResult );

		void onRequestBatchData( String tlv );

		void onReturnReversalData( String tlv );

		void onRequestTransactionLog( String tlv );

		void onQposIdResult( Hashtable<String, String> posIdTable );

		void onRequestSelectEmvApp( ArrayList<String> appList );

		void onReturnGetPinResult( Hashtable<String, String> result );

		void onRequestSetAmount();

		void onRequestIsServerConnected();

		void onRequestOnlineProcess( String tlv );

		void onRequestTime();

		void onRequestDisplay( Display displayMsg );

		void onRequestFinalConfirm();

		void onRequestNoQposDetected();

		void onRequestQposConnected();

		void onRequestQposDisconnected();

		void onError( Error errorState );

		void onReturnApduResult( boolean isSuccess, String apdu, int apduLen );

		void onReturnPowerOffIccResult( boolean success );

		void onReturnPowerOnIccResult( boolean success, String atr, String atrLen, int electricCurrent );

		void onReturnSetSleepTimeResult( boolean success );

		void onGetCardNoResult( String cardNo );

		void onRequestCalculateMac( String macInfo );

		void onRequestSignatureResult( byte[] info );

		void onRequestUpdateWorkKeyResult( UpdateInformationResult result );

		void onReturnCustomConfigResult( boolean isSuccess, String result );

		void onRequestSetPin();

		void onReturnSetMasterKeyResult( boolean success );

		void onReturnBatchSendAPDUResult( LinkedHashMap<Integer, String> batchAPDUResult );

		void onBluetoothBondFailed();

		void onBluetoothBondTimeout();

		void onBluetoothBonded();

		void onBluetoothBonding();

		void onReturniccCashBack( Hashtable<String, String> result );

		void onLcdShowCustomDisplay( boolean isSuccess );

		void onUpdatePosFirmwareResult( UpdateInformationResult result );

		void onReturnDownloadRsaPublicKey( HashMap<String, String> map );

		void onGetPosComm( int amount, String amountDesc, String random );

		void onPinKey_TDES_Result( String result );

		void onUpdateMasterKeyResult( boolean isSuccess, Hashtable<String, String> KCV );

		void onEmvICCExceptionData( String data );

		void onSetParamsResult( boolean isSuccess, Hashtable<String, Object> data );

		void onGetInputAmountResult( boolean isSuccess, String amount );

		void onReturnNFCApduResult( boolean isSuccess, String response, int responseLen );

		void onReturnPowerOffNFCResult( boolean success );

		void onReturnPowerOnNFCResult( boolean success, String atr, String atrLen, int statusWord );

		void onCbcMacResult( String result );

		void onReadBusinessCardResult( boolean success, String result );

		void onWriteBusinessCardResult( boolean success );

		void onConfirmAmountResult( boolean result );

		void onQposIsCardExist( boolean cardIsExist );

		void onSearchMifareCardResult( Hashtable<String, String> result );

		void onSetBuzzerResult( boolean isSuccess );

		void onSetManagementKey( boolean isSuccess );

		void onReturnUpdateIPEKResult( boolean result );

		void onReturnUpdateEMVRIDResult( boolean result );

		void onReturnUpdateEMVResult( boolean result );

		void onBluetoothBoardStateResult( boolean isBoardReady );

		void onDeviceFound( BluetoothDevice device );

		void onSetSleepModeTime( boolean isSuccess );

		void onReturnGetEMVListResult( String emvList );

		void onWaitingforData( String statusEM );

		void onRequestDeviceScanFinished();

		void onRequestUpdateKey( String updateInfo );

		void onReturnGetQuickEmvResult( boolean result );

		void onQposDoGetTradeLog( String result );

		void onQposDoGetTradeLogNum( String result );

		void onQposDoTradeLog( boolean isSuccess );

		void onAddKey( boolean isSuccess );

		void onEncryptData( String result );

		void onQposKsnResult( Hashtable<String, String> ksnDeviceInfo );
	}
}
