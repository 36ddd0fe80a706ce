package com.tf.spreadsheet.doc;

import com.tf.cvcalc.base.util.CcObj;
import com.tf.cvcalc.base.util.CcObjMgr;

/**
 * Shared String Table
 */
public class CVSharedStringTable extends CcObjMgr
{

  /**
   * 지정된 인덱스의 SST Record 객체를 반환한다.
   * 
   * @param index SST Record의 인덱스
   * @return 요청된 SST Record 객체
   */
  @Override
  public final CcObj get (int index)
  {
    // -1 marks "no string" and gives null without reaching super.get.
    return index == -1 ? null : super.get (index);
  }

  /**
   * 지정된 인덱스의 문자열을 반환한다.
   * 인덱스가 -1인 경우 빈 문자열을, 해당하는 Record가 없는 경우 null을 반환한다.
   * 
   * @param index SST Record의 인덱스
   * @return 문자열
   */
  public final String getText (int index)
  {
    String s;

    if (index == -1)
      s = "";
    else
    {
      // Every entry is assumed to be a CVUnicodeString.
      CVUnicodeString ustr = (CVUnicodeString) get (index);
      s = (ustr == null) ? null : ustr.getText();
    }

    return s;
  }

};
