/*
 * Decrypts fourteen UUID strings with DES in CBC mode when the class initializes, and publishes
 * them as public static fields. The static initializer derives a 64-bit key through
 * ConstantBuilder and splits it into eight key bytes. It then walks two length-prefixed strings,
 * decrypting each chunk, turning its bytes into text with decode and storing the result in a
 * shared 14-slot array. Each slot is finally parsed into the matching uuidN field, and any failure
 * leaves initialization through rethrow unchecked.
 */
package com.jetbrains.ids;

import app.keys.ConstantBuilder;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Holds UUID constants that are decrypted from embedded data when the class is loaded.
 * */
public class UuidConstants {

    private static String decryptionKey;

    public static UUID uuid0;
    public static UUID uuid1;
    public static UUID uuid2;
    public static UUID uuid3;
    public static UUID uuid4;
    public static UUID uuid5;
    public static UUID uuid6;
    public static UUID uuid7;
    public static UUID uuid8;
    public static UUID uuid9;
    public static UUID uuid10;
    public static UUID uuid11;
    public static UUID uuid12;
    public static UUID uuid13;

    public static void setDecryptionKey(String decryptionKey) {
        UuidConstants.decryptionKey = decryptionKey;
    }

    public static String getDecryptionKey() {
        return decryptionKey;
    }


    static {
        try {
            // Derives the 64-bit value whose eight bytes, most significant first, become the DES
            // key below.
            final long key = ConstantBuilder.pair(-2461128755994309346L, -1316897509721611697L, null).mix(180177958560119L) ^ 0x63c77d4267e9L;
            if (getDecryptionKey() == null) {
                setDecryptionKey("");
            }
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // Each element shifts the wanted byte to the top and then shifts it unsigned right by
            // 56, so key << 8 >>> 56 yields the second-highest byte.
            SecretKey keySpec = SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(new byte[]{(byte)(key >>> 56), (byte)(key << 8 >>> 56), (byte)(key << 16 >>> 56), (byte)(key << 24 >>> 56), (byte)(key << 32 >>> 56), (byte)(key << 40 >>> 56), (byte)(key << 48 >>> 56), (byte)(key << 56 >>> 56)}));
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);

            // The array and index are shared by both loops, so the second string's chunks fill the
            // slots after the first string's.
            String[] keys = new String[14];
            int index = 0;

            // Each chunk is prefixed by its length; the first chunk is 40 characters long
            String data = "";
            int length = data.length();
            char chunkLength = '(';
            // Starting at -1 lets each pass begin with offset++, which lands on 0 the first time
            // and later skips the length character just read.
            int offset = -1;
            while (true) {
                offset++;
                // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, recovering the
                // ciphertext; doFinal resets the cipher, so every chunk decrypts on its own with
                // the same IV.
                keys[index++] = decode(cipher.doFinal(data.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
                // Offset now points just past the chunk; reaching the end stops the loop,
                // otherwise the character there is the next chunk's length.
                if ((offset += chunkLength) >= length) {
                    break;
                }
                chunkLength = data.charAt(offset);
            }

            String data2 = "";
            int length2 = data2.length();
            char chunkLength2 = '(';
            int offset2 = -1;
            while (true) {
                offset2++;
                keys[index++] = decode(cipher.doFinal(data2.substring(offset2, offset2 + chunkLength2).getBytes("ISO-8859-1"))).intern();
                if ((offset2 += chunkLength2) >= length2) {
                    break;
                }
                chunkLength2 = data2.charAt(offset2);
            }

            // The order is shuffled, but each uuidN takes keys[N]; UUID.fromString throws on
            // malformed text, which the catch passes on.
            uuid10 = UUID.fromString(keys[10]);
            uuid3 = UUID.fromString(keys[3]);
            uuid4 = UUID.fromString(keys[4]);
            uuid8 = UUID.fromString(keys[8]);
            uuid5 = UUID.fromString(keys[5]);
            uuid1 = UUID.fromString(keys[1]);
            uuid0 = UUID.fromString(keys[0]);
            uuid11 = UUID.fromString(keys[11]);
            uuid2 = UUID.fromString(keys[2]);
            uuid6 = UUID.fromString(keys[6]);
            uuid13 = UUID.fromString(keys[13]);
            uuid7 = UUID.fromString(keys[7]);
            uuid12 = UUID.fromString(keys[12]);
            uuid9 = UUID.fromString(keys[9]);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes UTF-8-like bytes; bytes below 192 map directly to characters
    private static String decode(byte[] bytes) {
        // Count can end below the byte count, since a two-byte or three-byte sequence yields one
        // char, e.g. 0xC3 0xA9 gives (3 << 6) | 41 = 233.
        int count = 0;
        int length = bytes.length;
        char[] chars = new char[length];
        for (int pos = 0; pos < length; pos++) {
            int value = 0xff & bytes[pos];
            if (value < 192) {
                chars[count++] = (char) value;
            } else if (value < 224) {
                char high = (char) ((char) (value & 0x1f) << 6);
                pos++;
                chars[count++] = (char) (high | (char) (bytes[pos] & 0x3f));
            } else if (pos < length - 2) {
                char high = (char) ((char) (value & 0xf) << 12);
                pos++;
                char middle = (char) (high | (char) (bytes[pos] & 0x3f) << 6);
                pos++;
                chars[count++] = (char) (middle | (char) (bytes[pos] & 0x3f));
            }
        }
        return new String(chars, 0, count);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable pass without a throws clause, since
        // callers infer T as RuntimeException.
        throw (T) thrown;
    }
}
