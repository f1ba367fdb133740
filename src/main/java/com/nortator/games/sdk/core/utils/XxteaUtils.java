/*
 * Implements the XXTEA block cipher over byte arrays, with string and byte key overloads for
 * encryption and a byte-key path for decryption. Bytes are packed little-endian into ints.
 * Encryption appends the plaintext length as an extra int, and decryption checks that trailing
 * length before trimming its output. Keys are zero-padded or truncated to 16 bytes.
 * decryptAppConfig uses the class key to decrypt an asset after skipping its 8-byte header, and
 * returns the UTF-8 text.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * XXTEA 加解密类。
 */
public class XxteaUtils {

    private static final int DELTA = 0x9e3779b9;

    private static final String sign = "YOUR_SIGN";
    private static final byte[] key = "YOUR_XXTEA_KEY".getBytes(StandardCharsets.UTF_8);

    private XxteaUtils() {

    }

    private static int mix(int sum, int y, int z, int p, int e, int[] k) {
        // k[p & 3 ^ e] parses as (p & 3) ^ e, because & binds tighter than ^. This gives an index
        // from 0 to 3 into the four-int key.
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (
                k[p & 3 ^ e] ^ z));
    }

    /**
     * 解密二进制数据。
     *
     * @param data 加密的二进制数据。
     * @param key  密钥。
     * @return 解密后的数据，长度校验失败时为 null
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        // The input carries no extra length int (false). The output is checked and trimmed against
        // its trailing length int (true), and a failed check yields null.
        return toByteArray(decrypt(toIntArray(data, false), toIntArray(fixKey(key), false)), true);
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // A single int cannot be processed and is returned as is. Length-suffixed encryption
        // output always has at least two ints.
        if (n < 1) {
            return v;
        }
        int z = v[n], y = v[0], sum, e;
        // The round count shrinks as the block grows: 3 ints give 6 + 52/3 = 23 rounds.
        int p, q = 6 + 52 / (n + 1);

        // Starts from the sum encryption ended with and steps back by DELTA. Overflow wraps, and
        // because DELTA is odd, sum first reaches 0 after exactly q steps.
        for (sum = q * DELTA; sum != 0; sum -= DELTA) {
            e = sum >>> 2 & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mix(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mix(sum, y, z, p, e, k);
        }
        return v;
    }

    public static String decryptAppConfig(Context context) {
        String appConfig = "";
        try {
            // 获取数据
            InputStream inputStream = context.getAssets().open("appconfig.dat");
            byte[] bytes = PlatformUtils.inputStreamToByte(inputStream);

            // 跳过文件头的 8 个字节，其余部分为加密数据
            byte[] newBytes = new byte[bytes.length - 8];
            for (int i = 8; i < bytes.length; i++) {
                newBytes[i - 8] = bytes[i];
            }

            String decryptResult = decryptToString(newBytes);
            if (!TextUtils.isEmpty(decryptResult)) {
                appConfig = decryptResult;
            }
        } catch (Exception e) {
            PlatformLog.e("参数配置文件解密异常:" + e.toString());
        }
        return appConfig;
    }

    public static String decryptToString(byte[] data) {
        try {
            // Uses the class key, so only data encrypted with that same key decodes.
            byte[] decryptResult = decrypt(data, key);
            if (decryptResult == null) {
                return null;
            }
            return new String(decryptResult, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] encrypt(String str, String key) {
        try {
            return encrypt(str.getBytes("UTF-8"), key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] encrypt(String str, byte[] key) {
        try {
            return encrypt(str.getBytes("UTF-8"), key);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, String key) {
        try {
            return encrypt(data, key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 加密二进制数据。
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        // Appends the data length as an extra int so that decrypt can drop the zero padding in the
        // last int.
        return toByteArray(encrypt(toIntArray(data, true), toIntArray(fixKey(key), false)), false);
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z = v[n], y = v[0], sum = 0, e;
        int p, q = 6 + 52 / (n + 1);
        while (q -- > 0) {
            sum += DELTA;
            e = sum >>> 2 & 3;
            // Each round walks forward through the block, mixing every int with its neighbours.
            // The final step below wraps round, using v[0] and p equal to n.
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mix(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mix(sum, y, z, p, e, k);
        }
        return v;
    }

    private static byte[] fixKey(byte[] key) {
        if (key.length == 16)
            return key;
        byte[] fixedkey = new byte[16];
        // A short key keeps its bytes followed by zeros; a key over 16 bytes keeps only its first
        // 16.
        System.arraycopy(key, 0, fixedkey, 0, key.length < 16 ? key.length : 16);
        return fixedkey;
    }

    private static byte[] toByteArray(int[] v, boolean includeLength) {
        int length = v.length << 2;
        if (includeLength) {
            int m = v[v.length - 1];
            length -= 4;
            // The stored length must fit within the last data int. With 8 data bytes it must be 5
            // to 8; anything else means a wrong key or corrupt data.
            if (m < length - 3 || m > length) {
                return null;
            }
            length = m;
        }
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            // Little-endian unpacking: byte i comes from bits 8*(i%4) of int i/4.
            data[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return data;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        // Rounds the byte count up to whole ints: 5 bytes need 2 ints, plus one more for the
        // length when includeLength is set.
        int n = (data.length & 3) == 0 ? (data.length >>> 2) : ((data.length >>> 2) + 1);
        int[] result;
        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        n = data.length;
        for (int i = 0; i < n; i++) {
            result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }
}
