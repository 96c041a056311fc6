/*
 * Wraps native setup, play and release calls from the media-handle library, which is loaded once
 * when the class initialises. It also builds a streaming 16-bit PCM AudioTrack sized to the
 * platform's minimum buffer for the given rate and channel count.
 */
package com.galvito.postoperative.ffmpeg;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class MediaPlayer {

    static {
        System.loadLibrary("media-handle");
    }

    public native int setup(String url, Object surface);

    public native int play();

    public native void release();


    public AudioTrack createAudioTrack(int sampleRate, int numChannels) {
        int channelConfig;
        // Any count other than 1 maps to stereo, so 6 channels still get a stereo track.
        if (numChannels == 1) {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else {
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        }

        // getMinBufferSize returns a negative error code for unsupported parameters, and the
        // AudioTrack constructor rejects that size.
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);

        // The track is only built here; in MODE_STREAM it still needs play() and incremental
        // writes before any sound comes out.
        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);

        return audioTrack;
    }

}
