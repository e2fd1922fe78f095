/*
 * Part of the game server stand-in (see GameServer): server notices and pictures.
 */
import com.dorvolio.net.Packet;

import java.io.IOException;

final class Notices {
	/** Answers the commands of this part; false for a command it does not know. */
	static boolean handle(GameServer.Session session, Packet p) throws IOException {
		switch (p.type) {
		default:
			return false;
		}
	}
}
