package com.tf.write.view.formatting;

import com.tf.write.view.DocumentView;

/**
 * This interface enables to make various formatting processor. For example Page-View,
 * Flow-View(Mobile-View) and etc are required difference formatting mechanism.
 */
public interface IFormattingProcessor {

    void fastLoadChildren(DocumentView parent, float scale);

    /**
     * Both load methods take the document view to fill and the scale it is laid out at.
     */
    void loadChildren(DocumentView parent, float scale);

    void startDocumentLoad();

    void loadSomePages();

    void endDocumentLoad();

    void close();
    
    /**
     * Add some listener for be notified the specific event.
     * 
     * @param l
     */
    void addIFormattingListener(IFormattingListener l);

    /**
     * Remove the specific listener.
     * 
     * @param l
     */
    void removeIFormattingListener(IFormattingListener l);

}
