package com.tf.spreadsheet.doc;

import com.tf.drawing.IShape;

/**
 *  IShape에서 사용하는 Key를 모아놓은 인터페이스 
 *
 */
public interface IShapeKeys {
    
    /**
     * User 변수를 이용해 objID를 저장하기 위한 키  
     */
    public static IShape.Key KEY_OBJ_ID = new IShape.Key("Spreadsheet", "objId");
    
    /**
     * User 변수에 objData를 저장하기 위한 Key
     */
    public static IShape.Key KEY_OBJ_DATA = new IShape.Key("Spreadsheet", "objData");
    
    /**
     * User 변수에 Ole Shape인지의 여부를 저장하기 위한 Key
     */
    public static IShape.Key KEY_OLE_BOOL = new IShape.Key("Spreadsheet", "oleBool");
   
    /**
     * User 변수에 RotatedBounds를 저장하기 위한 Key 
     */
    public static IShape.Key KEY_ROTATED_BOUNDS = new IShape.Key("Calc", "rotatedBounds");
    
    /**
     * User 변수에 그룹이 가진 RotatedBounds 저장하기 위한 Key 값
     */
    public static IShape.Key KEY_GROUP_BOUNDS = new IShape.Key("Calc", "groupBounds");
    /**
     * User 변수에 Render할 때 사용할 shape의 위치를 저장하기 위한 Key 값.
     */
    public static IShape.Key KEY_SHAPE_LOCATION = new IShape.Key("Calc", "shapeLocation");
}
