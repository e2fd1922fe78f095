/*
 * Part of the game server stand-in (see GameServer): friends and whispers.
 */
import com.dorvolio.net.Packet;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Friends {
	/** Relation of each account to others, by their name: 0 they invited me, 1 friends, 2 I invited them. */
	static final Map<String, Map<String, Integer>> relations = new ConcurrentHashMap<String, Map<String, Integer>>();

	static Map<String, Integer> of(String name) {
		Map<String, Integer> map = relations.get(name);
		if (map == null) {
			relations.putIfAbsent(name, new ConcurrentHashMap<String, Integer>());
			map = relations.get(name);
		}
		return map;
	}

	/** One friend-list record, as the friend list and the add-friend reply carry it. */
	static Packet record(Packet p, String name, int relation) {
		GameServer.Account a = GameServer.accounts.get(name);
		return p.putString((short) 20, name).putLong((short) 34, a.money).putInt((short) 31, a.level)
				.putInt((short) 72, relation).putInt((short) 70, GameServer.online.containsKey(name) ? 1 : 0);
	}

	/** Sends to the account's client if it is connected; a client that just went away is not the sender's failure. */
	/** Answers the commands of this part; false for a command it does not know. */
	static boolean handle(GameServer.Session session, Packet p) throws IOException {
		String me = session.user == null ? "" : session.user.name;
		String name = p.getString((short) 20, "");
		Map<String, Integer> mine = of(me);
		switch (p.type) {
		case 23: {
			Packet reply = new Packet((short) 23).putInt((short) 105, mine.size())
					.putInt((short) 60, p.getInt((short) 60, 0));
			Packet last = reply;
			for (Map.Entry<String, Integer> e : mine.entrySet()) {
				last = last.next = record(new Packet((short) 23), e.getKey(), e.getValue());
			}
			session.send(reply);
			return true;
		}
		case 35:
			if (!GameServer.accounts.containsKey(name) || name.equals(me)) {
				session.send(new Packet((short) 35).putInt((short) 100, 1)
						.putString((short) 101, "Tài khoản " + name + " không tồn tại"));
			} else if (mine.containsKey(name)) {
				session.send(new Packet((short) 35).putInt((short) 100, 1)
						.putString((short) 101, name + " đã có trong danh sách bạn bè"));
			} else {
				mine.put(name, 2);
				of(name).put(me, 0);
				session.send(record(new Packet((short) 35).putInt((short) 100, 0), name, 2));
			}
			return true;
		case 36:
			if (Integer.valueOf(0).equals(mine.get(name))) {
				mine.put(name, 1);
				of(name).put(me, 1);
				session.send(new Packet((short) 36).putString((short) 20, name));
				GameServer.tell(name, new Packet((short) 36).putString((short) 20, me));
			}
			return true;
		case 37:
			if (mine.remove(name) != null) {
				of(name).remove(me);
				session.send(new Packet((short) 37).putString((short) 20, name));
				GameServer.tell(name, new Packet((short) 37).putString((short) 20, me));
			}
			return true;
		case 90:
			if (GameServer.online.containsKey(name)) {
				GameServer.tell(name, new Packet((short) 90).putInt((short) 100, 0).putString((short) 20, me)
						.putString((short) 101, p.getString((short) 101, "")));
			} else {
				session.send(new Packet((short) 90).putInt((short) 100, 1).putString((short) 20, name));
			}
			return true;
		default:
			return false;
		}
	}
}
