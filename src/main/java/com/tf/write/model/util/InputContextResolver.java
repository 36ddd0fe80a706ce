/*
 * Finds the run whose formatting applies to newly typed text, and uses it to decide whether that
 * text is italic. isItalic first checks the document's pending input run properties, then a stored
 * input-context run, and only then calls getInputContextRun. getInputContextRun reads the start
 * offset of the current selection range and picks a leaf run in that range's story.
 */
package com.tf.write.model.util;

import com.tf.write.model.Document;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;

/**
 * 字を入力する位置の属性を解決します
 */
public final class InputContextResolver {

  /**
   * 現在のコンテキストからコンテキストIDを利用可能なRunを取得します。
   * @param document document文章モデル
   * @return Element これから文字を入力するコンテキストが入っているみたいなRun
   */
  public static Story.Element getInputContextRun(Document document) {
    final Range current = document.getSelection().current();
    final int offset = current.getStartOffset();
    final Story story = document.getStory(current.getStory());
    final Story.Element paragraph = story.getLeafElement(offset).getParentElementByTag(XML.Tag.w_p);

    // row... Run
    Story.Element row;

    // With a selection or a caret at the paragraph start, the run at the offset itself is used;
    // otherwise the run ending at the caret is used, so typing continues that run's formatting.
    if (current.isSelection() || paragraph.getStartOffset() == offset) {
      // 選択中 ... Runは持っているPropertyが同じはず
      // 段落の先頭 ... 継承一番の先頭継承と同じ
      row = story.getLeafElement(offset);

    } else {
      // 一個以前のものを参照することで、文字が一切書かれていないときでも取れる
      row = story.getLeafElement(offset - 1);
    }

    return row;
  }

  public static boolean isItalic(Document document) {
    RunProperties inputProperty = document.getInputRunProperties();
    // An explicit ITALIC key wins over anything inherited. A stored input context comes next, and
    // the run at the caret is used only when neither key is present.
    if (inputProperty.containsKey(RunProperties.ITALIC)) {
      return inputProperty.isItalic(true);

    } else if (inputProperty.containsKey(RunProperties.INPUT_CONTEXT)) {
      return RunPropertiesResolver.isItalic(inputProperty.getInputContext());

    } else {
      Story.Element inputContextRun = InputContextResolver.getInputContextRun(document);
      return RunPropertiesResolver.isItalic(inputContextRun);
    }
  }
}
