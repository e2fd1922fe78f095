/*
 * Packets form a singly linked chain through next, and a frame always serializes a packet together
 * with every packet after it. toBytes builds the payload, encrypts it when encryptionState is 1,
 * and frames it using the shared sequence counter. readFrom decrypts when the flag bit is set and
 * rebuilds the chain. The getters return the given default when a key is absent.
 */
package com.dorvolio.net;

import com.dorvolio.animation.DataBuffer;
import com.dorvolio.crypto.CryptoManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One message of the game protocol: a command type and keyed typed fields. A frame carries a
 * packet and its whole next chain:
 * int length of the rest, byte flags (bit 0: payload encrypted), int sequence, payload; the
 * payload is the plain part (int its length, then each packet as short type, short field count
 * and per field a short key and the TypedValue bytes), TEA-encrypted after zero-padding to 8
 * bytes once encryptionState is 1.
 */
public final class Packet {
	public short type;
	public Packet next;
	/**
	 * Shared by every packet; toBytes increments it before writing, so the first frame carries 1.
	 */
	public static int sequence;
	public static int encryptionState;
	/**
	 * Insertion order is kept, so fields are written in the order they were put. Putting the same
	 * key again replaces its value in place.
	 */
	private final Map<Short, TypedValue> fields = new LinkedHashMap<Short, TypedValue>();

	public Packet() {
	}

	public Packet(short type) {
		this.type = type;
	}

	public Packet putString(short key, String value) {
		fields.put(key, new TypedValue(value));
		return this;
	}

	public Packet putInt(short key, int value) {
		fields.put(key, new TypedValue((byte) 4, value));
		return this;
	}

	public Packet putInt(short key, String value) {
		// Throws NumberFormatException when the text is not a decimal int.
		return putInt(key, Integer.parseInt(value));
	}

	public Packet putLong(short key, long value) {
		fields.put(key, new TypedValue((byte) 8, value));
		return this;
	}

	public Packet putBytes(short key, byte[] value) {
		TypedValue tv = new TypedValue();
		tv.type = 11;
		tv.bytes = value;
		fields.put(key, tv);
		return this;
	}

	public String getString(short key, String def) {
		TypedValue tv = fields.get(key);
		return tv == null ? def : tv.asString();
	}

	public int getInt(short key, long def) {
		// Narrows the long by dropping its high 32 bits.
		return (int) getLong(key, def);
	}

	public long getLong(short key, long def) {
		TypedValue tv = fields.get(key);
		return tv == null ? def : tv.number;
	}

	public byte getByte(short key, long def) {
		return (byte) getLong(key, def);
	}

	public byte[] getBytes(short key) {
		TypedValue tv = fields.get(key);
		return tv == null ? null : tv.bytes;
	}

	/** The same type and fields, detached from the chain. */
	public Packet copy() {
		Packet p = new Packet(type);
		// Only references are copied, so both packets share the same TypedValue objects.
		p.fields.putAll(fields);
		return p;
	}

	/** Drops the records of this list header (their count is field 105) from the chain. */
	public void release() {
		Packet p = this;
		// Each step moves one record forward. With count 2 and the chain H -> A -> B -> C, p ends
		// on B and next becomes C; a shorter chain leaves next null.
		for (int n = getInt((short) 105, 0); n > 0 && p != null; n--) {
			p = p.next;
		}
		next = p == null ? null : p.next;
	}

	public byte[] toBytes() {
		DataBuffer plain = new DataBuffer();
		// A placeholder for the payload length, filled in once all packets are written.
		plain.putInt(0);
		for (Packet p = this; p != null; p = p.next) {
			plain.putShort(p.type);
			plain.putShort((short) p.fields.size());
			for (Map.Entry<Short, TypedValue> e : p.fields.entrySet()) {
				plain.putShort(e.getKey());
				e.getValue().writeTo(plain);
			}
		}
		int length = plain.position;
		plain.setPosition(0);
		// The stored length leaves out its own 4 bytes. One packet with no fields writes 8 bytes
		// and stores 4.
		plain.putInt(length - 4);
		plain.setPosition(length);
		plain.flip();
		byte[] payload = plain.toArray();
		boolean encrypted = encryptionState == 1;
		if (encrypted) {
			// Rounds up to a multiple of 8: 13 bytes become 16, and 16 stays 16.
			byte[] padded = new byte[(payload.length + 7) & ~7];
			System.arraycopy(payload, 0, padded, 0, payload.length);
			payload = CryptoManager.getInstance().encrypt(padded);
		}
		DataBuffer frame = new DataBuffer();
		// The 5 counts the flag byte and the sequence int that follow the length.
		frame.putInt(payload.length + 5);
		frame.putByte((byte) (encrypted ? 1 : 0));
		frame.putInt(++sequence);
		frame.writeBytes(payload);
		frame.flip();
		return frame.toArray();
	}

	/** Reads one whole frame; the first packet fills this one and the rest follow as next. */
	public void readFrom(InputStream input) throws IOException {
		DataInputStream in = new DataInputStream(input);
		byte[] frame = new byte[in.readInt()];
		in.readFully(frame);
		byte[] payload = new byte[frame.length - 5];
		// Skips the flag byte and the 4-byte sequence; the sequence is not checked.
		System.arraycopy(frame, 5, payload, 0, payload.length);
		if ((frame[0] & 1) != 0) {
			payload = CryptoManager.getInstance().decrypt(payload);
		}
		DataBuffer buf = new DataBuffer(payload);
		// Reading stops at the stored length, so zero padding added before encryption is never
		// parsed as a packet.
		int end = buf.getInt() + 4;
		Packet p = this, last = null;
		while (buf.position < end) {
			if (p == null) {
				p = new Packet();
			}
			p.type = buf.getShort();
			for (int n = buf.getShort(); n > 0; n--) {
				TypedValue tv = new TypedValue();
				// tv.readFrom consumes one field and returns its key.
				p.fields.put(tv.readFrom(buf), tv);
			}
			if (last != null) {
				last.next = p;
			}
			last = p;
			p = null;
		}
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("Packet(").append(type).append(")").append(fields);
		return next == null ? sb.toString() : sb.append(" -> ").append(next).toString();
	}
}
