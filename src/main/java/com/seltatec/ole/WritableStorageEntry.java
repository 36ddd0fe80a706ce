package com.seltatec.ole;

/**
 * 읽고 쓸 수 있는 OLE structured storage 파일의 storage 엔트리
 */
public interface WritableStorageEntry extends StorageEntry {
    /**
     * Only storage copies come back writable; stream copies return a plain StreamEntry.
     */
    StreamEntry copyStreamFrom(StreamEntry toCopy);

    WritableStorageEntry copyStorageFrom(StorageEntry toCopy);
}
