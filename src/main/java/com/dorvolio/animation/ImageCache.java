/*
 * Keeps downloaded images as files named by id in a cache directory, with an in-memory index of
 * each file's timestamp, and hands each result to the views or callbacks that asked for it. init
 * must run first: it saves and clears earlier state, picks the directory and reloads the index.
 * requestImage either serves a current cached copy at once or sends one request per id and parks
 * the target by weak reference in watchers. deliverImage later stores the reply, or falls back to
 * the cached file, and passes it to each parked target still alive.
 */
package com.dorvolio.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.dorvolio.net.Logger;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public final class ImageCache {
  /**
   * Image id to the timestamp of its file on disk, rebuilt from the index file by loadIndex.
   */
  static final private Hashtable<Integer, CacheEntry> entries = new Hashtable<Integer, CacheEntry>();
  /**
   * Ids with a request in flight, each with the targets waiting for it; weak references let a
   * discarded view be collected while the reply is pending.
   */
  static final private Hashtable<Integer, ArrayList<WeakReference<Object>>> watchers = new Hashtable<Integer, ArrayList<WeakReference<Object>>>();
  private static File cacheDir;
  private static String TAG = "FileManager";
  /**
   * The index lives under a file named by this hash, so fileFor serves it like any image id.
   */
  private static int indexFileId = "dont_remove.dat".hashCode();

  /**
   * applies the bitmap to an ImageView target or passes the bytes to an ImageCallback target
   */
  static private Bitmap applyImage(Bitmap bitmap, byte[] bytes, Object t) {
    Logger.debug("update: " + bytes.length);
    if (t instanceof ImageView) {
      // A bitmap decoded for an earlier target is passed back in, so one delivery decodes at most
      // once; callbacks get only the bytes.
      if (null == bitmap) {
        bitmap = decodeBitmap(bytes);
      }
      ((ImageView) t).setImageBitmap(bitmap);
    } else if (t instanceof ImageCallback) {
      ((ImageCallback) t).onImageLoaded(bytes);
    }
    return bitmap;
  }

  public static Bitmap decodeBitmap(byte[] image) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    byte[] tempStorage = new byte[16 * 1024];
    options.inTempStorage = tempStorage;
    options.inPurgeable = true;
    return BitmapFactory.decodeByteArray(image, 0, image.length, options);
  }

  public static void saveIndex() {
    if (cacheDir != null) {
      OutputStream fos = null;

      DataOutputStream dos = null;
      try {
        // Format is the entry count, then an int id and a long timestamp per entry, read back in
        // that order by loadIndex.
        final int size = entries.size();
        final Enumeration<CacheEntry> enumeration = entries.elements();
        fos = new FileOutputStream(fileFor(indexFileId));
        dos = new DataOutputStream(fos);
        dos.writeInt(size);
        while (enumeration.hasMoreElements()) {
          final CacheEntry element = enumeration.nextElement();
          dos.writeInt(element.id);
          dos.writeLong(element.timestamp);
        }

        dos.flush();
      } catch (final Exception e1) {
        e1.printStackTrace();
      } finally {
        if (fos != null) {
          try {
            fos.close();
          } catch (final IOException e) {
            e.printStackTrace();
          }
        }
        if (dos != null) {
          try {
            dos.close();
          } catch (final IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
    // State is cleared even when no directory was set or writing failed, so init must run again
    // before further use.
    watchers.clear();
    entries.clear();
    cacheDir = null;
  }

  public static void saveBytes(int id, long timestamp, byte[] bytes) {
    OutputStream fos = null;
    try {
      final File f = fileFor(id);
      // The entry is recorded before writing and removed again if the write throws.
      entries.put(id, new CacheEntry(id, timestamp));
      fos = new FileOutputStream(f);
      fos.write(bytes, 0, bytes.length);
    } catch (final Throwable e1) {
      e1.printStackTrace();
      entries.remove(id);
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (final Exception e) {
        }
      }
    }
  }

  public static void requestImage(int id, Object t, long timestamp) {
    if (0 == id || 0 == timestamp) {
      return;
    }
    // Without a target no request is sent either.
    if (null != t) {
      ArrayList<WeakReference<Object>> list = watchers.get(id);
      // No list means no request is pending for this id, so the cache is checked first.
      if (null == list) {
        // an entry whose file has gone since counts as nothing cached
        final CacheEntry entry = fileFor(id).exists() ? entries.get(id) : null;
        if (null == entry || entry.timestamp != timestamp) {
          list = new ArrayList<WeakReference<Object>>();
          watchers.put(id, list);
          // Sends the cached timestamp, or 0 when nothing is cached; an empty reply later makes
          // deliverImage read the cached file.
          long timestamp2 = 0;
          if (entry != null) {
            timestamp2 = entry.timestamp;
          }
          final Packet packet = new Packet((short) 0x6);
          packet.putInt((short) 0x5B, id);
          packet.putLong((short) 0x5A, timestamp2);
          MainController.instance.sendRequest(packet);
        } else {
          // The cached copy is current, so it is applied at once and the target is not parked,
          // since no request was sent.
          final byte[] bytes = ImageCache.readBytes(entry.id);
          applyImage(null, bytes, t);
          return;
        }
      }
      // Targets are compared by identity, so asking twice for the same view adds it once.
      boolean listed = false;
      for (WeakReference<Object> watcher : list) {
        listed |= watcher.get() == t;
      }
      if (!listed) {
        list.add(new WeakReference<Object>(t));
      }
    }
  }

  public static void init(Context context) {
    // Persists and clears any index from an earlier init before the directory changes.
    saveIndex();
    try {
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        cacheDir = new File(Environment.getExternalStorageDirectory(), "ico");
      } else {
        cacheDir = context.getCacheDir();
      }

      if (!cacheDir.exists()) {
        cacheDir.mkdirs();
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }
    loadIndex();
  }

  // save file
  public static void writeNamedFile(String name, byte[] bytes) {
    OutputStream fos = null;
    try {
      final File f = new File(cacheDir, name + "");
      fos = new FileOutputStream(f);
      fos.write(bytes, 0, bytes.length);
    } catch (final Throwable e1) {
      e1.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (final Exception e) {
        }
      }
    }
  }

  // receive image
  public static void deliverImage(byte bytes[], int imageId, long timestamp) {
    try {
      // Non-empty bytes replace the cached file and timestamp; null or empty means the cached copy
      // is used.
      if (bytes != null && bytes.length > 0) {
        saveBytes(imageId, timestamp, bytes);
      } else {
        bytes = readBytes(imageId);
      }

      Bitmap cachedBitmap2 = null;
      // Removing the list ends the pending state, so the next requestImage for this id checks the
      // cache again.
      final ArrayList<WeakReference<Object>> list2 = watchers.remove(imageId);
      if (bytes != null) {
        for (int i = 0; i < list2.size(); i++) {
          final Object t = list2.get(i).get();
          if (null != t) {
            cachedBitmap2 = applyImage(cachedBitmap2, bytes, t);
          }
        }
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  // read files
  public static byte[] readBytes(int imageId) {
    FileInputStream fis = null;
    ByteArrayOutputStream baos = null;
    try {
      final File f = fileFor(imageId);
      fis = new FileInputStream(f);
      baos = new ByteArrayOutputStream();

      final byte[] buffer = new byte[1024];
      int length;
      // Copies in 1 KB chunks to end of stream; any failure, such as a missing file, returns null.
      while ((length = fis.read(buffer, 0, 1024)) != -1) {
        baos.write(buffer, 0, length);
      }

      final byte[] resultArray = baos.toByteArray();
      baos.close();
      fis.close();
      return resultArray;
    } catch (final Exception e2) {
      e2.printStackTrace();
    } finally {
      if (baos != null) {
        try {
          baos.close();
        } catch (final IOException e) {
          e.printStackTrace();
        }
      }
      if (fis != null) {
        try {
          fis.close();
        } catch (final IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  public static byte[] readRawResource(int resId, Context context) {
    InputStream fis = null;
    ByteArrayOutputStream baos = null;
    try {
      fis = context.getResources().openRawResource(resId);
      baos = new ByteArrayOutputStream();

      final byte[] buffer = new byte[1024];
      int length;
      while ((length = fis.read(buffer, 0, 1024)) != -1) {
        baos.write(buffer, 0, length);
      }

      final byte[] resultArray = baos.toByteArray();
      baos.close();
      fis.close();
      return resultArray;
    } catch (final Exception e2) {
      e2.printStackTrace();
    } finally {
      if (baos != null) {
        try {
          baos.close();
        } catch (final IOException e) {
          e.printStackTrace();
        }
      }
      if (fis != null) {
        try {
          fis.close();
        } catch (final IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * Reads a file by arbitrary name from the cache directory, the counterpart of writeNamedFile,
   * returning null on failure.
   */
  public static byte[] readNamedFile(String name) {
    FileInputStream fis = null;
    ByteArrayOutputStream baos = null;
    try {
      final File f = new File(cacheDir, name + "");
      fis = new FileInputStream(f);
      baos = new ByteArrayOutputStream();

      final byte[] buffer = new byte[1024];
      int length;
      while ((length = fis.read(buffer, 0, 1024)) != -1) {
        baos.write(buffer, 0, length);
      }

      final byte[] resultArray = baos.toByteArray();
      baos.close();
      fis.close();
      return resultArray;
    } catch (final Exception e2) {
      e2.printStackTrace();
    } finally {
      if (baos != null) {
        try {
          baos.close();
        } catch (final IOException e) {
          e.printStackTrace();
        }
      }
      if (fis != null) {
        try {
          fis.close();
        } catch (final IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * The file name is the id in decimal, so a negative id gives a name starting with a minus sign.
   */
  private synchronized static File fileFor(int id) {
    return new File(cacheDir, id + "");
  }

  private static void loadIndex() {
    InputStream fis = null;
    DataInputStream dis = null;
    try {
      final File f = fileFor(indexFileId);
      fis = new FileInputStream(f);
      dis = new DataInputStream(fis);
      int size = dis.readInt();
      while (--size >= 0) {
        final int id = dis.readInt();
        final long timestamp = dis.readLong();

        final File f2 = fileFor(id);
        // Entries whose image file is gone are dropped.
        if (f2.exists()) {
          entries.put(id, new CacheEntry(id, timestamp));
        }
      }
      // The index is deleted once read, so it is on disk only between saveIndex and the next init.
      f.delete();
    } catch (final Exception e1) {
      Logger.debug(TAG + ":" + e1.getMessage());
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (final IOException e) {
          e.printStackTrace();
        }
      }
      if (dis != null) {
        try {
          dis.close();
        } catch (final IOException e) {
          e.printStackTrace();
        }
      }
    }
    Log.d(TAG, "MapLoaded:" + entries.size());
  }
}
