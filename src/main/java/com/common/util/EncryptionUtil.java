/*
 * AES-encrypts strings and Base64-encodes the result, and decrypt reverses both steps. When
 * BuildConfig.ENVIRONMENT is 1, encrypt, encryptUploadImage and decrypt all return their input
 * unchanged. Every key is built from getPassWord, and Cipher.getInstance("AES") uses the
 * provider's default mode and padding. Any exception is printed and turned into an empty string.
 */
package com.common.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.text.TextUtils;

import com.common.BuildConfig;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * @description
 * ENVIRONMENT 为 1 时直接不加密
 */
public class EncryptionUtil {

    /**
     * Fixed when the class loads, from the build configuration.
     */
    public static final boolean isEntrypt = BuildConfig.ENVIRONMENT != 1;
    /**
     * 加解密密码
     */
    public final static String sPassWord = "";
    public final static String CODE_TYPE = "UTF-8";

    /**
     * 加密数据
     * @param str
     */
    public static String encrypt(String str) {
        if (!isEntrypt) {
            return str;
        }
        // Null or empty input is returned as is, without encryption.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            // Key bytes come from getPassWord in the platform default charset. AES accepts only
            // 16, 24 or 32 byte keys.
            SecretKeySpec key = new SecretKeySpec(getPassWord().getBytes(), "AES");//根据密码生成一个密钥
            Cipher cipher = Cipher.getInstance("AES");//创建cipher
            cipher.init(Cipher.ENCRYPT_MODE, key);//初始化
            byte[] cipherData = cipher.doFinal(str.getBytes(CODE_TYPE));//加密数据
            return new BASE64Encoder().encode(cipherData);//转成字符串
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 上传图片用的加密
     * @param str
     */
    public static String encryptUploadImage(String str) {
        // Runs the same steps as encrypt, with the UTF-8 charset written out literally.
        if (!isEntrypt) {
            return str;
        }
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            SecretKeySpec key = new SecretKeySpec(getPassWord().getBytes(), "AES");//根据密码生成一个密钥
            Cipher cipher = Cipher.getInstance("AES");//创建cipher

            cipher.init(Cipher.ENCRYPT_MODE, key);//初始化
            byte[] cipherData = cipher.doFinal(str.getBytes("UTF-8"));//加密数据
            return new BASE64Encoder().encode(cipherData);//返回，字符串类型
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 解密数据
     * @param str
     */
    public static String decrypt(String str) {
        if (!isEntrypt) {
            return str;
        }
        try {
            // Unlike encrypt, null or empty input gives "".
            if (TextUtils.isEmpty(str)) {
                return "";
            }
            // Reverses encrypt: Base64 text becomes bytes, which are AES-decrypted with the same
            // key and decoded as UTF-8. A different key or altered text raises an exception that
            // yields "".
            byte[] buf = new BASE64Decoder().decodeBuffer(str);//取成byte数组
            SecretKeySpec key = new SecretKeySpec(getPassWord().getBytes(), "AES");//根据密码生成一个密钥
            Cipher cipher = Cipher.getInstance("AES");//创建cipher
            cipher.init(Cipher.DECRYPT_MODE, key);//初始化
            byte[] cipherData = cipher.doFinal(buf);//解密数据
            return new String(cipherData, CODE_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shared key source for encrypt, encryptUploadImage and decrypt, so a round trip only works
     * when both sides see the same value.
     */
    public static String getPassWord() {
        return "";
    }
}
