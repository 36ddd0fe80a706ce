package com.seltatec.ole;

import com.seltatec.io.RoBinary;

/**
 * 읽고 쓸 수 있는 OLE structured storage 파일의 storage 엔트리
 */
public interface WritableStorageEntry extends StorageEntry {

    StreamEntry addStreamEntry(String name, RoBinary binary);

    void setCLSID(byte[] clsid);

    /**
     * Only storage copies come back writable; stream copies return a plain StreamEntry.
     */
    StreamEntry copyStreamFrom(StreamEntry toCopy);

    WritableStorageEntry copyStorageFrom(StorageEntry toCopy);
}
