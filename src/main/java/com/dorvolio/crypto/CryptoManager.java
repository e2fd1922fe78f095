/*
 * One shared instance holds the key, and setKey must run before encrypt or decrypt because both
 * read its words. apply treats each 8-byte block on its own, with no chaining, and writes into a
 * new array of the same length. Bytes past the last full block stay zero.
 */
package com.dorvolio.crypto;

/**
 * TEA (32 rounds, delta 0x9E3779B9) over 8-byte big-endian blocks, with the key set by the
 * login handshake. Input lengths must be a multiple of 8.
 */
public final class CryptoManager {
	private static final CryptoManager instance = new CryptoManager();
	private static final int DELTA = 0x9E3779B9;
	private CryptoKey key;

	public static CryptoManager getInstance() {
		return instance;
	}

	public void setKey(CryptoKey key) {
		this.key = key;
	}

	public byte[] encrypt(byte[] data) {
		return apply(data, true);
	}

	public byte[] decrypt(byte[] data) {
		return apply(data, false);
	}

	private byte[] apply(byte[] data, boolean encrypt) {
		int[] k = key.words;
		byte[] out = new byte[data.length];
		for (int off = 0; off + 8 <= data.length; off += 8) {
			int v0 = word(data, off), v1 = word(data, off + 4);
			if (encrypt) {
				int sum = 0;
				for (int i = 0; i < 32; i++) {
					sum += DELTA;
					v0 += ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
					v1 += ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
				}
			} else {
				// The int product wraps, giving the same value the encrypting sum reaches after 32
				// additions. The rounds then run backwards, updating v1 before v0.
				int sum = DELTA * 32;
				for (int i = 0; i < 32; i++) {
					v1 -= ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
					v0 -= ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
					sum -= DELTA;
				}
			}
			put(out, off, v0);
			put(out, off + 4, v1);
		}
		return out;
	}

	private static int word(byte[] b, int off) {
		// Masking with 0xff stops sign extension, so a byte 0x80 adds 0x80 rather than 0xFFFFFF80.
		return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | b[off + 3] & 0xff;
	}

	private static void put(byte[] b, int off, int v) {
		b[off] = (byte) (v >> 24);
		b[off + 1] = (byte) (v >> 16);
		b[off + 2] = (byte) (v >> 8);
		b[off + 3] = (byte) v;
	}
}
