/*
 * Static sound layer: a SoundPool plays effects, addressed by game slot indices that map to pool
 * ids, and one looping MediaPlayer plays background music. init must run before playSound,
 * loadSound or stopSound, because they use the pool and id table it creates.
 */
package com.lornelin.beerserver.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

public class SoundManager {
	
	private static int bgmId = -1;
	private static MediaPlayer bgmPlayer;
	
	private static SoundPool soundPool = null;
	private static int[] soundIds = null;
	private static Loadable loadListener;

	static public boolean muted = false;
	static public boolean soundEnabled = true;

	public static int playSound(int id) {
		// Returns 0 without playing when muted or disabled, and otherwise the pool's stream id.
		return (muted || !soundEnabled) ? 0 : soundPool.play(soundIds[id], 1f, 1f, 1, 0, 1f);
	}

	public static void stopBgm() {
		if (bgmPlayer != null) try {
			bgmPlayer.stop();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void loadSound(int index, int id) {
		soundIds[index] = soundPool.load(GameApp.activity, id, 1);
	}
	
	public static void init(Loadable l, int count) {
		
		// muted unless the ringer is in normal mode
		AudioManager audioMan = (AudioManager) GameApp.activity.getSystemService(Context.AUDIO_SERVICE);
		if (audioMan != null) {
			muted = audioMan.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
		}

		//create sound pool
		soundPool = new SoundPool(count, AudioManager.STREAM_MUSIC, 100);
		soundIds = new int[count];
		loadListener = l;
		// The listener runs only after the pool and id table exist, so it can call loadSound for
		// slots 0 to count-1.
		loadListener.load();
	}
	
	public static void pauseBgm() {
		if (bgmPlayer != null) try {
			bgmPlayer.pause();
			bgmPlayer.prepare();
		}
		catch (Exception ex) {
		}
	}
	
	public static void stopSound(int id) {
		soundPool.stop(id);
	}
	
	public static MediaPlayer createPlayer(int id) {
		return MediaPlayer.create(GameApp.activity, id);
	}
	
	public static void startBgm() {
		if (bgmPlayer != null) bgmPlayer.start();
	}
	
	public static void playBgm(int id) {
		
		// The id is remembered even when sound is off, so a later playBgm(-1) starts the last
		// requested track. The previous player is stopped and released before a new one is
		// created.
		if (id != -1) {
			bgmId = id;
		}
		
		if (!muted && soundEnabled) {
			if (id == -1) {
				id = bgmId;
			}
			
			stopBgm();
			if (bgmPlayer != null) bgmPlayer.release();
			try {
				Log.d("", "playSound:" + id);
				bgmPlayer = createPlayer(id);
				bgmPlayer.setLooping(true);
				bgmPlayer.seekTo(0);
				bgmPlayer.start();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		} 
	}
}
