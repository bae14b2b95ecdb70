/*
 * Supplies text values kept as two layers of DES ciphertext. The static initializer cuts two
 * packed literals into length-prefixed segments, removes the outer layer with a key taken from
 * seed, and stores the results in encryptedStrings. getString and resolveCode each build a 64-bit
 * key from their numeric arguments, XOR it with seed and a per-case constant, and pass it to
 * decryptString. decryptString turns that key into an array slot, removes the inner layer and
 * caches the text; resolveCode compares its name argument against a chain of such values to choose
 * a numeric code.
 */
package com.intellij.a.d;

import app.keys.ConstantBuilder;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class m {

  /**
   * Read and written only through setStrings and getStrings; the static initializer sets it to a
   * fresh two-element array.
   */
  private static String[] strings;

  /**
   * XORed into every key this class derives, so each decrypted value depends on it as well as on
   * the call's arguments.
   */
  private static final long seed = ConstantBuilder.pair(-1067318538346194858L, -2850300512795052206L, null)
      .mix(91023503453899L);

  public static String getString(byte type, int index, int part1, int part2){
    // type fills the top byte, the low 32 bits of part1 fill bits 24 to 55, and the low 24 bits of
    // part2 fill bits 0 to 23; type=1, part1=2, part2=3 gives 0x0100000002000003.
    long key = ((long)type << 56) |
               (((long)part1 << 32) >>> 8) |
               (((long)part2 << 40) >>> 40);

    key ^= seed;

    switch (index) {
      case 1:
        return decryptString(13571, key ^ 0x55db05a7babecaf4L);
      case 4:
        return decryptString(16442, key ^ 0x27cae23fc6acbfcfL);
      case 5:
        return decryptString(14986, key ^ 0x29464decc3e14578L);
      case 6:
        return decryptString(32437, key ^ 0x5f699ceed3ea014cL);
      case 7:
        return decryptString(16277, key ^ 0xf666b4130dc4063L);
      case 8:
        return decryptString(29227, key ^ 0xf845de9ba2c0dd5L);
      case 9:
        return decryptString(17970, key ^ 0x4357f47b85cc39c2L);
      case 10:
        return decryptString(12469, key ^ 0x5e654e2a0de7cf44L);
      case 11:
        return decryptString(546, key ^ 0x7a33f4e1a4ce7dc4L);
      default:
        // An unknown index still decrypts a message, which is prefixed to the index in the
        // exception text.
        throw new IllegalArgumentException(decryptString(7245, key ^ 0x5f82bf94a8d163b2L) + index);
    }
  }

  public static int resolveCode(int part1, byte type, String name, int part2) {
    // Differs from getString: part1 takes the top 32 bits and type moves to bits 24 to 31, so
    // part1=1, type=2, part2=3 gives 0x0000000102000003.
    long key = ((long)part1 << 32) |
               (((long)type << 56) >>> 32) |
               (((long)part2 << 40) >>> 40);

    key ^= seed;

    String flag = j.b();

    boolean isSafeCrypto = decryptString(16902, key ^ 0x7d51a9b3a4889e8L).equals(name);
    if (flag != null) {
      if (isSafeCrypto) {
        return 1;
      }
      isSafeCrypto = decryptString(13272, key ^ 0x4aa13932c787f82eL).equals(name);
    }

    // Each gate returns its code if the running match is true, and otherwise compares name with
    // the next value; when a gate's sign test fails, that comparison is skipped and the match
    // carries forward. With flag set, type=0 and name equal to the second value, the type>0 gate
    // is skipped and 5 is returned instead of 4.
    if (type > 0) {
      if (flag != null) {
        if (isSafeCrypto) {
          return 4;
        }
        isSafeCrypto = decryptString(11632, key ^ 0x601218f4fa71e69bL).equals(name);
      }
    }

    if (type >= 0) {
      if (flag != null) {
        if (isSafeCrypto) {
          return 5;
        }
        isSafeCrypto = decryptString(21974, key ^ 0x28254995db421e3fL).equals(name);
      }
    }

    if (part2 >= 0) {
      if (flag != null) {
        if (isSafeCrypto) {
          return 6;
        }
        isSafeCrypto = decryptString(31373, key ^ 0x2598a3707ed63165L).equals(name);
      }
    }

    if (type > 0) {
      if (flag != null) {
        if (isSafeCrypto) {
          return 7;
        }
        isSafeCrypto = decryptString(29921, key ^ 0x456b6e95ff8d3f06L).equals(name);
      }
    }

    if (part1 > 0) {
      if (flag != null) {
        if (isSafeCrypto) {
          return 8;
        }
        isSafeCrypto = decryptString(13812, key ^ 0x5c957d28a077e00L).equals(name);
      }
    }

    if (type >= 0) {
      if (flag != null) {
        if (isSafeCrypto) {
          return 9;
        }
        isSafeCrypto = decryptString(18848, key ^ 0x363a47d2209c8240L).equals(name);
      }
    }

    if (part2 >= 0) {
      if (flag != null) {
        if (isSafeCrypto) {
          return 10;
        }
        isSafeCrypto = decryptString(30657, key ^ 0x32a112b7899dbc2eL).equals(name);
      }
    }

    // без флага возвращается результат только первой проверки
    if (flag == null) {
      return isSafeCrypto ? 1 : 0;
    }

    if (isSafeCrypto) {
      return 11;
    }

    // Reached only when flag is set and no comparison in the chain matched.
    throw new IllegalArgumentException(decryptString(20729, key ^ 0xd25c9e1ed0b1b0eL) + name);
  }

  public static void setStrings(String[] s) {
    strings = s;
  }

  public static String[] getStrings() {
    return strings;
  }

  private static String decodeUtf8(byte[] b) {
    char ac[] = new char[b.length];
    int i = 0;
    // Bytes below 0xC0 become one char, leads below 0xE0 take one continuation byte, and other
    // leads take two; i counts chars written, so it never exceeds b.length.
    for(int j = 0; j < b.length;) {
      byte byte0 = b[j];
      int k = byte0 & 0xff;
      if(k < 0xc0) {
        ac[i++] = (char)k;
        j++;
      } else if(k < 0xe0) {
        ac[i++] = (char)(((k & 0x1f) << 6) | (b[j + 1] & 0x3f));
        j += 2;
      } else if(j < b.length - 2) {
        ac[i++] = (char)(((k & 0xf) << 12) | ((b[j + 1] & 0x3f) << 6) | (b[j + 2] & 0x3f));
        j += 3;
      } else {
        j++;
      }
    }
    return new String(ac, 0, i);
  }

  private static final String[] encryptedStrings;
  static {
    try {
      String[] fakeStrings = new String[2];

      // threadCiphers and decryptedCache are assigned in this block, above their declarations, so
      // the block must finish before decryptString can work.
      threadCiphers = new HashMap(13);

      long key = seed ^ 0x1cc903521acbL;

      setStrings(fakeStrings);

      Cipher decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");

      // ключ DES из 8 байт числа, старший байт первым
      byte[] key_bytes = new byte[8];
      key_bytes[0] = (byte)(key >>> 56);

      for (int i = 1; i < 8; i++)
        key_bytes[i] = (byte)((key << (i * 8)) >>> 56);

      DESKeySpec keySpec = new DESKeySpec(key_bytes);
      SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);

      // A zero IV is used here and for every later decryption.
      decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(new byte[8]));

      int charsCount1 = "".length();

      char charsCount2 = '\u0018';
      int z = -1;

      String[] strings = new String[20];

      int i = 0;
      // Each pass reads a segment of charsCount2 chars; the char right after it, if any, gives the
      // next segment's length, and the z++ at the top steps past that length char.
      do {
        z++;
        strings[i++] = decodeUtf8(decryptCipher.doFinal(
            "".substring(z, z + charsCount2).getBytes("ISO-8859-1"))).intern();

        z += charsCount2;
        if (z >= charsCount1) {
          break;
        }

        charsCount2 = ""
            .charAt(z);
      } while (true);

      charsCount1 = "".length();

      // The second literal starts with 40-char segments, and its results keep filling the same
      // array after the first literal's.
      charsCount2 = '(';
      z = -1;
      do {
        z++;
        String text = decodeUtf8(decryptCipher.doFinal(
            "".substring(z, z + charsCount2).getBytes("ISO-8859-1"))).intern();
        strings[i++] = text;

        z += charsCount2;
        if (z >= charsCount1) {
          break;
        }

        charsCount2 = ""
            .charAt(z);
      } while (true);

      encryptedStrings = strings;

      // Same length as encryptedStrings, so one slot number indexes both.
      decryptedCache = new String[encryptedStrings.length];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static final String[] decryptedCache;
  private static final Map threadCiphers;

  // расшифровка строки по индексу, шифры хранятся отдельно для каждого потока
  private static String decryptString(int index, long key) {
    try {
      // The low 15 bits of key select the slot together with index, so the per-case constants in
      // callers decide which entry is read.
      int x = index ^ (int)(key & 0x7fff) ^ 0x550;

      if (decryptedCache[x] != null) {
        return decryptedCache[x];
      }

      Object[] ciphers = null;
      try {
        // Each thread id gets its own cipher, key factory and IV, so cipher state reinitialised
        // for one thread's call is not shared with another thread.
        Long threadId = Thread.currentThread().getId();
        ciphers = (Object[]) threadCiphers.get(threadId);
        if (ciphers == null) {
          ciphers = new Object[3];

          Cipher decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
          SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
          IvParameterSpec iv = new IvParameterSpec(new byte[8]);

          ciphers[0] = decryptCipher;
          ciphers[1] = secretKeyFactory;
          ciphers[2] = iv;

          threadCiphers.put(threadId, ciphers);
        }
      } catch (Exception e) {
        throw new RuntimeException("com/intellij/a/d/m", e);
      }

      byte[] key_bytes = new byte[8];
      // Big-endian: key 0x0102030405060708 yields bytes 01 through 08.
      key_bytes[0] = (byte)(key >>> 56);

      for (int i = 1; i < 8; i++)
        key_bytes[i] = (byte)((key << (i * 8)) >>> 56);

      DESKeySpec keySpec = new DESKeySpec(key_bytes);
      SecretKey secretKey = ((SecretKeyFactory)ciphers[1]).generateSecret(keySpec);
      ((Cipher)ciphers[0]).init(Cipher.DECRYPT_MODE, secretKey, (IvParameterSpec)ciphers[2]);

      byte[] b = encryptedStrings[x].getBytes("ISO-8859-1");
      byte[] decr = ((Cipher)ciphers[0]).doFinal(b);

      // Only the first call for a slot decrypts; later calls return the cached text.
      decryptedCache[x] = decodeUtf8(decr);

      return decryptedCache[x];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // пробрасывает исключение как есть, без обёртки
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
