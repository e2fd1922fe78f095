/*
 * Reads and writes big-endian bytes, shorts, ints and longs in a growable byte array, tracking a
 * read/write position and a limit. Writers grow the array as needed and keep limit at the array
 * length. flip then sets limit to the bytes written and rewinds to zero, so the buffer can be read
 * back or copied out with toArray. Readers throw IllegalStateException("underflow") when fewer
 * bytes than needed remain before the limit.
 */
package com.dorvolio.animation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DataBuffer {
	public byte data[];
	public int position;
	private int limit;

	public DataBuffer() {
		// The no-argument constructor starts with a 20-byte array.
		this(((byte) (0)));
	}

	private DataBuffer(byte ignored) {
		this(new byte[20]);
	}

	public DataBuffer(byte[] bs) {
		position = 0;
		data = bs;
		limit = data.length;
	}

	public DataBuffer(InputStream inputstream) throws IOException {
		position = 0;
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		data = new byte[1024];
		do {
			// Reads in 1024-byte chunks until end of stream, then keeps exactly the bytes read,
			// with limit equal to their count.
			int i = inputstream.read(data, 0, 1024);
			if (i != -1) {
				bytearrayoutputstream.write(data, 0, i);
			} else {
				data = bytearrayoutputstream.toByteArray();
				position = 0;
				limit = data.length;
				bytearrayoutputstream.close();
				return;
			}
		} while (true);
	}

	private void ensureCapacity(int i) {
		if (position + i > data.length) {
			// Grows to the larger of what is needed and 175% of the current size, so a full
			// 20-byte array asked for 4 more bytes grows to 35.
			int j = Math.max(position + i, (data.length * 175) / 100);
			byte oldData[] = data;
			data = new byte[j];
			System.arraycopy(oldData, 0, data, 0, oldData.length);
			limit = data.length;
		}
	}

	public final void flip() {
		// After writing an int and a short, flip gives limit 6 and position 0.
		limit = position;
		position = 0;
	}

	public final void putByte(byte value) {
		ensureCapacity(1);
		if (limit - position <= 0) {
			throw new IllegalStateException("overflow");
		} else {
			data[position++] = value;
			return;
		}
	}

	public final void setPosition(int i) {
		if (i < 0 || i > limit) {
			throw new IllegalArgumentException("Illegal position");
		} else {
			position = i;
			return;
		}
	}

	public final void putLong(long l) {
		if (position + 8 > limit) {
			ensureCapacity(position + 8);
		}
		// Writes the high 32 bits first, then the low 32 bits, each most significant byte first.
		int i = (int) (l >>> 32);
		int j = (int) l;
		data[position] = (byte) (i >> 24);
		data[position + 1] = (byte) (i >> 16);
		data[position + 2] = (byte) (i >> 8);
		data[position + 3] = (byte) i;
		data[position + 4] = (byte) (j >> 24);
		data[position + 5] = (byte) (j >> 16);
		data[position + 6] = (byte) (j >> 8);
		data[position + 7] = (byte) j;
		position += 8;
	}

	public final void putShort(short value) {
		if (position + 2 > limit) {
			ensureCapacity(position + 4);
		}
		data[position++] = (byte) (value >> 8);
		data[position++] = (byte) value;
	}

	public final void readBytes(byte bytes[]) {
		readBytes(bytes, bytes.length);
	}

	public final void readBytes(byte bytes[], int i) {
		if (limit - position < i) {
			throw new IllegalStateException("underflow");
		} else {
			System.arraycopy(data, position, bytes, 0, i);
			skip(i);
			return;
		}
	}

	public final byte getByte() {
		if (limit <= position) {
			throw new IllegalStateException("underflow");
		} else {
			return data[position++];
		}
	}

	public final void putInt(int i) {
		ensureCapacity(4);
		if (limit - position < 4) {
			throw new IllegalStateException("overflow");
		} else {
			data[position++] = (byte) (i >> 24);
			data[position++] = (byte) (i >> 16);
			data[position++] = (byte) (i >> 8);
			data[position++] = (byte) i;
			return;
		}
	}

	public final void writeBytes(byte bytes[]) {
		writeBytes(bytes, bytes.length);
	}

	public final void writeBytes(byte bytes[], int i) {
		ensureCapacity(i);
		if (limit - position < i) {
			throw new IllegalStateException("overflow");
		} else {
			System.arraycopy(bytes, 0, data, position, i);
			skip(i);
			return;
		}
	}

	public final int getInt() {
		if (limit < position + 4) {
			throw new IllegalStateException("underflow");
		} else {
			// The first byte needs no mask because shifting it left by 24 drops any sign-extended
			// bits.
			return data[position++] << 24 | (data[position++] & 0xff) << 16
					| (data[position++] & 0xff) << 8
					| data[position++] & 0xff;
		}
	}

	public final void skip(int i) {
		ensureCapacity(i);
		// Moving past the limit fails with IllegalArgumentException from setPosition.
		setPosition(position + i);
	}

	public final long getLong() {
		if (limit < position + 8) {
			throw new IllegalStateException("underflow");
		} else {
			// The low int is masked so its sign bit does not spread into the upper 32 bits.
			return (long) getInt() << 32 | (long) getInt() & 0xffffffffL;
		}
	}

	public final short getShort() {
		if (limit < position + 2) {
			throw new IllegalStateException("underflow");
		} else {
			return (short) (data[position++] << 8 | data[position++] & 0xff);
		}
	}

	public final int remaining() {
		return limit - position;
	}

	public final byte[] toArray() {
		byte copy[] = new byte[limit];
		System.arraycopy(data, 0, copy, 0, limit);
		return copy;
	}

	/**
	 * Returns limit, not the array length, so after flip it is the count of bytes written.
	 */
	public final int capacity() {
		return limit;
	}
}
