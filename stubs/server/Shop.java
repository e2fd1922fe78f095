/*
 * Part of the game server stand-in (see GameServer): profiles, ranking, news, shops and charge
 * (a card is unpaid unless a test has paid it at the desk, see Notices).
 */
import com.dorvolio.net.Packet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Shop {
	/** What the shops sell: the avatar shop's tab "avatar", the item shop's tab "item". */
	static final class Ware {
		final String id, name, description;
		final int days, image, price;
		final boolean item;

		Ware(String id, String name, String description, int days, int image, int price, boolean item) {
			this.id = id;
			this.name = name;
			this.description = description;
			this.days = days;
			this.image = image;
			this.price = price;
			this.item = item;
		}
	}

	static final Ware[] WARES = {
			new Ware("av0", "Nông dân", "Avatar mặc định", 0, 100, 0, false),
			new Ware("av1", "Kỳ thủ", "Avatar kỳ thủ áo xanh", 30, 101, 1000, false),
			new Ware("av2", "Tướng quân", "Avatar tướng quân", 30, 102, 3000, false),
			new Ware("it1", "Bùa may mắn", "Tăng điểm kinh nghiệm", 7, 201, 500, true),
			new Ware("it2", "Đồng hồ cát", "Thêm thời gian suy nghĩ", 7, 202, 800, true) };

	/** News tabs (key, title) and their articles (id, tab, title, time, body). */
	static final String[][] NEWS_TABS = { { "tin", "Tin tức" }, { "sk", "Sự kiện" } };
	static final String[][] NEWS = {
			{ "n1", "tin", "Ra mắt Cờ Thủ", "01-06-2013", "Cờ Thủ đã có mặt.\nMời bạn bè cùng chơi." },
			{ "n2", "tin", "Bảo trì máy chủ", "05-06-2013", "Máy chủ bảo trì từ 2h đến 4h." },
			{ "n3", "sk", "Giải cờ tướng tháng 6", "10-06-2013", "Đăng ký tại mục Đấu trường." } };

	static final String[] GAMES = { "20", "21", "22", "23", "24" };

	/** An account's profile, owned avatars and items, and its results per game. */
	static final class Profile {
		String status = "", fullName = "", birthday = "", address = "", phone = "", idNumber = "", email = "";
		int gender;
		String avatar = "av0";
		final List<String> owned = new ArrayList<String>();
		final Map<String, int[]> results = new ConcurrentHashMap<String, int[]>();

		Profile() {
			owned.add("av0");
			for (String game : GAMES) {
				results.put(game, new int[4]);
			}
		}
	}

	/** Card serials that a test has paid at the desk, with their amounts. */
	static final Map<String, Integer> paidCards = new ConcurrentHashMap<String, Integer>();
	static final Map<String, Profile> profiles = new ConcurrentHashMap<String, Profile>();

	static Profile profile(String name) {
		Profile profile = profiles.get(name);
		if (profile == null) {
			profile = new Profile();
			profiles.put(name, profile);
		}
		return profile;
	}

	static Ware ware(String id) {
		for (Ware w : WARES) {
			if (w.id.equals(id)) {
				return w;
			}
		}
		return null;
	}

	/** Answers the commands of this part; false for a command it does not know. */
	static boolean handle(GameServer.Session session, Packet p) throws IOException {
		GameServer.Account me = session.user;
		switch (p.type) {
		case 9: {
			boolean ok = me != null && me.passwordMd5.equals(p.getString((short) 21, ""));
			if (ok) {
				me.passwordMd5 = GameServer.md5(p.getString((short) 22, ""));
			}
			session.send(new Packet((short) 9).putInt((short) 100, ok ? 0 : 1));
			return true;
		}
		case 15: {
			GameServer.Account who = GameServer.accounts.get(p.getString((short) 20, ""));
			if (who == null) {
				session.send(new Packet((short) 15).putInt((short) 100, 1));
				return true;
			}
			Profile pr = profile(who.name);
			Ware avatar = ware(pr.avatar);
			session.send(new Packet((short) 15).putInt((short) 100, 0).putString((short) 20, who.name)
					.putString((short) 33, pr.status).putString((short) 32, pr.fullName)
					.putString((short) 36, pr.birthday).putInt((short) 35, pr.gender)
					.putString((short) 37, pr.address).putString((short) 30, pr.phone)
					.putString((short) 43, pr.idNumber).putString((short) 44, pr.email)
					.putString((short) 45, avatar.name).putLong((short) 34, who.money)
					.putInt((short) 31, who.level).putLong((short) 38, who.exp << 32 | who.expMax)
					.putInt((short) 91, avatar.image).putInt((short) 90, 1));
			return true;
		}
		case 16: {
			Profile pr = profile(me.name);
			pr.status = p.getString((short) 33, pr.status);
			pr.fullName = p.getString((short) 32, pr.fullName);
			pr.birthday = p.getString((short) 36, pr.birthday);
			pr.gender = p.getInt((short) 35, pr.gender);
			pr.address = p.getString((short) 37, pr.address);
			pr.phone = p.getString((short) 30, pr.phone);
			pr.idNumber = p.getString((short) 43, pr.idNumber);
			pr.email = p.getString((short) 44, pr.email);
			return true;
		}
		case 17: {
			Profile pr = profile(me.name);
			Packet reply = new Packet((short) 17).putInt((short) 105, pr.owned.size()).putString((short) 85, pr.avatar);
			Packet last = reply;
			for (String id : pr.owned) {
				Ware w = ware(id);
				// avatars: 41 sellable, 44 not; items: 43 sellable, 31 not
				short type = w.item ? (short) (w.price > 0 ? 43 : 31) : (short) (w.price > 0 ? 41 : 44);
				last = last.next = new Packet(type).putString((short) 51, w.id).putString((short) 75, w.name)
						.putString((short) 74, w.description)
						.putLong((short) 83, System.currentTimeMillis() + w.days * 86400000L)
						.putInt((short) 91, w.image).putInt((short) 90, 1).putInt((short) 84, w.price / 2);
			}
			session.send(reply);
			return true;
		}
		case 20:
			list(session, p);
			return true;
		case 27:
		case 28: {
			// 27: the richest; 28: the most wins in game 200
			String game = String.valueOf(p.getLong((short) 200, 0));
			List<GameServer.Account> all = new ArrayList<GameServer.Account>(GameServer.accounts.values());
			all.sort((a, b) -> p.type == 27 ? Long.compare(b.money, a.money)
					: profile(b.name).results.get(game)[0] - profile(a.name).results.get(game)[0]);
			Packet reply = new Packet(p.type).putString((short) 53, p.getString((short) 53, ""))
					.putInt((short) 60, 0).putInt((short) 105, Math.min(all.size(), 30));
			Packet last = reply;
			for (GameServer.Account a : all.subList(0, Math.min(all.size(), 30))) {
				Profile pr = profile(a.name);
				last = last.next = new Packet(p.type).putString((short) 20, a.name)
						.putString((short) 32, pr.fullName).putInt((short) 70, GameServer.online.containsKey(a.name) ? 1 : 0)
						.putLong((short) 38, a.exp << 32 | a.expMax).putInt((short) 91, ware(pr.avatar).image)
						.putInt((short) 90, 1).putInt((short) 31, a.level).putLong((short) 34, a.money)
						.putString((short) 33, pr.status);
			}
			session.send(reply);
			return true;
		}
		case 40:
		case 42: {
			Ware w = ware(p.getString((short) 51, ""));
			Profile pr = profile(me.name);
			boolean ok = w != null && w.item == (p.type == 42) && !pr.owned.contains(w.id) && me.money >= w.price;
			if (ok) {
				me.money -= w.price;
				pr.owned.add(w.id);
			}
			session.send(new Packet(p.type).putInt((short) 100, ok ? 0 : 1).putLong((short) 84, ok ? w.price : 0));
			return true;
		}
		case 41:
		case 43: {
			Ware w = ware(p.getString((short) 51, ""));
			Profile pr = profile(me.name);
			boolean ok = w != null && w.item == (p.type == 43) && w.price > 0 && pr.owned.remove(w.id);
			Packet reply = new Packet(p.type).putInt((short) 100, ok ? 0 : 1).putString((short) 51, w == null ? "" : w.id);
			if (ok) {
				me.money += w.price / 2;
				reply.putLong((short) 84, w.price / 2);
				if (w.id.equals(pr.avatar)) {
					pr.avatar = "av0";
				}
				if (!w.item) {
					reply.putString((short) 86, pr.avatar).putInt((short) 91, ware(pr.avatar).image).putInt((short) 90, 1);
				}
			}
			session.send(reply);
			return true;
		}
		case 44: {
			Ware w = ware(p.getString((short) 51, ""));
			Profile pr = profile(me.name);
			boolean ok = w != null && !w.item && pr.owned.contains(w.id);
			Packet reply = new Packet((short) 44).putInt((short) 100, ok ? 0 : 1);
			if (ok) {
				pr.avatar = w.id;
				reply.putString((short) 51, w.id).putInt((short) 91, w.image).putInt((short) 90, 1);
			}
			session.send(reply);
			return true;
		}
		case 46: {
			for (String[] n : NEWS) {
				if (n[0].equals(p.getString((short) 51, ""))) {
					session.send(new Packet((short) 46).putString((short) 73, n[2]).putString((short) 74, n[3])
							.putString((short) 79, n[4]));
				}
			}
			return true;
		}
		case 50: {
			Packet reply = new Packet((short) 50).putInt((short) 105, 4)
					.putString((short) 155, "http://" + session.socket.getLocalAddress().getHostAddress() + "/tygia");
			reply.next = new Packet((short) 52).putString((short) 73, "Viettel").putInt((short) 152, 1);
			reply.next.next = new Packet((short) 52).putString((short) 73, "Mobifone").putInt((short) 152, 2);
			reply.next.next.next = new Packet((short) 51).putString((short) 73, "Nạp 10.000 gold")
					.putString((short) 160, "CT NAP " + me.name).putString((short) 161, "8576")
					.putString((short) 162, "15.000đ");
			reply.next.next.next.next = new Packet((short) 51).putString((short) 73, "Nạp 5.000 gold")
					.putString((short) 160, "CT NAP " + me.name).putString((short) 161, "8476")
					.putString((short) 162, "5.000đ");
			session.send(reply);
			return true;
		}
		case 52: {
			Integer paid = paidCards.remove(p.getString((short) 150, ""));
			if (paid == null) {
				session.send(new Packet((short) 52).putInt((short) 100, 1).putString((short) 101,
						"Thẻ " + p.getString((short) 150, "") + " chưa được thanh toán"));
				return true;
			}
			session.send(new Packet((short) 52).putInt((short) 100, 0).putString((short) 101,
					"Nạp thành công " + paid + " gold"));
			Notices.charged(session, me, paid);
			return true;
		}
		case 60: {
			GameServer.Account who = GameServer.accounts.get(p.getString((short) 20, ""));
			Packet reply = new Packet((short) 60).putInt((short) 105, who == null ? 0 : GAMES.length);
			Packet last = reply;
			for (int i = 0; who != null && i < GAMES.length; i++) {
				int[] r = profile(who.name).results.get(GAMES[i]);
				last = last.next = new Packet((short) 61).putInt((short) 200, Integer.parseInt(GAMES[i]))
						.putInt((short) 170, r[0]).putInt((short) 171, r[1]).putInt((short) 172, r[2])
						.putInt((short) 173, r[3]).putInt((short) 250, who.level)
						.putLong((short) 257, who.exp << 32 | who.expMax);
			}
			session.send(reply);
			return true;
		}
		default:
			return false;
		}
	}

	/**
	 * Type 20: without field 53, the tabs of category 50 (1 news, 2 avatars, 3 items); with it, that
	 * tab's records.
	 */
	static void list(GameServer.Session session, Packet p) throws IOException {
		String tab = p.getString((short) 53, null);
		Packet reply = new Packet((short) 20).putInt((short) 60, 0);
		Packet last = reply;
		int count = 0;
		if (tab == null) {
			long category = p.getLong((short) 50, 0);
			reply.putLong((short) 50, category);
			if (category == 1) {
				for (String[] t : NEWS_TABS) {
					last = last.next = new Packet((short) 20).putString((short) 51, t[0]).putString((short) 73, t[1]);
					count++;
				}
			} else if (category == 2 || category == 3) {
				String[] t = category == 2 ? new String[] { "avatar", "Avatar" } : new String[] { "item", "Vật phẩm" };
				last = last.next = new Packet((short) 20).putString((short) 51, t[0]).putString((short) 73, t[1]);
				count++;
			}
		} else {
			reply.putString((short) 53, tab);
			for (String[] n : NEWS) {
				if (n[1].equals(tab)) {
					last = last.next = new Packet((short) 46).putString((short) 51, n[0]).putString((short) 73, n[2])
							.putString((short) 74, n[3]);
					count++;
				}
			}
			for (Ware w : WARES) {
				if (w.price > 0 && tab.equals(w.item ? "item" : "avatar")) {
					last = last.next = new Packet(w.item ? (short) 42 : (short) 40).putString((short) 51, w.id)
							.putString((short) 75, w.name).putString((short) 74, w.description)
							.putInt((short) 77, w.days).putInt((short) 91, w.image).putInt((short) 90, 1)
							.putInt((short) 76, w.price);
					count++;
				}
			}
		}
		session.send(reply.putInt((short) 105, count));
	}
}
