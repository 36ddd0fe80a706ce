/*
 * Gives access to an object's W_wordDocument model.
 */
package com.tf.write.filter;

import com.tf.write.filter.xmlmodel.w.W_wordDocument;

/**
 * W_wordDocument를 가진 객체
 */
public interface IW_wordDocumentContainer {

    W_wordDocument getW_wordDocument();

}
