package com.seltatec.ole;

/**
 * 읽고 쓸 수 있는 OLE structured storage 파일.
 */
public interface WritableOleFileSystem extends OleFileSystem {
}
