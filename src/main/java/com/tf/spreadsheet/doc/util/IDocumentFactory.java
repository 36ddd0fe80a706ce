package com.tf.spreadsheet.doc.util;

import com.tf.common.api.IDocument;

/**
 * Document를 생성하는 팩토리.
 *
 */
public interface IDocumentFactory {

    /**
     * Document 객체를 생성
     * @return Document 객체
     */
    public IDocument createDocument();

}
