// Stand-in for Meituan-Dianping's Logan log library (com.dianping.logan.LoganConfig), which is not
// served: the settings the SDK passes to Logan.init.
package com.dianping.logan;

public class LoganConfig {
    String mCachePath;
    String mPathPath;
    /**
     * Stored but never read by Logan in this stub, whereas Logan itself encrypts log data with
     * this key and the IV.
     */
    byte[] mEncryptKey16;
    byte[] mEncryptIv16;

    public static final class Builder {
        private final LoganConfig config = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            config.mCachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            config.mPathPath = path;
            return this;
        }

        public Builder setEncryptKey16(byte[] encryptKey16) {
            config.mEncryptKey16 = encryptKey16;
            return this;
        }

        public Builder setEncryptIV16(byte[] encryptIv16) {
            config.mEncryptIv16 = encryptIv16;
            return this;
        }

        public LoganConfig build() {
            return config;
        }
    }
}
