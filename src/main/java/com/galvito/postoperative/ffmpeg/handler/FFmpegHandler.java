package com.galvito.postoperative.ffmpeg.handler;

import android.os.Handler;

import com.galvito.ffmpeg.standin.FFmpegCmd;

import java.util.List;

/**
 * Runs FFmpeg command lines one after another on a worker thread. The handler gets MSG_BEGIN
 * before the first command and MSG_FINISH, with the caller's mode as obj, after the last one.
 */
public class FFmpegHandler {

    private static final int MSG_BEGIN = 9012;
    private static final int MSG_FINISH = 1112;

    private final Handler mHandler;

    public FFmpegHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * A command that fails (non-zero exit) stops the ones after it; MSG_FINISH is sent either way.
     */
    public void executeFFmpegCmds(final List<String[]> cmds, final String mode) {
        mHandler.sendEmptyMessage(MSG_BEGIN);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String[] cmd : cmds) {
                    if (FFmpegCmd.execute(cmd) != 0) {
                        break;
                    }
                }
                mHandler.obtainMessage(MSG_FINISH, mode).sendToTarget();
            }
        }).start();
    }
}
