package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

/**
 * String 형식의 값을 열거형으로 읽을 때 사용되는 클래스입니다. 원시 데이터인 String을 사용자 형식의 ObjectType으로 변경하기 위해서는 stringToObject()를
 * 구현해야 합니다.
 */
public abstract class DrawingMLEnumulationTypeTagHandler<ObjectType extends Enum>
    extends DrawingMLSimpleTypeTagHandler<ObjectType> {
}
