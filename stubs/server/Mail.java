/*
 * Part of the game server stand-in (see GameServer): each account's mail. Every account has an
 * inbox and a sent box, newest first; a mail sent puts one copy in each, under its own id.
 */
import com.dorvolio.net.Packet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Mail {
	static final Map<String, List<Mail>> inbox = new ConcurrentHashMap<String, List<Mail>>();
	static final Map<String, List<Mail>> sent = new ConcurrentHashMap<String, List<Mail>>();
	static final AtomicInteger ids = new AtomicInteger();

	final String id = String.valueOf(ids.incrementAndGet());
	final String from, to, title, content;
	final long time = System.currentTimeMillis() / 1000;
	boolean read;

	Mail(String from, String to, String title, String content) {
		this.from = from;
		this.to = to;
		this.title = title;
		this.content = content;
	}

	static List<Mail> box(Map<String, List<Mail>> boxes, String name) {
		List<Mail> box = boxes.get(name);
		if (box == null) {
			box = new ArrayList<Mail>();
			boxes.put(name, box);
		}
		return box;
	}

	static Mail find(List<Mail> box, String id) {
		for (Mail m : box) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** Answers the commands of this part; false for a command it does not know. */
	static synchronized boolean handle(GameServer.Session session, Packet p) throws IOException {
		if (session.user == null || p.type < 80 || p.type > 85) {
			return false;
		}
		String me = session.user.name;
		switch (p.type) {
		case 80: { // send {20 to, 73 title, 79 content}
			String to = p.getString((short) 20, "");
			if (!GameServer.accounts.containsKey(to)) {
				session.send(new Packet((short) 80).putInt((short) 100, 1));
				break;
			}
			String title = p.getString((short) 73, ""), content = p.getString((short) 79, "");
			Mail mail = new Mail(me, to, title, content);
			box(inbox, to).add(0, mail);
			Notices.tell(to, Notices.notice(3, me + " đã gửi thư cho bạn: " + title).putInt((short) 991, 0)
					.putString((short) 51, mail.id));
			Mail copy = new Mail(me, to, title, content);
			copy.read = true;
			box(sent, me).add(0, copy);
			session.send(new Packet((short) 80).putInt((short) 100, 0).putString((short) 51, copy.id)
					.putString((short) 20, to).putString((short) 73, title).putLong((short) 81, copy.time)
					.putInt((short) 91, 0).putInt((short) 90, 0));
			break;
		}
		case 81: // a page of the inbox or of the sent box {60 offset, 61 count}
		case 84: {
			boolean in = p.type == 81;
			List<Mail> box = box(in ? inbox : sent, me);
			int offset = p.getInt((short) 60, 0), count = p.getInt((short) 61, 30);
			Packet reply = new Packet(p.type).putInt((short) 60, offset);
			Packet last = reply;
			int n = 0;
			for (int i = offset; i < box.size() && n < count; i++, n++) {
				Mail m = box.get(i);
				last = last.next = new Packet(p.type).putString((short) 51, m.id).putInt((short) 70, 0)
						.putInt((short) 80, m.read ? 1 : 0).putString((short) 20, in ? m.from : m.to)
						.putString((short) 73, m.title).putString((short) 79, m.content)
						.putLong((short) 81, m.time).putInt((short) 91, 0).putInt((short) 90, 0);
			}
			session.send(reply.putInt((short) 105, n));
			break;
		}
		case 82: // read one {51 id}
		case 85: {
			boolean in = p.type == 82;
			Mail m = find(box(in ? inbox : sent, me), p.getString((short) 51, ""));
			if (m != null) {
				m.read = true;
				session.send(new Packet(p.type).putString((short) 51, m.id)
						.putString((short) 20, in ? m.from : m.to).putLong((short) 81, m.time)
						.putString((short) 73, m.title).putString((short) 79, m.content));
			}
			break;
		}
		case 83: { // delete {51 id} from either box
			String id = p.getString((short) 51, "");
			box(inbox, me).remove(find(box(inbox, me), id));
			box(sent, me).remove(find(box(sent, me), id));
			session.send(new Packet((short) 83).putString((short) 51, id));
			break;
		}
		}
		return true;
	}
}
