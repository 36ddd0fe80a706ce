/*
 * Turns a spreadsheet number-format string into a compact byte encoding. A recursive-descent
 * parser pulls tokens from RawFormatParserTokenManager and appends a type byte, marker bytes and
 * literal text to the body buffer m_bw as it recognises general, text, plain number, exponential,
 * fractional and date/time sections. Text between format tokens arrives as special tokens hanging
 * off the following real token, and the append helpers reverse and walk those chains so literals,
 * colours, locale and currency codes land in source order. Each section reserves header bytes,
 * reads its tokens, then jumps back with setPos to patch in flags and counts. parse() drives a run
 * and prefixes a header of section offsets, while the jj_ members supply token peeking, syntactic
 * lookahead and expected-token reporting for ParseException.
 */
package com.tf.spreadsheet.doc.format.parser;

import com.tf.spreadsheet.doc.util.CodeUtils;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements RawFormatParserConstants, whose tokenImage table is handed to every ParseException
 * built by generateParseException.
 */
public class RawFormatParser
  implements RawFormatParserConstants
{
  /**
   * Body of the encoding shared by every writer method; section offsets and patch positions are
   * positions in this buffer, and setPos is always followed by a setPos back to the end so later
   * writes append.
   */
  private ByteReadWriter m_bw = new ByteReadWriter(128);
  /**
   * Header only: one count byte and one short per section, at most 1 + 2 * 4 = 9 bytes for four
   * sections.
   */
  private ByteReadWriter m_sw = new ByteReadWriter(10);
  /**
   * Set once a colour has been written in the current section; a second colour token in that
   * section raises ParseException. parse, numberSegment and textSegment clear it.
   */
  private boolean m_bProtectDuplicateColorFlag;
  /**
   * Number of sections put in the header; normalFormat raises it once per section, conditionFormat
   * only once in total.
   */
  private byte m_btSegmentCount;
  /**
   * Body offset at which each section starts, taken before the section's tokens are read; parse
   * adds the header length to each.
   */
  private short m_sSegment1;
  private short m_sSegment2;
  private short m_sSegment3;
  private short m_sSegment4;
  /**
   * Date flags patched into a date section by dateType: only ampm clears the full-time flag, while
   * m_isDate and m_isTime record whether any date or time field appeared.
   */
  private boolean m_isFullTime = true;
  private byte m_btMSecCount;
  private boolean m_isDate;
  private boolean m_isTime;
  /**
   * Last date field token read; mSeries consults it to choose minutes or month, and colon and
   * slash leave it unchanged, so an m after h and a colon still sees the h.
   */
  private Token m_priorToken;
  /**
   * Flags and counts shared by a number section's main method and the helpers it calls (percent,
   * exponent, upper, lower); each section method resets the ones it uses before reading digits.
   */
  private boolean m_bGroupingSeperator;
  private boolean m_bPercent;
  private boolean m_isPlusSignExp;
  private boolean m_isUpperExp;
  /**
   * Stays true for a digit denominator and is set false by lower only for a fixed denominator,
   * which is then stored in m_lowerValue.
   */
  private boolean m_digit_value;
  private int m_lowerValue;
  private int m_nDecimalCount;
  private int m_nFractionCount;
  private int m_nExponentialCount;
  /**
   * When true, getToken counts from the lookahead scan cursor instead of the last consumed token.
   */
  public boolean lookingAhead;
  /**
   * For each of the 33 choice points, the jj_gen at which it last found none of its expected
   * kinds; generateParseException reads only entries equal to the current jj_gen.
   */
  private final int[] jj_la1 = new int[33];
  /**
   * Bit masks of expected kinds per choice point: jj_la1_0 covers kinds 0-31, jj_la1_1 kinds 32-63
   * and jj_la1_2 kinds 64-72.
   */
  private static int[] jj_la1_0;
  private static int[] jj_la1_1;
  private static int[] jj_la1_2;
  /**
   * One chain of saved calls for each of the four syntactic lookaheads, replayed by
   * jj_rescan_token when an error message is built.
   */
  private final JJCalls[] jj_2_rtns = new JJCalls[4];
  /**
   * True only while jj_rescan_token replays lookaheads, which makes jj_scan_token record the kinds
   * it expected.
   */
  private boolean jj_rescan = false;
  /**
   * Counts successful consumes; after 100 it is reset and stale saved lookahead records release
   * their start token.
   */
  private int jj_gc = 0;
  public RawFormatParserTokenManager token_source;
  /**
   * Last consumed token; it starts as an empty token and its next link is filled on demand from
   * token_source.
   */
  public Token token;
  public Token jj_nt;
  /**
   * Cached kind of the next token, or -1 when jj_ntk() has to look it up again; every consume
   * resets it to -1.
   */
  private int jj_ntk;
  /**
   * Scan cursor and furthest token reached during a syntactic lookahead; tokens past jj_lastpos
   * are fetched and charged to the budget.
   */
  private Token jj_scanpos;
  private Token jj_lastpos;
  /**
   * Remaining lookahead budget, lowered by one for each token fetched beyond jj_lastpos.
   */
  private int jj_la;
  /**
   * Single preallocated throwable used to unwind a lookahead whose budget runs out at the frontier
   * on a match.
   */
  private final LookaheadSuccess jj_ls = new LookaheadSuccess();
  /**
   * Distinct expected token sequences gathered for the next ParseException.
   */
  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  /**
   * Kind that the failed consume wanted, or -1 when none is pending.
   */
  private int jj_kind = -1;
  private int jj_endpos;
  /**
   * Sequence of kinds being built by jj_add_error_token; jj_endpos is its current length and
   * positions of 100 or more are dropped.
   */
  private int[] jj_lasttokens;
  /**
   * Generation counter raised on each successful consume; records tagged with older generations
   * count as stale.
   */
  private int jj_gen;
  
  /**
   * Maps digit token kinds 5, 6 and 7 to body bytes 7, 8 and 9; any other kind, such as 62 when
   * lower() passes one, also yields 9.
   */
  private void appendDigitToken(Token token)
  {
    int i = token.kind;
    int j;
    if (i == 5) {
      j = 7;
    } else if (i == 6) {
      j = 8;
    } else {
      j = 9;
    }
    m_bw.write((byte)j);
  }
  
  /**
   * Writes the literals before a millisecond digit run, skipping kind 14, the kind number sections
   * turn into a decimal point. The last special token in source order must be kind 14; none at
   * all, or another kind last, raises ParseException.
   */
  private void appendSpecialTokenForMilliSecond(Token token)
    throws ParseException
  {
    inverseLinkSpecialToken(token);
    Token lastToken = null;
    Token nextToken;
    for (Token specialToken = token.specialToken; specialToken != null; specialToken = nextToken)
    {
      if (specialToken.kind != 14) {
        appendCommonToken(specialToken);
      }
      nextToken = specialToken.next;
      lastToken = specialToken;
    }
    // lastToken is the last special in source order because the chain was reversed before the
    // walk.
    if (lastToken == null || lastToken.kind != 14) {
      throw new ParseException();
    }
  }
  
  /**
   * Writes the literals before a denominator digit in source order; a kind-11 special there, which
   * sets the grouping flag in the integer part, is rejected with ParseException.
   */
  private void appendSpecialTokenForLower(Token token)
    throws ParseException
  {
    inverseLinkSpecialToken(token);
    for (Token specialToken = token.specialToken; specialToken != null; specialToken = specialToken.specialToken)
    {
      if (specialToken.kind == 11) {
        throw new ParseException();
      }
      appendCommonToken(specialToken);
    }
  }
  
  /**
   * Reverses the chain, then follows next links from the first special token and passes each to
   * appendCommonToken. Callers that could reach the same token again set its specialToken to null
   * afterwards so nothing is written twice.
   */
  private void appendSpecialToken(Token token)
    throws ParseException
  {
    inverseLinkSpecialToken(token);
    for (Token specialToken = token.specialToken; specialToken != null; specialToken = specialToken.next) {
      appendCommonToken(specialToken);
    }
  }
  
  /**
   * Accepts groups of one to three millisecond digits, writing 25, 26 or 27; a group of four or
   * more digits raises ParseException.
   */
  private void writeMilliSecond(int count)
    throws ParseException
  {
    int i;
    switch (count)
    {
    case 1: 
      i = 25;
      break;
    case 2: 
      i = 26;
      break;
    case 3: 
      i = 27;
      break;
    default: 
      throw new ParseException();
    }
    m_bw.write((byte)i);
  }
  
  /**
   * Converts colour token kinds 39-46 to packed ints via java.awt.Color.getRGB, which includes the
   * alpha byte, so red gives 0xFFFF0000. appendCommonToken only calls it for those eight kinds, so
   * the default black is not reached from there.
   */
  private int colorTokenToRGB(int kind)
  {
    Color color;
    switch (kind)
    {
    case 39: 
      color = Color.black;
      break;
    case 40: 
      color = Color.blue;
      break;
    case 41: 
      color = Color.cyan;
      break;
    case 42: 
      color = Color.green;
      break;
    case 43: 
      color = Color.magenta;
      break;
    case 44: 
      color = Color.red;
      break;
    case 45: 
      color = Color.white;
      break;
    case 46: 
      color = Color.yellow;
      break;
    default: 
      color = Color.black;
    }
    return color.getRGB();
  }
  
  /**
   * Written wherever a kind-14 special token ends the integer part of a number, and by exponent()
   * for such a token right before the exponent letter.
   */
  private void appendDecimalPoint()
  {
    m_bw.write((byte)10);
  }
  
  /**
   * Dispatches one literal or directive token to its writer. Kinds 68 and 15 and every unlisted
   * kind end up in appendCharToken, so an unknown kind is stored as its first character.
   */
  private void appendCommonToken(Token token)
    throws ParseException
  {
    int i = token.kind;
    
    // Colour tokens: at most one per section, stored as byte 40 followed by the RGB int.
    if (((i == 39) || (i == 40) || (i == 41) || (i == 42) || (i == 43) || (i == 44) || (i == 45) || (i == 46))) {
      if (m_bProtectDuplicateColorFlag) {
        throw new ParseException();
      }
      m_bProtectDuplicateColorFlag = true;
      m_bw.write((byte)40);
      int j = colorTokenToRGB(i);
      m_bw.write(j);
    } else if ((i == 68) || (i == 15)) {
      appendCharToken(token);
    } else if (i == 64) {
      appendSpaceToken(token);
    } else if (i == 66) {
      appendFillCharToken(token);
    } else if (i == 72) {
      appendStringToken(token);
    } else if (i == 16) {
      appendLocaleCodeToken(token);
    } else if (i == 22) {
      appendCurrencyCodeToken(token);
    } else if (i == 21) {
      appendDBNumToken(token);
    } else {
      appendCharToken(token);
    }
  }
  
  /**
   * Byte 47, then the whole image parsed as a decimal int and narrowed to a byte, so 300 is stored
   * as 44; an image that is not a plain integer throws NumberFormatException rather than
   * ParseException.
   */
  private void appendDBNumToken(Token token)
  {
    m_bw.write((byte)47);
    int i = Integer.parseInt(token.image);
    
    m_bw.write((byte)i);
  }
  
  /**
   * Byte 44, then the image without its first and last characters.
   */
  private void appendLocaleCodeToken(Token token)
  {
    m_bw.write((byte)44);
    String str = token.image;
    m_bw.write(str.substring(1, str.length() - 1));
  }
  
  /**
   * Byte 45, then a length byte, the characters from index 2 up to the first dash, and the text
   * after the dash without the final character. For [$ab-12] the dash is at index 4, so it writes
   * 2, then a and b, then 12; with no dash it writes 0 and the text from index 2 to the last
   * character exclusive.
   */
  private void appendCurrencyCodeToken(Token token)
  {
    m_bw.write((byte)45);
    String str = token.image;
    
    int i = str.indexOf('-', 1);
    if (i == -1)
    {
      m_bw.write((byte)0);
      m_bw.write(str.substring(2, str.length() - 1));
    }
    else
    {
      m_bw.write((byte)(i - 2));
      for (int j = 2; j < i; j++) {
        m_bw.write(str.charAt(j));
      }
      m_bw.write(str.substring(i + 1, str.length() - 1));
    }
  }
  
  /**
   * Byte 42, then only the first character of the image.
   */
  private void appendFillCharToken(Token token)
  {
    m_bw.write((byte)42);
    m_bw.write(token.image.charAt(0));
  }
  
  /**
   * Writes byte 77 alone; the colon's image is not stored.
   */
  private void appendColonToken(Token token)
  {
    m_bw.write((byte)77);
  }
  
  /**
   * Byte 43 followed by the full image, unlike the single-character writers around it.
   */
  private void appendStringToken(Token token)
  {
    m_bw.write((byte)43);
    m_bw.write(token.image);
  }
  
  /**
   * Byte 39 and the first image character; the rest of a longer image is not written.
   */
  private void appendCharToken(Token token)
  {
    m_bw.write((byte)39);
    m_bw.write(token.image.charAt(0));
  }
  
  /**
   * Byte 41 and the first character, so a space keeps its exact character after the marker.
   */
  private void appendSpaceToken(Token token)
  {
    m_bw.write((byte)41);
    m_bw.write(token.image.charAt(0));
  }
  
  // Reverses the special-token chain so that it can be walked in source order.
  private void inverseLinkSpecialToken(Token token)
  {
    // Example: specials linked S3 to S2 to S1, nearest the token first, end up linked S1 to S2 to
    // S3; running it again restores the first order, so each chain should be reversed once per
    // walk.
    Token current = token.specialToken;
    Token previous = null;
    Token following;
    while (current != null)
    {
      following = current.specialToken;
      current.specialToken = previous;
      previous = current;
      current = following;
    }
    token.specialToken = previous;
  }
  
  /**
   * Maps the comparison text to codes: = gives 0, <> 1, < 2, > 3, <= 4 and >= 5; any other text
   * also yields 0, the same code as =.
   */
  private byte getOperType(String str, int offset, int length)
  {
    if (length == 1)
    {
      char c = str.charAt(offset);
      if (c == '=') {
        return 0;
      }
      if (c == '>') {
        return 3;
      }
      if (c == '<') {
        return 2;
      }
    }
    else
    {
      char c = str.charAt(offset);
      char c1 = str.charAt(offset + 1);
      
      if ((c == '<') && (c1 == '>')) {
        return 1;
      }
      if ((c == '>') && (c1 == '=')) {
        return 5;
      }
      if ((c == '<') && (c1 == '=')) {
        return 4;
      }
    }
    return 0;
  }
  
  /**
   * Parses a condition's operand after mapping full-width characters to half-width. A star becomes
   * e and the character right after it is dropped by shifting the rest left and blanking the last
   * slot: 1*+3 becomes "1e3 ", which Double.parseDouble accepts because it trims whitespace.
   */
  private double getNumber(String str, int offset, int length)
  {
    char[] chars = new char[length];
    str.getChars(offset, offset + length, chars, 0);
    for (int i = 0; i < length; i++)
    {
      chars[i] = CodeUtils.toHalfWidthChar(chars[i]);
      if (chars[i] == '*')
      {
        chars[i] = 'e';
        for (i += 2; i < length; i++) {
          chars[(i - 1)] = CodeUtils.toHalfWidthChar(chars[i]);
        }
        chars[(length - 1)] = ' ';
        break;
      }
    }
    return Double.parseDouble(String.valueOf(chars));
  }
  
  /**
   * Peeks past colon (kind 34) and slash (kind 9) tokens to the next date field without consuming;
   * any exception while fetching yields null.
   */
  private Token getNextDateToken()
  {
    for (int i = 1;; i++)
    {
      Token nextToken;
      try
      {
        nextToken = getToken(i);
        if ((nextToken != null) && ((nextToken.kind == 34) || (nextToken.kind == 9))) {
          continue;
        }
      }
      catch (Exception e)
      {
        nextToken = null;
      }
      return nextToken;
    }
  }
  
  /**
   * Parses the whole stream and returns header plus body, where each header short is the section's
   * offset within the returned array. Example: two sections at body offsets 0 and 12 give a 5-byte
   * header holding 2, 5 and 17. The token position is not reset here, so a new input needs ReInit
   * first.
   */
  public final byte[] parse()
    throws ParseException
  {
    m_bw.clear();
    m_sw.clear();
    m_btSegmentCount = 0;
    m_bProtectDuplicateColorFlag = false;
    // A leading kind-49 token selects the conditional layout; otherwise up to four plain sections
    // are read.
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
    {
    case 49: 
      conditionFormat();
      break;
    default: 
      jj_la1[0] = jj_gen;
      normalFormat();
    }
    // The end token's special tokens are the literals after the last format token, and they go at
    // the end of the last section.
    Token endToken = jj_consume_token(1);
    appendSpecialToken(endToken);
    // Header length i is 1 + 2 per section, and every section offset is shifted by it so it
    // indexes the final array.
    int i = m_btSegmentCount * 2 + 1;
    int j = m_bw.getPos();
    int k = i + j;
    // Offsets are written only for sections that exist, so the header is exactly i bytes long.
    m_sw.write(m_btSegmentCount);
    m_sw.write((short)(m_sSegment1 + i));
    if (m_btSegmentCount != 1)
    {
      m_sw.write((short)(m_sSegment2 + i));
      if (m_btSegmentCount != 2)
      {
        m_sw.write((short)(m_sSegment3 + i));
        if (m_btSegmentCount != 3) {
          m_sw.write((short)(m_sSegment4 + i));
        }
      }
    }
    byte[] result = new byte[k];
    System.arraycopy(m_sw.getByteArray(), 0, result, 0, i);
    System.arraycopy(m_bw.getByteArray(), 0, result, i, j);
    
    return result;
  }
  
  /**
   * Reads one to four sections separated by kind-4 tokens: the first three as any section type,
   * the fourth only as text or general. An empty section writes nothing, so its offset equals the
   * next one.
   */
  public final void normalFormat()
    throws ParseException
  {
    m_sSegment1 = ((short)m_bw.getPos());
    numberSegment();
    m_btSegmentCount = ((byte)(m_btSegmentCount + 1));
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
    {
    case 4: 
      // Literals just before a separator belong to the section being closed, so they are written
      // before the next offset is taken and then detached from the separator.
      Token separator1 = getToken(1);
      if (separator1 != null)
      {
        appendSpecialToken(separator1);
        separator1.specialToken = null;
      }
      m_sSegment2 = ((short)m_bw.getPos());
      jj_consume_token(4);
      numberSegment();
      m_btSegmentCount = ((byte)(m_btSegmentCount + 1));
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 4: 
        Token separator2 = getToken(1);
        if (separator2 != null)
        {
          appendSpecialToken(separator2);
          separator2.specialToken = null;
        }
        m_sSegment3 = ((short)m_bw.getPos());
        jj_consume_token(4);
        numberSegment();
        m_btSegmentCount = ((byte)(m_btSegmentCount + 1));
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
        {
        case 4: 
          Token separator3 = getToken(1);
          if (separator3 != null)
          {
            appendSpecialToken(separator3);
            separator3.specialToken = null;
          }
          m_sSegment4 = ((short)m_bw.getPos());
          jj_consume_token(4);
          textSegment();
          m_btSegmentCount = ((byte)(m_btSegmentCount + 1));
          break;
        default: 
          jj_la1[1] = jj_gen;
        }
        break;
      default: 
        jj_la1[2] = jj_gen;
      }
      break;
    default: 
      jj_la1[3] = jj_gen;
    }
  }
  
  /**
   * Reads sections that start with a condition. Each condition reserves a short that is patched,
   * once its section and separator are read, with where the next section starts in the final
   * array; the +3 is the header size, since the count is raised only once here and parse writes a
   * single offset. Example: a condition at body 0 whose section and separator end at body 20 gets
   * 23 at body 10.
   */
  public final void conditionFormat()
    throws ParseException
  {
    int i = m_bw.getPos();
    m_btSegmentCount = ((byte)(m_btSegmentCount + 1));
    condition();
    numberSegment();
    jj_consume_token(4);
    // getToken(0) is the separator just consumed; its literals stay with the conditioned section.
    Token separator = getToken(0);
    if (separator != null)
    {
      appendSpecialToken(separator);
      separator.specialToken = null;
    }
    int j = m_bw.getPos();
    // Jumps to the short reserved at i + 10, after the marker byte, operator byte and double,
    // writes the offset, then returns to the end.
    m_bw.setPos(i + 10);
    m_bw.write((short)(j + 3));
    m_bw.setPos(j);
    // A second condition yields two conditioned sections, an unconditioned one and an optional
    // text section; otherwise one plain section follows the first.
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
    {
    case 49: 
      i = m_bw.getPos();
      condition();
      numberSegment();
      jj_consume_token(4);
      separator = getToken(0);
      if (separator != null)
      {
        appendSpecialToken(separator);
        separator.specialToken = null;
      }
      j = m_bw.getPos();
      m_bw.setPos(i + 10);
      m_bw.write((short)(j + 3));
      m_bw.setPos(j);
      numberSegment();
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 4: 
        jj_consume_token(4);
        textSegment();
        break;
      default: 
        jj_la1[4] = jj_gen;
      }
      break;
    default: 
      jj_la1[5] = jj_gen;
      numberSegment();
    }
  }
  
  /**
   * Consumes a kind-49 token and writes byte 6, the operator code, the operand as a double and a
   * zero short for conditionFormat to patch. If index 2 holds > or =, the operator spans indexes
   * 1-2 and the number runs from 3 to the second-last character: [>=10] gives >= and 10, while
   * [<5] gives < and 5.
   */
  public final void condition()
    throws ParseException
  {
    Token conditionToken = jj_consume_token(49);
    String str = conditionToken.image;
    byte b;
    double d;
    if ((str.charAt(2) == '>') || (str.charAt(2) == '='))
    {
      b = getOperType(str, 1, 2);
      d = getNumber(str, 3, str.length() - 4);
    }
    else
    {
      b = getOperType(str, 1, 1);
      d = getNumber(str, 2, str.length() - 3);
    }
    m_bw.write((byte)6);
    m_bw.write(b);
    m_bw.write(d);
    m_bw.write((short)0);
    // Literals before the condition token are written after the condition entry, not before it.
    if (conditionToken.specialToken != null)
    {
      appendSpecialToken(conditionToken);
      conditionToken.specialToken = null;
    }
  }
  
  /**
   * Reads one section of any type: general by its kind-3 token, then number or date by syntactic
   * lookahead, then text by kind 2. Numbers are tried first and the plain-number lookahead accepts
   * any run of kinds 5, 6, 7 and 62, so a section opening with a kind-6 token is read as a number.
   * A next token outside the listed kinds leaves the section empty.
   */
  public final void numberSegment()
    throws ParseException
  {
    // Each section may carry its own colour.
    m_bProtectDuplicateColorFlag = false;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
    {
    case 2: 
    case 3: 
    case 5: 
    case 6: 
    case 7: 
    case 8: 
    case 9: 
    case 23: 
    case 24: 
    case 25: 
    case 26: 
    case 27: 
    case 28: 
    case 29: 
    case 30: 
    case 31: 
    case 32: 
    case 33: 
    case 34: 
    case 35: 
    case 36: 
    case 37: 
    case 62: 
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 3: 
        generalType();
        break;
      default: 
        jj_la1[6] = jj_gen;
        // Integer.MAX_VALUE lets the lookahead scan as far as the section goes without running out
        // of budget.
        if (jj_2_1(Integer.MAX_VALUE)) {
          numberType();
        } else if (jj_2_2(Integer.MAX_VALUE)) {
          dateType();
        } else {
          switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
          {
          case 2: 
            textType();
            break;
          default: 
            jj_la1[7] = jj_gen;
            // Consuming kind -1 fails against any token of non-negative kind, so it throws the
            // detailed ParseException built by generateParseException.
            jj_consume_token(-1);
            throw new ParseException();
          }
        }
        break;
      }
      break;
    default: 
      jj_la1[8] = jj_gen;
    }
  }
  
  /**
   * Reads the fourth section of a plain format: only text or general is allowed, and anything else
   * leaves it empty.
   */
  public final void textSegment()
    throws ParseException
  {
    m_bProtectDuplicateColorFlag = false;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
    {
    case 2: 
    case 3: 
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 2: 
        textType();
        break;
      case 3: 
        generalType();
        break;
      default: 
        jj_la1[9] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default: 
      jj_la1[10] = jj_gen;
    }
  }
  
  /**
   * Literals before the text token are written first, then marker 1; generalType does the same
   * with marker 0.
   */
  public final void textType()
    throws ParseException
  {
    Token textToken = jj_consume_token(2);
    appendSpecialToken(textToken);
    m_bw.write((byte)1);
  }
  
  public final void generalType()
    throws ParseException
  {
    Token generalToken = jj_consume_token(3);
    appendSpecialToken(generalToken);
    m_bw.write((byte)0);
  }
  
  /**
   * Chooses exponential when digits, a kind-10 token and more digits follow, fractional when
   * digits, a slash and a denominator follow, and otherwise a plain number.
   */
  public final void numberType()
    throws ParseException
  {
    if (jj_2_3(Integer.MAX_VALUE))
    {
      exponentialType();
    }
    else if (jj_2_4(Integer.MAX_VALUE))
    {
      fractionalType();
    }
    else
    {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 5: 
      case 6: 
      case 7: 
      case 8: 
      case 62: 
        normalNumberType();
        break;
      default: 
        jj_la1[11] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
  }
  
  /**
   * Reads a plain number: optional percent, a run of tokens of kinds 5, 6, 7 and 62, optional
   * percent. Specials before each digit shape it: kind 11 writes nothing and sets the grouping
   * flag while in the integer part, and kind 14 there writes the decimal point and ends the
   * integer part. Marker 100 precedes the first integer digit and 101 the first fraction digit;
   * kind-62 tokens are stored as characters and not counted. Four digits, a kind-14 special and
   * two digits give counts 4 and 2.
   */
  public final void normalNumberType()
    throws ParseException
  {
    m_bw.write((byte)2);
    // flags and counts, filled in once the whole segment has been read
    int i = m_bw.getPos();
    m_bw.write((byte)0);
    m_bw.write((byte)0);
    m_bw.write((byte)0);
    m_bw.write((byte)0);
    m_nDecimalCount = 0;
    m_nFractionCount = 0;
    
    m_bPercent = false;
    m_bGroupingSeperator = false;
    // Non-zero while still in the integer part.
    int integerPart = 1;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
    {
    case 8: 
      percent();
      break;
    default: 
      jj_la1[12] = jj_gen;
    }
    for (;;)
    {
      Token digitToken;
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 5: 
        digitToken = jj_consume_token(5);
        break;
      case 6: 
        digitToken = jj_consume_token(6);
        break;
      case 7: 
        digitToken = jj_consume_token(7);
        break;
      case 62: 
        digitToken = jj_consume_token(62);
        break;
      default: 
        jj_la1[13] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      // Reversal puts the literals preceding this digit in source order.
      inverseLinkSpecialToken(digitToken);
      Token specialToken;
      if (integerPart != 0)
      {
        for (specialToken = digitToken.specialToken; specialToken != null; specialToken = specialToken.specialToken)
        {
          int k = specialToken.kind;
          if (k == 11)
          {
            if (integerPart != 0) {
              m_bGroupingSeperator = true;
            }
          }
          else if (k == 14)
          {
            appendDecimalPoint();
            integerPart = 0;
          }
          else
          {
            appendCommonToken(specialToken);
          }
        }
        if (digitToken.kind != 62)
        {
          if (integerPart != 0)
          {
            if (m_nDecimalCount == 0) {
              m_bw.write((byte)100);
            }
            m_nDecimalCount += 1;
          }
          else
          {
            if (m_nFractionCount == 0) {
              m_bw.write((byte)101);
            }
            m_nFractionCount += 1;
          }
          appendDigitToken(digitToken);
        }
        else
        {
          appendCharToken(digitToken);
        }
      }
      else
      {
        // In the fraction, kind-11 specials are dropped, while another kind 14 is stored as an
        // ordinary character by appendCommonToken.
        for (specialToken = digitToken.specialToken; specialToken != null; specialToken = specialToken.specialToken) {
          if (specialToken.kind != 11) {
            appendCommonToken(specialToken);
          }
        }
        if (digitToken.kind != 62)
        {
          if (m_nFractionCount == 0) {
            m_bw.write((byte)101);
          }
          appendDigitToken(digitToken);
          m_nFractionCount += 1;
        }
        else
        {
          appendCharToken(digitToken);
        }
      }
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 5: 
      case 6: 
      case 7: 
      case 62: 
        break;
      default: 
        jj_la1[14] = jj_gen;
        // The next token is not a digit: the literals attached to it follow the number and are
        // handled here rather than by the next reader.
        Token nextToken = getToken(1);
        inverseLinkSpecialToken(nextToken);
        // grouping separators after the last digit
        int trailingSeparators = 0;
        // Only the unbroken run at the start counts: two kind-11 specials right after the last
        // digit store 2, and a kind 11 after other literals is written as a character.
        for (specialToken = nextToken.specialToken; (specialToken != null) && (specialToken.kind == 11); specialToken = specialToken.next) {
          trailingSeparators++;
        }
        for (; specialToken != null; specialToken = specialToken.next) {
          appendCommonToken(specialToken);
        }
        // Detached so the next reader of this token, such as parse for the end token or
        // normalFormat for a separator, writes nothing for them again.
        nextToken.specialToken = null;
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
        {
        case 8: 
          percent();
          break;
        default: 
          jj_la1[15] = jj_gen;
        }
        // Patches the four reserved bytes: flags with bit 0 for percent and bit 1 for grouping,
        // the trailing separator count, the integer digit count and the fraction digit count.
        int m = m_bw.getPos();
        m_bw.setPos(i);
        byte b = 0;
        if (m_bPercent) {
          b = ByteReadWriter.setBit0((byte)0);
        }
        if (m_bGroupingSeperator) {
          b = ByteReadWriter.setBit1(b);
        }
        m_bw.write(b);
        m_bw.write((byte)trailingSeparators);
        m_bw.write((byte)m_nDecimalCount);
        m_bw.write((byte)m_nFractionCount);
        m_bw.setPos(m);
        return;
      }
    }
  }
  
  /**
   * Writes the percent token as a character and allows one per number section; a second one,
   * whether before or after the digits, throws after its character was already written.
   */
  public final void percent()
    throws ParseException
  {
    Token percentToken = jj_consume_token(8);
    appendCharToken(percentToken);
    if (m_bPercent) {
      throw new ParseException();
    }
    m_bPercent = true;
  }
  
  /**
   * Digit handling matches normalNumberType without percent; once a non-digit follows it hands
   * over to exponent and digitSymbolForExponential. The reserved bytes become flags (bit 0
   * grouping, bit 1 m_isPlusSignExp, bit 2 m_isUpperExp) and the integer, fraction and exponent
   * digit counts.
   */
  public final void exponentialType()
    throws ParseException
  {
    m_bw.write((byte)3);
    int i = m_bw.getPos();
    m_bw.write((byte)0);
    m_bw.write((byte)0);
    m_bw.write((byte)0);
    m_bw.write((byte)0);
    
    m_nDecimalCount = 0;
    m_nFractionCount = 0;
    m_nExponentialCount = 0;
    m_bGroupingSeperator = false;
    m_isPlusSignExp = false;
    m_isUpperExp = false;
    
    boolean integerPart = true;
    Token digitToken;
    for (;;)
    {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 5: 
        digitToken = jj_consume_token(5);
        break;
      case 6: 
        digitToken = jj_consume_token(6);
        break;
      case 7: 
        digitToken = jj_consume_token(7);
        break;
      case 62: 
        digitToken = jj_consume_token(62);
        break;
      default: 
        jj_la1[16] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      inverseLinkSpecialToken(digitToken);
      Token specialToken;
      if (integerPart) {
        for (specialToken = digitToken.specialToken; specialToken != null; specialToken = specialToken.specialToken)
        {
          int j = specialToken.kind;
          if (j == 11)
          {
            if (integerPart) {
              m_bGroupingSeperator = true;
            }
          }
          else if (j == 14)
          {
            appendDecimalPoint();
            integerPart = false;
          }
          else
          {
            appendCommonToken(specialToken);
          }
        }
        if (digitToken.kind != 62)
        {
          if (integerPart)
          {
            if (m_nDecimalCount == 0) {
              m_bw.write((byte)100);
            }
            m_nDecimalCount += 1;
          }
          else
          {
            if (m_nFractionCount == 0) {
              m_bw.write((byte)101);
            }
            m_nFractionCount += 1;
          }
          appendDigitToken(digitToken);
        }
        else
        {
          appendCharToken(digitToken);
        }
      }
      else
      {
        for (specialToken = digitToken.specialToken; specialToken != null; specialToken = specialToken.specialToken) {
          if (specialToken.kind != 11) {
            appendCommonToken(specialToken);
          }
        }
        if (digitToken.kind != 62)
        {
          if (m_nFractionCount == 0) {
            m_bw.write((byte)101);
          }
          appendDigitToken(digitToken);
          m_nFractionCount += 1;
        }
        else
        {
          appendCharToken(digitToken);
        }
      }
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 5: 
      case 6: 
      case 7: 
      case 62: 
        break;
      default: 
        jj_la1[17] = jj_gen;
        // integerPart tells exponent whether a kind-14 special before the exponent token may still
        // become the decimal point.
        exponent(integerPart);
        digitSymbolForExponential();
        int j = m_bw.getPos();
        m_bw.setPos(i);
        byte b = 0;
        if (m_bGroupingSeperator) {
          b = ByteReadWriter.setBit0((byte)0);
        }
        if (m_isPlusSignExp) {
          b = ByteReadWriter.setBit1(b);
        }
        if (m_isUpperExp) {
          b = ByteReadWriter.setBit2(b);
        }
        m_bw.write(b);
        m_bw.write((byte)m_nDecimalCount);
        m_bw.write((byte)m_nFractionCount);
        m_bw.write((byte)m_nExponentialCount);
        m_bw.setPos(j);
        return;
      }
    }
  }
  
  /**
   * Consumes the exponent token and writes 11. A kind-14 special nearest the exponent token
   * becomes a decimal point only while no point was seen among the digits. The special nearest the
   * first exponent digit must be kind 13, which sets m_isPlusSignExp, or kind 12, which clears it;
   * anything else, or none, throws. Specials further back are written except kind 11, and the next
   * token's chain is cleared so digitSymbolForExponential finds nothing to write.
   */
  public final void exponent(boolean integerPart)
    throws ParseException
  {
    Token exponentToken = jj_consume_token(10);
    Token specialToken;
    if (integerPart)
    {
      specialToken = exponentToken.specialToken;
      if ((specialToken != null) && (specialToken.kind == 14)) {
        appendDecimalPoint();
      }
    }
    m_bw.write((byte)11);
    // Only an image exactly equal to E sets the upper-case flag.
    if (!exponentToken.image.equals("E")) {
      m_isUpperExp = false;
    } else {
      m_isUpperExp = true;
    }
    Token nextToken = getToken(1);
    Token signToken = nextToken.specialToken;
    if (signToken == null) {
      throw new ParseException();
    }
    int i = signToken.kind;
    if (i == 13)
    {
      m_isPlusSignExp = true;
    }
    else
    {
      if (i != 12) {
        throw new ParseException();
      }
      m_isPlusSignExp = false;
    }
    for (specialToken = signToken.specialToken; specialToken != null; specialToken = specialToken.specialToken) {
      if (specialToken.kind != 11) {
        appendCommonToken(specialToken);
      }
    }
    nextToken.specialToken = null;
  }
  
  /**
   * Reads one or more exponent digits, writing 102 before the first and counting them in
   * m_nExponentialCount; kind-62 tokens are stored as characters and not counted.
   */
  public final void digitSymbolForExponential()
    throws ParseException
  {
    for (;;)
    {
      Token digitToken;
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 5: 
        digitToken = jj_consume_token(5);
        break;
      case 6: 
        digitToken = jj_consume_token(6);
        break;
      case 7: 
        digitToken = jj_consume_token(7);
        break;
      case 62: 
        digitToken = jj_consume_token(62);
        break;
      default: 
        jj_la1[18] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      inverseLinkSpecialToken(digitToken);
      Token specialToken;
      for (specialToken = digitToken.specialToken; specialToken != null; specialToken = specialToken.specialToken) {
        if (specialToken.kind != 11) {
          appendCommonToken(specialToken);
        }
      }
      if (digitToken.kind != 62)
      {
        if (m_nExponentialCount == 0) {
          m_bw.write((byte)102);
        }
        m_nExponentialCount += 1;
        appendDigitToken(digitToken);
      }
      else
      {
        appendCharToken(digitToken);
      }
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 5: 
      case 6: 
      case 7: 
      case 62: 
        break;
      default: 
        jj_la1[19] = jj_gen;
        return;
      }
    }
  }
  
  /**
   * Writes 4 and reserves four bytes and a short, reads the whole and numerator part via upper,
   * the slash, and the denominator via lower, then patches flags (bit 1 grouping, bit 2
   * m_digit_value), the whole digit count, the numerator digit count, the denominator token count
   * and the fixed denominator.
   */
  public final void fractionalType()
    throws ParseException
  {
    m_bw.write((byte)4);
    int i = m_bw.getPos();
    
    m_bw.write((byte)0);
    m_bw.write((byte)0);
    m_bw.write((byte)0);
    m_bw.write((byte)0);
    
    m_bw.write((short)0);
    m_nDecimalCount = 0;
    m_nFractionCount = 0;
    m_nExponentialCount = 0;
    m_bPercent = false;
    m_bGroupingSeperator = false;
    m_digit_value = true;
    upper();
    slash();
    lower();
    int j = m_bw.getPos();
    m_bw.setPos(i);
    byte b = 0;
    if (m_bPercent) {
      b = ByteReadWriter.setBit0((byte)0);
    }
    if (m_bGroupingSeperator) {
      b = ByteReadWriter.setBit1(b);
    }
    if (m_digit_value) {
      b = ByteReadWriter.setBit2(b);
    }
    m_bw.write(b);
    m_bw.write((byte)m_nDecimalCount);
    m_bw.write((byte)m_nFractionCount);
    m_bw.write((byte)m_nExponentialCount);
    // m_lowerValue is assigned only when lower reads a fixed denominator, and it is narrowed to a
    // short here.
    m_bw.write((short)m_lowerValue);
    m_bw.setPos(j);
  }
  
  /**
   * Reads the denominator. Starting with kind 5, 6 or 7 it is a digit denominator: marker 104,
   * each token written and counted. Starting with kind 62 it is fixed: marker 104, byte 9 per
   * token, images joined and parsed, so tokens with images 1 and 6 give m_lowerValue 16 and a
   * count of 2. Non-numeric images would throw NumberFormatException.
   */
  public final void lower()
    throws ParseException
  {
    StringBuffer buffer = new StringBuffer(3);
    
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
    {
    case 5: 
    case 6: 
    case 7: 
      Token digitToken;
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 5: 
        digitToken = jj_consume_token(5);
        break;
      case 6: 
        digitToken = jj_consume_token(6);
        break;
      case 7: 
        digitToken = jj_consume_token(7);
        break;
      default: 
        jj_la1[22] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      appendSpecialTokenForLower(digitToken);
      if (m_nExponentialCount == 0) {
        m_bw.write((byte)104);
      }
      m_nExponentialCount += 1;
      appendDigitToken(digitToken);
      // Later tokens may be kind 62, which appendDigitToken also writes as 9.
      for (;;)
      {
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
        {
        case 5: 
        case 6: 
        case 7: 
        case 62: 
          break;
        default: 
          jj_la1[23] = jj_gen;
          m_digit_value = true;
          return;
        }
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
        {
        case 5: 
          digitToken = jj_consume_token(5);
          break;
        case 6: 
          digitToken = jj_consume_token(6);
          break;
        case 7: 
          digitToken = jj_consume_token(7);
          break;
        case 62: 
          digitToken = jj_consume_token(62);
          break;
        default: 
          jj_la1[24] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        appendSpecialTokenForLower(digitToken);
        m_nExponentialCount += 1;
        appendDigitToken(digitToken);
      }
    case 62: 
      // fixed denominator
      Token numberToken = jj_consume_token(62);
      
      appendSpecialTokenForLower(numberToken);
      if (m_nExponentialCount == 0) {
        m_bw.write((byte)104);
      }
      m_bw.write((byte)9);
      buffer.append(numberToken.image);
      m_nExponentialCount += 1;
      for (;;)
      {
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
        {
        case 6: 
        case 62: 
          break;
        default: 
          jj_la1[20] = jj_gen;
          m_digit_value = false;
          m_lowerValue = Integer.parseInt(buffer.toString());
          return;
        }
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
        {
        case 6: 
          numberToken = jj_consume_token(6);
          break;
        case 62: 
          numberToken = jj_consume_token(62);
          break;
        default: 
          jj_la1[21] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        appendSpecialTokenForLower(numberToken);
        m_bw.write((byte)9);
        buffer.append(numberToken.image);
        m_nExponentialCount += 1;
      }
    default: 
      jj_la1[25] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }
  
  /**
   * Reads the digits before the slash. A kind-15 special, or a kind-68 special whose first
   * character is a space after half-width conversion, ends the whole-number part; digits after it
   * are numerator digits introduced by 103, and a kind-11 special there throws. j remembers where
   * the 100 marker was written so it can be rewritten.
   */
  public final void upper()
    throws ParseException
  {
    int i = 1;
    int j = 0;
    for (;;)
    {
      Token digitToken;
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 5: 
        digitToken = jj_consume_token(5);
        break;
      case 6: 
        digitToken = jj_consume_token(6);
        break;
      case 7: 
        digitToken = jj_consume_token(7);
        break;
      case 62: 
        digitToken = jj_consume_token(62);
        break;
      default: 
        jj_la1[26] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      inverseLinkSpecialToken(digitToken);
      Token specialToken;
      if (i != 0)
      {
        for (specialToken = digitToken.specialToken; specialToken != null; specialToken = specialToken.specialToken)
        {
          int k = specialToken.kind;
          if (k == 11)
          {
            if (i != 0) {
              m_bGroupingSeperator = true;
            }
          }
          else if ((k != 15) && ((k != 68) || (CodeUtils.toHalfWidthChar(specialToken.image.charAt(0)) != ' ')))
          {
            appendCommonToken(specialToken);
          }
          else
          {
            appendCommonToken(specialToken);
            i = 0;
          }
        }
        if (digitToken.kind != 62)
        {
          if (i != 0)
          {
            if (m_nDecimalCount == 0)
            {
              j = m_bw.getPos();
              m_bw.write((byte)100);
            }
            m_nDecimalCount += 1;
          }
          else
          {
            if (m_nFractionCount == 0) {
              m_bw.write((byte)103);
            }
            m_nFractionCount += 1;
          }
          appendDigitToken(digitToken);
        }
        else
        {
          appendCharToken(digitToken);
        }
      }
      else
      {
        for (specialToken = digitToken.specialToken; specialToken != null; specialToken = specialToken.specialToken)
        {
          if (specialToken.kind == 11) {
            throw new ParseException();
          }
          appendCommonToken(specialToken);
        }
        if (digitToken.kind != 62)
        {
          if (m_nFractionCount == 0) {
            m_bw.write((byte)103);
          }
          appendDigitToken(digitToken);
          m_nFractionCount += 1;
        }
        else
        {
          appendCharToken(digitToken);
        }
      }
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 5: 
      case 6: 
      case 7: 
      case 62: 
        break;
      default: 
        jj_la1[27] = jj_gen;
        // without a separate whole part all digits read belong to the numerator
        if (m_nFractionCount == 0)
        {
          // Example: three digits with no split give counts 3 and 0, which become 0 and 3, and the
          // byte at j changes from 100 to 103.
          m_nFractionCount = m_nDecimalCount;
          m_nDecimalCount = 0;
          int m = m_bw.getPos();
          m_bw.setPos(j);
          m_bw.write((byte)103);
          m_bw.setPos(m);
        }
        return;
      }
    }
  }
  
  /**
   * Shared by fractions and dates: the literals before the slash, then byte 12.
   */
  public final void slash()
    throws ParseException
  {
    Token slashToken = jj_consume_token(9);
    appendSpecialToken(slashToken);
    m_bw.write((byte)12);
  }
  
  /**
   * Writes 5 and reserves a flag byte and a millisecond count, then reads date and time fields in
   * any order until a token outside the date kinds appears. Flags are bit 0 full time, cleared
   * only by ampm, bit 1 for a date field and bit 2 for a time field.
   */
  public final void dateType()
    throws ParseException
  {
    m_bw.write((byte)5);
    int i = m_bw.getPos();
    
    m_bw.write((byte)0);
    m_bw.write((byte)0);
    m_isFullTime = true;
    m_btMSecCount = 0;
    m_priorToken = null;
    m_isDate = false;
    m_isTime = false;
    for (;;)
    {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 23: 
        mSeries();
        break;
      case 24: 
        dSeries();
        break;
      case 25: 
        ySeries();
        break;
      case 26: 
        hSeries();
        break;
      case 27: 
        sSeries();
        break;
      case 28: 
        aSeries();
        break;
      case 29: 
        eSeries();
        break;
      case 30: 
        gSeries();
        break;
      case 6: 
        milliSecond();
        break;
      case 34: 
        colon();
        break;
      case 31: 
      case 32: 
      case 33: 
        ampm();
        break;
      case 9: 
        slash();
        break;
      case 35: 
      case 36: 
      case 37: 
        fullTime();
        break;
      default: 
        jj_la1[28] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 6: 
      case 9: 
      case 23: 
      case 24: 
      case 25: 
      case 26: 
      case 27: 
      case 28: 
      case 29: 
      case 30: 
      case 31: 
      case 32: 
      case 33: 
      case 34: 
      case 35: 
      case 36: 
      case 37: 
        break;
      default: 
        jj_la1[29] = jj_gen;
        
        int j = m_bw.getPos();
        m_bw.setPos(i);
        byte b = 0;
        if (m_isFullTime) {
          b = ByteReadWriter.setBit0((byte)0);
        }
        if (m_isDate) {
          b = ByteReadWriter.setBit1(b);
        }
        if (m_isTime) {
          b = ByteReadWriter.setBit2(b);
        }
        m_bw.write(b);
        m_bw.write(m_btMSecCount);
        m_bw.setPos(j);
        return;
      }
    }
  }
  
  public final void colon()
    throws ParseException
  {
    Token colonToken = jj_consume_token(34);
    appendColonToken(colonToken);
  }
  
  /**
   * Example: a two-character m run after a kind-26 token writes 22, the same run with a kind-27
   * token next past any colons and slashes also writes 22, and with neither it writes 35 and marks
   * a date field. Month runs longer than five characters write 37, the code for four.
   */
  public final void mSeries()
    throws ParseException
  {
    Token monthToken = jj_consume_token(23);
    // Peeked before anything is written so a following seconds field can decide the meaning.
    Token nextDateToken = getNextDateToken();
    int i;
    // "m" next to hours or seconds means minutes rather than month
    if ((((m_priorToken != null) && ((m_priorToken.kind == 27) || (m_priorToken.kind == 26) || (m_priorToken.kind == 35))) || ((nextDateToken != null) && (nextDateToken.kind == 27))))
    {
      switch (monthToken.image.length())
      {
      case 1: 
        i = 21;
        break;
      case 2: 
        i = 22;
        break;
      default: 
        i = 22;
      }
      m_isTime = true;
      appendSpecialToken(monthToken);
    }
    else
    {
      switch (monthToken.image.length())
      {
      case 1: 
        i = 34;
        break;
      case 2: 
        i = 35;
        break;
      case 3: 
        i = 36;
        break;
      case 4: 
        i = 37;
        break;
      case 5: 
        i = 38;
        break;
      default: 
        i = 37;
      }
      m_isDate = true;
      appendSpecialToken(monthToken);
    }
    m_priorToken = monthToken;
    m_bw.write((byte)i);
  }
  
  /**
   * Length 1 writes 72, any other length 73; marks a date field.
   */
  public final void eSeries()
    throws ParseException
  {
    Token seriesToken = jj_consume_token(29);
    appendSpecialToken(seriesToken);
    int i;
    switch (seriesToken.image.length())
    {
    case 1: 
      i = 72;
      break;
    case 2: 
      i = 73;
      break;
    default: 
      i = 73;
    }
    m_priorToken = seriesToken;
    m_bw.write((byte)i);
    m_isDate = true;
  }
  
  /**
   * Lengths 1, 2 and 3 write 74, 75 and 76; longer runs write 75.
   */
  public final void gSeries()
    throws ParseException
  {
    Token seriesToken = jj_consume_token(30);
    appendSpecialToken(seriesToken);
    int i;
    switch (seriesToken.image.length())
    {
    case 1: 
      i = 74;
      break;
    case 2: 
      i = 75;
      break;
    case 3: 
      i = 76;
      break;
    default: 
      i = 75;
    }
    m_priorToken = seriesToken;
    m_bw.write((byte)i);
    m_isDate = true;
  }
  
  /**
   * Length 3 writes 70; every other length, shorter ones included, writes 71.
   */
  public final void aSeries()
    throws ParseException
  {
    Token seriesToken = jj_consume_token(28);
    appendSpecialToken(seriesToken);
    int i;
    switch (seriesToken.image.length())
    {
    case 3: 
      i = 70;
      break;
    case 4: 
      i = 71;
      break;
    default: 
      i = 71;
    }
    m_priorToken = seriesToken;
    m_bw.write((byte)i);
    m_isDate = true;
  }
  
  /**
   * Lengths 1 to 4 write 30 to 33; longer runs write 33.
   */
  public final void dSeries()
    throws ParseException
  {
    Token seriesToken = jj_consume_token(24);
    appendSpecialToken(seriesToken);
    int i;
    switch (seriesToken.image.length())
    {
    case 1: 
      i = 30;
      break;
    case 2: 
      i = 31;
      break;
    case 3: 
      i = 32;
      break;
    case 4: 
      i = 33;
      break;
    default: 
      i = 33;
    }
    m_priorToken = seriesToken;
    m_bw.write((byte)i);
    m_isDate = true;
  }
  
  /**
   * Lengths 1 and 2 write 28, all others 29.
   */
  public final void ySeries()
    throws ParseException
  {
    Token seriesToken = jj_consume_token(25);
    appendSpecialToken(seriesToken);
    int i;
    switch (seriesToken.image.length())
    {
    case 1: 
    case 2: 
      i = 28;
      break;
    case 3: 
    case 4: 
      i = 29;
      break;
    default: 
      i = 29;
    }
    m_priorToken = seriesToken;
    m_bw.write((byte)i);
    m_isDate = true;
  }
  
  /**
   * Length 1 writes 23, others 24, and marks a time field.
   */
  public final void sSeries()
    throws ParseException
  {
    Token seriesToken = jj_consume_token(27);
    appendSpecialToken(seriesToken);
    int i;
    switch (seriesToken.image.length())
    {
    case 1: 
      i = 23;
      break;
    case 2: 
      i = 24;
      break;
    default: 
      i = 24;
    }
    m_priorToken = seriesToken;
    m_bw.write((byte)i);
    m_isTime = true;
  }
  
  /**
   * Length 1 writes 19, others 20, and marks a time field.
   */
  public final void hSeries()
    throws ParseException
  {
    Token seriesToken = jj_consume_token(26);
    appendSpecialToken(seriesToken);
    int i;
    switch (seriesToken.image.length())
    {
    case 1: 
      i = 19;
      break;
    case 2: 
      i = 20;
      break;
    default: 
      i = 20;
    }
    m_priorToken = seriesToken;
    m_bw.write((byte)i);
    m_isTime = true;
  }
  
  /**
   * Kinds 31, 32 and 33 write 17, 18 and 80; this is the only field that clears the full-time
   * flag.
   */
  public final void ampm()
    throws ParseException
  {
    Token ampmToken;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
    {
    case 31: 
      ampmToken = jj_consume_token(31);
      break;
    case 32: 
      ampmToken = jj_consume_token(32);
      break;
    case 33: 
      ampmToken = jj_consume_token(33);
      break;
    default: 
      jj_la1[30] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    appendSpecialToken(ampmToken);
    int i = ampmToken.kind;
    int j = i == 31 ? 17 : i == 32 ? 18 : i == 33 ? 80 : 0;
    m_priorToken = ampmToken;
    m_bw.write((byte)j);
    m_isFullTime = false;
    m_isTime = true;
  }
  
  /**
   * Reads a run of kind-6 tokens as millisecond digits. The first needs literals ending in kind 14
   * before it; later tokens without specials extend the group, and one with specials closes the
   * group and starts another. Each group writes 25 to 27 for one to three digits, and
   * m_btMSecCount keeps the last group's size. Three adjacent tokens write 27 and store 3; a
   * fourth raises ParseException.
   */
  public final void milliSecond()
    throws ParseException
  {
    int i = 0;
    
    for (;;)
    {
      Token digitToken = jj_consume_token(6);
      if (i == 0)
      {
        appendSpecialTokenForMilliSecond(digitToken);
        i = 1;
      }
      else if (digitToken.specialToken == null)
      {
        i++;
      }
      else
      {
        writeMilliSecond(i);
        m_btMSecCount = ((byte)i);
        appendSpecialTokenForMilliSecond(digitToken);
        i = 1;
      }
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
      {
      case 6: 
        break;
      default: 
        jj_la1[31] = jj_gen;
        if (i != 0)
        {
          writeMilliSecond(i);
          m_btMSecCount = ((byte)i);
          m_priorToken = digitToken;
          m_isTime = true;
        }
        return;
      }
    }
  }
  
  /**
   * Kinds 35, 36 and 37 write 14, 15 and 16, followed by the image length minus 2 as a byte, for
   * example 2 for a four-character image; marks a time field.
   */
  public final void fullTime()
    throws ParseException
  {
    Token timeToken;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk)
    {
    case 35: 
      timeToken = jj_consume_token(35);
      break;
    case 36: 
      timeToken = jj_consume_token(36);
      break;
    case 37: 
      timeToken = jj_consume_token(37);
      break;
    default: 
      jj_la1[32] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    appendSpecialToken(timeToken);
    int i = 0;
    switch (timeToken.kind)
    {
    case 35: 
      i = 14;
      break;
    case 36: 
      i = 15;
      break;
    case 37: 
      i = 16;
    }
    int j = timeToken.image.length() - 2;
    
    m_bw.write((byte)i);
    m_bw.write((byte)j);
    m_priorToken = timeToken;
    m_isTime = true;
  }
  
  /**
   * Runs the number lookahead from the current token; jj_3_1 returns true on a mismatch, hence the
   * negation, and LookaheadSuccess counts as a match. The call is saved for error reporting
   * whatever the result.
   */
  private final boolean jj_2_1(int lookahead)
  {
    jj_la = lookahead;jj_scanpos = (this.jj_lastpos = token);
    try
    {
      return !jj_3_1();
    }
    catch (LookaheadSuccess success)
    {
      return true;
    }
    finally
    {
      jj_save(0, lookahead);
    }
  }
  
  /**
   * Same pattern for the date lookahead, saved under index 1.
   */
  private final boolean jj_2_2(int lookahead)
  {
    jj_la = lookahead;jj_scanpos = (this.jj_lastpos = token);
    try
    {
      return !jj_3_2();
    }
    catch (LookaheadSuccess success)
    {
      return true;
    }
    finally
    {
      jj_save(1, lookahead);
    }
  }
  
  /**
   * Same pattern for the exponential lookahead, saved under index 2.
   */
  private final boolean jj_2_3(int lookahead)
  {
    jj_la = lookahead;jj_scanpos = (this.jj_lastpos = token);
    try
    {
      return !jj_3_3();
    }
    catch (LookaheadSuccess success)
    {
      return true;
    }
    finally
    {
      jj_save(2, lookahead);
    }
  }
  
  /**
   * Same pattern for the fraction lookahead, saved under index 3.
   */
  private final boolean jj_2_4(int lookahead)
  {
    jj_la = lookahead;jj_scanpos = (this.jj_lastpos = token);
    try
    {
      return !jj_3_4();
    }
    catch (LookaheadSuccess success)
    {
      return true;
    }
    finally
    {
      jj_save(3, lookahead);
    }
  }
  
  private final boolean jj_3R_47()
  {
    return jj_scan_token(25);
  }
  
  private final boolean jj_3_2()
  {
    return jj_3R_10();
  }
  
  private final boolean jj_3R_21()
  {
    return jj_scan_token(9);
  }
  
  private final boolean jj_3_1()
  {
    return jj_3R_9();
  }
  
  /**
   * One or more kind-6 tokens, the millisecond field of the date lookahead. In these scan routines
   * true means no match; the do-while keeps going while items match, then rewinds to just before
   * the failed try.
   */
  private final boolean jj_3R_55()
  {
    if (jj_3R_59()) {
      return true;
    }
    Token savedPos;
    do
    {
      savedPos = jj_scanpos;
    } while (!jj_3R_59());
    jj_scanpos = savedPos;
    return false;
  }
  
  /**
   * Exponential shape: one or more digits, a kind-10 token, one or more digits.
   */
  private final boolean jj_3R_11()
  {
    if (jj_3R_17()) {
      return true;
    }
    Token savedPos;
    do
    {
      savedPos = jj_scanpos;
    } while (!jj_3R_17());
    jj_scanpos = savedPos;
    if (jj_3R_18()) {
      return true;
    }
    return jj_3R_19();
  }
  
  private final boolean jj_3R_18()
  {
    return jj_scan_token(10);
  }
  
  /**
   * Fraction shape: digits, slash, denominator; the || chain stops at the first part that fails.
   */
  private final boolean jj_3R_12()
  {
    return (jj_3R_20()) || (jj_3R_21()) || (jj_3R_22());
  }
  
  /**
   * Any single digit kind, with the scan position rewound after each failed kind.
   */
  private final boolean jj_3R_57()
  {
    Token savedPos = jj_scanpos;
    if (jj_scan_token(5))
    {
      jj_scanpos = savedPos;
      if (jj_scan_token(7))
      {
        jj_scanpos = savedPos;
        if (jj_scan_token(6))
        {
          jj_scanpos = savedPos;
          if (jj_scan_token(62)) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  private final boolean jj_3R_46()
  {
    return jj_scan_token(24);
  }
  
  private final boolean jj_3R_45()
  {
    return jj_scan_token(23);
  }
  
  private final boolean jj_3R_42()
  {
    Token savedPos = jj_scanpos;
    if (jj_scan_token(5))
    {
      jj_scanpos = savedPos;
      if (jj_scan_token(6))
      {
        jj_scanpos = savedPos;
        if (jj_scan_token(7))
        {
          jj_scanpos = savedPos;
          if (jj_scan_token(62)) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  private final boolean jj_3R_52()
  {
    Token savedPos = jj_scanpos;
    if (jj_scan_token(31))
    {
      jj_scanpos = savedPos;
      if (jj_scan_token(32))
      {
        jj_scanpos = savedPos;
        if (jj_scan_token(33)) {
          return true;
        }
      }
    }
    return false;
  }
  
  private final boolean jj_3R_58()
  {
    return jj_scan_token(8);
  }
  
  private final boolean jj_3R_41()
  {
    return jj_3R_58();
  }
  
  private final boolean jj_3R_53()
  {
    return jj_scan_token(34);
  }
  
  /**
   * Plain number shape: optional percent, one or more digits, optional percent; a failed optional
   * part only rewinds and does not fail the shape.
   */
  private final boolean jj_3R_23()
  {
    Token savedPos = jj_scanpos;
    if (jj_3R_41()) {
      jj_scanpos = savedPos;
    }
    if (jj_3R_42()) {
      return true;
    }
    do
    {
      savedPos = jj_scanpos;
    } while (!jj_3R_42());
    jj_scanpos = savedPos;
    savedPos = jj_scanpos;
    if (jj_3R_43()) {
      jj_scanpos = savedPos;
    }
    return false;
  }
  
  private final boolean jj_3R_44()
  {
    return jj_scan_token(28);
  }
  
  private final boolean jj_3R_56()
  {
    Token savedPos = jj_scanpos;
    if (jj_scan_token(6))
    {
      jj_scanpos = savedPos;
      if (jj_scan_token(62)) {
        return true;
      }
    }
    return false;
  }
  
  private final boolean jj_3R_48()
  {
    return jj_scan_token(26);
  }
  
  private final boolean jj_3R_37()
  {
    Token savedPos = jj_scanpos;
    if (jj_scan_token(5))
    {
      jj_scanpos = savedPos;
      if (jj_scan_token(6))
      {
        jj_scanpos = savedPos;
        if (jj_scan_token(7))
        {
          jj_scanpos = savedPos;
          if (jj_scan_token(62)) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  private final boolean jj_3R_36()
  {
    return jj_3R_55();
  }
  
  private final boolean jj_3_4()
  {
    return jj_3R_12();
  }
  
  private final boolean jj_3R_43()
  {
    return jj_3R_58();
  }
  
  private final boolean jj_3R_34()
  {
    return jj_3R_21();
  }
  
  /**
   * Digit denominator: a kind 5, 7 or 6 token followed by any digit kinds, matching the first
   * branch of lower.
   */
  private final boolean jj_3R_40()
  {
    Token savedPos = jj_scanpos;
    if (jj_scan_token(5))
    {
      jj_scanpos = savedPos;
      if (jj_scan_token(7))
      {
        jj_scanpos = savedPos;
        if (jj_scan_token(6)) {
          return true;
        }
      }
    }
    for (;;)
    {
      savedPos = jj_scanpos;
      if (jj_3R_57())
      {
        jj_scanpos = savedPos;
        break;
      }
    }
    return false;
  }
  
  private final boolean jj_3_3()
  {
    return jj_3R_11();
  }
  
  private final boolean jj_3R_35()
  {
    return jj_3R_54();
  }
  
  private final boolean jj_3R_33()
  {
    return jj_3R_53();
  }
  
  private final boolean jj_3R_19()
  {
    if (jj_3R_37()) {
      return true;
    }
    Token savedPos;
    do
    {
      savedPos = jj_scanpos;
    } while (!jj_3R_37());
    jj_scanpos = savedPos;
    return false;
  }
  
  private final boolean jj_3R_28()
  {
    return jj_3R_48();
  }
  
  private final boolean jj_3R_32()
  {
    return jj_3R_52();
  }
  
  private final boolean jj_3R_15()
  {
    return jj_3R_23();
  }
  
  private final boolean jj_3R_31()
  {
    return jj_3R_51();
  }
  
  private final boolean jj_3R_30()
  {
    return jj_3R_50();
  }
  
  private final boolean jj_3R_14()
  {
    return jj_3R_12();
  }
  
  private final boolean jj_3R_29()
  {
    return jj_3R_49();
  }
  
  private final boolean jj_3R_54()
  {
    Token savedPos = jj_scanpos;
    if (jj_scan_token(35))
    {
      jj_scanpos = savedPos;
      if (jj_scan_token(36))
      {
        jj_scanpos = savedPos;
        if (jj_scan_token(37)) {
          return true;
        }
      }
    }
    return false;
  }
  
  private final boolean jj_3R_51()
  {
    return jj_scan_token(30);
  }
  
  private final boolean jj_3R_13()
  {
    return jj_3R_11();
  }
  
  /**
   * Number lookahead: exponential, then fraction, then plain, each from the same start; it fails
   * only if all three fail.
   */
  private final boolean jj_3R_9()
  {
    Token savedPos = jj_scanpos;
    if (jj_3R_13())
    {
      jj_scanpos = savedPos;
      if (jj_3R_14())
      {
        jj_scanpos = savedPos;
        if (jj_3R_15()) {
          return true;
        }
      }
    }
    return false;
  }
  
  private final boolean jj_3R_27()
  {
    return jj_3R_47();
  }
  
  private final boolean jj_3R_26()
  {
    return jj_3R_46();
  }
  
  private final boolean jj_3R_38()
  {
    Token savedPos = jj_scanpos;
    if (jj_scan_token(5))
    {
      jj_scanpos = savedPos;
      if (jj_scan_token(6))
      {
        jj_scanpos = savedPos;
        if (jj_scan_token(7))
        {
          jj_scanpos = savedPos;
          if (jj_scan_token(62)) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  private final boolean jj_3R_49()
  {
    return jj_scan_token(27);
  }
  
  private final boolean jj_3R_25()
  {
    return jj_3R_45();
  }
  
  /**
   * One date field of any kind, tried in turn from the same start; jj_3R_10 repeats it one or more
   * times.
   */
  private final boolean jj_3R_16()
  {
    Token savedPos = jj_scanpos;
    if (jj_3R_24())
    {
      jj_scanpos = savedPos;
      if (jj_3R_25())
      {
        jj_scanpos = savedPos;
        if (jj_3R_26())
        {
          jj_scanpos = savedPos;
          if (jj_3R_27())
          {
            jj_scanpos = savedPos;
            if (jj_3R_28())
            {
              jj_scanpos = savedPos;
              if (jj_3R_29())
              {
                jj_scanpos = savedPos;
                if (jj_3R_30())
                {
                  jj_scanpos = savedPos;
                  if (jj_3R_31())
                  {
                    jj_scanpos = savedPos;
                    if (jj_3R_32())
                    {
                      jj_scanpos = savedPos;
                      if (jj_3R_33())
                      {
                        jj_scanpos = savedPos;
                        if (jj_3R_34())
                        {
                          jj_scanpos = savedPos;
                          if (jj_3R_35())
                          {
                            jj_scanpos = savedPos;
                            if (jj_3R_36()) {
                              return true;
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return false;
  }
  
  private final boolean jj_3R_24()
  {
    return jj_3R_44();
  }
  
  private final boolean jj_3R_10()
  {
    if (jj_3R_16()) {
      return true;
    }
    Token savedPos;
    do
    {
      savedPos = jj_scanpos;
    } while (!jj_3R_16());
    jj_scanpos = savedPos;
    return false;
  }
  
  private final boolean jj_3R_20()
  {
    if (jj_3R_38()) {
      return true;
    }
    Token savedPos;
    do
    {
      savedPos = jj_scanpos;
    } while (!jj_3R_38());
    jj_scanpos = savedPos;
    return false;
  }
  
  private final boolean jj_3R_22()
  {
    Token savedPos = jj_scanpos;
    if (jj_3R_39())
    {
      jj_scanpos = savedPos;
      if (jj_3R_40()) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Fixed denominator: a kind-62 token then any kind 6 or 62 tokens, matching the second branch of
   * lower.
   */
  private final boolean jj_3R_39()
  {
    if (jj_scan_token(62)) {
      return true;
    }
    Token savedPos;
    do
    {
      savedPos = jj_scanpos;
    } while (!jj_3R_56());
    jj_scanpos = savedPos;
    return false;
  }
  
  private final boolean jj_3R_50()
  {
    return jj_scan_token(29);
  }
  
  private final boolean jj_3R_59()
  {
    return jj_scan_token(6);
  }
  
  private final boolean jj_3R_17()
  {
    Token savedPos = jj_scanpos;
    if (jj_scan_token(5))
    {
      jj_scanpos = savedPos;
      if (jj_scan_token(6))
      {
        jj_scanpos = savedPos;
        if (jj_scan_token(7))
        {
          jj_scanpos = savedPos;
          if (jj_scan_token(62)) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  private static void jj_la1_0()
  {
    jj_la1_0 = new int[] { 0, 16, 16, 16, 16, 0, 8, 4, -8387604, 12, 12, 480, 256, 224, 224, 256, 224, 224, 224, 224, 64, 64, 224, 224, 224, 224, 224, 224, -8388032, -8388032, Integer.MIN_VALUE, 64, 0 };
  }
  
  private static void jj_la1_1()
  {
    // Row 0 holds 131072, bit 17, so generateParseException reports kind 32 + 17 = 49, the kind
    // parse tests at that choice point.
    jj_la1_1 = new int[] { 131072, 0, 0, 0, 0, 131072, 0, 0, 1073741887, 0, 0, 1073741824, 0, 1073741824, 1073741824, 0, 1073741824, 1073741824, 1073741824, 1073741824, 1073741824, 1073741824, 0, 1073741824, 1073741824, 1073741824, 1073741824, 1073741824, 63, 63, 3, 0, 56 };
  }
  
  private static void jj_la1_2()
  {
    // Every row is zero, so no choice point reports kinds 64-72.
    jj_la1_2 = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  }
  
  /**
   * Wraps the stream in a new token manager and starts from an empty token; jj_la1 starts at -1 so
   * no choice point matches jj_gen 0 before it is reached.
   */
  public RawFormatParser(CharStream stream)
  {
    jj_lasttokens = new int[100];
    token_source = new RawFormatParserTokenManager(stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 33; i++) {
      jj_la1[i] = -1;
    }
    for (int i = 0; i < jj_2_rtns.length; i++) {
      jj_2_rtns[i] = new JJCalls();
    }
  }
  
  /**
   * Resets token position, cached kind, generation and lookahead records to read a new stream with
   * the same token manager; parse clears the byte buffers itself.
   */
  public void ReInit(CharStream stream)
  {
    token_source.ReInit(stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 33; i++) {
      jj_la1[i] = -1;
    }
    for (int i = 0; i < jj_2_rtns.length; i++) {
      jj_2_rtns[i] = new JJCalls();
    }
  }
  
  /**
   * Advances to the next token, fetching it when not yet linked. On a kind match it raises jj_gen;
   * on a mismatch it restores the previous token and throws an exception listing the expected
   * kinds.
   */
  private final Token jj_consume_token(int kind)
    throws ParseException
  {
    Token oldToken;
    if ((oldToken = token).next != null)
    {
      token = token.next;
    }
    else
    {
      token.next = token_source.getNextToken();
      token = token.next;
    }
    jj_ntk = -1;
    if (token.kind == kind)
    {
      jj_gen += 1;
      // Every 100 consumes, saved lookahead records older than jj_gen drop their start token so
      // they no longer hold the token chain.
      if (++jj_gc > 100)
      {
        jj_gc = 0;
        for (int i = 0; i < jj_2_rtns.length; i++)
        {
          JJCalls calls = jj_2_rtns[i];
          while (calls != null)
          {
            if (calls.gen < jj_gen) {
              calls.first = null;
            }
            calls = calls.next;
          }
        }
      }
      return token;
    }
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }
  
  /**
   * Moves the scan cursor one token, fetching from the token manager at the frontier and charging
   * the budget for each new token. Returns true on a kind mismatch; a match with zero budget left
   * at the frontier throws jj_ls, which jj_2_1 to jj_2_4 treat as success.
   */
  private final boolean jj_scan_token(int kind)
  {
    if (jj_scanpos == jj_lastpos)
    {
      jj_la -= 1;
      if (jj_scanpos.next == null)
      {
        jj_lastpos = (this.jj_scanpos = jj_scanpos.next = token_source.getNextToken());
      }
      else
      {
        jj_lastpos = (this.jj_scanpos = jj_scanpos.next);
      }
    }
    else
    {
      jj_scanpos = jj_scanpos.next;
    }
    // During rescan, records the expected kind with its distance from the current token.
    if (jj_rescan)
    {
      int i = 0;
      Token scanToken = token;
      while ((scanToken != null) && (scanToken != jj_scanpos))
      {
        i++;
        scanToken = scanToken.next;
      }
      if (scanToken != null) {
        jj_add_error_token(kind, i);
      }
    }
    if (jj_scanpos.kind != kind) {
      return true;
    }
    if ((jj_la == 0) && (jj_scanpos == jj_lastpos)) {
      throw jj_ls;
    }
    return false;
  }
  
  /**
   * Index 0 is the current token, 1 the next and so on, fetching as needed without consuming
   * anything.
   */
  public final Token getToken(int index)
  {
    Token current = lookingAhead ? jj_scanpos : token;
    for (int i = 0; i < index; i++) {
      if (current.next != null)
      {
        current = current.next;
      }
      else
      {
        current.next = token_source.getNextToken();
        current = current.next;
      }
    }
    return current;
  }
  
  /**
   * Peeks the next token's kind, linking a fetched token when needed, and caches the kind until
   * the next consume.
   */
  private final int jj_ntk()
  {
    if ((jj_nt = token.next) == null)
    {
      token.next = token_source.getNextToken();
      return this.jj_ntk = token.next.kind;
    }
    return this.jj_ntk = jj_nt.kind;
  }
  
  /**
   * Extends the current expected sequence when pos directly follows it; otherwise stores the
   * sequence unless an equal one is already stored, then restarts it at pos. Positions of 100 or
   * more are ignored to fit jj_lasttokens, and pos 0 only flushes.
   */
  private void jj_add_error_token(int kind, int pos)
  {
    if (pos >= 100) {
      return;
    }
    if (pos == jj_endpos + 1)
    {
      jj_lasttokens[(jj_endpos++)] = kind;
    }
    else
    {
      if (jj_endpos == 0) {
        return;
      }
      jj_expentry = new int[jj_endpos];
      for (int i = 0; i < jj_endpos; i++) {
        jj_expentry[i] = jj_lasttokens[i];
      }
      Enumeration entries = jj_expentries.elements();
      boolean exists = false;
      while (entries.hasMoreElements())
      {
        int[] oldEntry = (int[])entries.nextElement();
        if (oldEntry.length == jj_expentry.length)
        {
          exists = true;
          for (int j = 0; j < jj_expentry.length; j++) {
            if (oldEntry[j] != jj_expentry[j])
            {
              exists = false;
              break;
            }
          }
          if (exists) {
            break;
          }
        }
      }
      if (!exists) {
        jj_expentries.addElement(jj_expentry);
      }
      if (pos != 0) {
        jj_lasttokens[((jj_endpos = pos) - 1)] = kind;
      }
    }
  }
  
  /**
   * Collects expected kinds from the failed consume and from every choice point whose record
   * equals jj_gen, each as a one-kind sequence, then replays saved lookaheads for longer sequences
   * and wraps them with the current token and tokenImage.
   */
  public ParseException generateParseException()
  {
    jj_expentries.removeAllElements();
    boolean[] expected = new boolean[73];
    for (int i = 0; i < 73; i++) {
      expected[i] = false;
    }
    if (jj_kind >= 0)
    {
      // jj_kind is cleared so the next error starts without it.
      expected[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 33; i++) {
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++)
        {
          if ((jj_la1_0[i] & 1 << j) != 0) {
            expected[j] = true;
          }
          if ((jj_la1_1[i] & 1 << j) != 0) {
            expected[(32 + j)] = true;
          }
          if ((jj_la1_2[i] & 1 << j) != 0) {
            expected[(64 + j)] = true;
          }
        }
      }
    }
    for (int i = 0; i < 73; i++) {
      if (expected[i])
      {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    jj_endpos = 0;
    jj_rescan_token();
    // Position 0 flushes the last sequence built during the rescan.
    jj_add_error_token(0, 0);
    int[][] expectedSequences = new int[jj_expentries.size()][];
    for (int j = 0; j < jj_expentries.size(); j++) {
      expectedSequences[j] = ((int[])jj_expentries.elementAt(j));
    }
    return new ParseException(token, expectedSequences, tokenImage);
  }
  
  /**
   * Replays every saved lookahead still live, with gen above jj_gen, from its saved start and
   * budget while jj_rescan is on, so jj_scan_token logs what each one expected.
   */
  private final void jj_rescan_token()
  {
    jj_rescan = true;
    for (int i = 0; i < 4; i++)
    {
      JJCalls calls = jj_2_rtns[i];
      do
      {
        if (calls.gen > jj_gen)
        {
          jj_la = calls.arg;jj_lastpos = (this.jj_scanpos = calls.first);
          switch (i)
          {
          case 0: 
            jj_3_1();
            break;
          case 1: 
            jj_3_2();
            break;
          case 2: 
            jj_3_3();
            break;
          case 3: 
            jj_3_4();
          }
        }
        calls = calls.next;
      } while (calls != null);
    }
    jj_rescan = false;
  }
  
  /**
   * Reuses the first record in the chain that is no longer live, or appends one, and stores the
   * start token, the budget and the generation it stays live until: jj_gen plus the tokens
   * fetched. A lookahead that fetched 3 new tokens at jj_gen 10 is stored with 13 and stays live
   * while jj_gen is below 13.
   */
  private final void jj_save(int index, int lookahead)
  {
    JJCalls calls;
    for (calls = jj_2_rtns[index]; calls.gen > jj_gen;)
    {
      if (calls.next == null)
      {
        calls = calls.next = new JJCalls();
        break;
      }
      calls = calls.next;
    }
    calls.gen = (jj_gen + lookahead - jj_la);calls.first = token;calls.arg = lookahead;
  }
  
  /**
   * Fills the expected-kind masks once, when the class is loaded.
   */
  static
  {
    jj_la1_0();
    jj_la1_1();
    jj_la1_2();
  }
  
  /**
   * Extends Error so it can pass through the scan methods, which declare no exceptions, up to
   * jj_2_1 to jj_2_4.
   */
  private static final class LookaheadSuccess
    extends Error
  {}
  
  /**
   * A saved lookahead call: the generation it stays live until, its start token, its budget and
   * the next record in the chain.
   */
  static final class JJCalls
  {
    int gen;
    Token first;
    int arg;
    JJCalls next;
  }
}
