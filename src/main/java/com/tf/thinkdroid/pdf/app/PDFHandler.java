/*
 * Turns renderer callbacks into work on the handler's thread. pdfUpdate wraps each (type, num)
 * pair in a Message (what 1, arg1 type, arg2 num) and posts it to this handler, and handleMessage
 * then branches on the type to update the shared RenderView and RenderState. Type 3 creates the
 * render context and sets docLoaded. Only types 10, 9, 15, 17, 12, 18 and 16 wait for docLoaded,
 * but types 5, 14, 6 and 7 also use the render context. close drops queued messages and both
 * references, after which pdfUpdate posts nothing.
 */
package com.tf.thinkdroid.pdf.app;

import android.os.Handler;
import android.os.Message;

import com.tf.thinkdroid.pdf.render.PDFObserver;
import com.tf.thinkdroid.pdf.render.RenderContext;
import com.tf.thinkdroid.pdf.render.XYPoint;

import java.util.Vector;

public class PDFHandler extends Handler implements PDFObserver {	
	private RenderView rv;
	private RenderState rs;
	/**
	 * Throttles progress redraws. Type 7 resets it to 0 so that the next type 6 redraws at once.
	 */
	private long lastUpdateTime;
	
	public PDFHandler(RenderView rv, RenderState rs) {
		this.rv = rv;
		this.rs = rs;
	}
	
	/**
	 * Removes only messages with what 1, which are the ones pdfUpdate posts.
	 */
	public void close() {
		removeMessages(1);
		rs = null;
		rv = null;
	}

	@Override
	public void handleMessage(Message msg) {
		int type = msg.arg1;
		int num = msg.arg2;
		// page-specific updates only count for the current page
		if(type == 10 ||
		type == 15 ||
		type == 7  ||
		type == 9  ||
		type == 12 ||
		type == 17 ||
		type == 18) {
			// For these types num is a page number. Other types use num as a progress value or a
			// message id.
			if(num != rs.pageNum)
				return;
		}
		try {
			if (type == 1) {
				rs.docError = true;
				rv.updateProgress(-1);
				// num is passed on as the message id for the alert.
				Utils.showAlertDlg(rv.getContext(), num, true);
				rv.invalidate();
			}
			else if (type == 4)
				Utils.showPasswordDlg(rv.getContext(), rv);
			else if (type == 5) {
				rs.rc.reset(true);
				rv.updateProgress(-1);
				Utils.showAlertDlg(rv.getContext(), ResourceHelper.getStringId("tfp_err_loading_page"), false);
				rv.invalidate();
			}
			else if (type == 14) {
				rs.rc.reset(true);
				rv.updateProgress(-1);
				Utils.showAlertDlg(rv.getContext(), ResourceHelper.getStringId("tfp_err_out_of_memory"), false);
				rv.invalidate();
			}
			else if (type == 2) {
				// Nonzero values of num are ignored here.
				if (num == 0)
					rv.updateProgress(0);
			}
			else if (type == 6) {
				rv.updateProgress(num);
				if (!rs.readMode && !rv.getFindManager().inFindMode() && !rs.rc.isRendering()) {
					long time = System.currentTimeMillis();
					// With updates at 1000, 1300 and 1600 ms after a reset to 0, the first and
					// third redraw and 1300 is skipped, since 300 ms is not over the 500 ms limit.
					if (time-lastUpdateTime > 500) {
						lastUpdateTime = time;
						rs.rc.reset(false);
						if (rs.pdfRender.getUseBitmapForProgress())
							rv.invalidate();
						else
							rs.rc.drawPages(null, rs.scroll, null, true);
					}
				}
			}
			else if (type == 7) {
				lastUpdateTime = 0;
				if (!rs.readMode && rs.pdfRender.getUseBitmapForProgress()) {
					rs.rc.reset(false);
					rv.invalidate();
				}
			}
			else if (type == 3) {
				// document loaded: restore the last viewing state if known
				RecentDocuments.RecentDocumentInfo rdi = null;
				if (rs.supportsRecentDocuments) {
					rdi = RecentDocuments.find(rv.getContext(), rs.pathName);
					if (rdi != null) {
						// A saved page past the end is discarded whole. For saved page 12 in a
						// 10-page document, the rotation is not restored and the view opens at
						// rs.pageNum, or at page 1.
						if (rdi.pageNum > rs.getNumPages())
							rdi = null;
						else
							rs.rotation = rdi.rotation;
					}
				}

				// The context is built only once. Sizes are clamped to at least 1 so that a
				// zero-sized view still gives a valid size.
				if(rs.rc == null) {
					rs.rc = new RenderContext(
								this,
								rs.pdfRender,
								Math.max(rv.getWidth(), 1),
								Math.max(rv.getHeight(), 1),
								rv.getScreenDPI(),
								rv.getScrollbarWH(),
								rs.rotation,
								rs.layout,
								0,
								null
							);
				}
				// Every later branch that checks docLoaded depends on this flag.
				rs.docLoaded = true;
				((android.app.Activity) rv.getContext()).invalidateOptionsMenu();

				int pageNum = rs.pageNum > 0 ? rs.pageNum : 1;
				XYPoint scroll = null;
				boolean centered = true;
				if (rdi != null) {
					pageNum = rdi.pageNum;
					if (rdi.readMode) {
						rs.readMode = true;
						rs.readingLevel = rdi.viewLevel;
						rs.location.set(6, new XYPoint(rdi.xScroll, rdi.yScroll));
					}
					else {
						rs.readMode = false;
						// View levels 0 to 2 are copied as they are. Higher levels are raised to
						// at least the whole-page zoom level.
						if (rdi.viewLevel == 0)
							rs.zoomLevel = 0;
						else if (rdi.viewLevel == 1)
							rs.zoomLevel = 1;
						else if (rdi.viewLevel == 2)
							rs.zoomLevel = 2;
						else
							rs.zoomLevel = Math.max(rdi.viewLevel, rs.rc.calcWholePageZoomLevel());
						scroll = new XYPoint(rdi.xScroll, rdi.yScroll);
						centered = false;
					}
				}
				rv.gotoPage(pageNum, scroll, centered, false);
			}
			else if (rs.docLoaded) {
				if(type == 10) {
					rs.pageBlocked = true;
					if(rs.readMode) {
						rv.calcView(true, rs.readingLevel, null, 0);
						rs.rc.reset(true);
						rs.rc.drawPages(null, rs.scroll, rv.getPageMsg(), true);
					}
					else {
						rv.scrollToLocation();
						rv.continueTTS();
						rv.calcLinks();
					}
					FindManager fm = rv.getFindManager();
					// A paused search is resumed on its own page. An active search whose page
					// differs continues with the stored text: direction 1 searches forward and 2
					// backward.
					if (fm.isPaused() && fm.getCurPageNum() == rs.pageNum)
						fm.resume();
					else if (fm.inFindMode() && fm.getCurPageNum() != rs.pageNum) {
						String text = fm.getCurText();
						if (text != null) {
							if (fm.getFindDir() == 1)
								fm.findNext(text);
							else if (fm.getFindDir() == 2)
								fm.findPrev(text);
						}
					}
				}
				else if(type == 9 || type == 15) {
					if(type == 15)
						rs.pageFinished = true;
					if(type == 9)
						rs.pageOptimized = true;
					rv.updateProgress(100);
					Vector objs = rs.pdfRender.getObjs(rs.pageNum);
					int numObjs = objs == null ? 0 : objs.size();
					boolean textOnly = rs.pdfRender.isPageBlank(rs.pageNum) || rs.pdfRender.getDrawWithBitmap(rs.pageNum) || rs.pageOptimized;
					// Redraws only when the page is text-only, more objects exist than at the last
					// draw, or annotations are visible.
					if(textOnly || numObjs > rs.rc.getLastNumObjs() || rv.areAnnotationsVisible(rs.pageNum)) {
						rs.rc.reset(textOnly);
						rs.rc.drawPages(null, rs.scroll, rv.getPageMsg(), true);
					}
					if(type == 15) {
						rs.pdfRender.setPdfPageZoom(
							rs.pageNum,
							rs.pageNum,
							rs.pageNum,
							rs.rc.hUserDPI,
							rs.rc.vUserDPI,
							rs.rc.hDevDPI,
							rs.rc.vDevDPI,
							rs.pdfRender.isTextOnly(rs.pageNum),
							rs.readMode
						);
					}
					// Unblocks the page if no blocking message has arrived yet.
					if(!rs.pageBlocked)
						rs.pdfRender.blockPdfPage(rs.pageNum, false, rs.readMode);
				}
				else if(type == 17) {
					rs.pageLinkified = true;
					rv.calcLinks();
				}
				else if(type == 12 || type == 18) {
					rv.invalidate();
				}
				else if(type == 16) {
					// Repaints only if page num is currently visible.
					if (!rs.readMode && rs.rc.isPageVisible(num)) {
						rs.rc.reset(true);
						rv.postInvalidate();
					}
				}
			}
		}
		catch (OutOfMemoryError e) {
			// Any OutOfMemoryError raised in a branch marks the document as failed and shows the
			// out-of-memory alert.
			rs.docError = true;
			rv.updateProgress(-1);
			Utils.showAlertDlg(rv.getContext(), ResourceHelper.getStringId("tfp_err_out_of_memory"), false);
			rv.invalidate();
		}
	}

	// PDFObserver
	
	public void pdfUpdate(int type, int num) {
		if(rv == null)
			return;
		// Posting moves the work from the calling thread onto this handler's thread.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = type;
		msg.arg2 = num;
		sendMessage(msg);
	}
	
	public boolean pdfCancelled() {
		// Returns false once close has cleared the state.
		return rs != null ? rs.docCancelled : false;
	}
}
