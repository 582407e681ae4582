/*
 * Plays short camera sounds through a SoundPool that lives only on one dedicated HandlerThread.
 * Every public call posts work through execute, so load, play and release run one at a time in the
 * order they were posted. initSound must be posted before playAsync, or the play finds no pool and
 * stays silent. shutdown queues the release and then quits the thread once the queued work is
 * done.
 */
package com.android.camera;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SoundPlayer implements Executor {


    private final Handler handler;
    private final HandlerThread handlerThread;
    private static final int [] SOUND_IDS = new int []{
            R.raw.rec_start, R.raw.rec_stop, R.raw.shutter_mute, R.raw.shutter
    };

    private SoundPool soundPool;
    /**
     * Pairs each raw resource id with the SoundPool id returned by load, so playSound can map a
     * resource to its loaded sample.
     */
    List<Pair<Integer, Integer>> loadedSounds = new ArrayList<>();

    public SoundPlayer() {
        this.handlerThread = new HandlerThread("SoundPlay", Process.THREAD_PRIORITY_DEFAULT);
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
    }

    private void loadSounds(int[] soundIDs, Context context) {
        Log.d("SoundPlay", "initSound ");
        // A second initSound is ignored while a pool exists, even when it passes different sound
        // ids.
        if (this.soundPool != null) {
            return;
        }
        this.soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();

        for(int id : soundIDs){
            int soundID = soundPool.load(context, id, 1);
            loadedSounds.add(new Pair<Integer, Integer>(id, soundID));
        }

    }

    private void playSound(int id) {
        Log.d("SoundPlay", "playSound " + id);
        if (this.soundPool != null) {
            for(Pair<Integer, Integer> loadedSound : loadedSounds){
                // Every entry whose resource id matches is played, so loading the same id twice
                // plays it twice.
                if(loadedSound.first == id){
                    this.soundPool.play(loadedSound.second, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            }
        }
    }

    private void releaseSoundPool() {
        Log.d("SoundPlay", "releaseSoundPool ");
        if (this.soundPool != null) {
            for(Pair<Integer, Integer> loadedSound : loadedSounds){
                 soundPool.unload(loadedSound.second);
            }
            this.soundPool.release();
            this.soundPool = null;
        }
    }

    public void initSound(Context context, int[] soundIDs) {
        execute(() -> SoundPlayer.this.loadSounds(soundIDs, context));
    }

    @Override
    public void execute(Runnable runnable) {
        // post fails once the looper has quit, so after shutdown any further calls are only logged
        // and dropped.
        if (!this.handler.post(runnable)) {
            Log.e("SoundPlay", this.handlerThread.getName() + " is shutting down.");
        }
    }

    private void releaseInBackground() {
        execute(() -> SoundPlayer.this.releaseSoundPool());
    }

    public void playAsync(int soundID)  {
        execute(() -> SoundPlayer.this.playSound(soundID));
    }

    boolean shutdown() {
        releaseInBackground();
        // quitSafely lets the release posted just before it run before the thread stops.
        return this.handlerThread.quitSafely();
    }
}
