package com.galvito.postoperative.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the ffmpeg command lines the app runs.
 */
public class FFmpegUtil {
    private static final int SECONDS_PER_IMAGE = 2;
    private static final String SIZE = "1080:1920";

    /**
     * Command line (argv, starting with "ffmpeg") that turns imageDir + "temp0.jpg" ... "temp" +
     * count + ".jpg" (the count edited pictures, then the cover) into a 1080x1920 H.264 MP4 at
     * outPath. Each picture stays SECONDS_PER_IMAGE seconds, scaled to fit and centred on black.
     * The watermark PNG, made for the same frame, lies over the whole video. A soundPath that is
     * not null becomes the sound track, repeated or cut to the video's length.
     */
    public static String[] makeVideo(int count, String imageDir, String watermarkPath, String soundPath,
                                     String outPath) {
        List<String> cmd = new ArrayList<>();
        Collections.addAll(cmd, "ffmpeg", "-y");
        StringBuilder filter = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        // Each picture is its own input so that pictures of different sizes can be joined.
        for (int i = 0; i <= count; i++) {
            Collections.addAll(cmd, "-loop", "1", "-t", String.valueOf(SECONDS_PER_IMAGE),
                    "-i", imageDir + "temp" + i + ".jpg");
            filter.append('[').append(i).append(":v]").append(fit("black")).append(",setsar=1[v")
                    .append(i).append("];");
            concat.append("[v").append(i).append(']');
        }
        Collections.addAll(cmd, "-i", watermarkPath);
        filter.append(concat).append("concat=n=").append(count + 1).append(":v=1:a=0[base];")
                .append('[').append(count + 1).append(":v]format=rgba,").append(fit("black@0"))
                .append("[mark];[base][mark]overlay=0:0,format=yuv420p[video]");
        if (soundPath != null) {
            Collections.addAll(cmd, "-stream_loop", "-1", "-i", soundPath);
        }
        Collections.addAll(cmd, "-filter_complex", filter.toString(), "-map", "[video]");
        if (soundPath != null) {
            Collections.addAll(cmd, "-map", (count + 2) + ":a", "-c:a", "aac");
        }
        Collections.addAll(cmd, "-c:v", "libx264", "-t", String.valueOf((count + 1) * SECONDS_PER_IMAGE),
                outPath);
        return cmd.toArray(new String[0]);
    }

    /** Scales into the frame keeping the aspect ratio and pads the rest with the colour. */
    private static String fit(String padColor) {
        return "scale=" + SIZE + ":force_original_aspect_ratio=decrease,pad=" + SIZE
                + ":(ow-iw)/2:(oh-ih)/2:color=" + padColor;
    }
}
