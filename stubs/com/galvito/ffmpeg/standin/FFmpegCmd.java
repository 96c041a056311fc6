/*
 * Stand-in for the FFmpeg engine the app runs on a phone (a native library this machine lacks),
 * not that library's code: it hands the command line to Debian's ffmpeg program.
 */
package com.galvito.ffmpeg.standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FFmpegCmd {

    private static final String FFMPEG = "/usr/bin/ffmpeg";

    private FFmpegCmd() {
    }

    /**
     * Runs one command line, given as ffmpeg's arguments with or without a leading "ffmpeg", and
     * waits for it. Returns ffmpeg's exit code, or -1 when it could not be run.
     */
    public static int execute(String[] cmd) {
        List<String> args = new ArrayList<>(Arrays.asList(cmd));
        if (!args.isEmpty() && "ffmpeg".equals(args.get(0))) {
            args.remove(0);
        }
        args.add(0, FFMPEG);
        try {
            Process process = new ProcessBuilder(args)
                    .redirectInput(new File("/dev/null"))
                    .redirectErrorStream(true)
                    .redirectOutput(new File("/dev/null"))
                    .start();
            return process.waitFor();
        } catch (Exception e) {
            return -1;
        }
    }
}
