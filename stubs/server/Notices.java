/*
 * Part of the game server stand-in (see GameServer): server notices and pictures.
 * Notices (1000) are sent on the server's own account, from what happened to an account: after a
 * login (the ad line, a warning about wrong passwords tried since the last login, a notice of a
 * password request, the daily bonus from the second day on, the charge prompt when its money is
 * too low to play, the notices kept while it was away), on mail (a tap on it reads that mail),
 * on friend requests and their answers, whenever its level rises or it reaches a title, and on a
 * paid card (the first one's gift, each VIP tier its sum reaches).
 * The desk (0x7fff), which the app never sends and only a test calls, pays a card or moves an
 * account's last login to yesterday.
 * Pictures (6) are drawn once per id and then kept with their version.
 */
import com.dorvolio.net.Packet;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class Notices {
	static final String SITE = "http://gamesite.example/";
	static final String SMS_NUMBER = "8077";
	static final long RICH = 10000000;
	static final long POOR = 1000;
	static final int MASTER_LEVEL = 10;
	/** The sums charged that reach VIP silver, gold and diamond (990: 13, 14, 15). */
	static final long[] VIP_TIERS = { 100000, 1000000, 10000000 };
	static final String[] VIP_NAMES = { "VIP Bạc", "VIP Vàng", "VIP Kim cương" };
	/** What the first paid card brings: the item shop's luck charm. */
	static final String FIRST_CHARGE_GIFT = "it1";
	/** A won game's experience and bonus: two wins fill the first level. */
	static final int WIN_EXP = 60, WIN_BONUS = 500;

	static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	static final Map<String, Integer> failures = new ConcurrentHashMap<String, Integer>();
	static final Map<String, Long> recoveries = new ConcurrentHashMap<String, Long>();
	static final Map<String, Long> lastDay = new ConcurrentHashMap<String, Long>();
	static final Map<String, Integer> streak = new ConcurrentHashMap<String, Integer>();
	static final Map<String, Integer> levels = new ConcurrentHashMap<String, Integer>();
	static final Map<String, List<Integer>> titles = new ConcurrentHashMap<String, List<Integer>>();
	static final Map<String, List<Packet>> kept = new ConcurrentHashMap<String, List<Packet>>();
	static final Map<String, Long> charged = new ConcurrentHashMap<String, Long>();
	static final Map<String, Integer> avatars = new ConcurrentHashMap<String, Integer>();
	/** Picture id -> {version} and its PNG bytes. */
	static final Map<Integer, Integer> versions = new ConcurrentHashMap<Integer, Integer>();
	static final Map<Integer, byte[]> pictures = new ConcurrentHashMap<Integer, byte[]>();

	/** Answers the commands of this part; false for a command it does not know. */
	static boolean handle(GameServer.Session session, Packet p) throws IOException {
		switch (p.type) {
		case 6: {
			int id = p.getInt((short) 0x5b, 0);
			int version = version(id);
			// a client that holds this version gets no bytes and shows its own copy
			session.send(new Packet((short) 6).putInt((short) 0x5b, id).putLong((short) 0x5a, version)
					.putBytes((short) 0x5c, p.getLong((short) 0x5a, 0) == version ? new byte[0] : pictures.get(id)));
			return true;
		}
		case 0x7fff:
			if (p.getString((short) 150, null) != null) {
				Shop.paidCards.put(p.getString((short) 150, ""), p.getInt((short) 554, 0));
			} else {
				lastDay.put(p.getString((short) 20, ""), LocalDate.now().toEpochDay() - 1);
			}
			return true;
		default:
			return false;
		}
	}

	/** Runs after every request the server took, to send the notices it brings about. */
	static void follow(GameServer.Session session, Packet p, GameServer.Account named) throws IOException {
		String me = session.user == null ? null : session.user.name;
		String name = p.getString((short) 20, "");
		switch (p.type) {
		case 2:
			if (named != null) {
				recoveries.put(name, System.currentTimeMillis());
				session.send(new Packet((short) 0x33).putString((short) 0xa1, SMS_NUMBER)
						.putString((short) 0xa0, "MK " + name).putString((short) 0xa2, "1000đ"));
			}
			break;
		case 5:
			if (named == null) {
				break;
			}
			if (session.user != named) {
				failures.merge(name, 1, Integer::sum);
				break;
			}
			loggedIn(session, p);
			break;
		case 35:
			if (me != null && !name.equals(me) && GameServer.accounts.containsKey(name)) {
				tell(name, notice(3, me + " muốn kết bạn với bạn").putInt((short) 991, 1).putString((short) 551, me));
			}
			break;
		case 36:
			if (me != null) {
				tell(name, notice(3, me + " đã đồng ý kết bạn với bạn").putInt((short) 991, 3).putString((short) 551, me));
			}
			break;
		case 37:
			if (me != null) {
				tell(name, notice(3, me + " đã hủy kết bạn với bạn").putInt((short) 991, 3).putString((short) 551, me));
			}
			break;
		}
		if (session.user != null) {
			rewards(session, session.user);
		}
	}

	static void loggedIn(GameServer.Session session, Packet p) throws IOException {
		GameServer.Account a = session.user;
		String token = p.getString((short) 0x10, null);
		if (token != null) {
			tokens.put(a.name, token);
		}
		session.send(notice(0, "Chào " + a.name + "! Đang có " + GameServer.online.size()
				+ " người chơi trực tuyến.").putString((short) 51, SITE).putInt((short) 100, 1));
		Integer failed = failures.remove(a.name);
		if (failed != null) {
			session.send(notice(4, "Đã có " + failed + " lần đăng nhập sai mật khẩu vào tài khoản " + a.name
					+ " từ lần đăng nhập trước."));
		}
		Long asked = recoveries.remove(a.name);
		if (asked != null) {
			session.send(notice(2, "Mật khẩu của tài khoản " + a.name + " đã được yêu cầu lấy lại lúc "
					+ new SimpleDateFormat("HH:mm dd/MM/yyyy").format(new Date(asked)) + "."));
		}
		long today = LocalDate.now().toEpochDay();
		Long last = lastDay.put(a.name, today);
		if (last != null && last < today) {
			// consecutive days climb the five cards; a day missed starts them again
			int day = last == today - 1 ? streak.getOrDefault(a.name, 0) % 5 + 1 : 1;
			streak.put(a.name, day);
			byte[] cards = new byte[5 * 5];
			for (int i = 0; i < 5; i++) {
				int gold = 1000 * (i + 1);
				cards[i * 5] = (byte) (i + 1);
				cards[i * 5 + 1] = (byte) (gold >> 24);
				cards[i * 5 + 2] = (byte) (gold >> 16);
				cards[i * 5 + 3] = (byte) (gold >> 8);
				cards[i * 5 + 4] = (byte) gold;
			}
			int base = 500 * a.level;
			pay(session, a, base + 1000 * day);
			session.send(notice(7, "Thưởng đăng nhập ngày thứ " + day).putInt((short) 981, day)
					.putBytes((short) 982, cards).putInt((short) 980, base));
		}
		if (a.money < POOR) {
			// too little left to sit at a table: the prompt's OK opens the charge screen (50)
			session.send(new Packet((short) 0xc7).putString((short) 101, "Tài khoản " + a.name + " chỉ còn "
					+ a.money + " gold, không đủ để vào bàn. Bạn có muốn nạp thêm?"));
		}
		List<Packet> waiting = kept.remove(a.name);
		if (waiting != null) {
			for (Packet n : waiting) {
				session.send(n);
			}
		}
	}

	/** A won game: its experience, each level it fills, and its bonus, pushed to the winner's client. */
	static synchronized void won(String name) {
		GameServer.Account a = GameServer.accounts.get(name);
		GameServer.Session session = GameServer.online.get(name);
		if (a == null || session == null) {
			return;
		}
		for (a.exp += WIN_EXP; a.exp >= a.expMax; a.level++) {
			a.exp -= a.expMax;
			a.expMax += 100;
		}
		try {
			pay(session, a, WIN_BONUS);
			rewards(session, a);
		} catch (IOException gone) {
			// that client has just gone
		}
	}

	/** Level-up with its bonus, and each title once, when the account's state reaches them. */
	static synchronized void rewards(GameServer.Session session, GameServer.Account a) throws IOException {
		Integer shown = levels.putIfAbsent(a.name, a.level);
		if (shown != null && a.level > shown) {
			levels.put(a.name, a.level);
			int bonus = 1000 * a.level;
			pay(session, a, bonus);
			session.send(notice(6, "Chúc mừng " + a.name + " đã lên cấp " + a.level).putInt((short) 990, 10)
					.putInt((short) 31, a.level).putInt((short) 554, bonus).putLong((short) 38, a.exp << 32 | a.expMax));
		}
		List<Integer> got = titles.computeIfAbsent(a.name, k -> new ArrayList<Integer>());
		if (a.money >= RICH && !got.contains(11)) {
			got.add(11);
			session.send(notice(6, a.name + " đã đạt danh hiệu Đại gia").putInt((short) 990, 11));
		}
		if (a.level >= MASTER_LEVEL && !got.contains(12)) {
			got.add(12);
			session.send(notice(6, a.name + " đã đạt danh hiệu Cao thủ").putInt((short) 990, 12));
		}
	}

	/** A paid card: its money, the first one's gift, and the VIP tier its sum reaches. */
	static void charged(GameServer.Session session, GameServer.Account a, int amount) throws IOException {
		pay(session, a, amount);
		long before = charged.getOrDefault(a.name, 0L), after = before + amount;
		charged.put(a.name, after);
		if (before == 0) {
			Shop.Ware gift = Shop.ware(FIRST_CHARGE_GIFT);
			if (!Shop.profile(a.name).owned.contains(gift.id)) {
				Shop.profile(a.name).owned.add(gift.id);
			}
			session.send(notice(1, "Quà nạp thẻ lần đầu: " + gift.name).putInt((short) 95, gift.image)
					.putInt((short) 96, version(gift.image)));
		}
		int from = 0, to = 0;
		for (long tier : VIP_TIERS) {
			from += before >= tier ? 1 : 0;
			to += after >= tier ? 1 : 0;
		}
		if (to > from) {
			session.send(notice(6, "Chúc mừng " + a.name + " đã đạt " + VIP_NAMES[to - 1]).putInt((short) 990, 12 + to));
		}
	}

	/** Adds money to the account and pushes the change (0x141) to its client. */
	static void pay(GameServer.Session session, GameServer.Account a, int amount) throws IOException {
		a.money += amount;
		session.send(new Packet((short) 0x141).putString((short) 20, a.name).putInt((short) 554, amount));
	}

	static Packet notice(int type, String message) {
		return new Packet((short) 1000).putInt((short) 999, type).putString((short) 101, message)
				.putString((short) 74, new SimpleDateFormat("HH:mm dd/MM").format(new Date()));
	}

	/** Sends a notice to the account now, or keeps it for its next login. */
	static void tell(String name, Packet notice) {
		if (!GameServer.tell(name, notice)) {
			kept.computeIfAbsent(name, k -> new ArrayList<Packet>()).add(notice);
		}
	}

	/** The login reply's avatar: the account's own picture (91) and its version (90). */
	static Packet avatar(Packet reply, GameServer.Account a) throws IOException {
		int id = avatars.computeIfAbsent(a.name, k -> avatars.size() + 1);
		return reply.putInt((short) 91, id).putInt((short) 90, version(id));
	}

	/** Draws the picture of an id the first time it is asked for; its version is that time. */
	static synchronized int version(int id) throws IOException {
		Integer version = versions.get(id);
		if (version == null) {
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.getHSBColor(id * 0.618f % 1, 0.6f, 0.9f));
			g.fillOval(4, 4, 56, 56);
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			pictures.put(id, png.toByteArray());
			version = (int) (System.currentTimeMillis() / 1000);
			versions.put(id, version);
		}
		return version;
	}
}
