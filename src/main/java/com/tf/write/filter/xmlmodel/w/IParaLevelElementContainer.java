package com.tf.write.filter.xmlmodel.w;

/**
 * 문단 수준 요소를 담는 객체들의 인터페이스
 * 
 */
public interface IParaLevelElementContainer {
    /**
     * Adds one paragraph-level element to this container.
     */
    public void addParaLevelElement(IParaLevelElement element);
}
