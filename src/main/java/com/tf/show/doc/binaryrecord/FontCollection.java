package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.show.util.BinaryRecordFactory;

import java.lang.reflect.Array;

/**
 * 폰트 콜렉션
 */
public class FontCollection extends MContainer {

    /**
     * 생성자
     * 
     * @param header header
     */
    public FontCollection(MHeader header) {
        super(header);
    }

    /**
     * 폰트 인덱스를 받아서 이름을 반환한다.
     * 
     * @param fontIndex 폰트 인덱스
     * @return font 폰트 이름
     */
    public String getFont(int fontIndex) {
        String result = null;
        // Theme font indices never look at the children and always map to "Dialog".
        if (ThemeFontFace.isThemeFont(fontIndex)) {
        	result = "Dialog";
        } else {
        	// 처음부터 검색
            result = getFontName(fontIndex, 0, childCount);
            
            // 찾지 못하면 128번 이후 영역에서 다시 검색
            if (result == null && fontIndex >= 128) { 
                // Second pass: an index of 128 or more is matched as index - 128 among children
                // from position 128 on, so 130 looks for instance 2.
                result = getFontName(fontIndex - 128, 128, childCount);
            }
    
            // 유효한 이름이 없으면 첫 번째 유효한 폰트 이름을 사용
            if (result == null || result.equals("")) {
                // A missing or empty name falls back to the first non-empty font name, or
                // "unknown" when there is none.
                result = findFirstValidFontName();
            }
        }
        return result;
    }
    
    /**
     * 지정한 범위의 자식 중 instance 값이 같은 폰트의 이름을 반환한다.
     * 
     * @param instance 폰트 인덱스
     * @param startIdx 가져올 시작 인덱스
     * @param endIdx 가져올 마지막 인덱스
     * @return 폰트
     */
    private String getFontName(int instance, int startIdx, int endIdx) {
        // Returns the first FontEntityAtom in [startIdx, endIdx) whose header instance equals
        // instance; other record types are skipped.
        int childIdx = startIdx;
        while (childIdx < endIdx) {
            if (this.children[childIdx] instanceof FontEntityAtom) {
                FontEntityAtom atom = ((FontEntityAtom) this.children[childIdx]);
                
                if (atom.getHeader().getInstance() == instance) { 
                    return atom.fontName;
                }
            }
            childIdx++;
        }
        return null;
    }

    /**
     * 첫 번째 유효한 폰트 이름을 반환한다.
     * 
     * @return 첫 번째 유효한 폰트 이름, 없으면 "unknown"
     */
    private String findFirstValidFontName() {
        int index = 0;
        while (index < childCount) {
            if (this.children[index] instanceof FontEntityAtom) {
                FontEntityAtom atom = (FontEntityAtom) this.children[index];
                if (atom.fontName != null && atom.fontName.equals("") == false) {
                    return atom.fontName;
                }
            }
            index++;
        }
        return "unknown";
    }
    
    /**
     * 폰트 인덱스를 반환한다.
     * 
     * @param font 폰트
     * @return int 폰트 인덱스
     */
    public int getFontIndex(String font) {
        // Returns the header instance of the first FontEntityAtom whose name matches exactly, case
        // included, or -1.
        for (int i = 0; i < childCount; i++) {
            MRecord record = this.children[i];
            
            if (record instanceof FontEntityAtom) {
                FontEntityAtom atom = (FontEntityAtom) record;
                if (atom.fontName.equals(font)) {
                    return atom.getHeader().getInstance();
                }
            }
        }
        return -1;
    }
    
    /**
     * 폰트를 추가한다.
     * 
     * @param font 폰트
     * @return 폰트 인덱스
     */
    public int addFont(String font) {
        for (int i = 0; i < children.length; i++) {
            MRecord record = this.children[i];
            
            if (record instanceof FontEntityAtom) {
                FontEntityAtom atom = (FontEntityAtom) record;
                if (atom.fontName.equals(font)) {
                    return atom.getHeader().getInstance();
                }
            }
        }

        FontEntityAtom toAdd = (FontEntityAtom) BinaryRecordFactory.createRecord(4023);
        int[] data = new int[68];
        toAdd.fontName = font;
        // Set before addChild, so the value comes from the count without the new atom.
        toAdd.getHeader().setVerInstance(childCount << 4);
        
        char[] chars = toAdd.fontName .toCharArray();
        // Each char is stored as two entries, low byte then high byte: "A" becomes 0x41, 0x00.
        for (int i = 0, len = Array.getLength(chars), j = 0; i < len && j + 1 < 64; i++, j+=2) {
            data[j] = (chars[i] & 0x00FF);
            data[j + 1] = (chars[i] >> 8);
        }
        toAdd.data = data;
        toAdd.setRecordLength(68);
        
        addChild(toAdd);
        // The container length grows by the new child's length plus 8.
        setRecordLength(getRecordLength() + toAdd.getRecordLength() + 8); 
        return toAdd.getHeader().getInstance();
    }
    
    /**
     * 복사본을 반환한다.
     * 
     * @return this의 복사본
     */
    @Override
    public Object clone() {
        FontCollection result = new FontCollection((MHeader) getHeader().clone());
        
        boolean ignoreFontEmbed = false;
        MRecord clone = null;
        
        // Read on every clone; "true" in any letter case drops embedded font atoms.
        String ignore = System.getProperty("tfo.ignore.document.embedded.font", "false");
        ignore = ignore.toLowerCase();
        ignoreFontEmbed = ignore.equals("true");

        for (int i = 0; i < childCount; i++) {
            if (this.children[i].getHeader().isContainer()) {
                clone = (MContainer) ((MContainer) this.children[i]).clone();
            } else {
                clone = (MAtom) ((MAtom) this.children[i]).clone();

                // 임베디드 폰트 데이터는 건너뛴다
                if (ignoreFontEmbed && clone.getRecordType() == 4024) {
                    continue;
                }
            }
            result.addChild(clone);
        }

        return result;
    }
}
