/*
 * Each byte is packed into its word from the high end, so bytes 01 02 03 04 give words[0] =
 * 0x01020304; bytes past the end of the array stay zero.
 */
package com.dorvolio.crypto;

/**
 * The 128-bit TEA key that the server hands out in field 2 of its type-0 reply: the first 16
 * bytes, zero-padded, read as four big-endian words.
 */
public final class CryptoKey {
	final int[] words = new int[4];

	public CryptoKey(byte[] key) {
		for (int i = 0; i < 16 && i < key.length; i++) {
			words[i >> 2] |= (key[i] & 0xff) << (24 - ((i & 3) << 3));
		}
	}
}
