package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.ShowDoc;

/**
 * 바이너리 태그 데이터 컨테이너<br>
 * 하위 레코드는 따로 멤버로 가지지 않고 searchRecord()로 찾는다.<br>
 */
public class BinaryTagData extends MContainer {

    /**
     * 해시
     */
    private Object hashCode;

    /**
     * 타이밍 루트
     */
    private Object timingRoot;

    /**
     * 빌드리스트
     */
    private Object buildList;

    /**
     * 생성자
     * 
     * @param header header
     */
    public BinaryTagData(MHeader header) {
        super(header);
    }

    /**
     * 이미지 불릿 컬렉션이나 OEExInfo 컨테이너를 가지고 있는지 반환한다.
     * 
     * @return 둘 중 하나라도 있으면 true
     */
    public boolean isExBulletContainer() {
        // True when either the 2040 or the 4014 child exists.
        return getImageBulletCollection() != null || getOEExInfo() != null;
    }

    /**
     * 이미지 불릿 컬렉션을 가져온다.
     * 
     * @return 이미지 불릿 컬렉션, 없으면 null
     */
    public MContainer getImageBulletCollection() {
        return (MContainer) searchRecord(2040);
    }

    /**
     * OEExInfo 컨테이너를 가져온다.
     * 
     * @return OEExInfo 컨테이너, 없으면 null
     */
    public MContainer getOEExInfo() {
        return (MContainer) searchRecord(4014);
    }

    /**
     * 그림 불릿 여부를 반환한다.
     * 
     * @param slideId slideId
     * @param instance instance
     * @param pNo pNo
     * @param showDoc showDoc
     * @return 그림 불릿이면 true 아니면 false
     */
    public boolean isExBullet(int slideId, int instance, int pNo, ShowDoc showDoc) {
        // Without a 4014 child there is nothing to match.
        MContainer oeExInfo = getOEExInfo();
        if (oeExInfo == null) {
            return false;
        }

        MRecord[] childs = oeExInfo.getChildren();
        for (int i = 0; i < oeExInfo.getChildCount(); i++) {
            // Only 4015 children are compared; slideId, text index pNo and header instance must
            // all match.
            if (childs[i].getRecordType() == 4015) {
                OEExInfoAtom oeExInfoAtom = (OEExInfoAtom) childs[i];
                if (oeExInfoAtom.slideId == slideId && oeExInfoAtom.textIndex == pNo
                        && oeExInfoAtom.getHeader().getInstance() == instance) {
                    // A match counts only when the very next sibling is a 4012 record.
                    if (i + 1 < oeExInfo.getChildCount() && childs[i + 1].getRecordType() == 4012) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 해시를 셋팅한다.
     * 
     * @param hash 해시
     */
    public void setHashCode(Object hash) {
        hashCode = hash;
    }

    /**
     * timingRoot를 가져온다.
     * 
     * @return timingRoot
     */
    public Object getTimingRoot() {

        return timingRoot;
    }

    /**
     * timingRoot를 셋팅한다.
     * 
     * @param root root
     * @param hash 해시
     */
    public void setTimingRoot(Object root, Object hash) {
        // The hash is replaced only when both root and hash are non-null; clearing the root keeps
        // the old hash.
        timingRoot = root;
        if (hash != null && root != null) {
            hashCode = hash;
        }
    }

    /**
     * BuildList를 리턴한다.
     * 
     * @return buildList
     */
    public Object getBuildList() {
        return buildList;
    }

    /**
     * BuildList를 셋팅한다.
     * 
     * @param bl buildList
     */
    public void setBuildList(Object bl) {
        buildList = bl;
    }
}
