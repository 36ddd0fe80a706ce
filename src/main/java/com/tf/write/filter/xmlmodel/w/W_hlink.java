package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IEndFragmentElt;
import com.tf.write.filter.xmlmodel.IRunLevelElementContainer;
import com.tf.write.filter.xmlmodel.IStartFragmentElt;

import java.io.IOException;
import java.util.Vector;

/** hyperlink. <w:hlink> Element는 문서의 Contents에서 다른 문서로의 하이퍼링크 점프가
 * 설정되었음을 명시한다.
 */
public class W_hlink implements IRunLevelElementContainer, IRunLevelElement, IStartFragmentElt, IEndFragmentElt {

	private String _bookmark = null;
	// Specifies whether the target of the given hyperlink should be opened in a separate window.

	private String _target = null;
	// Specifies the screen tip text which is displayed when the placement of the mouse pointer is over
	// the hypertext object associated with the given hyperlink.

	private String _screenTip = null;
	private String _arbLocation = null;
	private Boolean _noHistory = null;
	private String _dest = null;
	protected Vector<IRunLevelElement> _runs = new Vector<IRunLevelElement>();

	// Start Fragment (필터링되는 문서의 시작 및 끝부분에만 해당)
	private boolean startFragment = false;

	// End Fragment (필터링되는 문서의 시작 및 끝부분에만 해당)
	private boolean endFragment = false;

	@Override
	public void addRunLevelElement(IRunLevelElement elem) {
		_runs.addElement(elem);
	}

	/** Exports XML data.
	 * @param doc  W_wordDocument
	 * @param ser
	 *            SimpleXmlSerializer
	 * @throws InvalidFormatException
	 * @throws IOException
	 */

	@Override
	public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException,
			IOException {

		// Start Fragment
		if (startFragment) {
			// The StartFragment instruction is written before the w:hlink start tag, so the
			// fragment marker sits outside the element.
			ser.writeProcessingInstruction("StartFragment");
		}
		// All attributes must be written while the start tag is still open, so they come before
		// any child run is exported.
		ser.writeStartElement("w:hlink");
		// Each attribute is written only when its value is non-null, so an unset property leaves
		// no attribute at all.
		if (this.get_bookmark() != null) {
			ser.writeAttribute("w:bookmark", this.get_bookmark());
		}
		if (this.get_target() != null) {
			ser.writeAttribute("w:target", this.get_target());
		}
		if (this.get_screenTip() != null) {
			ser.writeAttribute("w:screenTip", this.get_screenTip());
		}
		if (this.get_arbLocation() != null) {
			ser.writeAttribute("w:arbLocation", this.get_arbLocation());
		}
		// noHistory has three states: null omits the attribute, otherwise "true" or "false" is
		// written.
		if (this.get_noHistory() != null) {
			if (this.get_noHistory()) {
				ser.writeAttribute("w:noHistory", "true");
			} else {
				ser.writeAttribute("w:noHistory", "false");
			}
		}
		if (this.get_dest() != null) {
			ser.writeAttribute("w:dest", this.get_dest());
		}

		if (Debug.DEBUG) {
			// At least one run is expected, but this is only checked in debug builds. Otherwise an
			// empty w:hlink element is still written.
			Debug.ASSERT(_runs.size() >= 1, true);
		}
		for (int i = 0; i < _runs.size(); i++) {
			_runs.elementAt(i).exportXML(doc, ser);
		}
		ser.writeEndElement();

		// End Fragment
		if (endFragment) {
			// EndFragment follows the closing tag, mirroring StartFragment.
			ser.writeProcessingInstruction("EndFragment");
		}
	}

	/** Bookmark property값을 가져온다. Optional Property 로서 Null값이 될 수 있다.
	 *
	 * @return _bookmark
	 */
	public String get_bookmark() {
		return _bookmark;
	}

	/** DEST property값을 가져온다. Optional Property 로서 Null값이 될 수 있다.
	 *
	 * @return _dest
	 */
	public String get_dest() {
		return _dest;
	}

	/** Screen Tip property값을 가져온다. Optional Property 로서 Null값이 될 수 있다.
	 *
	 * @return _screenTip
	 */
	public String get_screenTip() {
		return _screenTip;
	}

	/** Target property값을 가져온다. Optional Property 로서 Null값이 될 수 있다.
	 *
	 * @return _target
	 */
	public String get_target() {
		return _target;
	}

	/** noHistory property값을 가져온다. Optional Property 로서 Null값이 될 수 있다.
	 *
	 * @return _noHistory
	 */
	public Boolean get_noHistory() {
		return _noHistory;
	}

	/** Bookmark property값을 설정한다.
	 *
	 * @param bookMark
	 */
	public void set_target(String target) {
		_target = target;
	}

	public void set_screenTip(String screenTip) {
		_screenTip = screenTip;
	}

	public void set_arbLocation(String arbLocation) {
		_arbLocation = arbLocation;
	}

	public void set_bookmark(String bookMark) {
		_bookmark = bookMark;
	}

	/** DEST property값을 설정한다.
	 *
	 * @param dest
	 */
	public void set_dest(String dest) {
		_dest = dest;
	}

	public String get_arbLocation() {
		return _arbLocation;
	}

	@Override
	public void setStartFragment(boolean start) {
		startFragment = start;
	}

	@Override
	public void setEndFragment(boolean end) {
		endFragment = end;
	}

	public int getRunCount() {
		return _runs.size();
	}

	public IRunLevelElement getRunElt(int i) {
		if (Debug.DEBUG)
			Debug.ASSERT(i < getRunCount(), "run 갯수보다 index가 크면 안됩니다!!!!", true);
		// An index at or past the run count yields null instead of throwing.
		return i < getRunCount() ? _runs.elementAt(i) : null;
	}
}
