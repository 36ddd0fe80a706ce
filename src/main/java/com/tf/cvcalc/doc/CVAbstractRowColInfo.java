package com.tf.cvcalc.doc;

/**
 * 열과 행에 대한 속성을 담고 있는 클래스.
 */
public class CVAbstractRowColInfo implements IRowColInfo {

    /**
     * 열과 행의 디폴트 크기
     */
    protected short size;

    /**
     * 행, 열의 서식 인덱스
     */
    protected short cellFormatIndex;

    /**
     * <table class="alaCarte">
     * <tr>
     * <td>15 ~ 6</td>
     * <td>5</td>
     * <td>4</td>
     * <td>3 ~ 0</td>
     * </tr>
     * <tr>
     * <td>Reserved</td>
     * <td>fHidden</td>
     * <td>fCollapsed</td>
     * <td>iOutlineLevel</td>
     * </tr>
     * </table>
     *
     */
    protected short option;

    /**
     * copy constructor.
     */
    public CVAbstractRowColInfo(CVAbstractRowColInfo rowColInfo) {
        this.size = rowColInfo.size;
        this.cellFormatIndex = rowColInfo.cellFormatIndex;
        this.option = rowColInfo.option;
    }

    /**
     * 생성자.
     *
     * @param size 열과 행의 디폴트 크기
     * @param cellFormatIndex 행, 열의 서식 인덱스
     */
    public CVAbstractRowColInfo(short size, short cellFormatIndex) {
        this.size = size;
        this.cellFormatIndex = cellFormatIndex;
        this.option = 0;
    }

    /**
     * 오브젝트의 복제본을 생성한다.
     */
    @Override
    public Object clone() {
        return new CVAbstractRowColInfo(this);
    }

    /**
     * get the cell format index<br>
     *
     * @return 행, 열의 서식 인덱스
     */
    public final short getCellFormatIndex() {
        return this.cellFormatIndex;
    }

    /**
     * get the outline level.<br>
     * 하위로 포함된 그룹 level.<br>
     */
    public final byte getOutlineLevel() {
        // The low four bits give levels 0 to 15; for example, option 0x0023 gives level 3.
        return (byte) (option & 0x000F);
    }

    /**
     * 숨겨진 열/행이면 0을 반환함.<br>
     *
     * @return 열과 행의 크기
     */
    public final short getSize() {
        // The hidden flag forces 0. For example, option 0x0020 with size 300 reports 0, while
        // getSizeIgnoreHidden still returns 300.
        return ((option & 0x0020) == 32) ? 0 : getSizeIgnoreHidden();
    }

    /**
     * 숨김 여부와 상관없이 크기를 반환함.<br>
     *
     * @return 열과 행의 디폴트 크기
     * @see #getSize()
     */
    public final short getSizeIgnoreHidden() {
        return this.size;
    }

    /**
     * 현재 열이 hidden 상태인지의 여부를 확인한다.
     * hidden 플래그가 있거나 size 가 0 이면 hidden 이다.
     *
     * @return hidden 이면 true..<br>
     */
    public final boolean isHidden() {
        // Unlike getSize, a zero size on its own also counts as hidden here.
        return ((option & 0x0020) == 32) || (size == 0);
    }

    /**
     * 행, 열의 서식 인덱스를 설정.
     *
     * @param cellFormatIndex 행, 열의 서식 인덱스
     */
    public void setCellFormatIndex(short cellFormatIndex) {
        this.cellFormatIndex = cellFormatIndex;
    }

    /**
     * collapsed 상태를 설정.
     *
     * @param isCollapsed collapsed 이면 true
     */
    public final void setCollapsed(boolean isCollapsed) {
        if (isCollapsed) {
            //16
            this.option |= 0x0010;
        } else {
            // Only bit 4 changes; the hidden and outline level bits keep their values.
            this.option &= ~0x0010;
        }
    }

    /**
     * hidden 상태를 설정.
     *
     * @param isHidden hidden 이면 true
     */
    public final void setHidden(boolean isHidden) {
        if (isHidden) {
            this.option |= 0x0020;
        } else {
            this.option &= ~0x0020;
        }
    }

    /**
     * setOption.
     */
    public final void setOption(short opt) {
        // This replaces every flag at once, including hidden, collapsed and the outline level.
        this.option = opt;
    }

    /**
     * set the outline level.<br>
     * 그룹핑 을 위한 outline level.<br>
     *
     * @param outlineLevel
     */
    public final void setOutlineLevel(byte outlineLevel) {
        // outlineLevel must be 0 to 15, because only bits 0 to 3 are cleared. For example, 0x30
        // would also set the collapsed and hidden bits.
        this.option = (short) ((this.option & ~0x000F) | outlineLevel);
    }

    /**
     * 크기를 설정.<br>
     *
     * @param size 열과 행의 디폴트 크기
     */
    public final void setSize(short size) {
        this.size = size;
    }
}
