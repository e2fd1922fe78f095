/*
 * Holds a type code, a time value and a name as public fields.
 */
package com.dorvolio.animation;

public final class ValueRecord {
	public byte type;
	public long time;
	public String name;

	public ValueRecord(byte type, long time, String name) {
		this.type = type;
		this.time = time;
		this.name = name;
	}
}
