/*
 * Copies the selected text of the edited shape to the clipboard as styled text. It walks the
 * document's character runs that overlap the selection and appends each run's clipped text. Each
 * appended piece gets a TextAppearanceSpan carrying font name, bold, italic, shadow and emboss
 * bits, rounded size and RGB color, plus a superscript or subscript span when the run has one. The
 * finished text is recorded through ClipboardUtils as this program's own clipboard text and set on
 * the system clipboard; PasteAction reads these spans back into attributes. With no current range,
 * or only a caret, nothing is copied.
 */
package com.tf.thinkdroid.show.text.action;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;

import com.tf.drawing.MSOColor;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.util.ClipboardUtils;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.text.Selection;

public class CopyAction extends ShowEditTextAction {

    public CopyAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        try {
            Selection selection = getDialog().getRootView().getSelection();
            Range current = selection.current();

            if (current == null) {
                return;
            }
            if (current.isSelection()) {
                DefaultStyledDocument doc = getDialog().getDocument();
                ClipboardManager clipboard = (ClipboardManager) getDialog().getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                SpannableStringBuilder tfClipboardText = new SpannableStringBuilder();
                String runText;
                // Write position in the clipboard builder, as opposed to currentOffset, which is
                // the read position in the document.
                int restoreOffset = 0;
                int currentOffset = current.getStartOffset();

                while (currentOffset < current.getEndOffset()) {
                    Element runElement = doc.getCharacterElement(currentOffset);
                    AttributeSet attributes = runElement.getAttributes();

                    // Advancing to the run's end before reading lets the loop stop once a run
                    // reaches or passes the selection end.
                    currentOffset = runElement.getEndOffset();
                    // getText takes an offset and a length, clipped to the overlap of run and
                    // selection: with selection 3 to 10 and a run 0 to 6 it reads 3 characters
                    // from 3; the next run, 6 to 12, gives 4 characters from 6.
                    runText = doc
                            .getText(
                                    Math.max(current.getStartOffset(), runElement.getStartOffset()),
                                    Math.min(current.getEndOffset(), runElement.getEndOffset())
                                            - Math.max(current.getStartOffset(), runElement
                                                    .getStartOffset()));
                    tfClipboardText.append(runText);

                    String fontName = doc.getShowFontList().getFont(ShowStyleConstants.getFontIndex(attributes));
                    int textStyle = 0;
                    if (ShowStyleConstants.isBold(attributes)) {
                        textStyle |= Typeface.BOLD;
                    }
                    if (ShowStyleConstants.isItalic(attributes)) {
                        textStyle |= Typeface.ITALIC;
                    }
                    // extended style bit for shadow
                    if (ShowStyleConstants.isShadow(attributes)) {
                        textStyle |= 0x1000000;
                    }
                    // extended style bit for emboss
                    if (ShowStyleConstants.isEmboss(attributes)) {
                        textStyle |= 0x2000000;
                    }
                    MSOColor fontColor = ShowStyleConstants.getFontColorIndex(attributes);
                    // The run's color is resolved to a plain RGB value in the context of the
                    // shape, since the clipboard span holds only a color.
                    int color = fontColor.toRGBColor(doc.getShapeObject(), 255).getRGB();

                    // Font size is rounded to the nearest integer because the span takes an int
                    // size.
                    TextAppearanceSpan ts = new TextAppearanceSpan(fontName, textStyle,
                            Math.round(ShowStyleConstants.getFontSize(attributes)),
                            ColorStateList.valueOf(color), null);
                    // Spans cover only this run's piece of the clipboard text, from restoreOffset
                    // to its end.
                    tfClipboardText.setSpan(ts, restoreOffset, restoreOffset + runText.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (ShowStyleConstants.isSuperscript(attributes)) {
                        SuperscriptSpan span = new SuperscriptSpan();
                        tfClipboardText.setSpan(span, restoreOffset, restoreOffset
                                + runText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (ShowStyleConstants.isSubscript(attributes)) {
                        SubscriptSpan span = new SubscriptSpan();
                        tfClipboardText.setSpan(span, restoreOffset, restoreOffset
                                + runText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    restoreOffset = restoreOffset + runText.length();
                }
                // Recording the text with ClipboardUtils is what lets PasteAction recognise it as
                // styled text from this program.
                ClipboardUtils.setTFClipboardText(tfClipboardText);
                clipboard.setText(tfClipboardText);
                getDialog().getRootView().updateToolbars();
            }
        } catch (BadLocationException e) {
            // A bad location ends the copy; the clipboard is then left unchanged.
            e.printStackTrace();
        }
    }
}
