/*
 * Holds one room record parsed by RoomPage: id, quality, and the level byte stored as seats.
 */
package com.dorvolio.ui.game;

final class RoomInfo {
	int roomId;
	int quality;
	int seats;
	
	final RoomListActivity owner;


	public RoomInfo(RoomListActivity roomListActivity, int roomId, int quality, int i) {
		owner = roomListActivity;
		this.roomId = roomId;
		this.quality = quality;
		seats = i;
	}
}
