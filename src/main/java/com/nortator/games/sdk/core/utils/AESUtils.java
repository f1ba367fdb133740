/*
 * Encrypts and decrypts UTF-8 text with AES in CTR mode under one fixed key. A fresh random
 * 16-byte IV goes in front of the ciphertext, and the whole is Base64 encoded without line breaks.
 * decode reverses encode. Every failure is logged and turned into an empty string, so callers
 * cannot tell an error from empty input.
 */
package com.nortator.games.sdk.core.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CTR 加解密 (key-id-sdk-aes-ctr-v2): Base64(16 字节随机 IV + 密文)
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/CTR/NoPadding";
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    private static final int IV_LENGTH = 16;

    /**
     * 加密, 空内容返回 ""
     */
    public static String encode(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV on each call makes the same text encrypt differently every time; CTR mode
            // must not reuse an IV under the same key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // CTR adds no padding, so 5 bytes of text give 21 bytes here, which Base64 turns into
            // 28 characters.
            byte[] data = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            PlatformLog.e("AES加密异常:" + e);
        }
        return "";
    }

    /**
     * 解密, 空内容或不是本类加密的内容返回 ""
     */
    public static String decode(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            byte[] data = Base64.decode(content, Base64.NO_WRAP);
            // Sixteen bytes or fewer hold no ciphertext after the IV, so the input is rejected.
            if (data.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 16 decoded bytes are the IV that encode wrote; the rest is ciphertext.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            PlatformLog.e("AES解密异常:" + e);
        }
        return "";
    }
}
