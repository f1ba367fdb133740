package com.nortator.update;

/**
 * Receives the progress of an update download: its start, the bytes downloaded so far, its end.
 */
public interface ProgressHandler {

    void progressBegin(String body, boolean isForce);

    void updateProgress(String body, int downloadedSize);

    void progressFinish();
}
