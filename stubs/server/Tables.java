/*
 * Part of the game server stand-in (see GameServer): games, districts, rooms, boards, seats, turns and moves (no game rules).
 */
import com.dorvolio.net.Packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class Tables {
	static final int DISTRICTS = 3, ROOMS = 6, BOARDS = 8;
	/** Tables by their code: district << 24 | game << 16 | room << 8 | board. */
	static final Map<Integer, Table> tables = new ConcurrentHashMap<Integer, Table>();
	/** The table each account sits or watches at. */
	static final Map<String, Table> at = new ConcurrentHashMap<String, Table>();
	/** Accounts that asked for no more invitations (13). */
	static final Set<String> noInvites = ConcurrentHashMap.newKeySet();

	static final class Table {
		final int code;
		/** Board 7 of each room starts locked. */
		String password;
		long bet = 1000;
		final String[] seats = new String[2];
		final int[] status = new int[2];
		/** The side (fraction 1 or 2) of each seat. */
		final int[] sides = {1, 2};
		/** Everyone at the table, seated or watching. */
		final List<String> people = new CopyOnWriteArrayList<String>();
		String boss;
		boolean playing;
		byte[][] cells;

		Table(int code) {
			this.code = code;
			password = (code & 0xFF) == 7 ? "1234" : null;
		}

		int game() {
			return code >> 16 & 0xFF;
		}

		int seatOf(String name) {
			return name.equals(seats[0]) ? 0 : name.equals(seats[1]) ? 1 : -1;
		}

		int seated() {
			return (seats[0] != null ? 1 : 0) + (seats[1] != null ? 1 : 0);
		}

		/** The player record of this account at this table, as the table screen reads it. */
		Packet record(Packet p, String name) {
			GameServer.Account a = GameServer.accounts.get(name);
			int seat = seatOf(name);
			p.putInt((short) 260, seat).putString((short) 20, name).putString((short) 32, name)
					.putInt((short) 250, a == null ? 1 : a.level).putLong((short) 251, a == null ? 0 : a.money)
					.putInt((short) 255, 0).putInt((short) 300, name.equals(boss) ? 1 : 0).putLong((short) 504, -1);
			if (seat >= 0) {
				p.putInt((short) 252, status[seat]).putInt((short) 253, sides[seat]);
			}
			return p;
		}

		/** The pieces on the board as [value, row, column] triplets. */
		byte[] cellBytes() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int r = 0; cells != null && r < cells.length; r++) {
				for (int c = 0; c < cells[r].length; c++) {
					if (cells[r][c] != 0) {
						out.write(cells[r][c]);
						out.write(r);
						out.write(c);
					}
				}
			}
			return out.toByteArray();
		}

		void tellAll(Packet p, String except) {
			for (String name : people) {
				if (!name.equals(except)) {
					Friends.tell(name, p);
				}
			}
		}
	}

	static Table table(int code) {
		Table t = tables.get(code);
		if (t == null) {
			tables.putIfAbsent(code, new Table(code));
			t = tables.get(code);
		}
		return t;
	}

	/** People at the tables whose code matches under the mask, up to 5 (a quality bar of 5). */
	static int crowd(int code, int mask) {
		int n = 0;
		for (Table t : tables.values()) {
			if ((t.code & mask) == code) {
				n += t.people.size();
			}
		}
		return Math.min(5, n);
	}

	/** Takes the account away from its table and tells those still there. */
	static void leave(String name) {
		Table t = at.remove(name);
		if (t == null) {
			return;
		}
		t.people.remove(name);
		int seat = t.seatOf(name);
		if (seat >= 0) {
			t.seats[seat] = null;
			t.status[seat] = 0;
		}
		if (name.equals(t.boss)) {
			t.boss = t.seats[0] != null ? t.seats[0] : t.seats[1];
		}
		t.tellAll(new Packet((short) 256).putString((short) 20, name), null);
	}

	/** Answers the commands of this part; false for a command it does not know. */
	static boolean handle(GameServer.Session session, Packet p) throws IOException {
		String me = session.user == null ? "" : session.user.name;
		switch (p.type) {
		case 13:
			noInvites.add(me);
			return true;
		case 200: {
			byte[] districts = new byte[1 + 2 * DISTRICTS];
			districts[0] = 2;
			for (int d = 0; d < DISTRICTS; d++) {
				districts[1 + 2 * d] = (byte) d;
				districts[2 + 2 * d] = (byte) crowd(d << 24, 0xFF000000);
			}
			session.send(new Packet((short) 200).putBytes((short) 204, districts));
			return true;
		}
		case 201: {
			int game = p.getInt((short) 200, 0), district = p.getInt((short) 201, 0);
			byte[] rooms = new byte[1 + 3 * ROOMS];
			rooms[0] = 3;
			for (int r = 0; r < ROOMS; r++) {
				rooms[1 + 3 * r] = (byte) r;
				rooms[2 + 3 * r] = (byte) crowd(district << 24 | game << 16 | r << 8, 0xFFFFFF00);
				rooms[3 + 3 * r] = (byte) (r / 2);
			}
			session.send(new Packet((short) 201).putInt((short) 200, game).putBytes((short) 205, rooms));
			return true;
		}
		case 202: {
			int room = p.getInt((short) 202, 0) & 0xFFFFFF00;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(12);
			for (int b = 0; b < BOARDS; b++) {
				Table t = table(room | b);
				out.writeByte(b);
				out.writeByte(t.playing ? 1 : 0);
				out.writeByte(t.password != null ? 1 : 0);
				out.writeByte(t.seated());
				out.writeLong(t.bet);
			}
			session.send(new Packet((short) 202).putInt((short) 202, room)
					.putInt((short) 552, p.getInt((short) 552, 0)).putBytes((short) 206, bytes.toByteArray()));
			return true;
		}
		case 250:
			join(session, me, p.getInt((short) 203, 0), p.getString((short) 21, null));
			return true;
		case 255: {
			Table t = at.get(me);
			String name = p.getString((short) 20, "");
			if (t != null && !noInvites.contains(name)) {
				Friends.tell(name, new Packet((short) 255).putInt((short) 203, t.code).putString((short) 101,
						me + " mời bạn vào bàn " + ((t.code & 0xFF) + 1) + " phòng " + ((t.code >> 8 & 0xFF) + 1)));
			}
			return true;
		}
		case 256:
			leave(me);
			session.send(new Packet((short) 256).putString((short) 20, me));
			return true;
		default:
			return false;
		}
	}

	/** A join (250): a seat if one is free, else a place among the viewers; a locked board wants its password. */
	static void join(GameServer.Session session, String me, int code, String password) throws IOException {
		Table t = table(code);
		if (t.password != null && !t.people.contains(me) && !t.password.equals(password)) {
			Packet refusal = new Packet((short) 250).putInt((short) 100, 1).putInt((short) 203, code);
			if (password != null) {
				refusal.next = new Packet((short) 2).putString((short) 101, "Mật khẩu bàn không đúng");
			}
			session.send(refusal);
			return;
		}
		if (at.get(me) != t) {
			leave(me);
			at.put(me, t);
			t.people.add(me);
		}
		int seat = t.seatOf(me);
		if (seat < 0 && !t.playing) {
			seat = t.seats[0] == null ? 0 : t.seats[1] == null ? 1 : -1;
			if (seat >= 0) {
				t.seats[seat] = me;
				t.status[seat] = 0;
			}
		}
		if (t.boss == null && seat >= 0) {
			t.boss = me;
		}
		Packet reply = t.record(new Packet((short) 250).putInt((short) 100, 0).putInt((short) 203, code)
				.putLong((short) 301, t.bet).putInt((short) 303, t.people.size() - t.seated())
				.putBytes((short) 520, t.cellBytes()), me);
		Packet last = reply;
		for (String other : t.seats) {
			if (other != null && !other.equals(me)) {
				last = last.next = t.record(new Packet((short) 251), other);
			}
		}
		session.send(reply);
		if (seat >= 0) {
			t.tellAll(t.record(new Packet((short) 251), me), me);
		} else {
			t.tellAll(new Packet((short) 259).putInt((short) 303, t.people.size() - t.seated()), me);
		}
	}
}
