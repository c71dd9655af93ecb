/*
 * Plays the raw alert sound through a SoundPool on the ring stream, held as a lazily created
 * singleton. playAlert calls loadSound, which runs initialize: stop releases the playing stream,
 * the loaded sound and the ringer receiver, the pool and AudioManager are created on first use,
 * and the receiver is registered again. Playback starts in the load-complete listener, not in
 * loadSound. A ringer-mode change after initialize calls playAlert again through the receiver.
 */
package app.main.module.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.cynovik.wxbz.App;
import com.cynovik.wxbz.R;

/**
 * SoundPlayerUtils.getInstance().playAlert();
 */
public class SoundPlayerUtils {
    public Context context;
    public SoundPool.OnLoadCompleteListener loadListener;
    public RingerModeReceiver ringerReceiver;
    public boolean receiverRegistered;
    public AudioManager audioManager;
    public SoundPool soundPool;
    
    public int soundId;
    public int streamId;
    /**
     * When true the listener loops the sound (-1); playAlert sets it false, so the alert plays
     * once.
     */
    public boolean playPending;
    /**
     * Stays -1 until initialize stores the real mode; the receiver ignores broadcasts while it is
     * -1.
     */
    public int ringerMode;

    public static SoundPlayerUtils instance;

    public static SoundPlayerUtils getInstance() {
        if (instance == null) {
            synchronized (SoundPlayerUtils.class) {
                if (instance == null) {
                    instance = new SoundPlayerUtils();
                }
            }
        }
        return instance;
    }

    public SoundPlayerUtils() {
        this.receiverRegistered = false;
        this.ringerMode = -1;
        this.loadListener = new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays only while a sound is held (soundId non-zero), loading succeeded (status
                // 0) and the ringer is normal; the ring stream's volume index is passed as both
                // channel volumes.
                if (soundId != 0 && status == 0 && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                    streamId = soundPool.play(soundId, streamVolume, streamVolume, 1, playPending ? -1 : 0, 1.0f);
                }
            }
        };
        this.context = App.getInstance();
    }

    public final void initialize() {
        // Stopping first unregisters the receiver, so the registration at the end does not add a
        // second one.
        stop();
        if (this.soundPool == null) {
            this.soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            this.soundPool.setOnLoadCompleteListener(loadListener);
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            this.ringerMode = audioManager.getRingerMode();
        }
        registerRingerReceiver(true);
    }
    public final void loadSound(int resId) {
        initialize();
        // In silent or vibrate mode nothing is loaded, so the listener never fires and nothing
        // plays.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            soundId = soundPool.load(context, resId, 1);
        }
    }

    public void stop() {
        Log.e("SoundPlayerUtils", "stop");
        if (soundPool != null) {
            if (streamId != 0) {
                soundPool.stop(streamId);
                streamId = 0;
            }
            if (soundId != 0) {
                soundPool.unload(soundId);
                soundId = 0;
            }
        }
        // unregisterReceiver throws for a receiver that is not registered, so the flag guards the
        // call.
        if (receiverRegistered) {
            registerRingerReceiver(false);
        }
    }

    public final void registerRingerReceiver(boolean register) {
        if (ringerReceiver == null) {//只有在需要用到的时候才会创建对象
            ringerReceiver = new RingerModeReceiver();
        }
        if (register) {
            receiverRegistered = true;
            IntentFilter ringerFilter = new IntentFilter();
            ringerFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            context.registerReceiver(ringerReceiver, ringerFilter);
        } else {
            context.unregisterReceiver(ringerReceiver);
            receiverRegistered = false;
        }
    }

    /*------------------------------------------- API -------------------------------------------*/
    synchronized public void playAlert() {
        playPending = false;
        loadSound(R.raw.alert);
    }

    public class RingerModeReceiver extends BroadcastReceiver {
        public RingerModeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts before initialize has read a mode or when the mode is unchanged;
            // otherwise it stores the new mode and reloads the alert, which plays only if the new
            // mode is normal.
            if (ringerMode != -1 && ringerMode != audioManager.getRingerMode()) {
                if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                    ringerMode = audioManager.getRingerMode();
                    playAlert();
                }
            }
        }
    }
}
