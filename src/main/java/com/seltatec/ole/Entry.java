package com.seltatec.ole;

/**
 * Entry object means a single storage or stream entry in a OLE structure file.
 *
 */
public interface Entry {
    /**
     * Entry 객체의 이름을 반환합니다.
     *
     * @return entry 객체의 이름
     */
    String getName();

    /**
     * Entry가 Stream인지 체크
     *
     * @return stream이면 true, 아니면 false
     */
    boolean isStream();
}
