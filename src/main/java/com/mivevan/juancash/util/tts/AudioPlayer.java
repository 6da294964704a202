/*
 * Plays raw 16 kHz mono 16-bit PCM chunks in arrival order on a background thread. setAudioData
 * queues chunks, and the worker thread started in the constructor polls the queue and writes each
 * chunk to a streaming AudioTrack. stop() ends the loop, discards queued data, waits for the
 * thread and releases the track, so an instance cannot be reused afterwards.
 */
package com.mivevan.juancash.util.tts;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;

public class AudioPlayer {
    private static String TAG = "AudioPlayer";
    private final int SAMPLE_RATE = 16000;
    private AudioTrack audioTrack;
    private LinkedBlockingQueue<byte[]> audioQueue;
    private boolean playing = false;
    private int iMinBufSize;

    AudioPlayer() {

        audioQueue = new LinkedBlockingQueue<>();
        iMinBufSize = AudioTrack.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

        // The track buffer is ten times the platform minimum for this format, which gives the
        // writer slack between chunks.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                10 * iMinBufSize, AudioTrack.MODE_STREAM);

        playing = true;
        // Field initializers run before the constructor body, so the thread object already exists
        // here. Setting playing first keeps the loop from exiting at once.
        ttsPlayerThread.start();
    }

    // drains the queue into the audio track until stop() is called
    private Thread ttsPlayerThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (playing) {
                tempData = audioQueue.poll();
                if (tempData == null) {
                    try {
                        // An empty queue sleeps 20 ms and polls again instead of blocking, so the
                        // loop can notice playing turning false.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // play() is started lazily on the first chunk, and again whenever the track is not
                // in the playing state.
                if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.play();
                }
                audioTrack.write(tempData, 0, tempData.length);
            }
        }
    });

    private byte tempData[];

    public void setAudioData(byte[] data) {
        audioQueue.offer(data);
    }

    public void stop() {
        playing = false;
        audioQueue.clear();
        audioTrack.flush();
        audioTrack.pause();
        audioTrack.stop();
        try {
            // Joining before release keeps the worker from writing to an already released track.
            ttsPlayerThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioTrack.release();
    }

}
