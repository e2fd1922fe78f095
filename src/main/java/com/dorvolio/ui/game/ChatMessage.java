/*
 * Holds one chat text and a byte type code, with no behavior.
 */
package com.dorvolio.ui.game;

final class ChatMessage {

	String text;
	byte type;
}
