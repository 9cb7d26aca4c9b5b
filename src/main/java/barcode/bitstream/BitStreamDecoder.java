package barcode.bitstream;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import bits.BitSource;
import decode.DecodeHintType;
import decode.FormatException;
import text.CharacterSetEci;
import text.EncodingConfig;

/**
 * Static decoders for the numeric, alphanumeric, byte, Shift_JIS and GB2312 segment modes. A short
 * read or an out-of-range value always ends in FormatException.
 */
public abstract class BitStreamDecoder {

  /**
   * The index is the symbol value: 0-9 are digits, 10-35 letters and 36-44 the nine symbols. The
   * numeric decoder also reuses entries 0-9.
   */
  public static final char[] ALPHANUMERIC_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".toCharArray();

  /**
   * Appends count characters to result. Only the characters appended by this call get the FNC1
   * rewrite.
   */
  public static void decodeAlphanumericSegment(BitSource bits,
                                               StringBuilder result,
                                               int count,
                                               boolean fc1InEffect)
      throws FormatException {
    // Read two characters at a time
    int start = result.length();
    while (count > 1) {
      if (bits.available() < 11) {
        throw FormatException.create();
      }
      // Two characters share 11 bits as first*45+second, e.g. "AB" is 10*45+11 = 461. Values of
      // 2025 and up give a first index of 45, which toAlphanumericChar rejects.
      int nextTwoCharsBits = bits.readBits(11);
      result.append(toAlphanumericChar(nextTwoCharsBits / 45));
      result.append(toAlphanumericChar(nextTwoCharsBits % 45));
      count -= 2;
    }
    if (count == 1) {
      // special case: one character left
      if (bits.available() < 6) {
        throw FormatException.create();
      }
      result.append(toAlphanumericChar(bits.readBits(6)));
    }
    if (fc1InEffect) {
      // We need to massage the result a bit if in an FNC1 mode:
      for (int i = start; i < result.length(); i++) {
        if (result.charAt(i) == '%') {
          if (i < result.length() - 1 && result.charAt(i + 1) == '%') {
            // %% is rendered as %
            result.deleteCharAt(i + 1);
          } else {
            // In alpha mode, % should be converted to FNC1 separator 0x1D
            result.setCharAt(i, '\u001D');
          }
        }
      }
    }
  }

  /**
   * Reads count whole bytes, appends their text to result and adds the raw bytes to byteSegments.
   * An ECI decides the charset if present; otherwise a hint does, then a guess from the bytes.
   */
  public static void decodeByteSegment(BitSource bits,
                                       StringBuilder result,
                                       int count,
                                       CharacterSetEci currentCharacterSetECI,
                                       ArrayList byteSegments,
                                       Map hints)
      throws FormatException {
  	
  	// Checked up front so the loop below never reads past the stream.
  	if( (8 * count) > bits.available() ) {
  		throw FormatException.create();
  	}
  	
    byte[] readBytes = new byte[count];
    for (int i = 0; i < count; i++) {
    	
      readBytes[i] = (byte) bits.readBits(8);
    }
    Charset encoding;
    if (currentCharacterSetECI == null) {
      // No ECI: take the hinted character set, else guess one from the bytes
      encoding = EncodingConfig.defaultCharset;
      if (hints != null && hints.containsKey(DecodeHintType.CHARACTER_SET)) {
        encoding = Charset.forName(hints.get(DecodeHintType.CHARACTER_SET).toString());
      } else if (count > 2 &&
          ((readBytes[0] == (byte) 0xFE && readBytes[1] == (byte) 0xFF) ||
              (readBytes[0] == (byte) 0xFF && readBytes[1] == (byte) 0xFE))) {
        // Starts with the UTF-16 Byte Order Mark. This is slightly risky because
        // ISO-8859-1 strings can begin with the 0xFE and 0xFF BOM bytes, but unlikely.
        encoding = StandardCharsets.UTF_16;
      } else {
        // Tries to distinguish ISO-8859-1, UTF-8 and Shift_JIS
        boolean canBeISO88591 = true;
        // Shift_JIS is a candidate only when that charset is available.
        boolean canBeShiftJIS = EncodingConfig.shiftJisCharset != null;
        boolean canBeUTF8 = true;
        int utf8BytesLeft = 0;
        int utf2BytesChars = 0;
        int utf3BytesChars = 0;
        int utf4BytesChars = 0;
        int sjisBytesLeft = 0;
        int sjisKatakanaChars = 0;
        int sjisCurKatakanaWordLength = 0;
        int sjisCurDoubleBytesWordLength = 0;
        int sjisMaxKatakanaWordLength = 0;
        int sjisMaxDoubleBytesWordLength = 0;
        int isoHighOther = 0;

        // STRING_UTF8 Can be detected robustly if there is actually non-ASCII
        // STRING_UTF8 present, since arbitrary byte sequences are very
        // unlikely to be valid UTF-8.
        boolean utf8bom = count > 3 &&
            readBytes[0] == (byte) 0xEF &&
            readBytes[1] == (byte) 0xBB &&
            readBytes[2] == (byte) 0xBF;

        // Stops early once every candidate is ruled out; the counters no longer matter then.
        for (int i = 0; i < count && (canBeISO88591 || canBeShiftJIS || canBeUTF8); i++) {
          int value = readBytes[i] & 0xFF;

          // UTF-8 stuff
          if (canBeUTF8) {
            if (utf8BytesLeft > 0) {
              if ((value & 0x80) == 0) {
                canBeUTF8 = false;
              } else {
                utf8BytesLeft--;
              }
            } else if ((value & 0x80) != 0) {
              // Lead bytes 110xxxxx, 1110xxxx and 11110xxx expect 1, 2 or 3 continuation bytes. A
              // lead of 10xxxxxx or 11111xxx rules UTF-8 out.
              if ((value & 0x40) == 0) {
                canBeUTF8 = false;
              } else {
                utf8BytesLeft++;
                if ((value & 0x20) == 0) {
                  utf2BytesChars++;
                } else {
                  utf8BytesLeft++;
                  if ((value & 0x10) == 0) {
                    utf3BytesChars++;
                  } else {
                    utf8BytesLeft++;
                    if ((value & 0x08) == 0) {
                      utf4BytesChars++;
                    } else {
                      canBeUTF8 = false;
                    }
                  }
                }
              }
            }
          }

          // ISO-8859-1 stuff
          if (canBeISO88591) {
            // 0x80-0x9F rule out ISO-8859-1. 0xA0-0xBF, 0xD7 and 0xF7 are counted as non-letter
            // high characters.
            if (value > 0x7F && value < 0xA0) {
              canBeISO88591 = false;
            } else if (value > 0x9F) {
              if (value < 0xC0 || value == 0xD7 || value == 0xF7) {
                isoHighOther++;
              }
            }
          }

          // Shift_JIS stuff
          if (canBeShiftJIS) {
            // A trail byte must be 0x40-0xFC but not 0x7F. As a first byte, 0xA1-0xDF is one
            // katakana and 0x81-0x9F or 0xE0-0xEF starts a pair. 0x80, 0xA0 and anything above
            // 0xEF rule Shift_JIS out.
            if (sjisBytesLeft > 0) {
              if (value < 0x40 || value == 0x7F || value > 0xFC) {
                canBeShiftJIS = false;
              } else {
                sjisBytesLeft--;
              }
            } else if (value == 0x80 || value == 0xA0 || value > 0xEF) {
              canBeShiftJIS = false;
            } else if (value > 0xA0 && value < 0xE0) {
              sjisKatakanaChars++;
              sjisCurKatakanaWordLength++;
              sjisCurDoubleBytesWordLength = 0;
              if (sjisCurKatakanaWordLength > sjisMaxKatakanaWordLength) {
                sjisMaxKatakanaWordLength = sjisCurKatakanaWordLength;
              }
            } else if (value > 0x7F) {
              sjisBytesLeft++;
              sjisCurKatakanaWordLength = 0;
              sjisCurDoubleBytesWordLength++;
              if (sjisCurDoubleBytesWordLength > sjisMaxDoubleBytesWordLength) {
                sjisMaxDoubleBytesWordLength = sjisCurDoubleBytesWordLength;
              }
            } else {
              sjisCurKatakanaWordLength = 0;
              sjisCurDoubleBytesWordLength = 0;
            }
          }

        }

        // A multi-byte sequence cut off at the end of the segment disqualifies that encoding.
        if (canBeUTF8 && utf8BytesLeft > 0) {
          canBeUTF8 = false;
        }
        if (canBeShiftJIS && sjisBytesLeft > 0) {
          canBeShiftJIS = false;
        }

        // UTF-8 needs positive evidence, so plain ASCII falls through to the Latin-1 versus
        // Shift_JIS test. There, 2 high bytes in 20 give 20 >= 20 and pick Shift_JIS.
        if (canBeUTF8 && (utf8bom || utf2BytesChars + utf3BytesChars + utf4BytesChars > 0)) {
          // Easy -- if there is BOM or at least 1 valid not-single byte character (and no evidence it can't be UTF-8), done
          encoding = StandardCharsets.UTF_8;
        } else if (canBeShiftJIS && (EncodingConfig.assumeShiftJis || sjisMaxKatakanaWordLength >= 3 || sjisMaxDoubleBytesWordLength >= 3)) {
          // Easy -- if assuming Shift_JIS or >= 3 valid consecutive not-ascii characters (and no evidence it can't be), done
          encoding = EncodingConfig.shiftJisCharset;
        } else if (canBeISO88591 && canBeShiftJIS) {
          // Distinguishing Shift_JIS and ISO-8859-1 can be a little tough for short words. The crude heuristic is:
          // - If we saw
          //   - only two consecutive katakana chars in the whole text, or
          //   - at least 10% of bytes that could be "upper" not-alphanumeric Latin1,
          // - then we conclude Shift_JIS, else ISO-8859-1
          encoding = (sjisMaxKatakanaWordLength == 2 && sjisKatakanaChars == 2) || isoHighOther * 10 >= count
              ? EncodingConfig.shiftJisCharset : StandardCharsets.ISO_8859_1;
        } else if (canBeISO88591) {
          // Otherwise, try in order ISO-8859-1, Shift JIS, UTF-8 and fall back to the default charset
          encoding = StandardCharsets.ISO_8859_1;
        } else if (canBeShiftJIS) {
          encoding = EncodingConfig.shiftJisCharset;
        } else if (canBeUTF8) {
          encoding = StandardCharsets.UTF_8;
        } else {
          encoding = EncodingConfig.defaultCharset;
        }
      }
    } else {
      encoding = Charset.forName(currentCharacterSetECI.name());
    }
    // The decoded text goes to result and the raw bytes to byteSegments.
    result.append(new String(readBytes, encoding));
    byteSegments.add(readBytes);
  }

  /**
   * Reads count 13-bit characters as GB2312. It fails at once when that charset is unavailable.
   */
  public static void decodeGbSegment(BitSource bits,
                                     StringBuilder result,
                                     int count)
      throws FormatException {
  	if (EncodingConfig.gb2312Charset == null) {
  		throw FormatException.create();
  	}
  	
    // Each character will require 2 bytes. Read the characters as 2-byte pairs
    // and decode as GB2312 afterwards
    // Each 13 bits encodes a 2-byte character
  	
  	if( (13 * count) > bits.available() ){
  		throw FormatException.create();
  	}
    // Two output bytes per 13-bit character.
    byte[] buffer = new byte[2 * count];
    int bufferOffset = 0;
    while (count > 0) {
      // Each 13 bits encodes a 2-byte character
      int twoBytes = bits.readBits(13);
      // The value splits as high*0x60+low. For example, 0 gives 0xA1A1, and 960 gives
      // 0x0A00+0xA6A1 = 0xB0A1.
      int assembledTwoBytes = ((twoBytes / 0x060) << 8) | (twoBytes % 0x060);
      if (assembledTwoBytes < 0x00A00) {
        assembledTwoBytes += 0x0A1A1;
      } else {
        assembledTwoBytes += 0x0A6A1;
      }
      buffer[bufferOffset] = (byte) ((assembledTwoBytes >> 8) & 0xFF);
      buffer[bufferOffset + 1] = (byte) (assembledTwoBytes & 0xFF);
      bufferOffset += 2;
      count--;
    }
    result.append(new String(buffer, EncodingConfig.gb2312Charset));
  }

  public static void decodeShiftJisSegment(BitSource bits,
                                           StringBuilder result,
                                           int count) throws FormatException {
  	
  	if ( EncodingConfig.shiftJisCharset == null ) {
  		throw FormatException.create();
  	}
  	
    // Each character will require 2 bytes. Read the characters as 2-byte pairs
    // and decode as Shift_JIS afterwards
    // Each 13 bits encodes a 2-byte character
  	if( (13 * count) > bits.available() ) {
  		throw FormatException.create();
  	}
  	
    byte[] buffer = new byte[2 * count];
    int bufferOffset = 0;
    while (count > 0) {
      // Each 13 bits encodes a 2-byte character
      int twoBytes = bits.readBits(13);
      // Same scheme with 0xC0 per row. 0 gives 0x8140, and 0x1F00 (row 31) jumps to 0xE040 through
      // the larger offset.
      int assembledTwoBytes = ((twoBytes / 0x0C0) << 8) | (twoBytes % 0x0C0);
      if (assembledTwoBytes < 0x01F00) {
        // In the 0x8140 to 0x9FFC range
        assembledTwoBytes += 0x08140;
      } else {
        // In the 0xE040 to 0xEBBF range
        assembledTwoBytes += 0x0C140;
      }
      buffer[bufferOffset] = (byte) (assembledTwoBytes >> 8);
      buffer[bufferOffset + 1] = (byte) assembledTwoBytes;
      bufferOffset += 2;
      count--;
    }
    result.append(new String(buffer, EncodingConfig.shiftJisCharset));
  }

  /**
   * Digits come in 10-bit groups of three, then a 7-bit pair or a 4-bit single for the rest. For
   * example, 5 digits use 10+7 = 17 bits.
   */
  public static void decodeNumericSegment(BitSource bits,
                                          StringBuilder result,
                                          int count)
      throws FormatException {
    // Read three digits at a time
    while (count >= 3) {
      // Each 10 bits encodes three digits
      if (bits.available() < 10) {
        throw FormatException.create();
      }
      int threeDigitsBits = bits.readBits(10);
      // 10 bits reach 1023, so 1000-1023 are not valid triples. Likewise 100-127 are invalid for
      // pairs and 10-15 for singles.
      if (threeDigitsBits >= 1000) {
        throw FormatException.create();
      }
      result.append(toAlphanumericChar(threeDigitsBits / 100));
      result.append(toAlphanumericChar((threeDigitsBits / 10) % 10));
      result.append(toAlphanumericChar(threeDigitsBits % 10));
      count -= 3;
    }
    if (count == 2) {
      // Two digits left over to read, encoded in 7 bits
      if (bits.available() < 7) {
        throw FormatException.create();
      }
      int twoDigitsBits = bits.readBits(7);
      if (twoDigitsBits >= 100) {
        throw FormatException.create();
      }
      result.append(toAlphanumericChar(twoDigitsBits / 10));
      result.append(toAlphanumericChar(twoDigitsBits % 10));
    } else if (count == 1) {
      // One digit left over to read
      if (bits.available() < 4) {
        throw FormatException.create();
      }
      int digitBits = bits.readBits(4);
      if (digitBits >= 10) {
        throw FormatException.create();
      }
      result.append(toAlphanumericChar(digitBits));
    }
  }

  /**
   * Maps 0-44 to its symbol; 45 and above throw.
   */
  public static char toAlphanumericChar(int value) throws FormatException {
  	
  	if (value >= ALPHANUMERIC_CHARS.length) {
  		throw FormatException.create();
  	}
    return ALPHANUMERIC_CHARS[value];
  }
}
