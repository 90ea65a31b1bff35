package com.melnenia.lib.reader.utils.qpos;

import com.melnenia.lib.reader.utils.drd50.BerTlv;
import com.melnenia.lib.utils.HexUtil;

import java.util.List;

public class QPOSHelper
{
	/**
	 * Преобразование строкового представления суммы в формате {@link Double} в сумму
	 * в копейках (центах) типа {@link Long}.
	 *
	 * Пример:
	 * 111 руб. 53 коп. ("111,53") -> "11153"
	 *
	 * @param amount сумма
	 * @return сумма в копейках (центах)
	 */
	public static String convertAmount( String amount )
	{
		// Adding 0.5 before the cast rounds to the nearest cent: "111,53" parses to 111.53, times
		// 100 gives 11152.999…, plus 0.5 truncates to 11153.
		long cents = ( long ) ( Double.parseDouble( amount.replace( ",", "." ) ) * 100 + 0.5 );
		return Long.toString( cents );
	}

	/**
	 * Проверяет тег 9F34 из TLV-данных физического устройства на наличие
	 * ввода пин-кода и подписи
	 *
	 * @param cvmResult TLV-данные от физического устройства
	 */
	public static CVMResult parseCVMResult( String cvmResult )
	{
		CVMResult result = new CVMResult();
		List<BerTlv> list = BerTlv.createList( HexUtil.hexStringToByteArray( cvmResult ) );
		for ( BerTlv berTlv : list )
		{
			if ( berTlv.getTag().toHexValue().equalsIgnoreCase( "9F34" ) )
			{
				// The mask drops the two high bits of the first value byte, so 0x42 is read as
				// code 2.
				byte cvm = ( byte ) ( HexUtil.hexStringToByteArray( berTlv.getValueAsHexString() )[0] & 0x3F );
				// CVM codes 1..5 involve a PIN; 3, 5 and 30 (0x1E) involve a signature
				result.pin = cvm >= 1 && cvm <= 5;
				result.sign = cvm == 3 || cvm == 5 || cvm == 30;
				// Only the first 9F34 tag is used; with no such tag both flags keep their initial
				// values.
				break;
			}
		}
		return result;
	}
}
