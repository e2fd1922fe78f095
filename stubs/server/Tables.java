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

/**
 * Keeps every table in one shared map under a packed code (district, game, room, board), made on
 * first use, and ties each account to at most one table. handle() answers the lobby lists,
 * invitations, emoticons and pings, and passes any other command to atTable(), which acts only for
 * an account already at a table. join() first drops the account from any other table through
 * leave(), then gives it a free seat, or a viewer's place during a game. A game starts only when
 * the boss asks, both seats are filled and the other seat is ready. From there turn() and play()
 * call each other, one seat after the other: the robot always takes the first move in its list,
 * and a move counts only if it is one square along a row or column, or any empty square on a
 * placement board. end() comes when a side has no move, resigns, leaves, or both sides offer a
 * draw; it moves the bet between the accounts, marks the robot ready again, and sends the pre-game
 * buttons anew.
 */
final class Tables {
	static final int DISTRICTS = 3, ROOMS = 6, BOARDS = 8;
	/** Tables by their code: district << 24 | game << 16 | room << 8 | board. */
	static final Map<Integer, Table> tables = new ConcurrentHashMap<Integer, Table>();
	/** The table each account sits or watches at. */
	static final Map<String, Table> at = new ConcurrentHashMap<String, Table>();
	/** Accounts that asked for no more invitations (13). */
	static final Set<String> noInvites = ConcurrentHashMap.newKeySet();
	/** Keep-alive pings (240) received from each account. */
	static final Map<String, Integer> pings = new ConcurrentHashMap<String, Integer>();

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
		/** Cờ Úp: the true pieces, of which the players see only those turned over (else null). */
		byte[][] faces;
		/** The seat whose turn it is, and the number of turns handed out. */
		int turn, turns;
		/** The seat that offered a draw in this game, or -1. */
		int drawOffer = -1;
		final Set<String> muted = ConcurrentHashMap.newKeySet();

		Table(int code) {
			this.code = code;
			password = (code & 0xFF) == 7 ? "1234" : null;
			cells = start(game());
		}

		int game() {
			return code >> 16 & 0xFF;
		}

		int seatOf(String name) {
			return name.equals(seats[0]) ? 0 : name.equals(seats[1]) ? 1 : -1;
		}

		/** Those at the table without a seat (the robot has a seat but is not among the people). */
		int viewers() {
			int n = 0;
			for (String name : people) {
				n += seatOf(name) < 0 ? 1 : 0;
			}
			return n;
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
					GameServer.tell(name, p);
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
			unseat(t, seat);
		}
		if (name.equals(t.boss)) {
			t.boss = t.seats[0] != null ? t.seats[0] : t.seats[1];
		}
		t.tellAll(new Packet((short) 256).putString((short) 20, name), null);
	}

	static final String ROBOT = "robo";

	static boolean placement(int game) {
		return game == 20 || game == 23;
	}

	/** The starting position: an empty board of the atlas' size for placement games, else the pieces in their rows. */
	static byte[][] start(int game) {
		if (placement(game)) {
			int n = game == 20 ? 15 : 13;
			return new byte[n][n];
		}
		byte[][] b = new byte[10][9];
		if (game == 24) {
			b[0][4] = 11;
			b[3][4] = 17;
			b[9][3] = 21;
			b[9][0] = 25;
			return b;
		}
		byte[] back = {5, 4, 3, 2, 1, 2, 3, 4, 5};
		for (int c = 0; c < 9; c++) {
			b[0][c] = (byte) (10 + back[c]);
			b[9][c] = (byte) (20 + back[c]);
		}
		b[2][1] = b[2][7] = 16;
		b[7][1] = b[7][7] = 26;
		for (int c = 0; c < 9; c += 2) {
			b[3][c] = 17;
			b[6][c] = 27;
		}
		return b;
	}

	/** The picture of a piece lying face down (Cờ Úp), in the atlas of the piece boards. */
	static final byte FACE_DOWN = 9;

	/** Turns every piece but the generals face down; gives the true pieces. */
	static byte[][] cover(byte[][] cells) {
		byte[][] faces = new byte[cells.length][];
		for (int r = 0; r < cells.length; r++) {
			faces[r] = cells[r].clone();
			for (int c = 0; c < cells[r].length; c++) {
				if (cells[r][c] != 0 && cells[r][c] % 10 != 1) {
					cells[r][c] = FACE_DOWN;
				}
			}
		}
		return faces;
	}

	/**
	 * The moves of a side: on placement boards every empty square (row << 8 | column); on piece boards each of its
	 * pieces to the squares one step away that are empty or hold the other side's piece (from << 16 | to).
	 */
	static List<Integer> moves(Table t, int side) {
		List<Integer> list = new java.util.ArrayList<Integer>();
		byte[][] b = t.faces != null ? t.faces : t.cells;
		for (int r = 0; r < b.length; r++) {
			for (int c = 0; c < b[r].length; c++) {
				if (placement(t.game())) {
					if (b[r][c] == 0) {
						list.add(r << 8 | c);
					}
				} else if (b[r][c] / 10 == side) {
					int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
					for (int[] d : steps) {
						int r2 = r + d[0], c2 = c + d[1];
						if (r2 >= 0 && r2 < b.length && c2 >= 0 && c2 < b[r2].length && b[r2][c2] / 10 != side) {
							list.add(r << 24 | c << 16 | r2 << 8 | c2);
						}
					}
				}
			}
		}
		return list;
	}

	/** The buttons before a game: the boss may start it and change sides, the other player gets ready. */
	static void buttons(Table t) {
		for (String name : t.seats) {
			if (name == null || name.equals(ROBOT)) {
				continue;
			}
			// 30 s to get ready; a clock still running from the last game goes on from this limit
			Packet p = new Packet((short) 500).putString((short) 20, name).putInt((short) 105, name.equals(t.boss) ? 2 : 1)
					.putLong((short) 502, 30000L << 32 | 30000L);
			if (name.equals(t.boss)) {
				p.next = new Packet((short) 404).putInt((short) 511, 16).putString((short) 510, "Bắt đầu");
				p.next.next = new Packet((short) 402).putInt((short) 511, 17).putString((short) 510, "Đổi bên");
			} else {
				p.next = new Packet((short) 400).putInt((short) 511, 16).putString((short) 510, "Sẵn sàng");
			}
			GameServer.tell(name, p);
		}
	}

	/** Hands the turn to the seat: everyone sees its clock; the mover's client also gets its moves. */
	static void turn(Table t, int seat) {
		t.turn = seat;
		t.turns++;
		String mover = t.seats[seat];
		List<Integer> moves = moves(t, t.sides[seat]);
		if (moves.isEmpty()) {
			end(t, 1 - seat);
			return;
		}
		if (mover.equals(ROBOT)) {
			play(t, ROBOT, moves.get(0));
			return;
		}
		boolean placing = placement(t.game());
		Packet clock = new Packet((short) 500).putString((short) 20, mover).putInt((short) 501, t.turns)
				.putBytes((short) 503, new byte[] {1, (byte) (placing ? 0xF5 : 0xF6)}).putLong((short) 502, 60000L << 32 | 60000L);
		t.tellAll(clock.putInt((short) 105, 0), mover);
		// the mover's moves, and a draw it may offer (the button of type 505 carries field 501; resigning sends none)
		Packet mine = clock.copy().putInt((short) 105, 2);
		if (placing) {
			mine.next = new Packet((short) 501);
		} else {
			ByteArrayOutputStream runs = new ByteArrayOutputStream();
			int from = -1, at = 0;
			byte[] run = new byte[moves.size() * 2 + 2];
			for (int m : moves) {
				if ((m >> 16) != from) {
					if (from != -1) {
						run[1] = (byte) (at - 2);
						runs.write(run, 0, at);
					}
					from = m >> 16;
					run[0] = (byte) ((from >> 8) << 4 | (from & 0xFF));
					at = 2;
				}
				run[at++] = (byte) ((m >> 8 & 0xFF) << 4 | (m & 0xFF));
			}
			run[1] = (byte) (at - 2);
			runs.write(run, 0, at);
			mine.next = new Packet((short) 502).putBytes((short) 523, runs.toByteArray());
		}
		mine.next.next = new Packet((short) 505).putInt((short) 511, 24).putString((short) 510, "Xin hòa");
		GameServer.tell(mover, mine);
	}

	/** Makes the move for the named player if it is among its moves, tells everyone, and passes the turn. */
	static void play(Table t, String name, int move) {
		int seat = t.seatOf(name);
		if (!t.playing || seat != t.turn || !moves(t, t.sides[seat]).contains(move)) {
			return;
		}
		if (placement(t.game())) {
			t.cells[move >> 8][move & 0xFF] = (byte) t.sides[seat];
			t.tellAll(new Packet((short) 501).putString((short) 20, name).putInt((short) 522, t.sides[seat] << 16 | move), null);
		} else {
			int r = move >> 8 & 0xFF, c = move & 0xFF;
			boolean hidden = t.cells[move >> 24][move >> 16 & 0xFF] == FACE_DOWN;
			t.cells[r][c] = t.cells[move >> 24][move >> 16 & 0xFF];
			t.cells[move >> 24][move >> 16 & 0xFF] = 0;
			Packet moved = new Packet((short) 502).putString((short) 20, name).putInt((short) 524, move).putLong((short) 504, -1);
			if (t.faces != null) {
				t.faces[r][c] = t.faces[move >> 24][move >> 16 & 0xFF];
				t.faces[move >> 24][move >> 16 & 0xFF] = 0;
			}
			if (hidden) {
				// a piece face down is turned over where it lands
				t.cells[r][c] = t.faces[r][c];
				moved.next = new Packet((short) 501).putInt((short) 522, t.cells[r][c] << 16 | r << 8 | c);
			}
			t.tellAll(moved, null);
		}
		turn(t, 1 - seat);
	}

	/** The game is over (a winner's seat, or -1 for a draw): the winner takes the bet from the loser; then the buttons of a new game. */
	static void end(Table t, int winnerSeat) {
		if (!t.playing) {
			return;
		}
		t.playing = false;
		boolean draw = winnerSeat < 0;
		String winner = t.seats[draw ? 0 : winnerSeat], loser = t.seats[draw ? 1 : 1 - winnerSeat];
		Packet p = new Packet((short) 510).putString((short) 20, winner).putInt((short) 550, draw ? 0 : 1);
		Packet last = p;
		if (draw) {
			last = last.next = new Packet((short) 510).putString((short) 20, loser).putInt((short) 550, 0);
		} else if (loser != null) {
			last = last.next = new Packet((short) 510).putString((short) 20, loser).putInt((short) 550, 2);
			GameServer.Account w = GameServer.accounts.get(winner), l = GameServer.accounts.get(loser);
			if (w != null) {
				w.money += t.bet;
			}
			if (l != null) {
				l.money -= t.bet;
			}
			last = last.next = new Packet((short) 600).putString((short) 551, loser).putString((short) 552, winner)
					.putLong((short) 553, t.bet).putLong((short) 554, t.bet);
		}
		last.next = draw ? new Packet((short) 601).putString((short) 500, "Ván cờ hòa") : new Packet((short) 601);
		t.tellAll(p, null);
		if (!draw) {
			Notices.won(winner);
		}
		for (int i = 0; i < 2; i++) {
			t.status[i] = ROBOT.equals(t.seats[i]) ? 1 : 0;
		}
		if (t.seatOf(ROBOT) >= 0) {
			t.tellAll(new Packet((short) 400).putString((short) 20, ROBOT), null);
		}
		buttons(t);
	}

	/** A seat is given up (stand up, leave or kick): the game, if on, goes to the other side. */
	static void unseat(Table t, int seat) {
		if (t.playing) {
			end(t, 1 - seat);
		}
		t.seats[seat] = null;
		t.status[seat] = 0;
	}

	/** Records of the named accounts, as the player lists read them. */
	static Packet list(Packet reply, Iterable<String> names) {
		int n = 0;
		Packet last = reply;
		for (String name : names) {
			GameServer.Account a = GameServer.accounts.get(name);
			if (a != null) {
				last = last.next = new Packet((short) 33).putString((short) 20, name).putInt((short) 250, a.level)
						.putLong((short) 251, a.money);
				n++;
			}
		}
		return reply.putInt((short) 105, n);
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
				GameServer.tell(name, new Packet((short) 255).putInt((short) 203, t.code).putString((short) 101,
						me + " mời bạn vào bàn " + ((t.code & 0xFF) + 1) + " phòng " + ((t.code >> 8 & 0xFF) + 1)));
			}
			return true;
		}
		case 203: {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(13);
			for (int i = 0; i < EMOTIONS.length; i++) {
				out.writeByte(i + 1);
				out.writeInt(EMOTIONS[i]);
				out.writeInt(Notices.version(EMOTIONS[i]));
				out.writeInt(i == 0 ? 0 : 500);
			}
			session.send(new Packet((short) 203).putBytes((short) 450, bytes.toByteArray()));
			return true;
		}
		case 240: // the keep-alive ping; with a name, a question for the count of that account's pings
			if (p.getString((short) 20, null) == null) {
				pings.merge(me, 1, Integer::sum);
			} else {
				session.send(new Packet((short) 240).putInt((short) 105, pings.getOrDefault(p.getString((short) 20, ""), 0)));
			}
			return true;
		default:
			return atTable(session, me, p);
		}
	}

	/** Picture ids (see Notices) of the emoticons; the first is free. */
	static final int[] EMOTIONS = {901, 902};

	/** The commands of a player at a table. */
	static boolean atTable(GameServer.Session session, String me, Packet p) throws IOException {
		Table t = at.get(me);
		if (t == null) {
			return false;
		}
		int seat = t.seatOf(me);
		boolean boss = me.equals(t.boss);
		String name = p.getString((short) 20, "");
		switch (p.type) {
		case 252:
			if (!t.playing && t.seatOf(ROBOT) < 0 && t.seated() == 1) {
				int free = t.seats[0] == null ? 0 : 1;
				t.seats[free] = ROBOT;
				t.status[free] = 1;
				t.tellAll(t.record(new Packet((short) 251), ROBOT), null);
				buttons(t);
			}
			return true;
		case 253: {
			List<String> friends = new java.util.ArrayList<String>();
			for (Map.Entry<String, Integer> e : Friends.of(me).entrySet()) {
				if (e.getValue() == 1 && GameServer.online.containsKey(e.getKey())) {
					friends.add(e.getKey());
				}
			}
			session.send(list(new Packet((short) 253), friends));
			return true;
		}
		case 254: {
			List<String> room = new java.util.ArrayList<String>();
			for (Map.Entry<String, Table> e : at.entrySet()) {
				if (e.getValue() != t && (e.getValue().code & 0xFFFFFF00) == (t.code & 0xFFFFFF00)) {
					room.add(e.getKey());
				}
			}
			session.send(list(new Packet((short) 254), room));
			return true;
		}
		case 257:
			if (boss && t.people.contains(name) || boss && name.equals(ROBOT) && t.seatOf(ROBOT) >= 0) {
				t.tellAll(new Packet((short) 257).putString((short) 20, name).putString((short) 101, name + " đã bị mời ra khỏi bàn"), null);
				if (name.equals(ROBOT)) {
					unseat(t, t.seatOf(ROBOT));
				} else {
					leave(name);
				}
			}
			return true;
		case 258:
			if (seat >= 0) {
				unseat(t, seat);
				t.tellAll(new Packet((short) 258).putString((short) 20, me), null);
				buttons(t);
			}
			return true;
		case 302:
			if (boss) {
				String password = p.getString((short) 21, "");
				t.password = password.length() > 0 ? password : null;
			}
			session.send(new Packet((short) 302));
			return true;
		case 304:
			if (boss && !t.playing) {
				t.bet = p.getInt((short) 301, 0);
				t.tellAll(new Packet((short) 304).putLong((short) 301, t.bet), null);
			}
			return true;
		case 310:
			if (boss) {
				t.muted.add(name);
				session.send(new Packet((short) 2).putString((short) 101, name + " không được chat ở bàn này"));
			}
			return true;
		case 400:
			if (seat >= 0 && !t.playing) {
				t.status[seat] = 1;
				t.tellAll(new Packet((short) 400).putString((short) 20, me), null);
			}
			return true;
		case 402:
			if (boss && !t.playing) {
				int side = t.sides[0];
				t.sides[0] = t.sides[1];
				t.sides[1] = side;
				t.tellAll(new Packet((short) 402).putInt((short) 302, t.sides[0] | t.sides[1] << 8), null);
			}
			return true;
		case 404:
			if (boss && !t.playing && t.seated() == 2 && t.status[1 - seat] == 1) {
				t.playing = true;
				t.status[0] = t.status[1] = 2;
				t.cells = start(t.game());
				t.faces = t.game() == 22 ? cover(t.cells) : null;
				t.drawOffer = -1;
				Packet started = new Packet((short) 404).putLong((short) 504, -1);
				started.next = new Packet((short) 405).putBytes((short) 520, t.cellBytes()).putInt((short) 601, 1)
						.putInt((short) 603, t.game() == 24 ? 20 : 0);
				t.tellAll(started, null);
				turn(t, t.sides[0] == 1 ? 0 : 1);
			}
			return true;
		case 450:
			if (!t.muted.contains(me)) {
				t.tellAll(new Packet((short) 450).putString((short) 20, me).putString((short) 101, p.getString((short) 101, "")), me);
			}
			return true;
		case 451:
			t.tellAll(new Packet((short) 451).putString((short) 20, me).putInt((short) 451, p.getInt((short) 451, 0)), me);
			return true;
		case 480: {
			List<String> viewers = new java.util.ArrayList<String>();
			for (String name2 : t.people) {
				if (t.seatOf(name2) < 0) {
					viewers.add(name2);
				}
			}
			session.send(list(new Packet((short) 480), viewers));
			return true;
		}
		case 501:
			play(t, me, p.getInt((short) 522, 0) & 0xFFFF);
			return true;
		case 502:
			play(t, me, p.getInt((short) 524, 0));
			return true;
		case 505:
			if (t.playing && seat >= 0) {
				if (p.getInt((short) 501, -1) == -1) {
					end(t, 1 - seat);
				} else if (t.drawOffer == 1 - seat) {
					end(t, -1); // both sides offered a draw
				} else {
					t.drawOffer = seat;
				}
			}
			return true;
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
			// the refusal alone: the app sends it back with the password it asks for
			session.send(new Packet((short) 250).putInt((short) 100, 1).putInt((short) 203, code));
			if (password != null) {
				session.send(new Packet((short) 2).putString((short) 101, "Mật khẩu bàn không đúng"));
			}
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
				.putLong((short) 301, t.bet).putInt((short) 303, t.viewers())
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
			t.tellAll(new Packet((short) 259).putInt((short) 303, t.viewers()), me);
		}
		if (!t.playing) {
			buttons(t);
		}
	}
}
