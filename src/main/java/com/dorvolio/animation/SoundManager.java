/*
 * Loads the game's sound effects into one SoundPool and plays them at the current music volume.
 * The constructor stores each pool id in a static field and records it in loadedSounds. play only
 * accepts ids from that list, and releaseAll unloads them and releases the pool.
 */
package com.dorvolio.animation;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

import vn.talribex.cothu.R;

public final class SoundManager {
  AudioManager audioManager;
  public ArrayList<Integer> loadedSounds = new ArrayList<Integer>();
  private SoundPool soundPool;
  /**
   * These hold SoundPool ids, not resource ids; being static, they are shared by all instances and
   * overwritten by each new one.
   */
  public static int soundGoChess, soundChonQuan, soundDanhQuan, soundAnQuan, soundChieuTuong, soundWin, soundLose,
      soundJoinTable, soundLeaveTable;

  public SoundManager(Activity context) {
    // Get the audio manager
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    // create sound pool
    // init max's 10 sounds
    soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

    // load all sounds.
    try {
      // If a load throws, the later fields keep their previous values and are not recorded.
      soundAnQuan = loadSound(context, R.raw.an_quan);
      soundChonQuan = loadSound(context, R.raw.chon_quan);
      soundDanhQuan = loadSound(context, R.raw.danh_quan);
      soundGoChess = loadSound(context, R.raw.gochess);
      soundJoinTable = loadSound(context, R.raw.join_table);
      soundLeaveTable = loadSound(context, R.raw.leave_table);
      soundWin = loadSound(context, R.raw.win);
      soundLose = loadSound(context, R.raw.lose);
      soundChieuTuong = loadSound(context, R.raw.chieu_tuong);
    } catch (Exception e) {
      // loading failed, sounds stay unavailable
    }
  }

  private int loadSound(Activity context, int resid) {
    // The returned pool id, not resid, is what play must be given.
    int id = soundPool.load(context, resid, 1);
    loadedSounds.add(id);
    return id;
  }

  public final void releaseAll() {
    try {
      for (int i = loadedSounds.size() - 1; i >= 0; i--) {
        soundPool.unload(loadedSounds.get(i));
      }
      soundPool.release();
    } catch (Exception e) {
    }
  }

  /**
   * The volume is the music stream's current fraction of its maximum, so 7 of 15 gives about 0.47,
   * used for both channels at normal rate with no loop.
   */
  public final void play(int resid) {
    try {
      if (loadedSounds.contains(resid)) {
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        soundPool.play(resid, volume, volume, 1, 0, 1.0f);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
