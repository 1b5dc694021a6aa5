/*
 * MD5 helpers that hash strings, byte arrays and file contents into lowercase hex through the
 * shared toHexString. They return an empty string or null on errors instead of throwing.
 */
package com.valvavia.sly.androidtv.util

import java.io.FileInputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * md5加密
 */
object MD5 {
    fun toHexString(bytes: ByteArray): String {
        val stringBuffer = StringBuffer()
        for (b in bytes) {
            // Masks to 0..255 so negative bytes are not sign-extended. For example, byte -1
            // becomes 255, which gives "ff".
            val i = b.toInt() and 0xff
            // Pads single hex digits, so 0x0a becomes "0a". Each byte then gives two characters,
            // which is 32 for an MD5 digest.
            if (i < 0x10) {
                stringBuffer.append("0")
            }

            stringBuffer.append(Integer.toHexString(i))

        }
        return stringBuffer.toString()
    }

    @JvmStatic
    fun md5(str: String?): String {
        val instance: MessageDigest
        try {
            instance = MessageDigest.getInstance("MD5")
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        try {
            // A null input returns an empty string and is not hashed.
            return if (str == null) "" else toHexString(instance.digest(str.toByteArray(Charset.forName("UTF-8"))))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return toHexString(instance.digest(null))
        }

    }


    /**
     * 加签算法 MD5
     * @param bytes 需要加签的字节数组
     * @return 加签后的字符串（MD5的十六进制形式）
     */
    fun getSign(bytes: ByteArray): String {

        try {
            val digestBytes = MessageDigest.getInstance("MD5").digest(bytes)
            return toHexString(digestBytes)
        } catch (e: Exception) {

        }

        // Reached only when digesting throws.
        return ""
    }

    fun MD5File(filePath: String): String? {
        var input: FileInputStream? = null
        try {
            val buffer = ByteArray(1024)
            val messageDigest = MessageDigest.getInstance("MD5")
            input = FileInputStream(filePath)
            var length = 0
            while (true) {
                // At end of stream read returns -1, so any non-positive count ends the loop.
                length = input.read(buffer)
                if (length > 0) {
                    messageDigest.update(buffer, 0, length)
                } else {
                    break
                }
            }
            return toHexString(messageDigest.digest())
        } catch (e: Exception) {
            e.printStackTrace()
            // A missing or unreadable file gives null, where the other methods return an empty
            // string.
            return null
        } finally {
            // Closes the stream on both the success and the failure path.
            input?.close()
        }

    }

}
