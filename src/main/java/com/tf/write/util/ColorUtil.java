/*
 * Converts Word color strings into Color objects. getRGBFromWordStyle delegates to a nested class
 * that fills a sixteen-entry table of named colors on first use. It then validates the string and
 * either looks up the lowercased name in the table or parses the string as hexadecimal. Null,
 * invalid strings and "auto" all yield null.
 */
package com.tf.write.util;

import com.tf.awt.Color;

import java.util.HashMap;

/**
 * 色周りの変換ユーティリティクラス
 * 変換に過剰にメモリ生成が発生しないようにキャッシュもします
 */
public class ColorUtil {

  public static Color getRGBFromWordStyle(String wordStyle) {
    return HWordToRGB.getRGB(wordStyle);
  }



  /**
   * Wordの色名から色情報へのテーブル
   */
  private static class HWordToRGB {
    /**
     * Keys are lowercase names, and lookups lowercase the input first, so "Red" and "RED" both
     * find the same entry.
     */
    private static HashMap<String, Color> _tbl = new HashMap<String, Color>(16);
    private static boolean _init = false;

    public static Color getRGB(String s) {
      // _init is checked outside the lock, and init_table checks it again inside the lock, so
      // concurrent first callers fill the table once.
      if (!_init) {
        synchronized (_tbl) {
          init_table();
        }
      }
      Color rgb = null;
      // Validation runs after the table is filled because isValidWordStyle also consults the table
      // for names.
      if (!isValidWordStyle(s)) {
          rgb = null;
      } else {
        if ("auto".equalsIgnoreCase(s))
            rgb = null;
        else {
          s = s.toLowerCase();
          rgb = _tbl.get(s);
          // A name missing from the table but accepted by isValidWordStyle is a hex form here, for
          // example "#f80" or "ff8000".
          if (rgb == null)
              rgb = makeWordStyleToRGB(s);
        }
      }
      return rgb;
    }


    private static void init_table() {
      if (!_init) {
        _tbl.put("black",   new Color(0x000000));
        _tbl.put("navy",    new Color(0x000080));
        _tbl.put("maroon",  new Color(0x800000));
        _tbl.put("olive",   new Color(0x808000));
        _tbl.put("green",   new Color(0x008000));
        _tbl.put("teal",    new Color(0x008080));
        _tbl.put("blue",    new Color(0x0000ff));
        _tbl.put("gray",    new Color(0x808080));
        _tbl.put("red",     new Color(0xff0000));
        _tbl.put("purple",  new Color(0x800080));
        _tbl.put("fuchsia", new Color(0xff00ff));
        _tbl.put("yellow",  new Color(0xffff00));
        _tbl.put("lime",    new Color(0x00ff00));
        _tbl.put("aqua",    new Color(0x00ffff));
        _tbl.put("silver",  new Color(0xc0c0c0));
        _tbl.put("white",   new Color(0xffffff));
        _init = true;
      }
    }

    private static boolean isHexDigitChar(char c) {
      boolean result = Character.isDigit(c);
      if (!result)
          result = c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F';
      return result;
    }

    private static boolean isHexDigitString(String s) {
      String sl = s.toLowerCase();
      boolean result = true;
      for (int i = 0; i < sl.length(); i++) {
        if (!isHexDigitChar(sl.charAt(i))) {
          result = false;
          break;
        }
      }

      return result;
    }

    /**
     * Accepts "auto", any table name, "#" followed by three or six hex digits, or a bare string
     * that Integer.parseInt reads in base 16 within 0 to 0xffffff. For example, "ff8000" passes
     * through the last branch.
     */
    private static boolean isValidWordStyle(String s) {
      boolean result;
      if (s == null) {
          result = false;
      } else if ("auto".equalsIgnoreCase(s))
          result = true;
      else if (_tbl.containsKey(s.toLowerCase()))
          result = true;
      else if (s.length() == 4 && s.charAt(0) == '#' && isHexDigitString(s.substring(1, 4)))
          result = true;
      else if (s.length() == 7 && s.charAt(0) == '#' && isHexDigitString(s.substring(1, 7)))
          result = true;
      else {
        int col = -1;
        result = false;
        try {
            col = Integer.parseInt(s, 16);
            result = col >= 0 && col <= 0xffffff;
        }
        catch (NumberFormatException numberformatexception) { }
      }

      return result;
    }

    private static Color makeWordStyleToRGB(String s) {
      s = s.toLowerCase();
      // Three-digit form: for "#f80", r is "f", g is "8" and b is "0", so col is "ff8800" and the
      // color is 0xff8800. Length 7 drops the "#", length 6 is parsed as it stands, and other
      // lengths give null.
      if (s.length() == 4) {
        String r = String.valueOf(s.charAt(1));
        String g = String.valueOf(s.charAt(2));
        String b = String.valueOf(s.charAt(3));
        String col = r+r+g+g+b+b;
        int iColor = Integer.parseInt(col, 16);
        return new Color(iColor);
      } else if (s.length() == 7) {
        String col = s.substring(1,7);
        int iColor = Integer.parseInt(col, 16);
        return new Color(iColor);
      } else if (s.length() == 6) {
        int iColor = Integer.parseInt(s, 16);
        return new Color(iColor);
      }
      return null;
    }
  }


  /**
   * 色から色情報へのテーブル
   */
  private static class HRGBToWord {
    private static HashMap<Color, String> _tbl = new HashMap<Color, String>(16);
    private static boolean _init = false;
  }

}
