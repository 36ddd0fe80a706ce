package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * String계열 타입들을 위한 부모클래스. object를 다른 형식으로 사용하기 위해서는 stringToObject()를 구현해야 합니다. end에서 최종적으로
 * stringToObject을 실행하여 ObjectType으로 변환합니다.
 */
public abstract class DrawingMLSimpleTypeTagHandler<ObjectType extends Object> extends DrawingMLTagHandler<ObjectType> {

    /**
     * Constructor
     */
    public DrawingMLSimpleTypeTagHandler() {
        // Every simple type handler is built with a null context.
        super(null);
    }
    /**
     * Start.
     */
    public void start(String name, Attributes attrs) {
        // Clears any earlier value, so a reused handler does not keep it.
        object = null;
    }

    public void end(String name) {
        // The text is converted before the base end runs.
        object = stringToObject(bufferedCharacters);
        super.end(name);
    }

    /**
     * String 형식을 ObjectType으로 변환합니다. 간단한 값만을 저장하는 타입들은 이 변환작업만 정의해주면 됩니다.
     */
    protected abstract ObjectType stringToObject(String charBuffer);
}
