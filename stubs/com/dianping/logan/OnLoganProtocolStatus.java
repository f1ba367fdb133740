// Stand-in for Logan's protocol status listener (com.dianping.logan.OnLoganProtocolStatus).
package com.dianping.logan;

public interface OnLoganProtocolStatus {
    void loganProtocolStatus(String cmd, int code);
}
