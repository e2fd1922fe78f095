/*
 * Tagged value carried in packets: type decides whether number, text or bytes holds the value.
 * readFrom takes a short command code, then a type byte and its payload, from a DataBuffer.
 * Integer payloads are 1, 2, 4 or 8 bytes; from TYPE_STRING up the payload has an int length
 * prefix and becomes text or raw bytes. writeTo writes the type byte and payload, encoding strings
 * to UTF-8 by hand. asString and toString render whichever field the type uses.
 */
package com.dorvolio.net;

import com.dorvolio.animation.DataBuffer;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

public class TypedValue {
	public byte type;
	public long number;
	public byte[] bytes;
	public String text;

	
	/**
	 * Looks for a public field whose short value equals type and returns its name. Fields whose
	 * read fails are printed and skipped; "unknown" is returned when none match.
	 */
	public static String nameOf( short type ) {
		TypedValue temp = new TypedValue();
		Field[ ] files = temp.getClass( ).getFields( );
		for ( int i = 0; i < files.length; i++ ) {
			try {
				if ( files[ i ].getShort(null) == type) return files[ i ].getName( );
			} catch ( Exception e ) {
				e.printStackTrace( );
			}
		}
		return "unknown";
	}
	

	private TypedValue( byte type ) {
		this.type = type;
	}

	public TypedValue( ) {
		

	}

	public TypedValue( String value ) {
		this( TYPE_STRING );
		this.text = value;
	}

	public TypedValue( byte type, long value ) {
		this( type );
		this.number = value;
	}

	/**
	 * Text wins, then bytes decoded as UTF-8, then the number in decimal; for example, an int
	 * value 42 yields "42".
	 */
	public final String asString( ) {
		if( text != null ) return text;

		if( bytes != null ) {
			try {
				return new String( bytes, charset );
			} catch( UnsupportedEncodingException e ) {
				e.printStackTrace( );
				return "";
			}
		}

		return String.valueOf( number );
	}

	/**
	 * Reads a command code followed by a typed value.
	 * @return the command code
	 */
	public final short readFrom(DataBuffer buf ) throws UnsupportedEncodingException {
		// The leading command code is returned to the caller, not stored in this value.
		int tcmdType=buf.getShort();
		type = buf.getByte();

		switch( type ) {
			case TYPE_BYTE:
				number = buf.getByte();

				break;

			case TYPE_SHORT:
				number = buf.getShort();

				break;

			case TYPE_INT:
				number = buf.getInt();

				break;

			case TYPE_LONG:
				number = buf.getLong();

				break;

			default:
				// other types below TYPE_STRING carry no payload
				if( type < TYPE_STRING ) break;
				// Example: length 5 followed by 5 payload bytes.
				int length = buf.getInt();
				byte [] bytes = new byte[length];
				buf.readBytes(bytes, length);
				switch(type){
					case TYPE_STRING:
						// Only TYPE_STRING is decoded as text; TYPE_RAW and higher codes keep the
						// bytes as read.
						text = new String(bytes,charset);
						break;
					default:
						this.bytes = bytes;
						break;

				}
				
		}
		return (short)tcmdType;
	}

	
	public final void writeTo( DataBuffer buf ) {
		buf.putByte(type);
		

		switch( type ) {
			case TYPE_BYTE:
				buf.putByte((byte)number);

				break;

			case TYPE_SHORT:
				buf.putShort((short)number);

				break;

			case TYPE_INT:
				buf.putInt((int)number);

				break;

			case TYPE_LONG:
				buf.putLong(number);

				break;

			case TYPE_STRING:
				buf.putShort((short)0);
				
				String value = text;
				int length = 0;

				if( value != null ) {
					length = value.length( );
				}
				
				// Four bytes per char is an upper bound; at most three are written. For example,
				// 'é' (U+00E9) becomes 0xC3 0xA9.
				byte out[] = new byte[length<<2];
				int outPost=0;

				for( int i = 0; i < length; ++i ) {
					int c = value.charAt( i );

					if( c >= 0x0000 && c < 0x0080 ) {
						out[outPost++]=(byte)c;
					} else if( c > 0x007F && c < 0x0800 ) {
						out[outPost++]=((byte)(0xC0 | (( c >>> 6 ) )));
						out[outPost++]=((byte)(0x80 | (( c & 0x3F ))));
					} else if( c > 0x07FF && c < 0x10000 ) {
						out[outPost++]=((byte)(0xE0 | (( c >>> 12 ) & 0x0F )));
						out[outPost++]=((byte)(0x80 | (( c >>> 6 ) & 0x3F )));
						out[outPost++]=((byte)(0x80 | (( c & 0x3F ) )));
					} else if( c > 0xFFFF && c < 0xFFFFF ) {
						out[outPost++]=((byte)( '?' ));
					}
				}
				
				// The byte count must fit an unsigned 16-bit length; 65535 is written as the short
				// 0xFFFF.
				if (outPost>65535)
					throw new IllegalArgumentException("string too long");
				buf.putShort((short)outPost);
				buf.writeBytes(out, outPost);
				break;

			case TYPE_RAW:
				// Raw payloads use an int length prefix, unlike the short prefix written for
				// strings above.
				buf.putInt(this.bytes.length);
				buf.writeBytes(bytes);
		}

		return;
	}

	/**
	 * Labels the value with its type and narrows number to that width; types with no case give "".
	 */
	public String toString( ) {
		String result = "";
		switch( type ) {
			case TYPE_BYTE:
				result += "byte: " + (byte)number;

				break;

			case TYPE_SHORT:
				result += "short: " + (short)number;

				break;

			case TYPE_INT:
				result += "int: " + (int)number;

				break;

			case TYPE_LONG:
				result += "long: " + number;

				break;

			case TYPE_STRING:
				result += "String: " + text;

				break;

			case TYPE_RAW:
				result += "Raw: " + bytes.length;
		}

		return result;
	}

	/**
	 * Integer codes equal their byte width; codes from 10 up mark length-prefixed payloads.
	 */
	private final static byte TYPE_BYTE = 1;
	private final static byte TYPE_SHORT = 2;
	private final static byte TYPE_INT = 4;
	private final static byte TYPE_LONG = 8;
	private final static byte TYPE_STRING = 10;
	private final static byte TYPE_RAW = 11;
	/**
	 * Charset name for String(byte[], String), which is why these methods deal with
	 * UnsupportedEncodingException.
	 */
	private final static String charset="utf-8";
}
