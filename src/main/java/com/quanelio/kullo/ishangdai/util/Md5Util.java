/*
 * Computes the MD5 digest of a string and returns it as a 32-character lowercase hex string. Any
 * exception along the way is printed and turned into a null result.
 */
package com.quanelio.kullo.ishangdai.util;

import java.security.MessageDigest;

/**
 * md5摘要用的工具类
 */

public class Md5Util {

    private static final char HEX_CHARS[] = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 利用Java原生的类计算MD5摘要
     * @param content 需要计算摘要的内容
     */
    public static final String md5(String content) {
        try {
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            byte[] btInput = content.getBytes();

            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获取摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            // Each digest byte becomes two hex characters, so 16 bytes give 32 characters.
            char c[] = new char[j * 2];
            int k = 0, byte0;
            for (int i = 0; i < j; i++) {
                byte0 = md[i];
                // byte0 holds the sign-extended byte; shifting by 4 and masking with 0xf isolates
                // the high nibble. For example, byte 0xAB gives 'a' here and 'b' on the next line.
                c[k++] = HEX_CHARS[byte0 >>> 4 & 0xf];
                c[k++] = HEX_CHARS[byte0 & 0xf];
            }
            return new String(c);
        } catch (Exception e) {
            // This also catches a NullPointerException from null content, which then yields null.
            e.printStackTrace();
        }
        return null;
    }

}
