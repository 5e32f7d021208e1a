/*
 * Splits a $ListBuild string into its element values. pieces walks the bytes one element at a
 * time, reading each length header, and decode turns each element's data into a string according
 * to its type byte. Every failure is an SQLException, so callers handle a non-list like a database
 * error.
 */
package de.velvonia.core;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads Caché's $ListBuild format: each element is its length (one byte, or 0 and two bytes, or
 * 0, 0, 0 and four bytes), a type byte and the data; a length of 1 is an undefined element.
 */
final class CacheListBuild {
 private CacheListBuild() {
 }

 static List<String> pieces(String value) throws SQLException {
  if (value == null) {
   throw new SQLException("no list: null");
  }
  // Each char is taken as one byte. The round-trip check rejects any char above 255, which
  // ISO-8859-1 encoding would otherwise replace with '?'.
  byte[] b = value.getBytes(StandardCharsets.ISO_8859_1);
  if (!new String(b, StandardCharsets.ISO_8859_1).equals(value)) {
   throw new SQLException("no list: the value holds characters beyond 8 bits");
  }
  List<String> pieces = new ArrayList<>();
  int i = 0;
  while (i < b.length) {
   int len = b[i] & 0xff;
   int header = 1;
   if (len == 0) {
    if (i + 2 >= b.length) {
     throw new SQLException("no list: truncated length at " + i);
    }
    // Example: bytes 0, 4, 1 give len 4 + 256 = 260 with a 3-byte header.
    len = (b[i + 1] & 0xff) | (b[i + 2] & 0xff) << 8;
    header = 3;
    if (len == 0) {
     if (i + 6 >= b.length) {
      throw new SQLException("no list: truncated length at " + i);
     }
     len = (b[i + 3] & 0xff) | (b[i + 4] & 0xff) << 8 | (b[i + 5] & 0xff) << 16 | (b[i + 6] & 0xff) << 24;
     header = 7;
    }
   }
   // An element of length 1 has no type byte and yields null.
   if (len == 1 && header == 1) {
    pieces.add(null);
    i++;
    continue;
   }
   // len counts the header and type byte too, so the next element starts at i + len. Example:
   // bytes 3, 1, 'A' give "A".
   if (len < header + 1 || i + len > b.length) {
    throw new SQLException("no list: bad element length at " + i);
   }
   int type = b[i + header] & 0xff;
   int start = i + header + 1;
   int end = i + len;
   pieces.add(decode(type, b, start, end));
   i = end;
  }
  return pieces;
 }

 private static String decode(int type, byte[] b, int start, int end) throws SQLException {
  switch (type) {
   case 1:
    return new String(b, start, end - start, StandardCharsets.ISO_8859_1);
   case 2:
    return new String(b, start, end - start, StandardCharsets.UTF_16LE);
   case 4:
   case 5: {
    long n = 0;
    for (int k = end - 1; k >= start; k--) {
     n = n << 8 | (type == 4 ? b[k] & 0xff : ~b[k] & 0xff);
    }
    // Example: type 5 with the single byte 0xFE gives n = 1 and the value -2.
    return String.valueOf(type == 4 ? n : -n - 1);
   }
   case 6:
   case 7: {
    // decimal: one exponent byte, then the mantissa as an integer
    long n = 0;
    for (int k = end - 1; k > start; k--) {
     n = n << 8 | (type == 6 ? b[k] & 0xff : ~b[k] & 0xff);
    }
    // The first byte is the exponent as a signed byte, and the scale is its negation. Example:
    // exponent -2 with mantissa 1234 gives 12.34.
    return new java.math.BigDecimal(java.math.BigInteger.valueOf(type == 6 ? n : -n - 1), -(byte)b[start]).toPlainString();
   }
   case 8: {
    long bits = 0;
    for (int k = end - 1; k >= start; k--) {
     bits = bits << 8 | (b[k] & 0xff);
    }
    return String.valueOf(Double.longBitsToDouble(bits));
   }
   default:
    throw new SQLException("no list: unknown element type " + type);
  }
 }
}
