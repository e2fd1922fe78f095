/*
 * Holds a display name, description and icon path together with the packet behind one entry.
 */
package com.dorvolio.ui.game;

import com.dorvolio.net.Packet;

final class MessageHolder {
	String name;
	String description;
	String iconPath;
	Packet message;
	
	public MessageHolder(String name, String desc, String iconPath, Packet message) {
		this.name = name;
		this.description = desc;
		this.iconPath = iconPath;
		this.message = message;
	}
}
