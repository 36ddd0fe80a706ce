package com.tf.spreadsheet.doc.format;


import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;
import com.tf.spreadsheet.doc.util.ObjMgr;

import java.util.Locale;

/**
 * Keeps m_nayPrecision parallel to the inherited object array. Every method that grows or changes
 * slots must update it at the same index.
 */
public class FormatStrMgr extends ObjMgr
{
  /**
   * One starting reference per built-in format slot.
   */
  static final int[] FORMAT_REF_COUNT = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };

  private CVFormatHandler handler;

  private int[] m_nayPrecision;

  private StringBuffer buf = new StringBuffer();

  public FormatStrMgr(CVFormatHandler handler)
  {
    this.handler = handler;

    Format[] nay = getFormatArray();
    setValue(nay, FORMAT_REF_COUNT, 61, 67);
  }

  protected void setValue(Object[] objs, int[] ayRefCounts, int nMaxRef)
  {
    super.setValue(objs, ayRefCounts, nMaxRef);
    // The array is sized to the object array's capacity. Slots beyond the count stay 0, but
    // getPrecision reports -1 for them.
    m_nayPrecision = new int[m_ayObjs.length];
    setPrecisions(m_ayObjs, m_nObjCount);
  }

  protected void addAt(int index, Object obj)
  {
    super.addAt(index, obj);
    // Keeps the precision entry in step with the slot just filled.
    setPrecision(index, (Format) obj);
  }

  private void setPrecisions(Object[] objs, int nCount)
  {
    if (objs != null)
      for (int i = 0; i < nCount; i++)
        setPrecision(i, (Format) objs[i]);
  }

  /**
   * An empty slot records -1, the same value getPrecision returns for an out-of-range index.
   */
  private void setPrecision(int index, Format obj)
  {
    if (obj != null)
      m_nayPrecision[index] = handler.precision(obj.getFormat());
    else m_nayPrecision[index] = -1;
  }

  /**
   * All three parallel arrays grow together to m_nObjCount + nAddonObjs. Only the first
   * m_nObjCount entries are copied.
   */
  protected void changeObjSpace(int nAddonObjs)
  {
    Object[] objs = new Object[m_nObjCount + nAddonObjs];
    int[] refCnts = new int[m_nObjCount + nAddonObjs];
    int[] nay_nPrecision = new int[m_nObjCount + nAddonObjs];

    System.arraycopy(m_ayObjs, 0, objs, 0, m_nObjCount);
    System.arraycopy(m_nayRefCounts, 0, refCnts, 0, m_nObjCount);
    System.arraycopy(m_nayPrecision, 0, nay_nPrecision, 0, m_nObjCount);

    m_ayObjs = objs;
    m_nayRefCounts = refCnts;
    m_nayPrecision = nay_nPrecision;
  }

  /**
   * nObjCountMin must be at least getCount(), or arraycopy throws. The precision array is rebuilt
   * after the count changes.
   */
  public final void setCount(int nObjCountMin)
  {
    Object[] oldObjs = new Object[nObjCountMin];
    System.arraycopy(getObjs(), 0, oldObjs, 0, getCount());
    super.setCount(nObjCountMin);
    copyInitObjs(oldObjs);
    m_nayPrecision = new int[m_ayObjs.length];
    setPrecisions(m_ayObjs, m_nObjCount);
  }

  public final void set(int index, Object val)
  {
    super.set(index, val);
    setPrecision(index, (Format) val);
  }

  public final int getPrecision(int index)
  {
    return index >= m_nObjCount ? -1 : m_nayPrecision[index];
  }

  /**
   * Returns the slot of an equal format string. Otherwise the new format goes into the first empty
   * slot above m_nMaxStaticRef, or is appended when there is none. Returns -1 if parsing fails.
   */
  /** The same for a format's string. */
  public final short findIndex(Format format)
  {
    return findIndex(format.getStrFormat());
  }

  public final short findIndex(String formatstr)
  {
    short n, nMax;
    Object[] ayObjs;

    nMax = getCount();
    ayObjs = getObjs();
    Format fmt;
    for (n = 0; n < nMax; n++)
    {

      fmt = (Format) ayObjs[n];
      if (fmt == null)
      {
        // Empty slots at or below m_nMaxStaticRef are skipped, not reused. The first empty slot
        // above it ends the search, so an equal string stored after that slot is not found.
        if (n > m_nMaxStaticRef) break;
      }
      else if (formatstr.equals(fmt.getStrFormat())) return (n);
    }
    // no free slot found: append at the end
    if (n >= nMax) n = -1;

    try
    {
      fmt = new Format();
      fmt.setFormat(formatstr, handler.parseRawFormatHandleException(formatstr));

      if (n == -1) n = add(fmt);
      else addAt(n, fmt);
    }
    catch (Exception ex)
    {
      // Nothing is stored when parsing fails.
      n = -1;
    }

    return (n);
  }

  /**
   * Returns null if reading or parsing any built-in format throws. The exception is logged.
   */
  private Format[] getFormatArray()
  {
    Format nay[];
    try
    {

      String[] fmtStrs = getInternalFormat();

      // For zh_TW system and application locale, these patterns use "$" instead of "NT$".
      if (  TFLocale.getSystemLocale().equals(new Locale("zh", "TW"))
         && TFLocale.getApplicationLocale().equals(new Locale("zh", "TW"))
         )
      {
        // These indexes must exist in the internal format list. Otherwise the exception makes the
        // whole array null.
        int[] taiwanIdx = new int[] { 5, 6, 7, 8, 41, 43 };
        for (int i = 0; i < taiwanIdx.length; i++)
        {
          fmtStrs[taiwanIdx[i]] = replaceTo(fmtStrs[taiwanIdx[i]], "NT$", "$");
        }
      }

      int nSize = fmtStrs.length;

      nay = new Format[nSize];

      for (int i = 0; i < nSize; i++)
      {
        nay[i] = new Format();
        String fmtStr = fmtStrs[i];
        nay[i].setFormat(fmtStr, handler.parseRawFormatHandleException(fmtStr));
      }
    }
    catch (Exception e)
    {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      nay = null;
    }

    return( nay );
  }

  private String[] getInternalFormat()
  {
    TFResourceBundle res = TFResourceBundle.getBundle(
        "com.tf.spreadsheet.doc.format.locale.InternalFormat",
        TFLocale.getSystemLocale(), this.getClass().getClassLoader());

    // "formatStringCount" must parse as an int. For example, a count of 3 reads formatString0,
    // formatString1 and formatString2.
    int nCount = Integer.parseInt(res.getString("formatStringCount"));
    String[] ret = new String[nCount];
    for (int i = 0; i < nCount; i++)
    {
      // Reuses the field buffer, resetting it to the key prefix on each pass.
      buf.replace(0, buf.length(), "formatString");
      buf.append(i);
      ret[i] = res.getString(buf.toString());
    }
    return ret;
  }

  /**
   * Replaces all occurrences of {@code toReplace} in given {@code word}
   * with second argument. If a target, given by {@code toReplace}, is not
   * present in given {@code word}, an original {@code word} is returned.
   * 
   * @param word
   *          word from which the occurrences of the target have to be replaced.
   * @param toReplace
   *          target to replace in the {@code word}.
   * @param replacement
   *          a value to put in a place of the {@code toReplace} target within
   *          an original {@code word}.
   * @return an original {@code word} with all occurrences of {@code toReplace}
   *         replaced with a value, given in the third argument, or
   *         {@code word} if no occurrences of {@code toReplace} is found in
   *         {@code word}.
   * @throws NullPointerException if {@code word} or {@code toReplace} is
   *         {@code null}, or {@code replacement} is {@code null} while an
   *         occurrence is found.
   */
  public static String replaceTo(String word, String toReplace,
      String replacement) {
    int pos = word.indexOf(toReplace);
    String res = word;
    while (pos != -1) {
      res = res.substring(0, pos) + replacement
          + res.substring(pos + toReplace.length(), res.length());
      // The search resumes after the inserted replacement, so a replacement that contains the
      // target is not rescanned. For example, replaceTo("NT$5 NT$", "NT$", "$") gives "$5 $".
      pos = res.indexOf(toReplace, pos + replacement.length());
    }

    return res;
  }
}
