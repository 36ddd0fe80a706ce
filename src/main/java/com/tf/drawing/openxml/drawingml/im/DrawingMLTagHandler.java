package com.tf.drawing.openxml.drawingml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML 엘리먼트 처리를 위한 기본 핸들러
 *
 * @param <ObjectType> 처리 결과 객체 타입
 */
public abstract class DrawingMLTagHandler<ObjectType> {

    // 처리 결과 객체.
    protected ObjectType object = null;

    // 부모 핸들러
    protected DrawingMLTagHandler parent = null;

    // 자식 핸들러
    protected DrawingMLTagHandler child = null;

    // 현재 엘리먼트로부터 수집된 텍스트내용.
    protected String bufferedCharacters = "";
    
    private DrawingMLImportContext context = null;
    

    /**
     * 엘리먼트 처리 시작시 호출
     * @param aName 엘리먼트 이름
     * @param aAttributes 속성
     */
    public void start(String aName, Attributes aAttributes) {
    }

    /**
     * 엘리먼트 처리 완료시 호출. 내부에서 다른 핸들러를 참조하지 않도록 준비.
     * @param aName
     */
    public void end(String aName) {
        // A still-open child is ended first, with a null name, so it reports to this handler
        // before this one reports upward.
        if (child != null) {
            child.end(null);
        }

        // Reported before the links are cleared, since the parent must still be reachable here.
        if (parent != null) {
            parent.notifyElementEnd(aName, this);
        }

        // Unlinks both ways so the parent no longer holds this handler as its child and does not
        // end it again.
        if (parent != null) {
            parent.child = null;
            parent = null;
        }
    }

    /**
     * 엘리먼트 안의 텍스트내용 처리. 기본 구현은 모든 내용을 bufferedCharacters에 붙여넣음.
     * @param aCharacters
     * @throws SAXException
     */
    public void characters(String aCharacters) throws SAXException {
        // SAX may deliver one text run in several chunks, so chunks are joined rather than
        // replaced.
        bufferedCharacters = bufferedCharacters + aCharacters;
    }

    /**
     * 대상 엘리먼트를 처리할 새 핸들러를 반환한다.
     * 자식이 대상 엘리먼트를 처리하지 못하면 자식의 처리를 종료시킨다.
     * @param aTargetName 타겟엘리먼트
     * @return 반환 객체
     */
    public DrawingMLTagHandler getHandler(String aTargetName) {
        // The child's getHandler is called only as a test and its result is not kept; a child that
        // accepts nothing more is ended before a new handler is created.
        if (child != null && child.getHandler(aTargetName) == null) {
            child.end(null);
        }

        return getNewHandler(aTargetName);
    }

    /**
     * 새 핸들러를 생성한다. 필요한 시점에 오버라이드 하여 새로이 생성된 핸들러를 반환토록 만든다.
     * @param aTargetName 타겟 엘리먼트 이름
     * @return 생성된 핸들러
     */
    public DrawingMLTagHandler getNewHandler(String aTargetName) {
        // Null means no child element is accepted; DrawingMLImportHandler then uses a handler that
        // ignores it.
        return null;
    }

    /**
     * 생성자, context를 지정토록 함. 
     */
    public DrawingMLTagHandler(DrawingMLImportContext context) {
        this.context = context;
    }
    
    protected DrawingMLImportContext getContext() {
        return context;
    }
    /**
     * 부모노드를 지정한다.
     */
    public void setParent(DrawingMLTagHandler newParent) {
        // A parent keeps a single child link: the old parent's link is cleared and the new
        // parent's link is overwritten.
        if (parent != null) {
            parent.child = null;
        }
        parent = newParent;

        if (parent != null) {
            parent.child = this;
        }
    }

    /**
     * 부모노드를 반환한다.
     */
    public DrawingMLTagHandler getParent() {
        return parent;
    }

    /**
     * 자식 핸들러의 엘리먼트 처리가 끝났음을 통보받는다. 기본 구현은 아무것도 하지 않는다.
     * @param aName 엘리먼트의 이름 
     * @param aHandler 핸들러
     */
    public void notifyElementEnd(String aName, DrawingMLTagHandler aHandler) {
        return;
    }

    /**
     * 처리 결과 객체를 반환한다.
     * @return 처리 결과 객체
     */
    public ObjectType getObject() {
        return object;
    }

    /**
     * 문자열을 boolean 값으로 변환한다.
     * @param aString 숫자 or 문자열
     * @return "1" 또는 "true"이면 true
     */
    protected boolean stringToBoolean(String aString) {
        boolean success = false;
        // Only exactly "1" or "true" give true; "0", "TRUE" and "" give false, and null throws
        // NullPointerException.
        if (aString.equals("1") || aString.equals("true")) {
            success = true;
        }
        return success;
    }
}
