/*
 * Stand-in for the game's server, which is not rebuilt here: a plain Java program that lets the
 * client's code run. It listens on port 6677 of 127.0.0.1 (or of the loopback address given as
 * the first argument), speaks the
 * client's wire protocol with the project's own Packet, TypedValue and TEA classes, keeps its
 * state (accounts, who is online) in memory, and answers each command with the reply that the
 * client's handler reads, computed from the request and that state. It plays no game rules.
 * It prints "listening <port>" once it accepts connections.
 */
import com.dorvolio.crypto.CryptoKey;
import com.dorvolio.crypto.CryptoManager;
import com.dorvolio.net.Packet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GameServer {
	static final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	static final Map<String, Session> online = new ConcurrentHashMap<String, Session>();
	static final byte[] key = new byte[16];

	static final class Account {
		final String name;
		String passwordMd5;
		long money = 50000;
		int level = 1;
		long exp = 0, expMax = 100;

		Account(String name, String password) {
			this.name = name;
			this.passwordMd5 = md5(password);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = 6677;
		new SecureRandom().nextBytes(key);
		CryptoManager.getInstance().setKey(new CryptoKey(key));
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(args.length > 0 ? args[0] : "127.0.0.1"));
		System.out.println("listening " + port);
		System.out.flush();
		while (true) {
			new Session(server.accept()).start();
		}
	}

	/** Sends to the named account's client if it is online; false when it is not. */
	static boolean tell(String name, Packet p) {
		Session other = online.get(name);
		if (other == null) {
			return false;
		}
		try {
			other.send(p);
		} catch (IOException gone) {
			// that client has just gone
		}
		return true;
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** One client connection. */
	static final class Session extends Thread {
		final Socket socket;
		final OutputStream out;
		Account user;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		public void run() {
			try {
				InputStream in = socket.getInputStream();
				while (true) {
					Packet request = new Packet();
					request.readFrom(in);
					for (Packet p = request; p != null; p = p.next) {
						handle(p);
					}
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				leave();
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		/** The key reply goes in clear; everything after it is encrypted. */
		void send(Packet reply) throws IOException {
			synchronized (GameServer.class) {
				Packet.encryptionState = reply.type == 0 ? 0 : 1;
				out.write(reply.toBytes());
				out.flush();
			}
		}

		void leave() {
			if (user != null) {
				online.remove(user.name, this);
				Tables.leave(user.name);
				user = null;
			}
		}

		void handle(Packet p) throws IOException {
			String name = p.getString((short) 20, "");
			Account account = accounts.get(name);
			switch (p.type) {
			case 0:
				send(new Packet((short) 0).putBytes((short) 2, key));
				break;
			case 1:
				if (account != null) {
					send(new Packet((short) 1).putInt((short) 100, 1)
							.putString((short) 101, "Tài khoản " + name + " đã có người dùng"));
				} else {
					accounts.put(name, new Account(name, p.getString((short) 22, "")));
					send(new Packet((short) 1).putInt((short) 100, 0));
				}
				break;
			case 2:
				send(new Packet((short) 2).putString((short) 101, account == null
						? "Tài khoản " + name + " không tồn tại"
						: "Mật khẩu của " + name + " đã được gửi tới số điện thoại đăng ký"));
				break;
			case 3:
				send(new Packet((short) 3).putInt((short) 100, user == null ? 1 : 0));
				break;
			case 5:
				login(account, p.getString((short) 21, ""));
				break;
			case 10:
				leave();
				send(new Packet((short) 10));
				break;
			default:
				if (!Tables.handle(this, p) && !Mail.handle(this, p) && !Friends.handle(this, p)
						&& !Shop.handle(this, p) && !Notices.handle(this, p)) {
					System.out.println("unhandled " + p);
				}
				break;
			}
			Notices.follow(this, p, account);
		}

		void login(Account account, String passwordMd5) throws IOException {
			Packet reply = new Packet((short) 5).putString((short) 26, "19000000");
			if (account == null || !account.passwordMd5.equals(passwordMd5)) {
				send(reply.putInt((short) 100, 1).putString((short) 101, "Sai tên đăng nhập hoặc mật khẩu"));
				return;
			}
			leave();
			user = account;
			Session other = online.put(account.name, this);
			if (other != null && other != this) {
				other.user = null;
				try {
					other.send(new Packet((short) 0x320).putString((short) 101, "Tài khoản đã đăng nhập ở máy khác"));
				} catch (IOException gone) {
					// that client had already gone
				}
			}
			send(Notices.avatar(reply, account).putInt((short) 100, 0).putLong((short) 34, account.money)
					.putInt((short) 31, account.level).putLong((short) 38, account.exp << 32 | account.expMax)
					.putInt((short) 203, 0)
					.putString((short) 27, "http://" + socket.getLocalAddress().getHostAddress() + "/moi?tu=" + account.name + "&sdt="));
		}
	}
}
