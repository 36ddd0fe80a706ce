package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Color Mapping
 *
 */
public class DrawingMLCTColorMapping extends DrawingMLObject {
	
	/**
	 * Future extension list
	 */
	private DrawingMLCTOfficeArtExtensionList extLst = null;
	
	/**
	 * Color Scheme Mapping for Background1 Color
	 */
	private String bg1 = null;
	
	/**
	 * Color Scheme Mapping for Text 1 Color
	 */
	private String tx1 = null;
	
	/**
	 * Color Scheme Mapping for Background2 Color
	 */
	private String bg2 = null;
	
	/**
	 * Mapping for Text 2 Color
	 */
	private String tx2 = null;
	
	/**
	 * Color Scheme Mapping for Accent1 Color
	 */
	private String accent1 = null;
	
	/**
	 * Color Scheme Mapping for Accent2 Color
	 */
	private String accent2 = null;
	
	/**
	 * Color Scheme Mapping for Accent3 Color
	 */
	private String accent3 = null;
	
	/**
	 * Color Scheme Mapping for Accent4 Color
	 */
	private String accent4 = null;
	
	/**
	 * Color Scheme Mapping for Accent5 Color
	 */
	private String accent5 = null;
	
	/**
	 * Color Scheme Mapping for Accent6 Color
	 */
	private String accent6 = null;

	/**
	 * Mapping for Hyperlink
	 */
	private String hlink = null;

	/**
	 * Mapping for FolHyperlink Color
	 */
	private String folHlink = null;

	/**
	 * Sets the future extension list
	 * 
	 * @param extLst the extLst to set
	 */
	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
		// Kept by reference. The mapping fields below do not depend on it.
		this.extLst = extLst;
	}

	/**
	 * Getter
	 * 
	 * @return the bg1
	 */
	public String getBg1() {
		// Every mapping getter returns null until its setter is called, with no fallback to a
		// default mapping here.
		return bg1;
	}

	/**
	 * Sets the Color Scheme Mapping for Background1 Color
	 * 
	 * @param bg1 the bg1 to set
	 */
	public void setBg1(String bg1) {
		// Each mapping is stored as any string, without a check that it names a scheme color. Null
		// resets it to unset.
		this.bg1 = bg1;
	}

	/**
	 * Getter
	 * 
	 * @return the tx1
	 */
	public String getTx1() {
		return tx1;
	}

	/**
	 * Sets the Color Scheme Mapping for Text 1 Color
	 * 
	 * @param tx1 the tx1 to set
	 */
	public void setTx1(String tx1) {
		this.tx1 = tx1;
	}

	/**
	 * Getter
	 * 
	 * @return the bg2
	 */
	public String getBg2() {
		return bg2;
	}

	/**
	 * Sets the Color Scheme Mapping for Background2 Color
	 * 
	 * @param bg2 the bg2 to set
	 */
	public void setBg2(String bg2) {
		this.bg2 = bg2;
	}

	/**
	 * Getter
	 * 
	 * @return the tx2
	 */
	public String getTx2() {
		return tx2;
	}

	/**
	 * Sets the Color Scheme Mapping for Text 2 Color
	 * 
	 * @param tx2 the tx2 to set
	 */
	public void setTx2(String tx2) {
		this.tx2 = tx2;
	}

	/**
	 * Getter
	 * 
	 * @return the accent1
	 */
	public String getAccent1() {
		return accent1;
	}

	/**
	 * Sets the Color Scheme Mapping for Accent1 Color
	 * 
	 * @param accent1 the accent1 to set
	 */
	public void setAccent1(String accent1) {
		this.accent1 = accent1;
	}

	/**
	 * Getter
	 * 
	 * @return the accent2
	 */
	public String getAccent2() {
		return accent2;
	}

	/**
	 * Sets the Color Scheme Mapping for Accent2 Color
	 * 
	 * @param accent2 the accent2 to set
	 */
	public void setAccent2(String accent2) {
		this.accent2 = accent2;
	}

	/**
	 * Getter
	 * 
	 * @return the accent3
	 */
	public String getAccent3() {
		return accent3;
	}

	/**
	 * Sets the Color Scheme Mapping for Accent3 Color
	 * 
	 * @param accent3 the accent3 to set
	 */
	public void setAccent3(String accent3) {
		this.accent3 = accent3;
	}

	/**
	 * Getter
	 * 
	 * @return the accent4
	 */
	public String getAccent4() {
		return accent4;
	}

	/**
	 * Sets the Color Scheme Mapping for Accent4 Color
	 * 
	 * @param accent4 the accent4 to set
	 */
	public void setAccent4(String accent4) {
		this.accent4 = accent4;
	}

	/**
	 * Getter
	 * 
	 * @return the accent5
	 */
	public String getAccent5() {
		return accent5;
	}

	/**
	 * Sets the Color Scheme Mapping for Accent5 Color
	 * 
	 * @param accent5 the accent5 to set
	 */
	public void setAccent5(String accent5) {
		this.accent5 = accent5;
	}

	/**
	 * Getter
	 * 
	 * @return the accent6
	 */
	public String getAccent6() {
		return accent6;
	}

	/**
	 * Sets the Color Scheme Mapping for Accent6 Color
	 * 
	 * @param accent6 the accent6 to set
	 */
	public void setAccent6(String accent6) {
		this.accent6 = accent6;
	}

	/**
	 * Gets the hyperlink mapping
	 * 
	 * @return the hlink
	 */
	public String getHlink() {
		return hlink;
	}

	/**
	 * Sets the hyperlink mapping
	 * 
	 * @param hlink the hlink to set
	 */
	public void setHlink(String hlink) {
		// The hyperlink mappings follow the same rules as the others: unchecked strings, null
		// until set.
		this.hlink = hlink;
	}

	/**
	 * Gets the Color mapping for FolHyperlink Color
	 * 
	 * @return the folHlink
	 */
	public String getFolHlink() {
		return folHlink;
	}

	/**
	 * Sets the Color mapping for FolHyperlink Color
	 * 
	 * @param folHlink the folHlink to set
	 */
	public void setFolHlink(String folHlink) {
		this.folHlink = folHlink;
	}

}
