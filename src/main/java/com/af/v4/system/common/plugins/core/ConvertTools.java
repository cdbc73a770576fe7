/*
 * Static helpers that turn raw bytes into Base64 or hex text and back, and read big-endian
 * register bytes as integers or floats. The float reader builds on the integer reader, so both
 * share its four-byte limit.
 */
package com.af.v4.system.common.plugins.core;

import java.util.Base64;
import java.util.HexFormat;

/**
 * @description: 字节与文本、数值之间的转换
 */
public class ConvertTools {

    public static byte[] base64Decode(byte[] bytes) {
        return Base64.getDecoder().decode(bytes);
    }

    public static byte[] base64Encode(byte[] bytes) {
        return Base64.getEncoder().encode(bytes);
    }

    public static byte[] hexStrToByte(String hex) {
        // HexFormat accepts upper or lower case but throws IllegalArgumentException on an odd
        // length or a non-hex character.
        return HexFormat.of().parseHex(hex);
    }

    public static String byteToHexStr(byte[] bytes) {
        // No separators, so bytes 01 FF give "01FF".
        return HexFormat.of().withUpperCase().formatHex(bytes);
    }

    /**
     * IEEE 754 单精度浮点数，大端（Modbus 的字节序）
     */
    public static float bytesToFloat(byte[] bytes) {
        // The first four bytes become the float's bits: 41 48 00 00 gives 0x41480000, which is
        // 12.5.
        return Float.intBitsToFloat(bytesToInt(bytes, 0));
    }

    /**
     * 从 offset 起按大端取值：一个16位寄存器，或两个寄存器组成的32位数
     */
    public static int bytesToInt(byte[] bytes, int offset) {
        int value = 0;
        // Stops after four bytes or at the array's end, whichever comes first: two bytes 01 2C
        // give 0x012C = 300, and a fifth byte is ignored.
        for (int i = offset; i < Math.min(bytes.length, offset + 4); i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * 大端的16位值，一个寄存器的两个字节
     */
    public static byte[] intToBytesBig(int value) {
        // Keeps only the low 16 bits: 300 gives {0x01, 0x2C}, while 0x12345 loses its top digit
        // and gives {0x23, 0x45}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static void copyBytes(byte[] target, byte[] source, int offset) {
        // All of source lands in target from offset; System.arraycopy throws
        // IndexOutOfBoundsException if that would run past target's end.
        System.arraycopy(source, 0, target, offset, source.length);
    }
}
