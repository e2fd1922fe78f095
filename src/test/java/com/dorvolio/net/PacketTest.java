/*
 * Checks that a Packet written with toBytes and read back with readFrom keeps its type, its fields
 * of each kind and its chain of next packets. It also checks that the static encryptionState hides
 * the text in the frame, which still reads back with the CryptoManager key, and that reading from
 * a used-up stream throws. The after-method puts encryptionState back to 0 because it is static
 * and would otherwise carry into later tests.
 */
package com.dorvolio.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvolio.crypto.CryptoKey;
import com.dorvolio.crypto.CryptoManager;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;

public class PacketTest {
	@After
	public void plain() {
		Packet.encryptionState = 0;
	}

	/**
	 * Every test goes through the same byte form that a socket would carry: p is serialised, then
	 * parsed into a fresh Packet.
	 */
	private static Packet roundTrip(Packet p) throws IOException {
		Packet back = new Packet();
		back.readFrom(new ByteArrayInputStream(p.toBytes()));
		return back;
	}

	@Test
	public void fieldsOfEachKindSurviveTheWire() throws IOException {
		Packet back = roundTrip(new Packet((short) 5).putString((short) 20, "người chơi")
				.putInt((short) 31, -7).putLong((short) 34, 1L << 40).putInt((short) 5, "12")
				.putBytes((short) 92, new byte[] {1, 2, 3}));
		assertEquals(5, back.type);
		assertEquals("người chơi", back.getString((short) 20, null));
		assertEquals(-7, back.getInt((short) 31, 0));
		assertEquals(1L << 40, back.getLong((short) 34, 0));
		// The string "12" reads back as a byte, and the int put under 31 reads back as the string
		// "-7", so the getters convert between kinds; an absent field gives the caller's default,
		// or null for bytes.
		assertEquals(12, back.getByte((short) 5, 0));
		assertEquals("-7", back.getString((short) 31, null));
		assertArrayEquals(new byte[] {1, 2, 3}, back.getBytes((short) 92));
		assertEquals(9, back.getInt((short) 99, 9));
		assertNull(back.getBytes((short) 99));
		assertNull(back.next);
	}

	@Test
	public void aListTravelsInOneFrameAndComesBackLinked() throws IOException {
		Packet header = new Packet((short) 23).putInt((short) 105, 2);
		header.next = new Packet((short) 23).putString((short) 20, "a");
		header.next.next = new Packet((short) 23).putString((short) 20, "b");
		header.next.next.next = new Packet((short) 240);
		Packet back = roundTrip(header);
		assertEquals("a", back.next.getString((short) 20, null));
		assertEquals("b", back.next.next.getString((short) 20, null));
		// After release, the packet that follows the header is the one of type 240 with nothing
		// after it; copy leaves next unset.
		back.release();
		assertEquals(240, back.next.type);
		assertNull(back.next.next);
		assertNull(back.copy().next);
	}

	@Test
	public void anEncryptedFrameReadsBackWithTheKey() throws IOException {
		CryptoManager.getInstance().setKey(new CryptoKey("0123456789abcdef".getBytes()));
		Packet.encryptionState = 1;
		Packet p = new Packet((short) 1).putString((short) 22, "secret password");
		byte[] frame = p.toBytes();
		// With encryptionState 1 the fifth byte of the frame is 1 and the plain text never
		// appears; ISO-8859-1 maps each byte to one char, so indexOf would find the text if it
		// were there.
		assertEquals(1, frame[4]);
		assertEquals(-1, new String(frame, "ISO-8859-1").indexOf("secret"));
		Packet back = new Packet();
		back.readFrom(new ByteArrayInputStream(frame));
		assertEquals("secret password", back.getString((short) 22, null));
	}

	@Test(expected = EOFException.class)
	public void readingPastTheEndOfTheStreamThrows() throws IOException {
		byte[] frame = new Packet((short) 2).toBytes();
		ByteArrayInputStream in = new ByteArrayInputStream(frame);
		new Packet().readFrom(in);
		// The first read takes the whole frame, so the second meets the end of the stream.
		new Packet().readFrom(in);
	}
}
