package com.tf.show.doc;

import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.SlideFactory;

/**
 * 레이아웃을 정의하는 클래스<br><br>
 * 
 * PPT 문서상에서, 마스터와 슬라이드를 연결시켜주는 역할을 한다.<br><br>
 *
 *
 */
public class Layout extends Slide {

    /// constructor
    
    
    /**
     * 생성자 
     */
    public Layout() {
        super();
    }
    
    /**
     * 생성자 
     * 
     * @param showDoc showDoc
     */
    public Layout(ShowDoc showDoc) {
        super(showDoc);
    }

    /// public methods
    
    
    /**
     * 자신이 Master인가를 반환한다.
     * 
     * @return 자신이 Master의 인스턴스이면 true, 아니면 false
     */
    public boolean isMaster() {
        return false;
    }
    
    /**
     * 자신이 Layout인가를 반환한다.
     * 
     * @return 자신이 Layout의 인스턴스이면 true, 아니면 false
     */
    public boolean isLayout() {
        return true;
    }

    /**
     * 이름을 반환한다.<br><br>
     * 
     * 이름이 없으면 사용자 정의 레이아웃 이름을 구해 저장한 뒤 반환한다.
     */
    public String getName() {
        // The name is resolved once from the document and cached in name, so later calls return
        // the same value.
        if (name == null) {            
            name = ShowDocUtil.getCustomLayoutName(showDoc, this);
        }
        
        return name;
    }
    
    /**
     * Returns the stored name only, possibly null, without resolving a custom name.
     */
    public String getOwnName() {
        return name;
    }
    
    /**
     * 해당 레이아웃의 머리글/바닥글을 반환한다.
     * 
     * @return 해당 레이아웃의 머리글/바닥글, 없으면 부모의 머리글/바닥글
     * 
     */
    public ShowHeaderFooter getSlideHeaderFooter() {
        // A layout with no header/footer of its own defers to its parent in the document.
        return _headersFooters != null ? _headersFooters : getDocument().getParent(this).getSlideHeaderFooter();
    }

    /**
     * 복사본을 반환한다.
     * 
     * @return 복사된 layout
     */
    public Layout getClone() {
        // The copy belongs to the same document; SlideFactory copies the properties.
        Layout result = new Layout(showDoc);

        SlideFactory.copySlideProperties(this, result);
        
        return result;
    }

    /**
     * 더 이상 필요하지 않은 변수들을 정리한다.
     */
    public void dispose() {
        super.dispose();
    }
}
