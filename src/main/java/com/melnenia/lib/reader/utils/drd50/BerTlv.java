package com.melnenia.lib.reader.utils.drd50;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One BER-TLV data object: a tag of one or more bytes, a short- or long-form length and the value.
 */
public class BerTlv
{
	private final Tag    tag;
	private final byte[] value;

	public BerTlv( Tag tag, byte[] value )
	{
		this.tag = tag;
		this.value = value;
	}

	public Tag getTag()
	{
		return tag;
	}

	public String getValueAsHexString()
	{
		return toHex( value );
	}

	/**
	 * Reads the data objects that follow each other in data, without going into constructed ones.
	 */
	public static List<BerTlv> createList( byte[] data )
	{
		List<BerTlv> list = new ArrayList<>();
		int pos = 0;
		while ( pos < data.length )
		{
			int tagStart = pos;
			// Low five bits all set: the tag goes on while a byte's high bit is set
			if ( ( data[pos++] & 0x1F ) == 0x1F )
			{
				while ( ( data[pos++] & 0x80 ) != 0 )
					;
			}
			Tag tag = new Tag( Arrays.copyOfRange( data, tagStart, pos ) );
			int length = data[pos++] & 0xFF;
			if ( ( length & 0x80 ) != 0 )
			{
				// Long form: the low bits count the length bytes that follow
				int count = length & 0x7F;
				length = 0;
				for ( int i = 0; i < count; i++ )
					length = ( length << 8 ) | ( data[pos++] & 0xFF );
			}
			list.add( new BerTlv( tag, Arrays.copyOfRange( data, pos, pos + length ) ) );
			pos += length;
		}
		return list;
	}

	private static String toHex( byte[] bytes )
	{
		StringBuilder builder = new StringBuilder();
		for ( byte b : bytes )
			builder.append( String.format( "%02X", b ) );
		return builder.toString();
	}

	public static class Tag
	{
		private final byte[] bytes;

		public Tag( byte[] bytes )
		{
			this.bytes = bytes;
		}

		public String toHexValue()
		{
			return toHex( bytes );
		}
	}
}
