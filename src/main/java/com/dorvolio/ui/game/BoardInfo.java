/*
 * Stores the record values as given. The byte parameters widen with their sign, so a byte of 0x80
 * or more is kept as a negative int.
 */
package com.dorvolio.ui.game;

/**
 * One board of a room, read from a record of field 206: id, state (1 = playing), lock (1 = has a
 * password), player count and bet.
 */
final class BoardInfo {
	int boardId;
	int state;
	int lock;
	int playerCount;
	long betMoney;
	final RoomActivity owner;

	public BoardInfo(RoomActivity roomActivity, byte id, byte state, byte lock, byte playerCount, long betMoney) {
		owner = roomActivity;
		boardId = id;
		this.state = state;
		this.lock = lock;
		this.playerCount = playerCount;
		this.betMoney = betMoney;
	}
}
