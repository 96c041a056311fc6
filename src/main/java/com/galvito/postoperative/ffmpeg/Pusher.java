/*
 * Exposes one native call from the media-handle library that pushes a stream from an input
 * location to an output location.
 */
package com.galvito.postoperative.ffmpeg;

public class Pusher {
    static {
        System.loadLibrary("media-handle");
    }

    public native int pushStream(String in,String out);

}
