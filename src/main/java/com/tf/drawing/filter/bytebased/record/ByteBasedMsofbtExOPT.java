package com.tf.drawing.filter.bytebased.record;

import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.Fopte;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.seltatec.io.DocumentSession;

/** * MsofbtExOPT를 byte-based로 처리하기 위하여 별도로 제작한 클래스. * pure byte를 처리할 수 있는 DocumentSession도 같이 사용한다. */
public class ByteBasedMsofbtExOPT extends MsofbtExOPT {
    /**
     * All record state lives in this wrapped record, and every overridden accessor below reads or
     * writes it.
     */
    private ByteBasedMsofbtOPT byteBasedExOPT;
    /**   * constructor   *    */
    public ByteBasedMsofbtExOPT(MHeader a_header, DocumentSession a_docSession) {
        // The superclass gets a null header and session; only the wrapped record gets the caller's
        // header and session.
        super(null, null);
        byteBasedExOPT = new ByteBasedMsofbtOPT(a_header, a_docSession);
    }
    public ByteBasedMsofbtExOPT(DocumentSession a_docSession) {
        super(null, null);
        // Without a header argument, the wrapped record gets the header that
        // DFUtil.createHeader(61730) builds.
        byteBasedExOPT = new ByteBasedMsofbtOPT(DFUtil.createHeader(61730), a_docSession);
    }
    /**   * RecordHeader를 반환하다.   *   * @return RecordHeader   */
    public MHeader getHeader(){
        return byteBasedExOPT.getHeader();
    }
    /**   * RecordHeader을 설정하다   *   * @param a_header 변경할 RecordHeader   */
    public void setHeader(MHeader a_header){
        byteBasedExOPT.setHeader(a_header);
    }
    /**   * 부모 레코드를 반환하다.   *   * @return 부모 레코드가 없을 때는 null.   */
    public MRecord getParent(){
        return byteBasedExOPT.getParent();
    }
    /**   * 부모 레코드를 설정하다.   *   * @param a_parParent to set   */
    public void setParent(MRecord a_parParent){
        byteBasedExOPT.setParent(a_parParent);
    }
    /**   * 레코드 종류(recInstance)를 확인하다.   *   * @return recInstance   */
    public int getRecordInstance(){
        return byteBasedExOPT.getRecordInstance();
    }
    /**   * recType을 확인하다.   *   * @return recType   */
    public int getRecordType(){
        return byteBasedExOPT.getRecordType();
    }
    /**   * recLen을 확인하다.   *   * @return the recLen   */
    public long getRecordLength(){
        return byteBasedExOPT.getRecordLength();
    }
    /**   * recVer와 recInstance를 설정하다.   *   * @param a_recVer recVer, 4bits(0x0-0xf)   * @param a_recInstance recInstance, 12bits(0x000-0xfff)   */
    public void setRecordVerInstance(int a_recVer, int a_recInstance){
        byteBasedExOPT.setRecordVerInstance(a_recVer, a_recInstance);
    }
    /**   * recLen을 설정하다.   *   * @param a_recLen   */
    public void setRecordLength(long a_recLen){
        byteBasedExOPT.setRecordLength(a_recLen);
    }
    /**   * 자식 레코드들을 구성하다.   */
    public void setChildren(){
        // Parsing runs only if bytes were given through setByteData, and the header's recInstance
        // caps how many entries are read, so set both first.
        byteBasedExOPT.setChildren();
    }
    /**   * opt array를 반환다.   *   * @return the opt   */
    public Fopte[] getAttrArray() {
        return byteBasedExOPT.getAttrArray();
    }
    /**   * opt를 배열 으로 설정한다.   *   * @param a_opt   */
    public void setAttrArray(Fopte[] a_opt) {
        byteBasedExOPT.setAttrArray(a_opt);
    }
    /**   * opt의 크기를 반환한다.   *   * @return the opt size   */
    public int getAttrArraySize() {
        return byteBasedExOPT.getAttrArraySize();
    }
    /**   * opid로 opt의 값을 반환한다.   *   * @param a_opid opt의 PID.   * @return opt의 (32-bits Unsigned Integer) 값   */
    public long getAttrValue(long a_opid) {
        return byteBasedExOPT.getAttrValue(a_opid);
    }
    /**   * opid로 opt의 값을 설정한다.   *   * @param a_opid opt의 PID.   * @param a_opValue opt의 (32-bits Unsigned Integer) 값.   */
    public void setAttrValue(int a_opid, long a_opValue) {
        byteBasedExOPT.setAttrValue(a_opid, a_opValue);
    }
    /**   * opid로 opt의 값을 설정한다.   *   * @param a_opid opt의 PID.   * @param a_opValue opt의 (32-bits Unsigned Integer) 값.   * @param a_fBid opt의 fBid 값.   * @param a_fComplex opt의 fComplex 값   */
    public void setAttrValue(int a_opid, long a_opValue, boolean a_fBid, boolean a_fComplex) {
        byteBasedExOPT.setAttrValue(a_opid, a_opValue, a_fBid, a_fComplex);
    }
    /**   * opid로 opt을 reset 한다.   *   * @param a_opid   */
    public void removeAttrValue(int a_opid) {
        byteBasedExOPT.removeAttrValue(a_opid);
    }
    public Object getComplexValue(int a_opid) {
        return byteBasedExOPT.getComplexValue(a_opid);
    }
    public void setComplexValue(int a_opid, Object a_value) {
        byteBasedExOPT.setComplexValue(a_opid, a_value);
    }
    public void removeComplexValue(int a_opid) {
        byteBasedExOPT.removeComplexValue(a_opid);
    }
    public int getComplexValueSize() {
        return byteBasedExOPT.getComplexValueSize();
    }
    /**   * 내부 OPT 레코드의 복제를 반환한다.   */
    public Object clone() {
        // The result comes from the wrapped record's clone, so it is not an instance of this
        // wrapper class.
        return byteBasedExOPT.clone();
    }
    public DocumentSession getDocumentSession() {
        return byteBasedExOPT.getDocumentSession();
    }
    public void setByteData(byte[] a_byteData) {
        // The bytes are parsed only by a later setChildren call; setting them does not rebuild the
        // attribute array.
        this.byteBasedExOPT.setByteData(a_byteData);
    }
}
