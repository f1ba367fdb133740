// Stand-in for Logan's upload result callback (com.dianping.logan.SendLogCallback).
package com.dianping.logan;

public interface SendLogCallback {
    void onLogSendCompleted(int statusCode, byte[] data);
}
