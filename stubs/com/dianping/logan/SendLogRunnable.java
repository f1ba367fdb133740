// Stand-in for Logan's custom upload task (com.dianping.logan.SendLogRunnable): Logan.s(dates, runnable)
// hands it each day's log file on Logan's worker thread.
package com.dianping.logan;

import java.io.File;

public abstract class SendLogRunnable implements Runnable {
    private File mLogFile;

    void setLogFile(File logFile) {
        mLogFile = logFile;
    }

    /**
     * Uploads the day's file; call finish() when done.
     */
    public abstract void sendLog(File logFile);

    @Override
    public void run() {
        if (mLogFile != null) {
            sendLog(mLogFile);
        }
    }

    protected void finish() {
    }
}
