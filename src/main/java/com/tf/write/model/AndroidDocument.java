/*
 * Document subtype that tracks the current selection and keeps the run properties that newly typed
 * text should get. initListeners builds the SelectionUpdater and registers this document for
 * selection changes. Each change, and the first getInputRunProperties call, recomputes the input
 * properties from the character at or before the caret. The undo manager is created here and
 * hooked into the document's undoable-edit events when it accepts them.
 */
package com.tf.write.model;

import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.undo.WriteAndroidUndoManager;
import com.tf.write.model.undo.WriteUndoManager;
import com.tf.write.model.undo.event.UndoableEditListener;

/**
 * {@link AndroidDocument} This should include the run time data regarding
 * document.
 */
public class AndroidDocument extends Document implements Selection.OnSelectionChangeListener {

    /** Selection update */
    private SelectionUpdater selectionUpdater;

    private RunProperties mInputRunProperties;
    
    public AndroidDocument() {
        super();
        
    }
    
    protected void init() {
        super.init();
    }

    protected void initListeners() {
        // The updater is added as a document listener before the base class sets up its own
        // listeners, and it is stored in the field only after that call returns.
        SelectionUpdater newSelectionUpdater = new SelectionUpdater(this);
        Selection s = newSelectionUpdater.getSelection();
        s.addOnSelectionChangeListener(this);
        addDocumentListener(newSelectionUpdater);
        super.initListeners();
        selectionUpdater = newSelectionUpdater;
    }
    
    protected WriteUndoManager createUndoManager() {
        WriteAndroidUndoManager manager = new WriteAndroidUndoManager(this);
        // Registers the manager for undoable edits only when it implements the listener interface;
        // otherwise it is returned without that link.
        if (manager instanceof UndoableEditListener) {
            addUndoableEditListener((UndoableEditListener) manager);
        }
        return manager;
    }
    
    /**
     * Get the {@link Selection}.
     */
    public Selection getSelection() {
        return selectionUpdater.getSelection();
    }

    /**
     * current input run property값을 획득한다.
     */
    public RunProperties getInputRunProperties() {
        // Computed lazily on first access; it can stay null if the update below finds no paragraph
        // or is switched off by the selection.
        if (mInputRunProperties == null) {
            updateInputRunProperties();
        }
        return mInputRunProperties;
    }

    @Override
    public void onSelectionChange(Selection originalSource) {
        updateInputRunProperties();
    }

    /** * onSelectionChange 에서 사용하며 inputRunProperties를 갱신한다. */
    private void updateInputRunProperties() {
        Selection sel = getSelection();
        // Nothing is recomputed unless the selection asks for input attributes to be updated.
        if(sel.getUpdateInputAttributes()) {
            RunProperties oldRprCopyForInput = sel.getDeletingRunProperties();
            if(oldRprCopyForInput!=null && mInputRunProperties!=null) {
                // Compared without INPUT_CONTEXT, since the properties being deleted carry no
                // input context; equal values mean the caret's formatting has not changed, so the
                // stored properties are kept.
                RunProperties newRprCopyForInput = mInputRunProperties.clone();
                newRprCopyForInput.remove(RunProperties.INPUT_CONTEXT);
                //문서가 변경되지 않았는데 onSelectionChange가 호출될 수 있다.
                if(newRprCopyForInput.equals(oldRprCopyForInput)) {
                    //수정된 경우가 아니므로 return
                    return;
                }
            }
            
            /****** inputRunProperties 수정 수행 */
            
            /** 현재 cursor/selection의 start offset을 획득한다. */
            Range range = getSelection().current();
            int start = range.getStartOffset();
            Story s = getStory(range.getStory());
            Story.LeafElement leafElem = s.getLeafElement(start);
            Story.Element paraElem = leafElem.getParentElementByTag(XML.Tag.w_p);

            if (paraElem != null) {
                //use the previous element unless there is a selection or the start offset is the paragraph start offset.
                if (!range.isSelection() && paraElem.getStartOffset() != start) {
                    --start;
                }
             
                leafElem = s.getLeafElement(start);
                if (leafElem != null) {
                    // copyForInput gives a separate object, and the leaf is remembered as its
                    // input context.
                    mInputRunProperties = RunPropertiesResolver.getRunProperties(leafElem).copyForInput();
                    mInputRunProperties.setInputContext(leafElem);
                }
            }
        }
    }
    
    @Override
    public int getType() {
        // Fixed type code for this document kind.
        return 2;
    }

    public int getSelectionType(){      
        return selectionUpdater.getSelectionType();
    }

    /**
     * Is caret on HeaderFooter
     */
    public boolean isCaretOnHeaderFooter() {
        Range range = getSelection().getFirstRange();
        if (range != null) {
            Story story = getStory(range.getStory());
            // True only when the first range's story is a header or footer story; with no range
            // the result is false.
            if (story instanceof HdrFtrStory) {
                return true;
            }
        }
        return false;
    }
}
