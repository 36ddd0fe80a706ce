package com.tf.spreadsheet.doc.formula;

/**
 * 각 Ptg를 Tree Structure로 저장하기위해 사용된다.
 *
 */
public interface PtgNode {

    /** addChild(PtgNode pNode)
     * child를 추가한다.
     * @param pNode child PtgNode
     * @return void
     */
    public void addChild(PtgNode pNode);

    /** addChild(int index, PtgNode pNode)
     * index의 위치에 child를 추가한다.
     * @param index 추가할 위치
     * @param pNode child PtgNode
     * @return void
     */
    public void addChild(int index, PtgNode pNode);

    /** accept(IPtgNodeVisitor ptgVisitor)
     * visitor에게 자기 자신을 노출시킨다.
     * @param ptgVisitor IPtgNodeVisitor 객체.
     * @return void
     */
    public void accept(IPtgNodeVisitor ptgVisitor);

    /** getParent()
     * 본 객체의 Parent PtgNode 객체를 반환한다.
     * @return parent ptg
     */
    public PtgNode getParent();

    /** setParent(PtgNode pNode)
     * 본 객체의 Parent PtgNode 객체를 세팅한다.
     */
    public void setParent(PtgNode pNode);

    /** getId()
     * PtgNode가 가진 Id를 반환한다.
     * @return byte Id
     */
    public byte getId();

    /** size()
     * 현재 PtgNode의 Index 길이를 반환한다.
     * @return short ptgSize
     */
    public short size();

    /** getChild(int index)
     * index의 위치에 존재하는 child를 반환한다.
     * @param index 얻을 child의 위치
     * @return PtgNode index의 위치에 존재하는 child를 반환한다.
     */
    public PtgNode getChild(int index);

    /** indexOfChild(PtgNode pNode)
     * 자식노드의 index를 반환한다.
     * @param pNode index를 얻을 자식노드
     * @return int index
     */
    public int indexOfChild(PtgNode pNode);

    /**
     * 자식노드의 개수를 반환한다.
     * @return int childCount
     */
    public int getChildCount();
    /**
     * Counterpart of addChild; the meaning of the boolean result is left to each implementation.
     */
    public boolean removeChild(PtgNode pNode);

    /**
     * 파서 노드의 공백/줄바꿈 정보를 속성 노드로 추가한다.
     */
    public void appendSpaceAttr(SimpleNode parentNode);
}
