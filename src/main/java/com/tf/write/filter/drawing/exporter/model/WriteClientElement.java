package com.tf.write.filter.drawing.exporter.model;

import com.tf.drawing.IShape;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.WordDrawingConstants;

/**
 * Vml Model중 w10로 시작하는 Element들만 모아놓은 클래스.
 */
public class WriteClientElement {

    /** w10:wrap의 type */
    private String wrapType;

    /** w10:anchorlock 사용 여부. */       
    private boolean isAnchorLock;
    
    /** 텍스트 박스 (v:textbox) 내용 */
    private String textBoxString;
    
    /**
     * 생성자.
     */
    public WriteClientElement(IShape shape) {

        // A missing ExtraFormat is replaced with a new one, so the wrap type and anchor lock fall
        // back to its values.
        ExtraFormat extraFormat = (ExtraFormat ) shape.get(WordDrawingConstants.EXTRA_ATTRI);
        if (extraFormat == null ) { extraFormat = new ExtraFormat(); }
        String type = "none";
        // Only codes 1, 2, 5 and 6 have a wrap name. Every other code, 3 and 4 included, becomes
        // "none".
        switch (extraFormat.getWrapType()) {
            case 1:
                type = "square";
                break;
            case 2:
                type = "tight";
                break;
            case 5:
                type = "through";
                break;
            case 6:
                type = "topandbottom";
                break;
            default:
                type = "none";
                break;
        }
        setWrapType(type);
        setAnchorLock(extraFormat.isAnchorlock());
        // V_shape2.writeVML puts the textbox XML here before building the exporter. Null means the
        // shape has no textbox.
        String textboxStr = (String) shape.getAdditionalProperty(IShape.CLIENT_TEXTBOX);
        setTextBoxString(textboxStr);
    }
    
    /**
     * w10:wrap의 type을 반환한다.
     */
    public String getWrapType() {
        return wrapType;
    }

    /**
     * w10:wrap의 type을 세팅한다.
     */
    public void setWrapType(String wrapType) {
        this.wrapType = wrapType;
    }
    
    /**
     * w10:anchorlock 의 사용 여부 반환.
     * @return boolean w10:anchorlock값.
     */
    public boolean isAnchorLock() {
        return isAnchorLock;
    }

    /**
     * w10:anchorlock 값을 세팅한다.
     * @param fiAnchorLock w10:anchorlock값.
     */
    public void setAnchorLock(boolean fiAnchorLock) {
        this.isAnchorLock = fiAnchorLock;
    }
    
    /**
     * v:textbox 의 내용문자열을 세팅한다.
     * @param textBoxString v:textbox의 내용문자열. 없을 경우 null.
     */
    public void setTextBoxString(String textBoxString) {
        this.textBoxString = textBoxString;
    }
    
    private String getWrapTypeElement() {
        StringBuffer buf = new StringBuffer();
        buf.append("<w10:wrap ");
        // After the constructor wrapType is never null, so the type attribute is always written.
        if(wrapType!=null){
            buf.append("type=\""+getWrapType()+"\"");
        }
        buf.append("/>");
        return buf.toString();
    }
    
    private String getAnchorLockElement() {
        String anchorLock = "";
        if(isAnchorLock()){
            StringBuffer buf = new StringBuffer();
            buf.append("<w10:anchorlock ");
            buf.append("/>");
            anchorLock = buf.toString(); 
        }
        return anchorLock;
    }

    private String getTextBoxElement() {
        // The textbox string is inserted as ready-made markup, without escaping.
        return textBoxString==null?"":textBoxString;
    }
    
    /**
     * Shape를 VML로 변환 위해서 위해 이 클래스에 있는 데이터를 모두 string으로 반환한다.
     * 
     * @return String
     */
    public String toVML(){
        // The output order is w10:wrap, then w10:anchorlock when it is set, then the textbox
        // markup.
        StringBuffer clientVML = new StringBuffer();
        clientVML.append(getWrapTypeElement());
        clientVML.append(getAnchorLockElement());
        clientVML.append(getTextBoxElement());
        return clientVML.toString();
    }

}
