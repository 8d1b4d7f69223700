/*
 * Plays one looping sound through a SoundPool kept in static fields. initSounds must run first to
 * create the pool, addSound then loads the sound, playSound starts it looping at the current music
 * volume, stopSound halts that stream, and cleanup releases the pool.
 */
package com.obnoto.makemelookbald;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
    static SoundManager _instance;
    private static AudioManager mAudioManager;
    private static Context mContext;
    private static SoundPool mSoundPool;
    private static int mStreamid;
    private static int msoundid;

    private SoundManager() {
    }

    public static synchronized SoundManager getInstance() {
        if (_instance == null) {
            _instance = new SoundManager();
        }
        return _instance;
    }

    public static void initSounds(Context theContext) {
        mContext = theContext;
        // Allows one stream at a time on the music stream, the same stream whose volume playSound
        // reads.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void addSound(int index, int soundID) {
        msoundid = mSoundPool.load(mContext, R.raw.razer1, 1);
    }

    public static void playSound(int index, float speed) {
        float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // SoundPool takes volumes from 0 to 1, so a music volume of 5 out of a maximum of 15 plays
        // at about 0.33 on both channels.
        float volumeRatio = streamVolume / maxVolume;
        // Loops until stopSound is called
        mStreamid = mSoundPool.play(msoundid, volumeRatio, volumeRatio, 1, -1, speed);
    }

    public static void stopSound(int index) {
        if (mSoundPool != null) {
            mSoundPool.stop(mStreamid);
        }
    }

    public static void cleanup() {
        mSoundPool.release();
        mSoundPool = null;
        mAudioManager.unloadSoundEffects();
        _instance = null;
    }
}
