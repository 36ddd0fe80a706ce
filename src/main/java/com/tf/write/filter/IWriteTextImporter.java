package com.tf.write.filter;

/**
 * Text importer whose character encoding can be set before importing.
 */
public interface IWriteTextImporter {
    /**
     * 텍스트를 가져올 때 사용할 인코딩을 지정한다.
     *
     * @param textEncoding 텍스트 인코딩
     */
    void setTextEncoding(String textEncoding);

}
