/*
 * Static helpers with no shared state beyond the unit suffix table. They map game type codes 20 to
 * 24 to an icon and a name, pack two ints into a long and back, and format counts, amounts, dates,
 * durations and timestamps as text. daysUntil and formatTimestamp take seconds, while
 * formatDuration takes milliseconds.
 */
package com.dorvolio.animation;

import java.util.Calendar;

import vn.talribex.cothu.R;

public final class GameUtils {
  static String[] unitSuffixes = { "", "K", "M", "G" };

  public static int gameIconRes(int gameType) {
    return gameType == 20 ? R.drawable.icon_caro : gameType == 21 ? R.drawable.icon_cotuong
        : gameType == 22 ? R.drawable.icon_coup : gameType == 23 ? R.drawable.icon_covay
            : gameType == 24 ? R.drawable.icon_cothe : 0;
  }

  /**
   * Reads the first four bytes as a big-endian int, masking each byte so it is not sign-extended;
   * {0x00, 0x00, 0x01, 0xFF} gives 511.
   */
  public static int bytesToInt(byte[] buffer) {
    return (buffer[3] & 0xFF) | ((buffer[2] & 0xFF) << 8) | ((buffer[1] & 0xFF) << 16) | ((buffer[0] & 0xFF) << 24);
  }

  public static long packInts(int high, int low) {
    // The low int is masked so a negative one cannot fill the high half with ones; packInts(1, -1)
    // gives 0x00000001FFFFFFFF, which unpackInts turns back into {1, -1}.
    return ((long) high << 32) | (low & 0xFFFFFFFFL);
  }

  public static int[] unpackInts(long d) {
    return new int[] { (int) (d >> 32), (int) ((~0l) & d) };// two ints in a long
  }

  public static String makeDraftName() {
    return "mdr" + Math.abs(("4mail-draft-" + AppConfig.userName).hashCode());
  }

  public static String formatDateYmd(int year, int month, int day) {
    return (String.format("%04d", year) + "-" + String.format("%02d", month) + "-" + String.format("%02d", day));
  }

  /**
   * Values of 100000 or more are divided by 1000 until below 10000 and get a unit, then a dot
   * marks thousands; 1234567 becomes 1234 after one division and prints as 1.234K, while 99999
   * prints as 99.999.
   */
  public static String formatCount(long n) {
    final int signum = (int) Math.signum(n);
    n = Math.abs(n);
    int iterations = 0;
    String suffix = "";
    if (n >= 100000) {
      for (iterations = 0; n >= 10000; ++iterations, n = n / 1000) {
        ;
      }
      suffix = unitSuffixes[iterations];
    }
    // here, do formatting work on long integer
    final StringBuilder res = new StringBuilder((n + ""));
    // At most five digits reach here, so one dot before the last three is enough.
    if (res.length() > 3) {
      res.insert(res.length() - 3, '.');
    }
    res.append(suffix);
    return (signum < 0 ? "-" : "") + res.toString();
  }

  /**
   * Writes digits right to left with a dot every three; with giveUnit, amounts from a billion are
   * shown in millions with M and from a million in thousands with K, so 1234567 gives 1.234K or,
   * without a unit, 1.234.567.
   */
  public static String formatAmount(long amount, boolean giveUnit) {
    if (amount <= 0) {
      return "0";
    }
    final char[] s = new char[25];
    int i = 24;
    // Starting at 4 makes the fourth digit the first to hit 0, which is where the first dot goes.
    int groupCounter = 4;
    if (giveUnit) {
      if (amount >= 1000000000) {
        s[i] = 'M';
        amount /= 1000000l;
      } else if (amount >= 1000000l) {
        s[i] = 'K';
        amount /= 1000l;
      } else {
        i = 25;
      }
    } else {
      i = 25;
    }

    while (amount > 0) {
      if (--groupCounter == 0) {
        groupCounter = 3;
        s[--i] = '.';
      }
      s[--i] = (char) ('0' + (amount % 10));
      amount /= 10;
    }
    return new String(s, i, 25 - i);
  }

  /**
   * Anything not splitting into exactly three parts on "-" gives {0, 0, 0}, which formatDateDmy
   * turns into an empty string.
   */
  public static int[] parseDate(String string) {
    final int[] res = new int[] { 0, 0, 0 };
    final String parts[] = string.split("-");
    if (parts != null && parts.length == 3) {
      res[0] = Integer.parseInt(parts[0]);
      res[1] = Integer.parseInt(parts[1]);
      res[2] = Integer.parseInt(parts[2]);
    }
    return res;
  }

  public static String gameName(int type) {
    return type == 20 ? "Cờ Caro" : type == 21 ? "Cờ Tướng" : type == 22 ? "Cờ Úp"
        : type == 23 ? "Cờ Vây" : type == 24 ? "Cờ Thế" : "";
  }

  public static String formatDateDmy(int year, int month, int day) {
    return year == 0 || month == 0 || day == 0 ? "" : (String.format("%02d", day) + "-" + String.format("%02d", month) + "-" + String.format(
        "%04d", year));
  }

  public static String formatDuration(long duration) {
    final long minutes = duration / (1000 * 60);
    final long seconds = (duration % (1000 * 60)) / 1000;
    return String.format("%02d:%02d", minutes, seconds);
  }

  /**
   * Whole days left, truncated: 36 hours ahead gives 1, and a past time gives 0.
   */
  public static int daysUntil(long snoozeTime) {
    final long future = snoozeTime * 1000 - Calendar.getInstance().getTimeInMillis();
    int res = 0;
    if (future > 0) {
      res = (int) (future / (1000) / 3600 / 24);
    }
    return res;

  }

  public static String formatTimestamp(long timestamp) {
    final Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timestamp * 1000);
    if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
        && calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)
        && calendar.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
      return String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":"
          + String.format("%02d", calendar.get(Calendar.MINUTE));
    }
    return String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) + "/"
        + String.format("%02d", calendar.get(Calendar.MONTH) + 1);
  }
}
