/*
 * Shows a PDF as zoomable, rotatable pages or as reflowed text (reading mode), and turns touch,
 * key and trackball input into scrolling, zoom, page turns, links, selection, find highlights and
 * read-aloud. initView builds the shared RenderState rs with its renderer and handler; the first
 * onDraw starts loadDoc on a worker thread, and later draws rebuild the RenderContext when size or
 * rotation changes. Input changes rs.scroll via scrollDelta or the fling manager, validateScroll
 * clamps it, and gotoPage and calcView redo layout and load pages. Hit tests and overlays map
 * coordinates through getMatrix, so calcView must follow any page, mode, zoom or rotation change.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.thinkdroid.common.util.ThumbnailUtils;
import com.tf.thinkdroid.pdf.blocker.Blocker;
import com.tf.thinkdroid.pdf.blocker.BlockObj;
import com.tf.thinkdroid.pdf.blocker.ObjRange;
import com.tf.thinkdroid.pdf.blocker.PageRect;
import com.tf.thinkdroid.pdf.pdf.AnnotObjManager;
import com.tf.thinkdroid.pdf.pdf.BadCatalogException;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.DamagedException;
import com.tf.thinkdroid.pdf.pdf.EncryptedException;
import com.tf.thinkdroid.pdf.pdf.OpenFileException;
import com.tf.thinkdroid.pdf.pdf.PDFError;
import com.tf.thinkdroid.pdf.render.RenderContext;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own text-to-speech listener: onInit starts speaking the current screen once the
 * engine is ready, and onUtteranceCompleted advances to the next screenful or page and keeps
 * speaking.
 */
public class RenderView
    extends View
    implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener
{

    /**
     * Time in milliseconds before which trackball scrolls (mode 6 in scrollDelta) are dropped; set
     * 500 ms ahead after each page turn so a single roll cannot flip several pages in a row.
     */
    private long ignoreTrackballUntilTime;
    /**
     * When true the focused link is drawn with its interior filled as well as outlined; set while
     * a press or the center key is held on the link.
     */
    private boolean activeLinkPressed;
    /**
     * Worker started by calcLinks; it nulls this field itself when done, which lets calcLinks
     * start another and tells closeDoc whether there is a thread to join.
     */
    private Thread calcLinksThread;
    private FindBar findBar;
    /**
     * Single text range highlighted outside find mode, set by a search location in
     * scrollToLocation or by setFindRange; gotoPage clears it whenever the page changes.
     */
    private ObjRange findRange;
    /**
     * Gates both saveHistory and navigateBack; initView sets it to false, and while it is false
     * neither touches the history stack.
     */
    private boolean historyEnabled;
    /**
     * Worker started by loadDoc; nulled in its own finally block, so a non-null value means a load
     * is still running and closeDoc must wait for it.
     */
    private Thread loadDocThread;
    /**
     * Set by the long-press handler once it has acted; every touch event is then swallowed until
     * the next release clears it, so the lifting finger does not also scroll or tap.
     */
    private boolean longPressActive;
    private TextView pageNumCtrl;
    private PageNumControlHandler pnch;
    /**
     * When non-null, each touch event is first offered to its content view in that view's own
     * coordinates, and the popup keeps any event it consumes.
     */
    private PopupBar popupBar;
    /**
     * Holds all document and view state; null until initView or openDocument runs, and most
     * methods here read it without a null check.
     */
    private RenderState rs;
    /**
     * Image block picked while selectionMode is 3; when set, drawSelection fills it and
     * finishSelection treats the selection as an image.
     */
    private BlockObj selectionBlockObj;
    /**
     * Text range spanned by the current selection, recomputed from selectionPt0 and selectionPt1
     * as a drag or the cursor moves.
     */
    private ObjRange selectionRange;
    private ToolBar toolBar;
    /**
     * The four touchZoom level fields are captured when a pinch starts: the level range the pinch
     * may reach, and the finger distance and level it started from.
     */
    private int touchZoomMaxLevel;
    private int touchZoomMinLevel;
    private int touchZoomStartDist;
    private int touchZoomStartLevel;
    private TextToSpeech tts;
    /**
     * Requested orientation saved before speech locks the screen, restored by cancelTTS when
     * ttsOrientationLocked is set.
     */
    private int ttsOrientation;
    private boolean ttsOrientationLocked;
    private Toast ttsToast;
    /**
     * True while a volume-up press is being tracked for a long press; onKeyDown returns true for
     * the key during that time so it is not passed on.
     */
    private boolean ttsTracking;
    private FlingManager flingManager;
    /**
     * Lets syncVisiblePage switch pages; cleared on each touch press and by gotoLocation, and set
     * again on release or once a location is applied, so the page is not changed mid-gesture or
     * before a jump lands.
     */
    private boolean allowPageSync;
    /**
     * Colour for find highlights; the constructor sets a green default without an alpha byte, and
     * drawPageRect sets alpha itself.
     */
    private int findColor;
    /**
     * Index into linkRects of the focused link, or -1 when none; it is an index into the current
     * page's list only.
     */
    private int activeLink;
    private LinkRects linkRects;
    private Stack<HistoryInfo> history;
    /**
     * Scroll position at the last touch press; onFling and scrollDelta compare against it to tell
     * whether the gesture started at a page edge.
     */
    private XYPoint initialTouchDownScrollPos;
    /**
     * Signed count of consecutive trackball steps in one horizontal direction, kept by
     * isTrackBallSlop.
     */
    private int trackBallDeltaX;
    /**
     * 0 when no pinch is in progress, 1 while one is; while it is 1 the gesture detector is
     * bypassed and pending long presses are cancelled.
     */
    private int touchZoomMode;
    private Point touchZoomPt0;
    private Point touchZoomPt1;
    /**
     * Page coordinates of the point between the fingers when the pinch started, held fixed on
     * screen while the zoom changes.
     */
    private Point touchZoomCenterPt;
    /**
     * Selection state: 0 none; 3 waiting for an image to be picked; 1 image picked; 4 dragging out
     * text; 2 text chosen with handles; 5 keyboard cursor placed; 6 cursor extending a range from
     * its anchor.
     */
    private int selectionMode;
    /**
     * Page-coordinate anchor of a text selection; selectionPt1 is the moving end, and also the
     * keyboard cursor in modes 5 and 6.
     */
    private Point selectionPt0;
    private Point selectionPt1;
    /**
     * Speech state: 0 idle; 1 volume-up held and waiting for a long press; 2 speaking; 3 waiting
     * for a new page to finish loading before continueTTS speaks again.
     */
    private int ttsState;
    /**
     * Receives message 0, posted by onShowPress after the long-press timeout with the press
     * position in arg1 and arg2; onScroll, press, release and pinch events remove it so only a
     * still press selects text.
     */
    private Handler longPressHandler;
    private Context ctx;
    private Resources res;
    /**
     * View.awakenScrollBars looked up by reflection in the constructor; if the lookup failed it
     * stays null, and isOverlayingScrollBars reports that as scroll bars taking up space.
     */
    private Method awakenScrollBarsMethod;
    /**
     * Reused toast for the page indicator; cancelled on close and on state save so it does not
     * outlive the view.
     */
    private Toast pageToast;
    private FindManager findManager;
    /**
     * Receives touch events only when no pinch is active and no selection drag has already
     * consumed the event; its built-in long-press is switched off in the constructor.
     */
    private GestureDetector gestureDetector;

    /**
     * Snapshot pushed by saveHistory for back navigation; scroll holds the offset from the page's
     * device rect origin rather than an absolute scroll, so it stays valid after the layout is
     * recomputed.
     */
    private class HistoryInfo
    {

        public int pageNum;
        public boolean readMode;
        public int viewLevel;
        public XYPoint scroll = new XYPoint();
        public int activeLink;

        HistoryInfo(int pageNum, boolean readMode, int viewLevel, XYPoint scroll, int activeLink)
        {
            this.pageNum = pageNum;
            this.readMode = readMode;
            this.viewLevel = viewLevel;
            this.scroll = scroll;
            this.activeLink = activeLink;
        }
    }


    /**
     * Holder for the current page's link rects, written by the calcLinks worker thread and read on
     * the UI thread; every accessor is synchronized on the holder for that reason.
     */
    private class LinkRects
    {

        private Vector rects;


        /**
         * With no rects it returns a placeholder holding one 0x0 rect, so callers can read
         * rects.elementAt(0) without checking. An index past the end is clamped to the last link:
         * with 3 links, index 5 gives element 2. Negative indexes are not clamped.
         */
        synchronized PageRect getRect(int index)
        {
            if(rects == null)
            {
                XYRect xyrect = new XYRect(0, 0, 0, 0);
                Vector vector = new Vector();
                vector.addElement(xyrect);
                return new PageRect(vector, null, 0);
            }
            if(index >= rects.size())
                index = rects.size() - 1;
            return (PageRect)rects.elementAt(index);
        }


        synchronized boolean haveLinks()
        {
            return rects != null ? !rects.isEmpty() : false;
        }

        /**
         * The previous vector is emptied before being replaced, so a vector passed in earlier must
         * not be used by its caller afterwards.
         */
        synchronized void setRects(Vector vector)
        {
            if(rects != null)
            {
                rects.clear();
                rects = null;
            }
            rects = vector;
        }

        synchronized int size()
        {
            return rects != null ? rects.size() : 0;
        }

        LinkRects()
        {
            rects = null;
        }
    }


    /**
     * Gesture callbacks for scrolling, flinging, double-tap zoom, link presses and long-press
     * scheduling; they run only for events onTouchEvent hands to the gesture detector.
     */
    private class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener
    {

        /**
         * Set by onShowPress and cleared by onDown; onSingleTapUp follows a link only when it is
         * set, so a link is followed only after a press that lasted long enough to highlight it.
         */
        private boolean isLongPress;

        /**
         * In page mode a double tap toggles between level 10000 and the fit-width level: from 5000
         * it zooms to 10000, and from 10000 or more it returns to fit width, anchored on the
         * tapped point. In reading mode the tap is consumed without zooming.
         */
        public boolean onDoubleTap(MotionEvent e)
        {
            if(rs == null)
                return false;
            int nextZoomPercent = 0;
            if(!rs.readMode)
            {
                int curZoomPercent = getZoomLevel();
                // The tapped page is found first; if it is not the current page, gotoPage makes it
                // current so performZoom anchors on it. The page point is taken before the switch
                // so the zoom animation holds that spot fixed.
                int page = rs.rc.getPageFromPoint(new XYPoint((int)e.getX(), (int)e.getY()));
                Point point = getPagePoint(page, e);
                int whPagePercent = rs.rc.calcFitWidthZoomLevel();
                int wpPagePercent = 10000;
                if(wpPagePercent != -1)
                {
                    if(page != rs.pageNum)
                        gotoPage(page, null, false, false);
                    if(curZoomPercent < wpPagePercent)
                        nextZoomPercent = wpPagePercent;
                    else
                        nextZoomPercent = whPagePercent;
                    performZoom(nextZoomPercent, new Point(point.x, point.y));
                }
            }
            return true;
        }

        public boolean onDoubleTapEvent(MotionEvent e)
        {
            return super.onDoubleTapEvent(e);
        }

        /**
         * Stopping the fling on each press lets a touch halt an animated scroll; clearing
         * isLongPress restarts the link-press check.
         */
        public boolean onDown(MotionEvent e)
        {
            flingManager.stop();
            isLongPress = false;
            return true;
        }

        /**
         * Takes one of three paths. In reading mode with screenful paging, a fling along the
         * layout axis moves one screenful (negative velocity means forward). In horizontal
         * continuous page mode the fling snaps to page edges or turns the page. Otherwise it is a
         * free fling without limits.
         */
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            boolean handled;
            int minScroll;
            int maxScroll;
            int page;
            if(rs == null || !rs.docLoaded)
            {
                handled = false;
            } else
            {
                handled = true;
                if(inFlingToReadMode())
                {
                    if(rs.rc.isVerticalLayout() && Math.abs(velocityY) > Math.abs(velocityX))
                        scrollScreenful(velocityY < 0.0F, false);
                    else
                    if(rs.rc.isHorizontalLayout() && Math.abs(velocityX) > Math.abs(velocityY))
                        scrollScreenful(velocityX < 0.0F, false);
                } else
                {
                    if(inFlingToPageMode())
                    {
                        // If the drag has already made another page the most visible one, the
                        // fling just animates to that page.
                        page = rs.rc.getMostVisiblePage(rs.scroll);
                        int mostVisInitialPage = rs.rc.getMostVisiblePage(initialTouchDownScrollPos);
                        if(page != mostVisInitialPage)
                        {
                            scrollToPage(page, true);
                            return true;
                        }
                        XYRect rect = rs.rc.getDevRect(mostVisInitialPage);
                        int vwidth = getClientWidth();
                        int overshootX = rs.rc.getOvershootX();
                        // swipeRightDist >= 0 means the page's right edge plus overshoot is
                        // already inside the view; swipeLeftDist <= 0 means the left edge is.
                        // Example: scroll.x 900, width 480, rect.x 400, rect.width 960, overshoot
                        // 20 gives 900+480-400-960-20 = 0, exactly at the right edge.
                        int swipeRightDist = (rs.scroll.x + vwidth - rect.x - rect.width) - overshootX;
                        int swipeLeftDist = (rs.scroll.x - rect.x) + overshootX;
                        boolean startedPastWidthLimit = (initialTouchDownScrollPos.x + vwidth - rect.x - rect.width) >= 0;
                        boolean startedPastLeftLimit = (initialTouchDownScrollPos.x - rect.x) <= 0;
                        // A fast horizontal fling of at least 500 turns the page only if the
                        // gesture started at that edge, so the first swipe reaches the edge and a
                        // second one turns the page. Page numbers are 1-based, hence the lower
                        // bound of 1.
                        if(Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) >= 500F)
                        {
                            if(startedPastWidthLimit && velocityX < 0.0F && swipeRightDist >= 0 && mostVisInitialPage < getNumPages())
                            {
                                scrollToPage(mostVisInitialPage + 1, true);
                                return true;
                            }
                            if(startedPastLeftLimit && velocityX > 0.0F && swipeLeftDist <= 0 && mostVisInitialPage > 1)
                            {
                                scrollToPage(mostVisInitialPage - 1, true);
                                return true;
                            }
                        }
                        // A page narrower than the view is flung back to its centred position.
                        // newHPos is the distance from that position; speed is five times the
                        // distance but at least 500, and the limit stops at the centre. Example:
                        // newHPos -40 gives velocity min(-500, -200) = -500 and minScroll -40.
                        if(rect.width < vwidth)
                        {
                            int newHPos = rs.scroll.x - (rect.x - (vwidth - rect.width) / 2);
                            if(newHPos < 0)
                            {
                                velocityX = Math.min(-500, newHPos * 5);
                                minScroll = newHPos;
                                maxScroll = Integer.MAX_VALUE;
                            } else
                            if(newHPos > 0)
                            {
                                velocityX = Math.max(500, newHPos * 5);
                                maxScroll = newHPos;
                                minScroll = Integer.MIN_VALUE;
                            } else
                            {
                                minScroll = maxScroll = 0;
                            }
                        } else
                        if(swipeRightDist >= 0)
                        {
                            // A wide page whose right edge has been passed is pushed back toward
                            // it; the same applies to the left edge below. When inside the page,
                            // the two edge distances become the limits so the fling stops at
                            // either edge.
                            velocityX = Math.max(500, swipeRightDist * 5);
                            maxScroll = swipeRightDist;
                            minScroll = Integer.MIN_VALUE;
                        } else
                        if(swipeLeftDist <= 0)
                        {
                            velocityX = Math.min(-500, swipeLeftDist * 5);
                            minScroll = swipeLeftDist;
                            maxScroll = Integer.MAX_VALUE;
                        } else
                        {
                            maxScroll = swipeLeftDist;
                            minScroll = swipeRightDist;
                        }
                    } else
                    {
                        // Other layouts fling freely; vertical limits are unbounded in every path.
                        maxScroll = Integer.MAX_VALUE;
                        minScroll = Integer.MIN_VALUE;
                    }
                    // The computed values are passed as the horizontal minimum and maximum; the
                    // velocities may have been replaced above to force a return movement.
                    flingManager.start((int)velocityX, (int)velocityY, minScroll, maxScroll, Integer.MIN_VALUE, Integer.MAX_VALUE);
                }
            }
            return handled;
        }

        public void onLongPress(MotionEvent e)
        {
        }

        /**
         * Any drag cancels a pending long press. In reading-mode screenful paging it returns false
         * so only flings move the content; otherwise a drag drops the link highlight and scrolls
         * with mode 5, which skips the screenful and edge page-turn logic in scrollDelta.
         */
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            longPressHandler.removeMessages(0);
            boolean handled;
            if(rs != null && !inFlingToReadMode())
            {
                if(activeLink != -1)
                {
                    activeLink = -1;
                    activeLinkPressed = false;
                    invalidate();
                }
                if(rs.docLoaded)
                    scrollDelta((int)distanceX, (int)distanceY, 5);
                handled = true;
            } else
            {
                handled = false;
            }
            return handled;
        }

        /**
         * A press on a link highlights it as pressed. Elsewhere it schedules the long-press
         * message after the platform long-press timeout, carrying the press coordinates for the
         * handler.
         */
        public void onShowPress(MotionEvent e)
        {
            isLongPress = true;
            int link = getLinkFromEvent(e);
            boolean redraw = false;
            if(link != activeLink)
            {
                activeLink = link;
                redraw = true;
            }
            if(activeLink != -1)
            {
                redraw = true;
                activeLinkPressed = true;
            } else
            {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = (int)e.getX();
                msg.arg2 = (int)e.getY();
                longPressHandler.sendMessageDelayed(msg, ViewConfiguration.getLongPressTimeout());
            }
            if(redraw)
                invalidate();
        }

        /**
         * With resizable selections, a confirmed single tap dismisses the selection or popup; it
         * reports handled whenever a render context exists.
         */
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            boolean handled = true;
            if(rs == null || rs.rc == null)
                handled = false;
            else
            if(rs.supportsResizableSelections && (popupBar != null || selectionMode != 0))
                cancelSelection(true);
            return handled;
        }

        /**
         * The link is followed only if the press highlighted it and the release falls inside the
         * same link.
         */
        public boolean onSingleTapUp(MotionEvent event)
        {
            boolean handled = false;
            if(isLongPress && activeLink != -1 && activeLink == getLinkFromEvent(event))
            {
                activeLinkPressed = false;
                invalidate();
                goToLink(activeLink);
                handled = true;
            } else
            {
                return super.onSingleTapUp(event);
            }
            return handled;
        }

        public SimpleOnGestureListener()
        {
        }
    }


    private long initialTouchDownTime;

    /**
     * In find mode every hit is outlined and only the current hit is filled; otherwise the single
     * findRange, if any, is filled.
     */
    private void drawFindResults(Canvas canvas)
    {
        if(findManager.inFindMode())
        {
            int hitIndex = findManager.getHitIndex();
            int hitCount = findManager.getNumHits();
            for(int i = 0; i < hitCount; i++)
                drawPageRect(canvas, findManager.getHitRect(i), findColor, i == hitIndex);

        } else
        if(findRange != null)
        {
            PageRect rect = rs.pdfRender.getPageRectFromObjRange(findRange, false, rs.readMode, rs.pageNum);
            if(rect != null)
                drawPageRect(canvas, rect, findColor, true);
        }
    }

    /**
     * The delta is applied in screen pixels by mapping the cursor page to screen to page, so one
     * key step moves the same distance at any zoom or rotation. The result is clamped to the page,
     * with width and height swapped at 90 and 270 degrees: for a 600x800 page at 90, x stops at
     * 800 and y at 600.
     */
    private void moveSelectionCursor(int deltaX, int deltaY)
    {
        Point screenPt = getScreenPoint(rs.pageNum, selectionPt1.x, selectionPt1.y);
        screenPt.x += deltaX;
        screenPt.y += deltaY;
        Point pt = getPagePoint(rs.pageNum, screenPt.x, screenPt.y);
        XYRect rect = rs.rc.getUserRect(rs.pageNum, false);
        if(pt.x < 0)
            pt.x = 0;
        if(pt.y < 0)
            pt.y = 0;
        if(rs.rotation == 0 || rs.rotation == 180)
        {
            if(pt.x > rect.width)
                pt.x = rect.width;
            if(pt.y > rect.height)
                pt.y = rect.height;
        } else
        {
            if(pt.x > rect.height)
                pt.x = rect.height;
            if(pt.y > rect.width)
                pt.y = rect.width;
        }
        selectionPt1.x = pt.x;
        selectionPt1.y = pt.y;
        // In mode 6 the range from the anchor to the cursor is recomputed on each move so the
        // highlight follows the cursor.
        if(selectionMode == 6)
            selectionRange = rs.pdfRender.getObjRangeFromPoints(selectionPt0, selectionPt1, false, rs.readMode, false, rs.pageNum);
        // The unclamped screen position decides whether to scroll, so the view follows a cursor
        // pushed past the client edge; validateScroll then keeps the scroll in range.
        if(screenPt.x < 0 || screenPt.x > getClientWidth())
            rs.scroll.x += deltaX;
        if(screenPt.y < 0 || screenPt.y > getClientHeight())
            rs.scroll.y += deltaY;
        validateScroll(false);
        invalidate();
    }

    /**
     * True in reading mode with a single-page or horizontal layout, where input moves by whole
     * screenfuls instead of free scrolling.
     */
    private boolean inFlingToReadMode()
    {
        return rs != null && rs.readMode && rs.rc != null && (rs.rc.isSinglePageLayout() || rs.rc.isHorizontalLayout());
    }

    /**
     * True in page mode with a continuous horizontal layout, where scrolling and flings snap to
     * page edges.
     */
    private boolean inFlingToPageMode()
    {
        return rs != null && !rs.readMode && rs.rc != null && rs.rc.isContinuousLayout() && rs.rc.isHorizontalLayout();
    }

    public boolean areAnnotationsVisible(int pageNum)
    {
        return false;
    }

    /**
     * Starts a worker that fetches the current page's link rects unless the page is already
     * linkified or a worker is running. Old rects are cleared first so stale links are not
     * hit-tested meanwhile; if a link is focused when results arrive, update 18 is sent through
     * the handler.
     */
    public void calcLinks()
    {
        boolean linksOn = false;
        if(linksOn && !rs.pageLinkified && calcLinksThread == null)
        {
            linkRects.setRects(null);
            calcLinksThread = new Thread() {

                public void run()
                {
                    try
                    {
                        Vector rects = rs.pdfRender.getLinkRects(rs.readMode, rs.pageNum);
                        linkRects.setRects(rects);
                        if(linkRects.haveLinks() && activeLink != -1)
                            rs.ph.pdfUpdate(18, rs.pageNum);
                    }
                    catch(Exception e) { }
                    catch(OutOfMemoryError e) { }
                    finally
                    {
                        // The field is cleared in finally, even after an error, so a later call
                        // can start a new worker and closeDoc stops waiting.
                        calcLinksThread = null;
                    }
                }

            };
            calcLinksThread.start();
        }
    }

    /**
     * Recomputes the layout for a mode and level and places the scroll. centerScrollMode 2 treats
     * optionalCenter as an offset from the page origin; 1 keeps the point under optionalCenter at
     * the view centre; 3 keeps it under optionalCenter; 0 uses no anchor. Find hits and links are
     * refreshed and the scroll is clamped before hiding the popup, updating the zoom buttons and
     * resuming speech.
     */
    public void calcView(boolean readMode, int latestLevel, XYPoint optionalCenter, int centerScrollMode)
    {
        try
        {
            // Anchors captured from the old layout: scrollOffY for reading mode and scrollRatio
            // for page mode, both applied after the recalculation.
            Integer scrollOffY = null;
            PointF scrollRatio = null;
            boolean origReadMode = rs.readMode;
            rs.readMode = readMode;
            boolean contentChanged;
            // A mode switch or page-mode level change marks the content as changed, which makes
            // the renderer get the new zoom below; a reading-level change alone does not.
            if(origReadMode != rs.readMode)
            {
                contentChanged = true;
            } else
            {
                contentChanged = false;
            }
            if(rs.readMode)
                rs.readingLevel = latestLevel;
            else
            {
                if(latestLevel != rs.zoomLevel)
                    contentChanged = true;
                rs.zoomLevel = latestLevel;
            }
            // The render context is reset before the old page rect is read, so the anchors below
            // are taken from the rect it reports after the reset.
            rs.rc.reset(true);
            if(rs.readMode && origReadMode && optionalCenter == null)
            {
                // remember where the page's top or bottom edge sits on screen
                XYRect rect = rs.rc.getDevRect(rs.pageNum);
                int beginY = rect.y - rs.scroll.y;
                int endY = (rect.y + rect.height) - rs.scroll.y;
                int visY = getClientHeight();
                // Example: rect.y 1000, scroll.y 900, height 800 gives beginY 100, so the page top
                // sits 100 px down and stays there. If only the bottom is visible at endY 500,
                // scrollOffY is -(800-500) = -300, and the bottom is later put back at 500.
                if(beginY >= 0 && beginY < visY)
                    scrollOffY = new Integer(beginY);
                else
                if(endY >= 0 && endY < visY)
                    scrollOffY = new Integer(-(visY - endY));
            } else
            if(!rs.readMode && !origReadMode && rs.rc.hDevDPI != 0 && optionalCenter != null)
            {
                XYRect rect = rs.rc.getDevRect(rs.pageNum);
                // Page-mode anchor as a fraction of the page. Example: centre x 240, scroll.x 100,
                // rect.x 40, width 600 gives (240+100-40)/600 = 0.5, the middle of the page.
                float x = (float)(optionalCenter.x + rs.scroll.x - rect.x) / (float)rect.width;
                float y = (float)(optionalCenter.y + rs.scroll.y - rect.y) / (float)rect.height;
                scrollRatio = new PointF(x, y);
            }
            if(rs.readMode)
            {
                // Reflow uses the view size minus the scroll bar on the layout's scrolling axis
                // when bars take space, so text fits the visible area.
                int width = getWidth();
                int height = getHeight();
                if(!isOverlayingScrollBars())
                {
                    if(rs.rc.isHorizontalLayout())
                        height -= getHorizontalScrollbarHeight();
                    if(rs.rc.isVerticalLayout())
                        width -= getVerticalScrollbarWidth();
                }
                rs.rc.calcReflow(rs.readingLevel, rs.pageNum, width, height, rs.pageBlocked);
            } else {
                rs.rc.calcPage(rs.zoomLevel, rs.pageNum);
            }
            // The renderer gets the new zoom only when the content changed, which avoids redundant
            // re-rendering of the same level.
            if(contentChanged)
                rs.pdfRender.setPdfPageZoom(rs.pageNum, rs.pageNum, rs.pageNum, rs.rc.hUserDPI, rs.rc.vUserDPI, rs.rc.hDevDPI, rs.rc.vDevDPI, rs.pdfRender.isTextOnly(rs.pageNum), rs.readMode);
            XYPoint totalExtent = rs.rc.getScrollRange();
            int height = getHeight();
            int width = getWidth();
            // Each axis gets a scroll bar when its extent exceeds the view; if only one does, that
            // bar's thickness can push the other over. Example: height 800, bar 10, horizontal bar
            // needed, vertical extent 795 > 790, so both bars show.
            rs.horzScroll = totalExtent.x > width;
            rs.vertScroll = totalExtent.y > height;
            if(rs.horzScroll != rs.vertScroll)
            {
                if(rs.horzScroll && totalExtent.y > height - getScrollbarWH())
                    rs.vertScroll = true;
                else
                if(rs.vertScroll && totalExtent.x > width - getScrollbarWH())
                    rs.horzScroll = true;
            }
            XYRect rect = rs.rc.getDevRect(rs.pageNum);
            // Mode 2 puts optionalCenter, taken as an offset from the page origin, at the top-left
            // of the view.
            if(optionalCenter != null && centerScrollMode == 2)
            {
                rs.scroll.x = rect.x + optionalCenter.x;
                rs.scroll.y = rect.y + optionalCenter.y;
            } else
            if(rs.readMode)
            {
                // A pending location is applied only once the page is blocked; until then the
                // scroll is left for scrollToLocation to set later.
                if(rs.location.getType() != 0 && rs.pageBlocked)
                    scrollToLocation();
                else
                if(scrollOffY != null)
                {
                    // Restores the anchor from above: a positive offset keeps the page top at that
                    // distance from the view top, and a negative one keeps the bottom at that
                    // distance from the view bottom.
                    if(scrollOffY.intValue() >= 0)
                        rs.scroll.y = rect.y - scrollOffY.intValue();
                    else
                        rs.scroll.y = ((rect.y + rect.height) - scrollOffY.intValue()) - getClientHeight();
                } else
                if(!origReadMode)
                {
                    // On entering reading mode the view starts at the page's top-left, less
                    // padding.
                    rs.scroll.x = rect.x - rs.rc.getPagePadX();
                    rs.scroll.y = rect.y - rs.rc.getPagePadY();
                }
            } else
            if(rs.location.getType() != 0 && rs.pageBlocked)
                scrollToLocation();
            else
            if(scrollRatio != null)
            {
                if(centerScrollMode == 1)
                {
                    // Mode 1 puts the anchored page point at the view centre; with ratio 0.5 on a
                    // 1200-wide rect at x 0 and client width 480, scroll.x is 600-240 = 360.
                    rs.scroll.x = (int)((float)rect.x + scrollRatio.x * (float)rect.width - (float)(getClientWidth() / 2));
                    rs.scroll.y = (int)((float)rect.y + scrollRatio.y * (float)rect.height - (float)(getClientHeight() / 2));
                } else
                if(centerScrollMode == 3)
                {
                    // Mode 3 keeps the anchored page point under the given screen point, which
                    // holds the pinch centre still.
                    rs.scroll.x = (int)((float)rect.x + scrollRatio.x * (float)rect.width - (float)optionalCenter.x);
                    rs.scroll.y = (int)((float)rect.y + scrollRatio.y * (float)rect.height - (float)optionalCenter.y);
                }
            } else
            if(origReadMode)
            {
                // Leaving reading mode with no anchor starts at the page's top-left, less padding.
                rs.scroll.x = rect.x - rs.rc.getPagePadX();
                rs.scroll.y = rect.y - rs.rc.getPagePadY();
            }
            // Find hit rects depend on the layout, so they are recomputed in reading mode or after
            // a mode switch, and the current hit is scrolled into view.
            if(findManager.inFindMode() && findManager.getNumHits() > 0 && (rs.readMode || origReadMode != rs.readMode))
            {
                String findText = findManager.getCurText();
                if(findText != null && findText.length() > 0)
                {
                    findManager.calcHitRects(findText);
                    ensureVisible(findManager.getHitRect(findManager.getHitIndex()), false);
                }
            }
            // Links are recomputed when none are known, in reading mode, or after a mode switch,
            // since their positions change with layout.
            if(!linkRects.haveLinks() || rs.readMode || origReadMode != rs.readMode)
                calcLinks();
            // Clamping happens before the scroll is given to the render context so it never
            // receives an out-of-range position.
            validateScroll(false);
            rs.rc.updateScroll(rs.scroll);
        }
        catch(Exception e)
        {

        }
        // These steps run even when layout threw, since the exception above is swallowed.
        hidePopupBar();
        updateZoomControls();
        continueTTS();
    }

    /**
     * These six overrides feed the platform scroll bars from rs.scroll and the render context's
     * range, reporting zero before a document is loaded.
     */
    protected int computeHorizontalScrollExtent()
    {
        return getClientWidth();
    }

    protected int computeHorizontalScrollOffset()
    {
        return rs == null ? 0 : rs.scroll.x;
    }

    protected int computeHorizontalScrollRange()
    {
        if(rs == null || !rs.docLoaded || rs.rc == null)
        {
            return 0;
        } else
        {
            return rs.rc.getScrollRange().x;
        }
    }

    protected int computeVerticalScrollExtent()
    {
        return getClientHeight();
    }

    protected int computeVerticalScrollOffset()
    {
        return rs == null ? 0 : rs.scroll.y;
    }

    protected int computeVerticalScrollRange()
    {
        if(rs == null || !rs.docLoaded || rs.rc == null)
        {
            return 0;
        } else
        {
            return rs.rc.getScrollRange().y;
        }
    }


    /**
     * Resumes speech that stopped at a page turn (state 3) once the new page is blocked and its
     * text is available.
     */
    public void continueTTS()
    {
        if(ttsState == 3 && rs.pageBlocked)
            speakText(getTextToSpeak(false));
    }

    /**
     * Asks for confirmation; on yes it shows a toast and records the temporary file's path as
     * savedPathName, which makes closeDoc keep that file and saveRecent list it.
     */
    public void doSave()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ResourceHelper.getStringId("tfp_app_name"));
        builder.setMessage(Utils.replace(ctx, "tfp_confirm_save", "%1", rs.docTitle));
        builder.setPositiveButton(ResourceHelper.getStringId("tfp_misc_yes"), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which)
            {
                Toast toast = Toast.makeText(ctx, ResourceHelper.getStringId("tfp_save_complete"), 0);
                toast.setGravity(17, 0, 0);
                toast.show();
                rs.savedPathName = rs.tempFile.getPath();
            }

        });
        builder.setNegativeButton(ResourceHelper.getStringId("tfp_misc_no"), null);
        builder.show();
    }

    public void doSaveAs(File srcFile, File dstFile)
    {
    }

    /**
     * Uses only the first rect of pageRect. In screenful paging it jumps so the rect's top-left is
     * at the view origin and lets validateScroll snap back to a reflow position. Otherwise it
     * animates to centre the rect; dx and dy are how far content moves on screen, matching the
     * current-minus-target values passed elsewhere.
     */
    public void ensureVisible(PageRect pageRect, boolean needsRedraw)
    {
        int dy;
        int dx;
        flingManager.stop();
        if(pageRect != null)
        {
            XYRect xyRect = (XYRect)pageRect.rects.elementAt(0);
            Rect rect = getScreenRect(rs.pageNum, xyRect);
            if(inFlingToReadMode())
            {
                rs.scroll.x += rect.left;
                rs.scroll.y += rect.top;
                validateScroll(false);
            } else
            {
                int vWidth = getClientWidth();
                int vHeight = getClientHeight();
                dx = vWidth / 2 - rect.centerX();
                dy = vHeight / 2 - rect.centerY();
                // In horizontal page mode dx is limited so no page edge enters the view: a page
                // that fits gets dx 0. Example: pRect.x 0, scroll.x 100, dx 300 would bring the
                // left edge to +200, so dx becomes 100 and stops it at 0.
                if(inFlingToPageMode())
                {
                    XYRect pRect = rs.rc.getDevRect(rs.pageNum);
                    if(pRect.width <= vWidth)
                        dx = 0;
                    else
                    if(pRect.x + dx - rs.scroll.x > 0)
                        dx = rs.scroll.x - pRect.x;
                    else
                    if(pRect.x + pRect.width + dx - rs.scroll.x < vWidth)
                        dx = vWidth - (pRect.x + pRect.width - rs.scroll.x);
                }
                if(dx != 0 || dy != 0)
                    flingManager.start(dx, dy, 500);
            }
            // A text-only page is reloaded through gotoPage when a redraw is requested; otherwise
            // a repaint is enough.
            if(needsRedraw && rs.pdfRender.isTextOnly(rs.pageNum))
                gotoPage(rs.pageNum, null, false, false);
            else
                postInvalidate();
        }
    }

    /**
     * Returns true only if speech was active, so the back key is consumed by cancelling speech
     * rather than leaving the page. It also restores the saved orientation and lets the screen
     * sleep again.
     */
    public boolean cancelTTS()
    {
        boolean reply;
        if(ttsState != 0)
        {
            ttsState = 0;
            if(ttsToast != null)
                ttsToast.cancel();
            if(tts != null)
                tts.stop();
            if(ttsOrientationLocked)
            {
                ((Activity)ctx).setRequestedOrientation(ttsOrientation);
                ttsOrientationLocked = false;
            }
            setKeepScreenOn(false);
            reply = true;
        } else
        {
            reply = false;
        }
        return reply;
    }

    /**
     * The popup is dismissed even when no selection was active.
     */
    public void cancelSelection(boolean redraw)
    {
        if(selectionMode != 0)
        {
            selectionMode = 0;
            selectionBlockObj = null;
            selectionRange = null;
            if(redraw)
                postInvalidate();
        }
        hidePopupBar();
    }

    /**
     * Teardown order matters: any load is cancelled and joined, the link worker is joined, and
     * recent-document info and the thumbnail are saved while the renderer is still open. Only then
     * are the render context, renderer, temporary file and handler released.
     */
    public void closeDoc(boolean exit)
    {
        if(loadDocThread != null)
        {
            rs.docCancelled = true;
            try
            {
                // The worker nulls this field in its finally block, so it may already be null
                // between the check and the join; that NullPointerException is caught for this
                // reason.
                loadDocThread.join();
            }
            catch(InterruptedException e) { }
            catch(NullPointerException e) { }
        }
        if(calcLinksThread != null)
            try
            {
                calcLinksThread.join();
            }
            catch(InterruptedException e) { }
            catch(NullPointerException e) { }
        if(pageToast != null)
            pageToast.cancel();
        saveRecent();
        saveThumbnail();
        if(rs != null)
        {
            if(rs.rc != null)
            {
                rs.rc.reset(true);
                rs.rc.recycle();
            }
            if(rs.pdfRender != null)
            {
                rs.pdfRender.close();
                rs.pdfRender = null;
            }
            // The temporary file is deleted unless it was saved under its own path, compared
            // case-insensitively.
            if(rs.tempFile != null && (rs.savedPathName == null || !rs.savedPathName.equalsIgnoreCase(rs.tempFile.getPath())))
                try
                {
                    rs.tempFile.delete();
                    rs.tempFile = null;
                }
                catch(SecurityException e) { }
            if(rs.ph != null)
            {
                rs.ph.close();
                rs.ph = null;
            }
            rs.docLoaded = false;
        }
        // With exit set the whole process ends after teardown.
        if(exit)
            System.exit(0);
    }

    /**
     * Returns true, so the back key in onKeyDown reports unhandled after the document closes.
     */
    public boolean closeDocWithSave(boolean exitApp)
    {
        closeDoc(exitApp);
        return true;
    }

    /**
     * Both client sizes subtract a scroll bar only when bars take space and that axis scrolls,
     * giving the area content actually occupies.
     */
    private int getClientHeight()
    {
        int height = getHeight();
        if(!isOverlayingScrollBars() && rs != null && rs.horzScroll)
            height -= getHorizontalScrollbarHeight();
        return height;
    }

    private int getClientWidth()
    {
        int width = getWidth();
        if(!isOverlayingScrollBars() && rs != null && rs.vertScroll)
            width -= getVerticalScrollbarWidth();
        return width;
    }

    /**
     * Scans links in index order and returns the first with a visible part, or -1.
     */
    private int getFirstVisibleLink()
    {
        if(linkRects.haveLinks())
        {
            int size = linkRects.size();
            for(int i = 0; i < size; i++)
                if(isLinkVisible(i))
                    return i;

        }
        return -1;
    }

    public FindBar getFindBar()
    {
        return findBar;
    }

    public FindManager getFindManager()
    {
        return findManager;
    }

    public ObjRange getFindRange()
    {
        return findRange;
    }

    public int getNumPages()
    {
        return rs.getNumPages();
    }

    public int getOrientationZoomLevel()
    {
        return 0;
    }

    /**
     * Returns a message for a blank page, a page that failed to load, or a page with no reading
     * mode when one is active; otherwise null. Checks run in that order.
     */
    public String getPageMsg()
    {
        String reply = null;
        int resourceId = -1;
        if(rs.docLoaded)
            if(rs.pdfRender.isPageBlank(rs.pageNum))
                resourceId = ResourceHelper.getStringId("tfp_msg_blank_page");
            else
            if(rs.pdfRender.isPageError(rs.pageNum))
                resourceId = ResourceHelper.getStringId("tfp_msg_err_loading_page");
            else
            if(rs.readMode && rs.pdfRender.getDrawWithBitmap(rs.pageNum))
                resourceId = ResourceHelper.getStringId("tfp_msg_no_read_mode");
        if(resourceId != -1)
            reply = res.getString(resourceId);
        return reply;
    }

    public int getPageNum()
    {
        return rs.pageNum;
    }

    /**
     * Inverts getMatrix to turn a screen point into page coordinates, rounding to whole units.
     */
    public Point getPagePoint(int pageNum, float screenX, float screenY)
    {
        float pts[] = {
            screenX, screenY
        };
        Matrix matrix = getMatrix(pageNum);
        Matrix matrixInverse = new Matrix();
        matrix.invert(matrixInverse);
        matrixInverse.mapPoints(pts);
        return new Point(Math.round(pts[0]), Math.round(pts[1]));
    }

    private Point getPagePoint(int pageNum, MotionEvent e)
    {
        return getPagePoint(pageNum, e.getX(), e.getY());
    }

    /**
     * Maps page coordinates to screen coordinates through getMatrix, rounding to whole pixels.
     */
    private Point getScreenPoint(int pageNum, float pageX, float pageY)
    {
        float pts[] = {
            pageX, pageY
        };
        getMatrix(pageNum).mapPoints(pts);
        return new Point(Math.round(pts[0]), Math.round(pts[1]));
    }

    public RenderState getRenderState()
    {
        return rs;
    }

    /**
     * Density times 160 gives dots per inch, so density 1.5 gives 240. The context must be an
     * Activity.
     */
    public int getScreenDPI()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return Math.round(metrics.density * 160.0F);
    }

    /**
     * Width of the vertical scroll bar when bars take space, else 0; calcView uses this one value
     * for both axes.
     */
    public int getScrollbarWH()
    {
        int scrollbarWidth = 0;
        if(!isOverlayingScrollBars())
            scrollbarWidth = getVerticalScrollbarWidth();
        return scrollbarWidth;
    }

    public ToolBar getToolBar()
    {
        return toolBar;
    }

    /**
     * Stores the target so scrollToLocation applies it once the page is blocked; page sync is
     * turned off so the jump is not undone by scroll-driven page changes.
     */
    public void gotoLocation(int pageNum, int locType, Object locData, boolean updateHistory)
    {
        if(updateHistory)
            saveHistory();
        rs.location.set(locType, locData);
        gotoPage(pageNum, null, false, false);
        allowPageSync = false;
    }

    /**
     * A page change resets page-bound state: find range, selection, links, find progress unless
     * savePos is set, and page status flags. Then it recalculates the view, starts the
     * indeterminate progress, and asks the renderer to load the page with the visible page range.
     */
    public void gotoPage(int pageNum, XYPoint actualCenter, boolean isTop, boolean savePos)
    {
        if(rs.pageNum != pageNum)
        {
            findRange = null;
            cancelSelection(false);
            if(!savePos && findManager.inFindMode())
                findManager.pause();
            activeLink = -1;
            activeLinkPressed = false;
            linkRects.setRects(null);
            // In a fit-pages layout, page mode drops back to the whole-page level (0) on each page
            // change; pageNum 0 is the not-yet-loaded state and is excluded.
            if(!rs.readMode && rs.pageNum != 0 && rs.rc.isFitPagesLayout())
                rs.zoomLevel = 0;
            rs.pageBlocked = false;
            rs.pageFinished = false;
            rs.pageOptimized = false;
            rs.pageLinkified = false;
            rs.pageNum = pageNum;
            updatePageToast(pageNum);
        }
        // isTop places the page's top-left, less padding, at the view origin, using calcView mode
        // 2 below.
        if(isTop)
            actualCenter = new XYPoint(-rs.rc.getPagePadX(), -rs.rc.getPagePadY());
        calcView(rs.readMode, rs.readMode ? rs.readingLevel : rs.zoomLevel, actualCenter, 2);
        updateProgress(0);
        int firstVisPg = rs.rc.getFirstVisiblePage(rs.scroll);
        int lastVisPg = rs.rc.getLastVisiblePage(firstVisPg, rs.scroll);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int locType = rs.location.getType();
        // Text mode is needed in reading mode, when restoring a position, for text-only pages, and
        // for location types 2, 3 and 4, which resolve positions from the page text.
        boolean textMode = rs.readMode || savePos || (!savePos && rs.pdfRender.isTextOnly(pageNum));
        if(locType == 2 || locType == 3 || locType == 4)
            textMode = true;
        rs.pdfRender.loadPdfPage(pageNum, firstVisPg, lastVisPg, rs.rc.hUserDPI, rs.rc.vUserDPI, rs.rc.hDevDPI, rs.rc.vDevDPI, metrics.widthPixels, metrics.heightPixels, savePos, rs.readMode, textMode);
        postInvalidate();
    }

    public void gotoURI(String documentURI)
    {
        // Opens the URI with a VIEW intent, letting the platform pick an app.
        Intent viewWebPage = new Intent("android.intent.action.VIEW", Uri.parse(documentURI));
        ctx.startActivity(viewWebPage);
    }

    /**
     * Creates the render state, update handler and renderer, and sizes the renderer caches from
     * the per-app memory class, which defaults to 16 when the lookup fails. The document itself is
     * loaded later by loadDoc.
     */
    public void initView(Uri contentUri, String docTitle, String pathName, File tempFile, int featureMask, int platformMask, boolean enableLongPress, boolean enableResize, boolean enableTTS, boolean enableProtected, boolean enableRecent)
    {
        rs = new RenderState(platformMask, enableLongPress, enableResize, enableTTS, enableProtected, enableRecent);
        rs.uri = contentUri;
        rs.docTitle = docTitle;
        rs.pathName = pathName;
        rs.tempFile = tempFile;
        rs.docPending = true;
        rs.ph = new PDFHandler(this, rs);
        int memoryClass = 16;
        ActivityManager am = (ActivityManager)ctx.getSystemService("activity");
        try
        {
            // getMemoryClass is called by reflection; any failure keeps the default of 16.
            memoryClass = (Integer)ActivityManager.class.getMethod("getMemoryClass").invoke(am);
        }
        catch(Exception e) { }
        boolean deviceRAMOver24M = memoryClass >= 24;
        // cache sizes scale with the per-app memory limit
        int rc_bmcache = 1000000 * memoryClass / 4;
        // Example: class 16 gives caches of 4,000,000 and 2,000,000; class 24 gives
        // 6,000,000+1,000,000 and 3,000,000+500,000; class 32 gives 8,000,000+3,000,000 and
        // 4,000,000.
        int rc_bmcache2 = 1000000 * memoryClass / 8;
        if(memoryClass >= 32)
        {
            rc_bmcache = 3000000 + rc_bmcache;
        } else
        if(memoryClass >= 24)
        {
            rc_bmcache2 = 500000 + rc_bmcache2;
            rc_bmcache = 1000000 + rc_bmcache;
        }
        rs.pdfRender = new CpdfRender(rs.rgxFontDict, rc_bmcache, featureMask, 500000, rc_bmcache2, deviceRAMOver24M);
        historyEnabled = false;
    }

    public boolean isReadingView()
    {
        return rs.readMode;
    }

    public void redrawAnnotations()
    {
    }

    /**
     * Loads the file on a worker thread and reports through the handler: update 2 before loading,
     * update 4 for a protected file when passwords are supported, and update 1 with a string id on
     * failure. The renderer receives the handler to report progress. Nothing starts once the
     * document was cancelled.
     */
    public void loadDoc(final String pathName, final String password)
    {
        if(!rs.docCancelled)
        {
            loadDocThread = new Thread() {

                public void run()
                {
                    rs.docError = false;
                    int errMsgID = -1;
                    try
                    {
                        rs.ph.pdfUpdate(2, 0);
                        rs.pdfRender.loadFile(pathName, password, rs.ph);
                    }
                    catch(BadCatalogException e)
                    {
                        errMsgID = ResourceHelper.getStringId("tfp_err_bad_catalog");
                    }
                    catch(DamagedException e)
                    {
                        errMsgID = ResourceHelper.getStringId("tfp_err_damaged_file");
                    }
                    catch(EncryptedException e)
                    {
                        // The non-standard-handler flag is static, so it is reset after use to
                        // avoid affecting the next file.
                        if(PDFError.nonStandardSecurityHandler)
                        {
                            errMsgID = ResourceHelper.getStringId("tfp_err_non_standard_security_handler");
                            PDFError.nonStandardSecurityHandler = false;
                        } else
                        if(rs.supportsProtectedDocuments)
                            rs.ph.pdfUpdate(4, 0);
                        else
                            errMsgID = ResourceHelper.getStringId("tfp_err_password_not_supported");
                    }
                    catch(OpenFileException e)
                    {
                        errMsgID = ResourceHelper.getStringId("tfp_err_open_file");
                    }
                    catch(Exception e)
                    {
                        // A generic failure is reported only while the renderer still exists;
                        // closeDoc nulls it, so an error caused by closing is not reported.
                        if(rs.pdfRender != null)
                            errMsgID = ResourceHelper.getStringId("tfp_err_open_unknown");
                    }
                    catch(OutOfMemoryError e)
                    {
                        errMsgID = ResourceHelper.getStringId("tfp_err_out_of_memory");
                    }
                    finally
                    {
                        loadDocThread = null;
                        if(errMsgID != -1)
                            rs.ph.pdfUpdate(1, errMsgID);
                    }
                }

            };
            loadDocThread.start();
        }
    }

    /**
     * With a document loaded it rebuilds the render context if the view size or rotation changed,
     * then draws pages and overlays. Before that it paints black; the first such draw starts
     * loading, and a failed load shows an error message.
     */
    protected void onDraw(Canvas canvas)
    {
        int width = getWidth();
        int height = getHeight();
        if(rs != null && rs.docLoaded && rs.rc != null)
        {
            // Fit mode is read from the old context before it is recycled, so the same fit is
            // restored at the new size or rotation.
            if(rs.pdfRender != null && rs.rc.bm != null && (rs.rc.bm.getWidth() != width || rs.rc.bm.getHeight() != height || rs.rc.getRotation() != rs.rotation))
            {
                // view size or rotation changed: rebuild the render context
                boolean wholePage = isWholePageZoomLevel();
                boolean fitWidth = isFitWidthZoomLevel();
                boolean fitHeight = isFitHeightZoomLevel();
                // The fit levels are refreshed only on a real old bitmap; openDocument can build
                // the first context at 1x1 before layout.
                if(rs.rc.bm.getWidth() > 1 && rs.rc.bm.getHeight() > 1)
                {
                    if(wholePage)
                        rs.rc.calcWholePageZoomLevel();
                    else
                    if(fitWidth)
                        rs.rc.calcFitWidthZoomLevel();
                    else
                    if(fitHeight)
                        rs.rc.calcFitHeightZoomLevel();
                }
                rs.rc.recycle();
                // Levels 0, 1 and 2 stand for whole page, fit width and fit height; a custom level
                // is raised to at least the whole-page level of the new context.
                rs.rc = new RenderContext(rs.ph, rs.pdfRender, width, height, getScreenDPI(), getScrollbarWH(), rs.rotation, rs.layout, 0, null);
                int level;
                if(rs.readMode)
                    level = rs.readingLevel;
                else
                if(wholePage)
                    level = 0;
                else
                if(fitWidth)
                    level = 1;
                else
                if(fitHeight)
                    level = 2;
                else
                    level = Math.max(rs.zoomLevel, rs.rc.calcWholePageZoomLevel());
                calcView(rs.readMode, level, null, 2);
                // If the layout changed which page is most visible, or fit height is active, the
                // current page is centred in the view.
                if(rs.rc.getMostVisiblePage(null) != rs.pageNum || fitHeight)
                {
                    XYRect rect = rs.rc.getDevRect(rs.pageNum);
                    rs.scroll.x = rect.x + rect.width / 2 - getClientWidth() / 2;
                    rs.scroll.y = rect.y + rect.height / 2 - getClientHeight() / 2;
                }
                validateScroll(false);
                rs.rc.updateScroll(rs.scroll);
                cancelSelection(false);
            }
            // Progress is shown in reading mode, once the page is finished, or when the renderer
            // does not use a bitmap for progress.
            boolean showProgress = rs.readMode || rs.pageFinished || !rs.pdfRender.getUseBitmapForProgress();
            // Overlays are drawn after the pages in this order, so later ones sit on top: find
            // hits, focused link, selection, cursor.
            rs.rc.drawPages(canvas, rs.scroll, getPageMsg(), showProgress);
            drawFindResults(canvas);
            drawLink(canvas, activeLink, activeLinkPressed);
            drawSelection(canvas);
            drawSelectionCursor(canvas);
        } else
        {
            // No document yet: clear to black.
            Paint paint = new Paint();
            paint.setColor(0xff000000);
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawRect(rect, paint);
            // docPending is cleared first so loading starts only once; a document already opened
            // by openDocument just sends update 3 instead.
            if(rs != null)
                if(rs.docPending)
                {
                    rs.docPending = false;
                    if(rs.docLoaded)
                        rs.ph.pdfUpdate(3, 0);
                    else
                        loadDoc(rs.pathName, null);
                } else
                if(rs.docError)
                    Utils.drawMsg(canvas, rect, res.getString(ResourceHelper.getStringId("tfp_msg_err_loading_file")));
        }
    }

    /**
     * Status 0 means the engine is ready. It speaks the current screen, locks the orientation to
     * the current one so rotating does not disrupt reading, and keeps the screen on; cancelTTS
     * undoes both.
     */
    public void onInit(int status)
    {
        if(status == 0)
        {
            speakText(getTextToSpeak(false));
            Activity act = (Activity)ctx;
            ttsOrientation = act.getRequestedOrientation();
            int orientation = res.getConfiguration().orientation;
            // Configuration orientation 2 (landscape) maps to requested orientation 0 and 1
            // (portrait) to 1; other values leave the orientation unlocked.
            if(orientation == 2)
            {
                act.setRequestedOrientation(0);
                ttsOrientationLocked = true;
            } else
            if(orientation == 1)
            {
                act.setRequestedOrientation(1);
                ttsOrientationLocked = true;
            }
            setKeepScreenOn(true);
        }
    }

    /**
     * Opens a document synchronously on the calling thread, from the URI's path or from the
     * stream, and builds the render context at once. Width and height are at least 1 so this works
     * before layout; onDraw rebuilds the context at the real size later.
     */
    public CpdfRender openDocument(Object uriObject, Object activity, RandomAccessFile docStream, Uri uri, String password, int pageNum, int addPDFRenderFlags, int addRenderContextFlags, Drawable testBlankPageBg)
        throws BadCatalogException, DamagedException, EncryptedException, OpenFileException, Exception, OutOfMemoryError
    {
        if(uri != null)
        {
            initView(uri, uri.getLastPathSegment(), uri.getPath(), null, addPDFRenderFlags, 0x10001, false, false, false, false, false);
            // The page is set before loading so the first calculation uses it.
            rs.pageNum = pageNum;
            rs.pdfRender.loadFile(rs.pathName, password, null);
        } else
        {
            initView(null, null, null, null, addPDFRenderFlags, 0x10001, false, false, false, false, false);
            rs.pageNum = pageNum;
            rs.pdfRender.loadFile(docStream, password, null);
        }
        rs.pdfRender.setPdfObserver(rs.ph);
        rs.docLoaded = true;
        rs.docPending = false;
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        int dpi = getScreenDPI();
        int scrollbarWidth = getScrollbarWH();
        rs.rc = new RenderContext(rs.ph, rs.pdfRender, width, height, dpi, scrollbarWidth, rs.rotation, rs.layout, addRenderContextFlags, testBlankPageBg);
        rs.ph.pdfUpdate(3, 0);
        return rs.pdfRender;
    }

    /**
     * Back first cancels speech, then goes back in history, then closes and exits. Once loaded,
     * the arrow keys move the selection cursor, else link focus, else scroll a tenth of the view.
     * Center and Enter click the cursor or press the focused link. Volume up starts tracking for a
     * long press that triggers speech.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(rs == null)
            return super.onKeyDown(keyCode, event);
        if(keyCode == 4)
        {
            if(cancelTTS())
                return true;
            if(!history.empty())
            {
                navigateBack();
                return true;
            } else
            {
                return !closeDocWithSave(true);
            }
        }
        if(rs.docLoaded)
        {
            if((keyCode == 24 || keyCode == 25) && ttsToast != null)
                ttsToast.cancel();
            switch(keyCode)
            {
            // Cursor steps grow with key repeat but are at least 3 pixels: repeat count 0 moves 3,
            // and 10 moves 10.
            case 19:
                if(selectionMode == 5 || selectionMode == 6)
                    moveSelectionCursor(0, -Math.max(event.getRepeatCount(), 3));
                else
                if(!activateLinkOnNonTouchEvent(0.0F, -1F))
                    scrollDelta(0, -getClientHeight() / 10, 4);
                return true;

            case 20:
                if(selectionMode == 5 || selectionMode == 6)
                    moveSelectionCursor(0, Math.max(event.getRepeatCount(), 3));
                else
                if(!activateLinkOnNonTouchEvent(0.0F, 1.0F))
                    scrollDelta(0, getClientHeight() / 10, 4);
                return true;

            case 21:
                if(selectionMode == 5 || selectionMode == 6)
                    moveSelectionCursor(-Math.max(event.getRepeatCount(), 3), 0);
                else
                if(!activateLinkOnNonTouchEvent(-1F, 0.0F))
                    scrollDelta(-getClientWidth() / 10, 0, 4);
                return true;

            case 22:
                if(selectionMode == 5 || selectionMode == 6)
                    moveSelectionCursor(Math.max(event.getRepeatCount(), 3), 0);
                else
                if(!activateLinkOnNonTouchEvent(1.0F, 0.0F))
                    scrollDelta(getClientWidth() / 10, 0, 4);
                return true;

            case 23:
            case 66:
                if(selectionMode == 5 || selectionMode == 6)
                    clickSelectionCursor();
                else
                if(activeLink != -1)
                {
                    activeLinkPressed = true;
                    invalidate();
                }
                return true;

            // Volume up enters state 1 and tracks the key, so onKeyLongPress can start speech;
            // while tracked the key is consumed.
            case 24:
                if(rs.supportsTTS && ttsState == 0)
                {
                    ttsState = 1;
                    event.startTracking();
                    ttsTracking = true;
                }
                if(ttsTracking)
                    return true;
                break;

            default:
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A long volume-up press in state 1 triggers speech through the hosting activity, which must
     * be a RenderScreen.
     */
    public boolean onKeyLongPress(int keyCode, KeyEvent event)
    {
        boolean reply;
        if(keyCode == 24 && ttsState == 1)
        {
            ((RenderScreen)ctx).triggerTTS();
            reply = true;
        } else
        {
            reply = false;
        }
        return reply;
    }

    /**
     * Releasing volume up before the long press fired returns speech to idle. Releasing Center or
     * Enter on a focused link follows it, completing the press begun in onKeyDown.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if(rs != null)
            if(keyCode == 24)
            {
                ttsTracking = false;
                if(ttsState == 1 && (event.getFlags() & KeyEvent.FLAG_CANCELED_LONG_PRESS) == 0)
                    ttsState = 0;
            } else
            if(activeLink != -1 && (keyCode == 66 || keyCode == 23))
            {
                activeLinkPressed = false;
                invalidate();
                goToLink(activeLink);
            }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A running search is stopped and the page reloaded, and the recent-document entry is saved
     * before the platform state.
     */
    protected Parcelable onSaveInstanceState()
    {
        if(findManager.inFindMode() && findManager.isFinding())
        {
            findManager.stop();
            gotoPage(rs.pageNum, null, false, false);
        }
        if(pageToast != null)
            pageToast.cancel();
        saveRecent();
        return super.onSaveInstanceState();
    }

    /**
     * The order matters: active speech swallows touches; a press records time and scroll; a
     * pending long-press swallow runs; the popup gets first chance; handles and selection modes
     * consume their events; then gestures, release handling and the pinch follow. Any event
     * reaching the end is consumed.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        if(rs == null || !rs.docLoaded)
            return false;
        if(isTTSActive(true))
            return true;
        if(event.getAction() == 0)
        {
            allowPageSync = false;
            initialTouchDownTime = System.currentTimeMillis();
            initialTouchDownScrollPos.x = rs.scroll.x;
            initialTouchDownScrollPos.y = rs.scroll.y;
        } else
        if(event.getAction() == 1)
        {
            allowPageSync = true;
        }
        // After a long press selects text, the rest of that touch is swallowed and the release
        // ends the swallow.
        if(longPressActive)
        {
            if(event.getAction() == 1)
                longPressActive = false;
            return true;
        }
        if(event.getAction() == 0 || event.getAction() == 1 || touchZoomMode != 0)
            longPressHandler.removeMessages(0);
        // Raw screen coordinates are converted to the popup content's own space before the event
        // is offered.
        if(popupBar != null)
        {
            int location[] = new int[2];
            popupBar.getContentView().getLocationOnScreen(location);
            MotionEvent popupEvent = MotionEvent.obtain(event);
            popupEvent.setLocation(event.getRawX() - location[0], event.getRawY() - location[1]);
            if(popupBar.getContentView().onTouchEvent(popupEvent))
                return true;
        }
        if(event.getAction() == 0)
        {
            // Touching the screen during keyboard cursor selection switches to drag selection so
            // the finger takes over.
            if(selectionMode == 5 || selectionMode == 6)
            {
                selectionMode = 4;
                hidePopupBar();
                invalidate();
            } else
            if(selectionMode == 2 && rs.supportsResizableSelections)
            {
                // touching a selection handle anchors the opposite end of the selection
                int x = (int)event.getX();
                int y = (int)event.getY();
                // Grab test for resizable handles: the start handle sits above the first rect's
                // top-left and the end handle below the last rect's bottom-right. A touch within
                // four radii grabs one, e.g. radius 10 grabs within 40 px; the start handle is
                // tested first.
                int radius = getSelectionHandleRadius();
                PageRect pageRect = rs.pdfRender.getPageRectFromObjRange(selectionRange, false, rs.readMode, rs.pageNum);
                XYRect firstRect = (XYRect)pageRect.rects.firstElement();
                Point startHandle = getScreenPoint(rs.pageNum, firstRect.x, firstRect.y);
                startHandle.y -= radius;
                XYRect lastRect = (XYRect)pageRect.rects.lastElement();
                Point endHandle = getScreenPoint(rs.pageNum, lastRect.x + lastRect.width, lastRect.y + lastRect.height);
                endHandle.y += radius;
                double startDist = Math.sqrt((x - startHandle.x) * (x - startHandle.x) + (y - startHandle.y) * (y - startHandle.y));
                double endDist = Math.sqrt((x - endHandle.x) * (x - endHandle.x) + (y - endHandle.y) * (y - endHandle.y));
                if(startDist <= radius * 4)
                {
                    // Grabbing the start handle anchors the selection at the end of the last rect,
                    // so dragging moves the start; the end handle mirrors this.
                    selectionPt0.x = lastRect.x + lastRect.width;
                    selectionPt0.y = lastRect.y + lastRect.height / 2;
                    selectionMode = 4;
                    hidePopupBar();
                    return true;
                }
                if(endDist <= radius * 4)
                {
                    selectionPt0.x = firstRect.x;
                    selectionPt0.y = firstRect.y + firstRect.height / 2;
                    selectionMode = 4;
                    hidePopupBar();
                    return true;
                }
            }
        }
        // Image picking: a press picks the image block under the finger, moving off it drops the
        // pick, and release finishes.
        if(selectionMode == 3)
        {
            if(event.getAction() == 0)
            {
                Point pagePt = getPagePoint(rs.pageNum, event);
                selectionBlockObj = rs.pdfRender.getImageBlockObjFromPoint(pagePt, rs.readMode, rs.pageNum);
                if(selectionBlockObj != null)
                    invalidate();
            } else
            if(event.getAction() == 2)
            {
                if(selectionBlockObj != null)
                {
                    Point pagePt = getPagePoint(rs.pageNum, event);
                    if(selectionBlockObj != rs.pdfRender.getImageBlockObjFromPoint(pagePt, rs.readMode, rs.pageNum))
                    {
                        selectionBlockObj = null;
                        invalidate();
                    }
                }
            } else
            if(event.getAction() == 1)
            {
                finishSelection();
            }
            return true;
        }
        // Text dragging: a press sets both ends, moves extend the range, and release finishes, or
        // clears the mode when nothing was covered.
        if(selectionMode == 4)
        {
            if(event.getAction() == 0)
            {
                Point pagePt = getPagePoint(rs.pageNum, event);
                selectionPt0.x = selectionPt1.x = pagePt.x;
                selectionPt0.y = selectionPt1.y = pagePt.y;
            } else
            if(event.getAction() == 2)
            {
                Point pagePt = getPagePoint(rs.pageNum, event);
                selectionPt1.x = pagePt.x;
                selectionPt1.y = pagePt.y;
                selectionRange = rs.pdfRender.getObjRangeFromPoints(selectionPt0, selectionPt1, false, rs.readMode, false, rs.pageNum);
                invalidate();
            } else
            if(event.getAction() == 1)
            {
                if(selectionRange != null)
                {
                    finishSelection();
                } else
                {
                    selectionMode = 0;
                    postInvalidate();
                }
            }
            return true;
        }
        // During a pinch the detector is bypassed so two-finger moves do not also scroll.
        if(touchZoomMode == 0)
            gestureDetector.onTouchEvent(event);
        if(event.getAction() == 1)
        {
            if(isTraditionalZoomSupported() && getAnimation() == null && toolBar != null)
                toolBar.show(true);
            if(touchZoomMode != 0)
            {
                touchZoomMode = 0;
                invalidate();
            }
            // On release horizontal page mode snaps to the most visible page unless a fling is
            // running; other modes may switch the current page.
            if(inFlingToPageMode())
            {
                if(!flingManager.isFlinging())
                    scrollToPage(rs.rc.getMostVisiblePage(rs.scroll), true);
            } else
            {
                syncVisiblePage();
            }
            // Only presses longer than the tap timeout bring back the selection popup.
            if(System.currentTimeMillis() - initialTouchDownTime > ViewConfiguration.getTapTimeout())
                checkReshowSelectionPopup();
        } else
        if(event.getAction() == 2 && isPinchZoomSupported())
        {
            try
            {
                // Multi-touch methods are reached by reflection; any failure is swallowed at the
                // end and the move is ignored.
                if(((Integer)MotionEvent.class.getMethod("getPointerCount").invoke(event)).intValue() > 1)
                {
                    Method getXMethod = MotionEvent.class.getMethod("getX", int.class);
                    touchZoomPt0.x = ((Float)getXMethod.invoke(event, Integer.valueOf(0))).intValue();
                    touchZoomPt1.x = ((Float)getXMethod.invoke(event, Integer.valueOf(1))).intValue();
                    Method getYMethod = MotionEvent.class.getMethod("getY", int.class);
                    touchZoomPt0.y = ((Float)getYMethod.invoke(event, Integer.valueOf(0))).intValue();
                    touchZoomPt1.y = ((Float)getYMethod.invoke(event, Integer.valueOf(1))).intValue();
                    int dist = (int)Math.sqrt(Math.pow(touchZoomPt1.x - touchZoomPt0.x, 2.0) + Math.pow(touchZoomPt1.y - touchZoomPt0.y, 2.0));
                    // First two-finger move: the page under the finger midpoint becomes current,
                    // the midpoint is stored in page coordinates, and the start distance, level
                    // and level range are recorded.
                    if(touchZoomMode == 0)
                    {
                        XYPoint center = new XYPoint((touchZoomPt0.x + touchZoomPt1.x) / 2, (touchZoomPt0.y + touchZoomPt1.y) / 2);
                        int page = rs.rc.getPageFromPoint(center);
                        if(page != rs.pageNum)
                            gotoPage(page, null, false, false);
                        touchZoomCenterPt = getPagePoint(rs.pageNum, center.x, center.y);
                        touchZoomStartDist = dist;
                        if(rs.readMode)
                        {
                            touchZoomMinLevel = rs.readingLevels[0];
                            touchZoomMaxLevel = rs.readingLevels[rs.readingLevels.length - 1];
                            touchZoomStartLevel = rs.readingLevel;
                        } else
                        {
                            touchZoomMinLevel = rs.rc.calcWholePageZoomLevel();
                            touchZoomMaxLevel = rs.zoomLevels[rs.zoomLevels.length - 1];
                            touchZoomStartLevel = getZoomLevel();
                        }
                        touchZoomMode = 1;
                        if(toolBar != null)
                            toolBar.show(false);
                    } else
                    if(touchZoomMode == 1)
                    {
                        if(rs.readMode)
                        {
                            // snap to the nearest available reading level
                            int level = rs.readingLevel;
                            // Level scales with finger distance: start 100 px at level 120, now
                            // 150 px, gives target 180, and the closest reading level wins.
                            int target = dist * touchZoomStartLevel / touchZoomStartDist;
                            int bestDiff = Integer.MAX_VALUE;
                            for(int i = 0; i < rs.readingLevels.length; i++)
                            {
                                int diff = Math.abs(rs.readingLevels[i] - target);
                                if(diff < bestDiff)
                                {
                                    level = rs.readingLevels[i];
                                    bestDiff = diff;
                                }
                            }
                            if(level != rs.readingLevel)
                            {
                                calcView(true, level, null, 0);
                                rs.rc.reset(true);
                                rs.rc.drawPages(null, rs.scroll, getPageMsg(), true);
                            }
                        } else
                        {
                            // Example: start 200 px at 5000, now 300 px gives 7500, clamped to the
                            // range. calcView mode 3 then keeps the stored page point under its
                            // current screen position.
                            int target = dist * touchZoomStartLevel / touchZoomStartDist;
                            if(target < touchZoomMinLevel)
                                target = touchZoomMinLevel;
                            else
                            if(target > touchZoomMaxLevel)
                                target = touchZoomMaxLevel;
                            if(target != rs.zoomLevel)
                            {
                                Point screenPt = getScreenPoint(rs.pageNum, touchZoomCenterPt.x, touchZoomCenterPt.y);
                                calcView(false, target, new XYPoint(screenPt.x, screenPt.y), 3);
                                invalidate();
                            }
                        }
                    }
                }
            }
            catch(Exception e) { }
        }
        return true;
    }

    /**
     * Trackball movement is scaled by its precision. It moves the selection cursor, else link
     * focus, else scrolls by a twentieth of the shorter view side per unit: 24 px on a 480x800
     * view. A press clicks the cursor.
     */
    public boolean onTrackballEvent(MotionEvent e)
    {
        if(isTTSActive(true))
            return true;
        if(rs != null && rs.docLoaded)
        {
            int deltaX = (int)(e.getX() * e.getXPrecision());
            int deltaY = (int)(e.getY() * e.getYPrecision());
            if(e.getAction() == 2)
            {
                if(selectionMode == 5 || selectionMode == 6)
                    moveSelectionCursor(deltaX, deltaY);
                else
                if(!activateLinkOnNonTouchEvent(e.getX(), e.getY()))
                {
                    int scrollIncrement = Math.min(getClientWidth(), getClientHeight()) / 20;
                    scrollDelta(deltaX * scrollIncrement, deltaY * scrollIncrement, 6);
                }
                return true;
            }
            if(e.getAction() == 0 && (selectionMode == 5 || selectionMode == 6))
            {
                clickSelectionCursor();
                return true;
            }
        }
        return super.onTrackballEvent(e);
    }

    /**
     * Called on the speech engine's thread, so the work is posted to the UI thread. Reading mode
     * goes on to the next screenful or, at the end of a page, turns the page and waits in state 3;
     * page mode moves to the next page. The last page stops speech.
     */
    public void onUtteranceCompleted(String utteranceId)
    {
        if(ttsState != 0)
            ((Activity)ctx).runOnUiThread(new Runnable() {

                public void run()
                {
                    if(rs.readMode)
                    {
                        if(rs.rc.getNextReflowPos(rs.scroll) != null)
                        {
                            scrollScreenful(true, false);
                            // The text is taken from one screen past the current position because
                            // the screenful move above is still animating.
                            String text = getTextToSpeak(true);
                            speakText(text);
                        } else
                        if(rs.pageNum < getNumPages())
                        {
                            scrollScreenful(true, false);
                            ttsState = 3;
                        } else
                        {
                            cancelTTS();
                        }
                    } else
                    if(rs.pageNum < getNumPages())
                    {
                        ttsState = 3;
                        scrollToPage(rs.pageNum + 1, true);
                    } else
                    {
                        cancelTTS();
                    }
                }

            });
    }

    /**
     * Animates the zoom over 375 ms when the bitmap cache is enabled, otherwise jumps in one
     * frame. Each frame recalculates with mode 1, moving the page point toward the view centre.
     * Example: 5000 to 10000, after 150 ms the proportion is 0.4 and the level 7000.
     */
    public void performZoom(final int finalPercent, final Point pagePt)
    {
        final int startPercent = getZoomLevel();
        final long startTime = System.currentTimeMillis();
        post(new Runnable() {

            public void run()
            {
                long timePassed = System.currentTimeMillis() - startTime;
                float proportion = 1.0F;
                if(rs.pdfRender.isBitmapCacheEnabled())
                {
                    float numerator = timePassed;
                    float denominator = 375F;
                    proportion = Math.min(1.0F, numerator / denominator);
                }
                int newPercent;
                if(finalPercent > startPercent)
                    newPercent = startPercent + (int)((float)(finalPercent - startPercent) * proportion);
                else
                    newPercent = startPercent - (int)((float)(startPercent - finalPercent) * proportion);
                Point screenPt = getScreenPoint(rs.pageNum, pagePt.x, pagePt.y);
                calcView(rs.readMode, newPercent, new XYPoint(screenPt.x, screenPt.y), 1);
                postInvalidate();
                if(proportion < 1.0F)
                    post(this);
                else
                    checkReshowSelectionPopup();
            }

        });
    }

    /**
     * Zooms only if the current page already matches the most visible one; level 1 becomes the
     * fit-width level. The view centre is kept.
     */
    public void performZoom(int newPercent)
    {
        if(syncVisiblePage())
        {
            int nPercent;
            if(newPercent == 1)
                nPercent = rs.rc.calcFitWidthZoomLevel();
            else
                nPercent = newPercent;
            calcView(rs.readMode, nPercent, new XYPoint(getClientWidth() / 2, getClientHeight() / 2), 1);
            invalidate();
        }
    }

    /**
     * Zooms in page mode so the rect fits, capped at the highest zoom level, centred on the rect's
     * middle.
     */
    public void performZoom(XYRect zoomRect)
    {
        if(!rs.readMode)
        {
            int percent = getFitZoomLevel(zoomRect);
            Point pagePt = new Point(zoomRect.x + zoomRect.width / 2, zoomRect.y + zoomRect.height / 2);
            performZoom(percent, pagePt);
        }
    }

    /**
     * Saving is possible for a temporary copy of a URI document or when annotations were changed.
     */
    public boolean canSave()
    {
        if(rs == null)
            return false;
        if(rs.tempFile != null && rs.uri != null)
            return true;
        return AnnotObjManager.isEnabled() && rs.pdfRender != null && rs.pdfRender.getAnnotObjManager().hasModifiedAnnots();
    }

    /**
     * Keeps rotation within 0 to 359 for steps of up to one turn: 270 plus 180 gives 450, then 90.
     * The redraw rebuilds the render context, since its rotation now differs.
     */
    public void rotate(int angle)
    {
        rs.rotation += angle;
        if(rs.rotation < 0)
            rs.rotation += 360;
        else
        if(rs.rotation >= 360)
            rs.rotation -= 360;
        invalidate();
    }

    /**
     * The shown page, drawn whole by the renderer, becomes the thumbnail that the file manager
     * shows for the document.
     */
    public void saveThumbnail()
    {
        // Nothing is saved before a document is loaded or after the renderer was closed.
        Bitmap page = rs != null && rs.docLoaded && rs.pdfRender != null ? rs.pdfRender.getPageBitmap(rs.pageNum) : null;
        if(page != null)
            ThumbnailUtils.saveThumbnail((Activity)ctx, page);
    }

    /**
     * Records the document, page, mode, level, rotation and scroll offset from the page origin,
     * skipping a temporary copy that was never saved. A fit-width level is stored as 1 so it is
     * recomputed for the device.
     */
    public void saveRecent()
    {
        if(rs != null && rs.supportsRecentDocuments && rs.docLoaded && rs.rc != null && (rs.tempFile == null || rs.savedPathName != null))
        {
            RecentDocuments.RecentDocumentInfo rdinfo = new RecentDocuments.RecentDocumentInfo();
            if(rs.savedPathName != null)
                rdinfo.pathName = rs.savedPathName;
            else
                rdinfo.pathName = rs.pathName;
            rdinfo.pageNum = rs.pageNum;
            rdinfo.readMode = rs.readMode;
            if(rs.readMode)
                rdinfo.viewLevel = rs.readingLevel;
            else
            if(rs.rc != null && rs.zoomLevel == rs.rc.calcFitWidthZoomLevel())
                rdinfo.viewLevel = 1;
            else
                rdinfo.viewLevel = rs.zoomLevel;
            rdinfo.startLineLoc = -1;
            XYRect rect = rs.rc.getDevRect(rs.pageNum);
            rdinfo.xScroll = rs.scroll.x - rect.x;
            rdinfo.yScroll = rs.scroll.y - rect.y;
            rdinfo.rotation = rs.rotation;
            RecentDocuments.add(ctx, rdinfo);
        }
    }

    /**
     * Modes: 0 from scrollToLocation, 1 to 3 treated as key scrolls, 4 keys, 5 touch drags, 6
     * trackball. It may turn a screenful or page instead of scrolling, and returns true when it
     * moved or turned the page.
     */
    public boolean scrollDelta(int xOff, int yOff, int mode)
    {
        boolean handled = true;
        if(rs == null || rs.rc == null)
            return false;
        hidePopupBar();
        // Trackball scrolling is ignored while a fling runs or during the cooldown after a page
        // turn.
        if(mode == 6 && (flingManager.isFlinging() || System.currentTimeMillis() < ignoreTrackballUntilTime))
            return false;
        int keyScroll = 0;
        if(mode == 1 || mode == 2 || mode == 3)
            keyScroll = 1;
        // In screenful paging, a move along the layout axis becomes a screenful. It is checked
        // first, trackball slop can absorb it, and then it runs as an animation.
        if(keyScroll == 0 && mode != 5 && inFlingToReadMode())
        {
            boolean scrolledFwd = false;
            boolean scrolledBack = false;
            if(rs.rc.isVerticalLayout())
            {
                if(Math.abs(yOff) > Math.abs(xOff))
                {
                    if(yOff > 0)
                        scrolledFwd = scrollScreenful(true, true);
                    else
                        scrolledBack = scrollScreenful(false, true);
                }
            } else
            if(Math.abs(xOff) > Math.abs(yOff))
            {
                if(xOff > 0)
                    scrolledFwd = scrollScreenful(true, true);
                else
                    scrolledBack = scrollScreenful(false, true);
            }
            if(scrolledFwd || scrolledBack)
            {
                if(rs.rc.isHorizontalLayout() && isTrackBallSlop(mode, xOff))
                    return false;
                flingManager.stop();
                scrollScreenful(scrolledFwd, false);
                ignoreTrackballUntilTime = System.currentTimeMillis() + 500;
                return true;
            }
        }
        XYPoint oldScroll = new XYPoint(rs.scroll);
        rs.scroll.x += xOff;
        rs.scroll.y += yOff;
        // Key-type and drag modes clamp with the reflow range end-points instead of snapping, see
        // validateScroll.
        validateScroll(keyScroll != 0 || mode == 5);
        if(rs.rc.isSinglePageLayout() && (mode == 1 || mode == 4 || mode == 6))
        {
            // scrolling against the page edge moves to the adjacent page
            int pg = -1;
            // Only when the clamp kept the scroll still along the dominant axis; for mode 1 the
            // scroll must also match the press position, so a drag that reached the edge needs
            // another to turn the page.
            if(rs.rc.isVerticalLayout())
            {
                if(oldScroll.y == rs.scroll.y && Math.abs(yOff) > Math.abs(xOff))
                {
                    if(mode != 1 || initialTouchDownScrollPos.y == rs.scroll.y)
                        if(yOff > 0)
                        {
                            if(rs.pageNum < getNumPages())
                                pg = rs.pageNum + 1;
                        } else
                        if(yOff < 0 && rs.pageNum > 1)
                            pg = rs.pageNum - 1;
                }
            } else
            if(oldScroll.x == rs.scroll.x && Math.abs(xOff) > Math.abs(yOff) && (mode != 1 || initialTouchDownScrollPos.x == rs.scroll.x))
                if(xOff > 0)
                {
                    if(rs.pageNum < getNumPages())
                        pg = rs.pageNum + 1;
                } else
                if(xOff < 0 && rs.pageNum > 1)
                    pg = rs.pageNum - 1;
            if(pg != -1)
            {
                flingManager.stop();
                gotoPage(pg, null, false, false);
                ignoreTrackballUntilTime = System.currentTimeMillis() + 500;
                return true;
            }
        } else
        if(inFlingToPageMode() && (mode == 4 || mode == 6))
        {
            int pg = -1;
            // Horizontal page mode: a key or trackball push against a page edge that did not move
            // the scroll animates to the neighbouring page.
            if(oldScroll.x == rs.scroll.x && Math.abs(xOff) > Math.abs(yOff))
                if(xOff > 0)
                {
                    if(rs.pageNum < getNumPages())
                        pg = rs.pageNum + 1;
                } else
                if(xOff < 0 && rs.pageNum > 1)
                    pg = rs.pageNum - 1;
            if(pg != -1)
            {
                if(rs.rc.isHorizontalLayout() && isTrackBallSlop(mode, xOff))
                    return false;
                flingManager.stop();
                scrollToPage(pg, true);
                ignoreTrackballUntilTime = System.currentTimeMillis() + 500;
                return true;
            }
        }
        // After a real move it redraws, flashes overlay scroll bars, and updates the page
        // indicator when the most visible page changes; key and trackball scrolls also switch the
        // current page.
        if(oldScroll.x != rs.scroll.x || oldScroll.y != rs.scroll.y)
        {
            postInvalidate();
            if(isOverlayingScrollBars())
            {
                try
                {
                    awakenScrollBarsMethod.invoke(this);
                }
                catch(Exception e) { }
            }
            int oldPg = rs.rc.getMostVisiblePage(oldScroll);
            int newPg = rs.rc.getMostVisiblePage(rs.scroll);
            if(newPg != oldPg)
            {
                updatePageToast(newPg);
                if(mode == 4 || mode == 6)
                    syncVisiblePage();
            }
            handled = true;
        } else
        {
            // When nothing moved, mode 3 may re-show the popup and most modes resynchronise the
            // current page.
            if(mode == 3)
                checkReshowSelectionPopup();
            if(!inFlingToReadMode() && mode != 1 && mode != 5)
                syncVisiblePage();
            handled = false;
        }
        return handled;
    }

    /**
     * Forward or back one reflow screenful, animating by current minus target scroll. At the page
     * end it goes to the next page's start (location 8) or previous page's end (location 5).
     * checkOnly just reports whether a move is possible.
     */
    public boolean scrollScreenful(boolean scrollForward, boolean checkOnly)
    {
        boolean handled;
        XYPoint pos;
        if(scrollForward)
            pos = rs.rc.getNextReflowPos(rs.scroll);
        else
            pos = rs.rc.getPrevReflowPos(rs.scroll);
        if(pos != null)
        {
            if(!checkOnly)
                flingManager.start(rs.scroll.x - pos.x, rs.scroll.y - pos.y, 500);
            handled = true;
        } else
        if(scrollForward && rs.pageNum < getNumPages())
        {
            if(!checkOnly)
                gotoLocation(rs.pageNum + 1, 8, null, false);
            handled = true;
        } else
        if(!scrollForward && rs.pageNum > 1)
        {
            if(!checkOnly)
                gotoLocation(rs.pageNum - 1, 5, null, false);
            handled = true;
        } else
        {
            handled = false;
        }
        if(!checkOnly && handled)
            activeLink = -1;
        return handled;
    }

    /**
     * Applies the pending location once the page is laid out. Types: 1, 7 and 4 rect; 8 page
     * start; 5 page end; 6 offset from page origin; 3 text range; 9 point from link target; 2 text
     * search. It then resets the location and clamps.
     */
    public void scrollToLocation()
    {
        int locType = rs.location.getType();
        if(locType != 0)
        {
            XYRect rect = rs.rc.getDevRect(rs.pageNum);
            if(locType == 1 || locType == 7 || locType == 4)
            {
                XYRect objRect = rs.location.getRect();
                if(rs.readMode)
                {
                    Vector vector = new Vector();
                    vector.add(objRect);
                    PageRect pageRect = null;
                    if(locType == 4)
                        pageRect = rs.pdfRender.getPageRectFromTextRects(vector, false, rs.readMode, rs.pageNum);
                    else
                    if(locType == 1)
                        pageRect = rs.pdfRender.getPageRectFromImageRects(vector, rs.readMode, rs.pageNum);
                    if(pageRect != null && pageRect.rects != null)
                    {
                        Rect vRect = getScreenRect(rs.pageNum, (XYRect)pageRect.rects.firstElement());
                        scrollDelta(vRect.left, vRect.top, 0);
                    }
                } else
                {
                    // Page mode leaves a margin of 10 scaled pixels above and left of the target.
                    int point = Utils.calcScaledPixelSize(ctx, 10);
                    Point viewPt = getScreenPoint(rs.pageNum, objRect.x, objRect.y);
                    scrollDelta(viewPt.x - point, viewPt.y - point, 0);
                }
            } else
            if(locType == 8)
            {
                if(rs.rc.isVerticalLayout())
                    rs.scroll.y = rect.y;
                else
                    rs.scroll.x = rect.x;
            } else
            if(locType == 5)
            {
                if(rs.rc.isVerticalLayout())
                    rs.scroll.y = (rect.y + rect.height) - getHeight();
                else
                    rs.scroll.x = (rect.x + rect.width) - getWidth();
            } else
            if(locType == 6)
            {
                XYPoint newPos = rs.location.getPoint();
                rs.scroll.x = rect.x + newPos.x;
                rs.scroll.y = rect.y + newPos.y;
            } else
            if(locType == 3)
            {
                ObjRange ptRange = rs.location.getRange();
                XYPoint pagePt = rs.pdfRender.getScrollOffset(ptRange, rs.pageNum, rs.readMode);
                if(rs.readMode)
                {
                    if(rs.rc.isVerticalLayout())
                        rs.scroll.y = rect.y + pagePt.y;
                    else
                        rs.scroll.x = rect.x + pagePt.x;
                } else
                {
                    Point viewPt = getScreenPoint(rs.pageNum, pagePt.x, pagePt.y);
                    scrollDelta(viewPt.x, viewPt.y, 0);
                }
            } else
            if(locType == 9)
            {
                XYPoint userPt = rs.location.getPoint();
                XYPoint devPt = rs.pdfRender.cvtScaledUserToDev(userPt.x, userPt.y, rs.pageNum);
                if(rs.readMode)
                {
                    XYPoint pagePt = rs.pdfRender.getScrollOffset(devPt, rs.pageNum, rs.readMode);
                    if(rs.rc.isVerticalLayout())
                        rs.scroll.y = rect.y + pagePt.y;
                    else
                        rs.scroll.x = rect.x + pagePt.x;
                } else
                {
                    Point viewPt = getScreenPoint(rs.pageNum, devPt.x, devPt.y);
                    scrollDelta(viewPt.x, viewPt.y, 0);
                }
            } else
            if(locType == 2)
            {
                // location string is "<match index>:<regular expression>"
                String searcherText = rs.location.getString();
                // The match index counts from 0: "2:word" highlights the third match of word on
                // the page.
                int index = searcherText.indexOf(':');
                int findNo = Integer.parseInt(searcherText.substring(0, index));
                searcherText = searcherText.substring(index + 1);
                String pageText = rs.pdfRender.getPageText(rs.pageNum);
                if(pageText != null)
                {
                    Pattern searcherPattern = Pattern.compile(searcherText, 18);
                    Matcher searcher = searcherPattern.matcher(pageText);
                    int findNoCur = 0;
                    do
                    {
                        if(!searcher.find())
                            break;
                        if(findNo == findNoCur)
                        {
                            // The range end is inclusive, hence end() minus one.
                            findRange = new ObjRange(searcher.start(), searcher.end() - 1);
                            PageRect rect1 = rs.pdfRender.getPageRectFromObjRange(findRange, false, rs.readMode, rs.pageNum);
                            ensureVisible(rect1, true);
                            break;
                        }
                        findNoCur++;
                    } while(true);
                }
            }
            // The location is reset so later layouts do not reapply it, and page sync is allowed
            // again.
            allowPageSync = true;
            rs.location.reset();
            validateScroll(false);
        }
    }

    /**
     * dx and dy are current minus target scroll. In horizontal page mode a narrow page is centred;
     * moving forward shows the new page's left edge plus overshoot; staying corrects only a passed
     * edge; moving back aligns the right edge plus overshoot. Other layouts show the top-left less
     * padding.
     */
    private void scrollToPage(int pg, boolean animate)
    {
        XYRect rect = rs.rc.getDevRect(pg);
        int dx;
        int dy;
        if(inFlingToPageMode())
        {
            int overshootX = rs.rc.getOvershootX();
            int clientWidth = getClientWidth();
            dx = (rs.scroll.x + clientWidth - rect.x - rect.width) - overshootX;
            int leftDist = overshootX + (rs.scroll.x - rect.x);
            if(rect.width <= clientWidth)
                dx = rs.scroll.x - (rect.x - (clientWidth - rect.width) / 2);
            else
            if(pg >= rs.pageNum)
            {
                if(pg > rs.pageNum)
                    dx = leftDist;
                else
                if(dx <= 0)
                {
                    if(leftDist < 0)
                        dx = leftDist;
                    else
                        dx = 0;
                }
            }
            dy = 0;
        } else
        {
            dx = rs.scroll.x - rect.x + rs.rc.getPagePadX();
            dy = rs.scroll.y - rect.y + rs.rc.getPagePadY();
        }
        if(dx != 0 || dy != 0)
            if(animate)
                flingManager.start(dx, dy, 500);
            else
            {
                // Without animation the scroll jumps directly; callers must clamp and redraw.
                rs.scroll.x -= dx;
                rs.scroll.y -= dy;
            }
    }

    public void setFindBar(FindBar fBar)
    {
        if(fBar != null)
        {
            findBar = fBar;
            findBar.init(this);
        }
    }

    public void setFindColor(int color)
    {
        findColor = color;
    }

    public void setFindRange(ObjRange objRange)
    {
        findRange = objRange;
    }

    public void setPageNumControl(TextView tv)
    {
        if(tv != null)
            tv.setVisibility(View.GONE);
    }

    /**
     * Leaving reading mode raises the zoom to at least the whole-page level.
     */
    public void setReadMode(boolean readMode)
    {
        if(!readMode)
            rs.zoomLevel = Math.max(rs.zoomLevel, rs.rc.calcWholePageZoomLevel());
        calcView(readMode, readMode ? rs.readingLevel : rs.zoomLevel, null, 0);
        invalidate();
    }

    /**
     * Each zoom button tap keeps the toolbar shown before changing the level.
     */
    public void setToolBar(ToolBar tBar)
    {
        toolBar = tBar;
        toolBar.zoomControls.setOnZoomInClickListener(new View.OnClickListener() {

            public void onClick(View view)
            {
                toolBar.show(true);
                zoomIn();
            }

        });
        toolBar.zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {

            public void onClick(View view)
            {
                toolBar.show(true);
                zoomOut();
            }

        });
    }

    /**
     * Mode 5 puts the keyboard cursor and anchor at the view centre; any link focus is dropped.
     */
    public void startSelection(int mode)
    {
        selectionMode = mode;
        if(mode == 5)
        {
            Point pagePt = getPagePoint(rs.pageNum, getClientWidth() / 2, getClientHeight() / 2);
            selectionPt0.x = selectionPt1.x = pagePt.x;
            selectionPt0.y = selectionPt1.y = pagePt.y;
        }
        activeLink = -1;
        invalidate();
    }

    /**
     * The engine is created once and calls onInit when ready; later starts call onInit directly.
     */
    public void startTTS()
    {
        if(tts == null)
            tts = new TextToSpeech(ctx, this);
        else
            onInit(0);
    }

    /**
     * -1 hides the indicators, 0 shows the indeterminate one, 1 to 99 show determinate progress,
     * 100 hides both. The platform window progress expects 0 to 10000, hence times 100.
     */
    public void updateProgress(int percentDone)
    {
        if(rs == null || ctx == null)
            return;
        Activity act = (Activity)ctx;
        if(rs.supportsCustomTitleBar)
        {
            ProgressBar pbHorz = (ProgressBar)act.findViewById(ResourceHelper.getViewId("tfp_progress_horizontal"));
            ProgressBar pbCrc = (ProgressBar)act.findViewById(ResourceHelper.getViewId("tfp_progress_circular"));
            if(percentDone == -1 || percentDone == 100)
            {
                pbHorz.setVisibility(View.GONE);
                if(percentDone == 100 && pbHorz.getVisibility() == View.VISIBLE)
                {
                    AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
                    fade.setDuration(1000L);
                    pbHorz.startAnimation(fade);
                }
                pbCrc.setVisibility(View.GONE);
            } else
            if(percentDone == 0)
            {
                if(rs.supportsIndeterminateProgress)
                    pbCrc.setVisibility(View.VISIBLE);
            } else
            if(percentDone > 0)
            {
                if(pbHorz.getVisibility() != View.VISIBLE)
                    pbHorz.setVisibility(View.VISIBLE);
                pbHorz.setProgress(percentDone * 100);
            }
        } else
        {
            if(rs.supportsProgressBar)
                if(percentDone == -1)
                    act.setProgressBarVisibility(false);
                else
                if(percentDone > 0)
                    act.setProgress(percentDone * 100);
            if(rs.supportsIndeterminateProgress)
                if(percentDone == 0)
                    act.setProgressBarIndeterminateVisibility(true);
                else
                if(percentDone == -1 || percentDone == 100)
                    act.setProgressBarIndeterminateVisibility(false);
        }
    }

    public void zoomIn()
    {
        // -1 from getNewViewLevel means no further level, so nothing happens.
        int viewPercent = getNewViewLevel(-1, true);
        if(viewPercent != -1)
            performZoom(viewPercent);
    }

    public void zoomOut()
    {
        int viewPercent = getNewViewLevel(-1, false);
        if(viewPercent != -1)
            performZoom(viewPercent);
    }

    /**
     * Posted so the check runs after the current event has been handled and any fling has started.
     */
    private void checkReshowSelectionPopup()
    {
        post(new Runnable() {

            public void run()
            {
                if(selectionMode == 2 && popupBar == null && !flingManager.isFlinging())
                    showSelectionPopup();
            }

        });
    }

    /**
     * The first click anchors the selection at the cursor, the second finishes it.
     */
    private void clickSelectionCursor()
    {
        if(selectionMode == 5)
        {
            selectionMode = 6;
            selectionPt0.x = selectionPt1.x;
            selectionPt0.y = selectionPt1.y;
            invalidate();
        } else
        if(selectionMode == 6)
            finishSelection();
    }

    /**
     * Copies the selected text to the clipboard and confirms with a short toast below the view
     * centre.
     */
    private void copySelection()
    {
        String text = getSelectedText();
        boolean textAvaialble = false;
        if(text != null)
            textAvaialble = true;
        if(textAvaialble)
        {
            ClipboardManager clipboard = (ClipboardManager)ctx.getSystemService("clipboard");
            if(clipboard != null)
            {
                clipboard.setText(text);
                Toast toast = Toast.makeText(ctx, ResourceHelper.getStringId("tfp_text_copied"), 0);
                toast.setGravity(17, 0, getClientHeight() / 4);
                toast.show();
            }
        }
    }

    /**
     * The colour has no alpha byte; drawPageRect sets full alpha.
     */
    private void drawLink(Canvas canvas, int linkID, boolean activate)
    {
        if(linkRects.haveLinks() && linkID != -1)
        {
            PageRect rect = linkRects.getRect(linkID);
            int color = 15169825;
            drawPageRect(canvas, rect, color, activate);
        }
    }

    /**
     * Merges the rects into one region and draws its outline with multiply blending, then a
     * half-transparent fill when drawInterior is set.
     */
    private void drawPageRect(Canvas canvas, PageRect pageRect, int color, boolean drawInterior)
    {
        Rect lastRect = null;
        Region selectRegion = new Region();
        for(Enumeration elems = pageRect.rects.elements(); elems.hasMoreElements();)
        {
            XYRect bbox = (XYRect)elems.nextElement();
            Rect screenRect = getScreenRect(rs.pageNum, bbox);
            Rect rect = screenRect;
            // join vertically adjacent, horizontally overlapping rects
            if(lastRect != null && screenRect.right >= lastRect.left && screenRect.left <= lastRect.right)
                rect = new Rect(screenRect.left, Math.min(screenRect.top, lastRect.bottom), screenRect.right, Math.max(screenRect.bottom, lastRect.top));
            // A rect overlapping the previous one horizontally is stretched vertically to close
            // the gap: previous bottom 120 and current top 130 give a top of 120.
            selectRegion.union(rect);
            lastRect = screenRect;
        }

        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        p.setColor(color);
        p.setAlpha(255);
        int radius = Utils.calcScaledPixelSize(ctx, 3);
        p.setPathEffect(new CornerPathEffect(radius));
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(radius);
        p.setAntiAlias(true);
        Path path = selectRegion.getBoundaryPath();
        canvas.drawPath(path, p);
        if(drawInterior)
        {
            p.setXfermode(null);
            p.setAlpha(128);
            p.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, p);
        }
    }

    /**
     * An image block uses reflow or page bounds according to the mode. A text range is unioned in
     * page coordinates, then the path is transformed and filled and outlined; only type 1 ranges
     * are drawn.
     */
    private void drawSelection(Canvas canvas)
    {
        if(selectionBlockObj != null)
        {
            Paint paint = new Paint();
            paint.setColor(0xffa8cdf1);
            paint.setStyle(Paint.Style.FILL);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            XYRect blockRect = null;
            if(rs.readMode)
            {
                int x = selectionBlockObj.reflowXBegin;
                int y = selectionBlockObj.reflowYBegin;
                int width = selectionBlockObj.reflowXEnd - selectionBlockObj.reflowXBegin;
                int height = selectionBlockObj.reflowYEnd - selectionBlockObj.reflowYBegin;
                blockRect = new XYRect(x, y, width, height);
            } else
            {
                int x = selectionBlockObj.xBegin;
                int y = selectionBlockObj.yBegin;
                int width = selectionBlockObj.xEnd - selectionBlockObj.xBegin;
                int height = selectionBlockObj.yEnd - selectionBlockObj.yBegin;
                blockRect = new XYRect(x, y, width, height);
            }
            canvas.drawRect(getScreenRect(rs.pageNum, blockRect), paint);
        } else
        if(selectionRange != null)
        {
            PageRect pageRect = rs.pdfRender.getPageRectFromObjRange(selectionRange, false, rs.readMode, rs.pageNum);
            if(pageRect != null && pageRect.type == 1)
            {
                Region region = new Region();
                for(Enumeration elems = pageRect.rects.elements(); elems.hasMoreElements();)
                {
                    XYRect bbox = (XYRect)elems.nextElement();
                    int left = bbox.x;
                    int top = bbox.y;
                    int right = bbox.x + bbox.width;
                    int bottom = bbox.y + bbox.height;
                    region.union(new Rect(left, top, right, bottom));
                }

                Paint paint = new Paint();
                paint.setColor(0xffa8cdf1);
                paint.setStyle(Paint.Style.FILL);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                Path path = region.getBoundaryPath();
                Matrix matrix = getMatrix(rs.pageNum);
                path.transform(matrix);
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setXfermode(null);
                canvas.drawPath(path, paint);
                if(rs.supportsResizableSelections && selectionMode != 6)
                    drawSelectionHandles(canvas, pageRect);
            }
        }
    }

    /**
     * Draws the cursor bitmap centred on the cursor, rotated 90 degrees for 90 and 270 page
     * rotations.
     */
    private void drawSelectionCursor(Canvas canvas)
    {
        if(selectionMode == 5 || selectionMode == 6)
        {
            int resourceID = ResourceHelper.getDrawableId("tfp_cur_select_text");
            Bitmap selectCursor = BitmapFactory.decodeResource(res, resourceID);
            Point viewPt = getScreenPoint(rs.pageNum, selectionPt1.x, selectionPt1.y);
            int width = selectCursor.getWidth();
            int height = selectCursor.getHeight();
            int left = viewPt.x - width / 2;
            int top = viewPt.y - height / 2;
            if(rs.rotation == 0 || rs.rotation == 180)
                canvas.drawBitmap(selectCursor, left, top, null);
            else
            {
                Matrix matrix = new Matrix();
                matrix.postRotate(90F, width / 2, height / 2);
                matrix.postTranslate(left, top);
                canvas.drawBitmap(selectCursor, matrix, null);
            }
        }
    }

    /**
     * Draws a bar along the first rect's left edge with a circle above it, and one along the last
     * rect's right edge with a circle below. The positions match the grab test in onTouchEvent.
     */
    private void drawSelectionHandles(Canvas canvas, PageRect pageRect)
    {
        int radius = getSelectionHandleRadius();
        Paint paint = new Paint();
        XYRect firstRect = (XYRect)pageRect.rects.firstElement();
        Point firstPt0 = getScreenPoint(rs.pageNum, firstRect.x, firstRect.y);
        Point firstPt1 = getScreenPoint(rs.pageNum, firstRect.x, (firstRect.y + firstRect.height) - 1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffff9900);
        canvas.drawRect((float)firstPt0.x - 1.5F, firstPt0.y, (float)firstPt0.x + 1.5F, firstPt1.y, paint);
        paint.setShader(new RadialGradient(firstPt0.x, (firstPt0.y - radius) - radius / 2, radius, 0xffffcc00, 0xffff9900, Shader.TileMode.CLAMP));
        canvas.drawCircle(firstPt0.x, firstPt0.y - radius, radius, paint);
        paint.setShader(null);
        paint.setColor(-1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setShadowLayer(2.0F, 0.0F, 2F, 0xff888888);
        paint.setStrokeWidth(2.0F);
        canvas.drawCircle(firstPt0.x, firstPt0.y - radius, radius, paint);
        paint.clearShadowLayer();
        XYRect lastRect = (XYRect)pageRect.rects.lastElement();
        Point lastPt0 = getScreenPoint(rs.pageNum, (lastRect.x + lastRect.width) - 1, lastRect.y);
        Point lastPt1 = getScreenPoint(rs.pageNum, (lastRect.x + lastRect.width) - 1, (lastRect.y + lastRect.height) - 1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffff9900);
        canvas.drawRect((float)lastPt0.x - 1.5F, lastPt0.y, (float)lastPt0.x + 1.5F, lastPt1.y, paint);
        paint.setShader(new RadialGradient(lastPt1.x, (lastPt1.y + radius) - radius / 2, radius, 0xffffcc00, 0xffff9900, Shader.TileMode.CLAMP));
        canvas.drawCircle(lastPt1.x, lastPt1.y + radius, radius, paint);
        paint.setShader(null);
        paint.setColor(-1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setShadowLayer(2.0F, 0.0F, 2F, 0xff888888);
        paint.setStrokeWidth(2.0F);
        canvas.drawCircle(lastPt1.x, lastPt1.y + radius, radius, paint);
        paint.clearShadowLayer();
    }

    /**
     * An image selection goes to mode 1 with the popup. A text selection goes to mode 2 with
     * handles when resizable and not made with the cursor; otherwise it is copied and cleared.
     */
    private void finishSelection()
    {
        if(selectionBlockObj != null)
        {
            selectionMode = 1;
            invalidate();
            showSelectionPopup();
        } else
        if(selectionRange != null)
            if(rs.supportsResizableSelections && selectionMode != 6)
            {
                selectionMode = 2;
                invalidate();
                showSelectionPopup();
            } else
            {
                copySelection();
                cancelSelection(true);
            }
    }

    /**
     * The fit level for the rect is capped at the highest configured zoom level.
     */
    private int getFitZoomLevel(XYRect screenRect)
    {
        int fitZoomLevel = rs.rc.calcFitZoomLevel(screenRect.width, screenRect.height);
        int viewPercent = rs.zoomLevels[rs.zoomLevels.length - 1];
        return Math.min(fitZoomLevel, viewPercent);
    }

    /**
     * Returns the first visible link with a rect containing the touch, or -1.
     */
    private int getLinkFromEvent(MotionEvent e)
    {
        if(rs.rc != null)
        {
            float xTouch = e.getX();
            float yTouch = e.getY();
            Matrix matrix = getMatrix(rs.pageNum);
            RectF linkRectF = new RectF();
            for(int link = getFirstVisibleLink(); link != -1; link = getNextVisibleLink(link))
            {
                PageRect pageRect = linkRects.getRect(link);
                for(Enumeration elems = pageRect.rects.elements(); elems.hasMoreElements();)
                {
                    XYRect xyRect = (XYRect)elems.nextElement();
                    matrix.mapRect(linkRectF, xyRect.getRectF());
                    if(linkRectF.contains(xTouch, yTouch))
                        return link;
                }

            }

        }
        return -1;
    }

    /**
     * Maps page coordinates to view coordinates for a page. User units (reflow units in reading
     * mode) are scaled by the device/user DPI ratio; in reading mode only the page origin minus
     * scroll is then applied. In page mode they are rotated about the origin. The
     * translation then moves the rotated page's corner onto its device rect. At 90 degrees the
     * content lands at negative x, so it is shifted by rect.x + rect.width. At 180 both axes are
     * negative, and at 270 only y is. Rotations other than these four get no translation.
     */
    private Matrix getMatrix(int pageNum)
    {
        XYRect rect = rs.rc.getDevRect(pageNum);
        Matrix matrix = new Matrix();
        matrix.postScale((float)rs.rc.hDevDPI / (float)rs.rc.hUserDPI, (float)rs.rc.vDevDPI / (float)rs.rc.vUserDPI);
        if(rs.readMode)
            matrix.postTranslate(rect.x - rs.scroll.x, rect.y - rs.scroll.y);
        else
        {
            matrix.postRotate(rs.rotation);
            if(rs.rotation == 0)
                matrix.postTranslate(rect.x - rs.scroll.x, rect.y - rs.scroll.y);
            else
            if(rs.rotation == 90)
                matrix.postTranslate((rect.x + rect.width) - rs.scroll.x, rect.y - rs.scroll.y);
            else
            if(rs.rotation == 180)
                matrix.postTranslate((rect.x + rect.width) - rs.scroll.x, (rect.y + rect.height) - rs.scroll.y);
            else
            if(rs.rotation == 270)
                matrix.postTranslate(rect.x - rs.scroll.x, (rect.y + rect.height) - rs.scroll.y);
        }
        return matrix;
    }

    /**
     * Zooming in picks the first level above the current one, skipping index 0. Zooming out scans
     * down from the second-last for the first below; in page mode index 0 is the whole-page level,
     * returned as 0. Example: [3000, 5200, 10000, 20000] at 10000 gives 20000 in and 5200 out; at
     * 5200 out gives 0.
     */
    private int getNewViewLevel(int curPercent, boolean increment)
    {
        int percents[];
        if(rs.readMode)
        {
            percents = rs.readingLevels;
            if(curPercent == -1)
                curPercent = rs.readingLevel;
        } else
        {
            percents = getSortedZoomPercents();
            if(curPercent == -1)
                curPercent = rs.zoomLevel;
        }
        int newPercent;
        if(increment)
        {
            newPercent = -1;
            for(int i = 1; i < percents.length; i++)
            {
                if(percents[i] <= curPercent)
                    continue;
                newPercent = percents[i];
                break;
            }

        } else
        {
            newPercent = -1;
            for(int i = percents.length - 2; i >= 0; i--)
            {
                if(percents[i] >= curPercent)
                    continue;
                if(rs.readMode || i != 0)
                {
                    newPercent = percents[i];
                    break;
                }
                newPercent = 0;
                break;
            }

        }
        return newPercent;
    }

    /**
     * The movement is turned into a page-relative direction for the rotation, then focus moves to
     * the nearest visible link that way. It returns false when none exists, so callers fall back
     * to scrolling.
     */
    private boolean activateLinkOnNonTouchEvent(float deltaX, float deltaY)
    {
        if(linkRects.haveLinks())
        {
            float vert;
            float horz;
            if(!rs.readMode)
            {
                if(rs.rotation == 90)
                {
                    vert = -deltaX;
                    horz = deltaY;
                } else
                if(rs.rotation == 180)
                {
                    horz = -deltaX;
                    vert = -deltaY;
                } else
                if(rs.rotation == 270)
                {
                    horz = -deltaY;
                    vert = deltaX;
                } else
                {
                    vert = deltaY;
                    horz = deltaX;
                }
            } else
            {
                vert = deltaY;
                horz = deltaX;
            }
            // 1 = left, 2 = up, 3 = right, 4 = down
            int direction;
            // The larger of the two components picks the axis; ties go vertical.
            if(Math.abs(horz) > Math.abs(vert))
                direction = horz < 0.0F ? 1 : 3;
            else
                direction = vert < 0.0F ? 2 : 4;
            int nextLink = getNextVisibleLink(activeLink, direction);
            if(nextLink != -1)
            {
                activeLink = nextLink;
                activeLinkPressed = false;
                invalidate();
                return true;
            }
        }
        return false;
    }

    /**
     * With no focused link the search starts from the top-left for right or down and from the far
     * corner for left or up. Candidates overlapping the current link across the movement axis win
     * by distance; others compete by score.
     */
    private int getNextVisibleLink(int currentLink, int linkDirection)
    {
        if(!linkRects.haveLinks())
            return -1;
        int linkCount = linkRects.size();
        if(linkCount == 0)
            return -1;
        int curLeft;
        int curRight;
        int curTop;
        int curBottom;
        if(currentLink == -1)
        {
            if(linkDirection == 3 || linkDirection == 4)
                curLeft = curRight = curTop = curBottom = 0;
            else
                curLeft = curRight = curTop = curBottom = Integer.MAX_VALUE;
        } else
        {
            Vector<XYRect> visRects = getVisibleRects(linkRects.getRect(currentLink));
            if(visRects.size() == 0)
            {
                if(linkDirection == 3 || linkDirection == 4)
                    curLeft = curRight = curTop = curBottom = 0;
                else
                    curLeft = curRight = curTop = curBottom = Integer.MAX_VALUE;
            } else
            {
                XYRect firstVisRect = visRects.elementAt(0);
                curLeft = firstVisRect.x;
                curRight = firstVisRect.x + firstVisRect.width;
                curTop = firstVisRect.y;
                curBottom = firstVisRect.y + firstVisRect.height;
            }
        }
        int nextLink = -1;
        int overlapLink = -1;
        int overlapVal = Integer.MAX_VALUE;
        int nonOverlapVal = Integer.MAX_VALUE;
        if(linkDirection == 1 || linkDirection == 3)
        {
            for(int linkNum = 0; linkNum < linkCount; linkNum++)
            {
                if(!isLinkVisible(linkNum))
                    continue;
                XYRect nextXYRect = (XYRect)linkRects.getRect(linkNum).rects.elementAt(0);
                int hTargetDist;
                if(linkDirection == 1)
                    hTargetDist = curLeft - (nextXYRect.x + nextXYRect.width);
                else
                    hTargetDist = nextXYRect.x - curRight;
                if(hTargetDist <= 0)
                    continue;
                if(nextXYRect.y < curBottom && curTop < nextXYRect.y + nextXYRect.height)
                {
                    if(hTargetDist < overlapVal)
                    {
                        overlapVal = hTargetDist;
                        overlapLink = linkNum;
                    }
                    continue;
                }
                // Horizontally, a non-overlapping link qualifies only when its vertical offset is
                // under half the horizontal distance and under 450. Its score is horizontal plus
                // twice vertical: 100 and 40 score 180.
                int vTargetDist = Math.abs(nextXYRect.y - curTop);
                if(vTargetDist < hTargetDist / 2 && vTargetDist < 450)
                {
                    int targetVal = hTargetDist + vTargetDist * 2;
                    if(targetVal < nonOverlapVal)
                    {
                        nonOverlapVal = targetVal;
                        nextLink = linkNum;
                    }
                }
            }

        } else
        {
            for(int linkNum = 0; linkNum < linkCount; linkNum++)
            {
                Vector<XYRect> visRects = getVisibleRects(linkRects.getRect(linkNum));
                int visCount = visRects.size();
                if(visCount <= 0)
                    continue;
                XYRect nextXYRect = null;
                int nextBottom = Integer.MIN_VALUE;
                int targetDistance = Integer.MIN_VALUE;
                // Vertically, a link's first visible rect that lies in the movement direction is
                // used; in reading mode the line's bottom or top decides, and text flow order is
                // enforced.
                for(int rectNum = 0; rectNum < visCount; rectNum++)
                {
                    nextXYRect = visRects.elementAt(rectNum);
                    nextBottom = nextXYRect.y + nextXYRect.height;
                    if(linkDirection == 4)
                    {
                        if(rs.readMode)
                            targetDistance = nextBottom - curTop;
                        else
                            targetDistance = nextXYRect.y - curTop;
                    } else
                    if(rs.readMode)
                        targetDistance = curBottom - nextXYRect.y;
                    else
                        targetDistance = curTop - nextXYRect.y;
                    if(targetDistance > 0)
                        break;
                }

                if(targetDistance <= 0)
                    continue;
                if(rs.readMode && !(linkDirection == 4 ? curBottom <= nextXYRect.y || curLeft < nextXYRect.x : curTop >= nextBottom || curLeft > nextXYRect.x))
                    continue;
                if(nextXYRect.x < curRight && nextXYRect.x + nextXYRect.width > curLeft)
                {
                    if(targetDistance < overlapVal)
                    {
                        overlapVal = targetDistance;
                        overlapLink = linkNum;
                    }
                } else
                if(targetDistance < nonOverlapVal)
                {
                    nonOverlapVal = targetDistance;
                    nextLink = linkNum;
                }
            }

        }
        if(overlapLink != -1)
            nextLink = overlapLink;
        return nextLink;
    }

    /**
     * Next index after linkNum with a visible part, or -1.
     */
    private int getNextVisibleLink(int linkNum)
    {
        if(!linkRects.haveLinks() || linkNum == -1)
            return -1;
        int linkCount = linkRects.size();
        for(int i = linkNum + 1; i < linkCount; i++)
            if(isLinkVisible(i))
                return i;

        return -1;
    }

    /**
     * Maps a page rect to the screen through getMatrix, rounding to whole pixels.
     */
    public Rect getScreenRect(int pageNum, XYRect xyRect)
    {
        Matrix matrix = getMatrix(pageNum);
        RectF rectF = xyRect.getRectF();
        matrix.mapRect(rectF);
        Rect rect = new Rect();
        rectF.round(rect);
        return rect;
    }

    private String getSelectedText()
    {
        if(selectionRange != null)
        {
            PageRect pageRect = rs.pdfRender.getPageRectFromObjRange(selectionRange, true, rs.readMode, rs.pageNum);
            if(pageRect != null)
                return pageRect.str;
        }
        return null;
    }

    /**
     * Example: 240 dpi gives a handle radius of 10 pixels.
     */
    private int getSelectionHandleRadius()
    {
        return getScreenDPI() / 24;
    }

    /**
     * Builds the zoom-in steps: the whole-page level; fit width if more than 200 above it; then
     * configured levels above fit width plus 200, skipping index 0. With fit width 5000, a
     * configured 5100 is dropped. The list is ascending only if the configured levels are.
     */
    private int[] getSortedZoomPercents()
    {
        Vector details = new Vector();
        int wholePage = rs.rc.calcWholePageZoomLevel();
        int fitWidth = rs.rc.calcFitWidthZoomLevel();
        details.addElement(Integer.valueOf(wholePage));
        if(fitWidth > wholePage + 200)
            details.addElement(Integer.valueOf(fitWidth));
        int floor = fitWidth + 200;
        for(int i = 1; i < rs.zoomLevels.length; i++)
            if(rs.zoomLevels[i] > floor)
                details.addElement(Integer.valueOf(rs.zoomLevels[i]));

        int percents[] = new int[details.size()];
        for(int i = 0; i < percents.length; i++)
            percents[i] = ((Integer)details.elementAt(i)).intValue();

        return percents;
    }

    /**
     * Reading mode speaks the text on the current screen, or the next one when incrScreenful is
     * set; page mode speaks the whole page. Null becomes an empty string.
     */
    private String getTextToSpeak(boolean incrScreenful)
    {
        String toSpeak = null;
        if(rs.readMode)
        {
            int width = getWidth();
            int height = getHeight();
            Point point0;
            Point point1;
            if(rs.rc.isVerticalLayout())
            {
                if(incrScreenful)
                {
                    point0 = getPagePoint(rs.pageNum, 0.0F, height);
                    point1 = getPagePoint(rs.pageNum, width, height * 2);
                } else
                {
                    point0 = getPagePoint(rs.pageNum, 0.0F, 0.0F);
                    point1 = getPagePoint(rs.pageNum, width, height);
                }
            } else
            if(incrScreenful)
            {
                point0 = getPagePoint(rs.pageNum, width, 0.0F);
                point1 = getPagePoint(rs.pageNum, width * 2, height);
            } else
            {
                point0 = getPagePoint(rs.pageNum, 0.0F, 0.0F);
                point1 = getPagePoint(rs.pageNum, width, height);
            }
            ObjRange objRange = rs.pdfRender.getObjRangeFromPoints(point0, point1, true, rs.readMode, false, rs.pageNum);
            if(objRange != null)
            {
                PageRect pageRect = rs.pdfRender.getPageRectFromObjRange(objRange, true, rs.readMode, rs.pageNum);
                toSpeak = pageRect.str;
            }
        } else
        {
            toSpeak = rs.pdfRender.getPageText(rs.pageNum);
        }
        if(toSpeak == null || toSpeak.length() <= 0)
            toSpeak = "";
        return toSpeak;
    }

    /**
     * Keeps rects more than 2 pixels wide and tall inside the client area, in page coordinates.
     */
    private Vector<XYRect> getVisibleRects(PageRect pageRect)
    {
        Vector<XYRect> vector = new Vector<XYRect>();
        if(rs.rc != null)
        {
            RectF max = new RectF(0.0F, 0.0F, getClientWidth(), getClientHeight());
            Matrix m = getMatrix(rs.pageNum);
            RectF mapped = new RectF();
            Vector rArr = pageRect.rects;
            int count = rArr.size();
            for(int ii = 0; ii < count; ii++)
            {
                XYRect xyRect = (XYRect)rArr.elementAt(ii);
                m.mapRect(mapped, xyRect.getRectF());
                if(mapped.intersect(max) && mapped.width() > 2.0F && mapped.height() > 2.0F)
                    vector.addElement(xyRect);
            }

        }
        return vector;
    }

    /**
     * Resolves the sentinel levels 0, 1 and 2 to whole-page, fit-width and fit-height values;
     * others are returned unchanged.
     */
    private int getZoomLevel()
    {
        if(rs.zoomLevel == 0)
            return rs.rc.calcWholePageZoomLevel();
        if(rs.zoomLevel == 1)
            return rs.rc.calcFitWidthZoomLevel();
        if(rs.zoomLevel == 2)
            return rs.rc.calcFitHeightZoomLevel();
        return rs.zoomLevel;
    }

    /**
     * A go-to link jumps to its target point (location 9) and records history; a URI link opens
     * the address.
     */
    private void goToLink(int linkNum)
    {
        PageRect pageRect = linkRects.getRect(linkNum);
        if(pageRect.type == Blocker.TYPE_LINK_GOTO)
        {
            LinkTarget target = new LinkTarget(pageRect.link, rs.pdfRender);
            if(target.isValid())
                gotoLocation(target.getPageNum(), 9, target.getScrollPoint(), true);
        } else
        if(pageRect.type == Blocker.TYPE_LINK_URI)
        {
            gotoURI(pageRect.str);
        }
    }

    private void hidePopupBar()
    {
        if(popupBar != null)
            popupBar.dismiss();
    }

    /**
     * Each of these three checks is true when the stored level is the mode's sentinel or equals
     * the value computed for it, and false in reading mode.
     */
    private boolean isFitHeightZoomLevel()
    {
        if(rs.readMode || rs.zoomLevel == 0 || rs.zoomLevel == 1)
            return false;
        return rs.zoomLevel == 2 || rs.zoomLevel == rs.rc.calcFitHeightZoomLevel();
    }

    private boolean isFitWidthZoomLevel()
    {
        if(rs.readMode || rs.zoomLevel == 0 || rs.zoomLevel == 2)
            return false;
        return rs.zoomLevel == 1 || rs.zoomLevel == rs.rc.calcFitWidthZoomLevel();
    }

    /**
     * Stops at the first rect more than 2 pixels wide and tall inside the client area.
     */
    private boolean isLinkVisible(int linkNum)
    {
        boolean visible = false;
        if(rs.rc != null && linkRects.haveLinks() && linkNum != -1)
        {
            RectF visRectF = new RectF(0.0F, 0.0F, getClientWidth(), getClientHeight());
            Matrix matrix = getMatrix(rs.pageNum);
            RectF mappedRectF = new RectF();
            PageRect pageRect = linkRects.getRect(linkNum);
            Enumeration elems = pageRect.rects.elements();
            do
            {
                if(!elems.hasMoreElements())
                    break;
                XYRect xyRect = (XYRect)elems.nextElement();
                matrix.mapRect(mappedRectF, xyRect.getRectF());
                if(mappedRectF.intersect(visRectF) && mappedRectF.width() > 2.0F && mappedRectF.height() > 2.0F)
                    visible = true;
            } while(!visible);
        }
        return visible;
    }

    private boolean isOverlayingScrollBars()
    {
        return awakenScrollBarsMethod != null;
    }

    private boolean isPinchZoomSupported()
    {
        return System.getProperty("com.seltatec.zoompolicy", "pinch").equalsIgnoreCase("pinch") & Utils.isMultitouchSupported();
    }

    /**
     * Horizontal trackball page turns need three consecutive steps in one direction: the first two
     * are absorbed, the third passes and resets the count. A direction change restarts counting.
     */
    private boolean isTrackBallSlop(int scrollMode, int deltaX)
    {
        if(scrollMode == 6)
        {
            if(deltaX > 0)
            {
                if(trackBallDeltaX < 0)
                    trackBallDeltaX = 0;
                trackBallDeltaX++;
                if(trackBallDeltaX < 3)
                    return true;
            } else
            if(deltaX < 0)
            {
                if(trackBallDeltaX > 0)
                    trackBallDeltaX = 0;
                trackBallDeltaX--;
                if(trackBallDeltaX > -3)
                    return true;
            }
        }
        trackBallDeltaX = 0;
        return false;
    }

    private boolean isTraditionalZoomSupported()
    {
        return System.getProperty("com.seltatec.zoompolicy", "traditional").equalsIgnoreCase("traditional");
    }

    /**
     * With speech active it returns true and, when asked, shows the reusable cancel hint toast.
     */
    public boolean isTTSActive(boolean wantToast)
    {
        boolean isTTS = false;
        if(ttsState != 0)
        {
            isTTS = true;
            if(wantToast)
            {
                if(ttsToast == null)
                {
                    String strText = res.getString(ResourceHelper.getStringId("tfp_misc_cancel_audio"));
                    ttsToast = Toast.makeText(ctx, strText, 1);
                    ttsToast.setGravity(1, 0, 0);
                }
                ttsToast.show();
            }
        } else
        {
            isTTS = false;
        }
        return isTTS;
    }

    private boolean isWholePageZoomLevel()
    {
        if(rs.readMode || rs.zoomLevel == 1 || rs.zoomLevel == 2)
            return false;
        return rs.zoomLevel == 0 || rs.zoomLevel == rs.rc.calcWholePageZoomLevel();
    }

    /**
     * Restores mode and level. Reading mode restores the offset with location 6 after layout; page
     * mode passes it to gotoPage as the page offset.
     */
    private void navigateBack()
    {
        if(historyEnabled)
        {
            HistoryInfo info = history.pop();
            rs.readMode = info.readMode;
            if(rs.readMode)
            {
                rs.readingLevel = info.viewLevel;
                rs.location.set(6, new XYPoint(info.scroll));
            } else
            {
                rs.zoomLevel = info.viewLevel;
            }
            gotoPage(info.pageNum, info.scroll, false, false);
            activeLink = info.activeLink;
            invalidate();
        }
    }

    /**
     * Stores the scroll relative to the page origin so it survives layout changes.
     */
    private void saveHistory()
    {
        if(historyEnabled)
        {
            XYRect rect = rs.rc.getDevRect(rs.pageNum);
            XYPoint pos = new XYPoint(rs.scroll.x - rect.x, rs.scroll.y - rect.y);
            HistoryInfo info = new HistoryInfo(rs.pageNum, rs.readMode, rs.readMode ? rs.readingLevel : rs.zoomLevel, pos, activeLink);
            history.push(info);
        }
    }

    private void showSelectionPopup()
    {
    }

    /**
     * The utterance id is what makes the engine report completion to onUtteranceCompleted; queue
     * mode 0 replaces anything still being spoken.
     */
    private void speakText(String text)
    {
        tts.setOnUtteranceCompletedListener(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("utteranceId", "UID");
        tts.speak(text, 0, map);
        ttsState = 2;
    }

    /**
     * In continuous layouts, when allowed, makes the most visible page current and returns false
     * if it had to switch pages.
     */
    private boolean syncVisiblePage()
    {
        boolean isSynced = true;
        if(rs != null && rs.rc != null && rs.rc.isContinuousLayout() && allowPageSync)
        {
            int newPage = rs.rc.getMostVisiblePage(rs.scroll);
            if(newPage != rs.pageNum)
            {
                gotoPage(newPage, null, false, false);
                isSynced = false;
            }
        }
        return isSynced;
    }

    /**
     * Shows "page / total" in the page control with a 3-second hide, or in the page toast.
     */
    private void updatePageToast(int newPg)
    {
        if(pageNumCtrl != null)
        {
            pageNumCtrl.setText((new StringBuilder()).append(Integer.toString(newPg)).append("/").append(Integer.toString(getNumPages())).toString());
            pageNumCtrl.setVisibility(View.VISIBLE);
            pnch.removeMessages(1);
            pnch.sendEmptyMessageDelayed(1, 3000L);
        } else
        if(pageToast != null)
        {
            String msg = Integer.toString(newPg) + " / " + Integer.toString(getNumPages());
            if(msg == null)
            {
                msg = res.getString(ResourceHelper.getStringId("tfp_misc_page"));
                msg = Utils.replace(msg, "%1", Integer.toString(newPg));
                msg = Utils.replace(msg, "%2", Integer.toString(getNumPages()));
            }
            pageToast.setText(msg);
            Rect rect = new Rect();
            ((Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            pageToast.setGravity(51, 0, rect.top);
            pageToast.setGravity(53, 0, rect.top);
            pageToast.show();
        }
    }

    private void updateZoomControls()
    {
        if(toolBar != null)
        {
            toolBar.zoomControls.setIsZoomInEnabled(getNewViewLevel(-1, true) != -1);
            toolBar.zoomControls.setIsZoomOutEnabled(getNewViewLevel(-1, false) != -1);
        }
    }

    /**
     * Clamps rs.scroll. Screenful paging pins it to the reflow position at or before the scroll,
     * or bounds it to the first and last positions when isLastPagePos is set. Horizontal page mode
     * holds it at page edges plus overshoot or centres a narrow page. Single-page layouts bound it
     * to the current page plus padding.
     */
    private void validateScroll(boolean isLastPagePos)
    {
        int minX = 0;
        int minY = 0;
        XYPoint size = rs.rc.getScrollRange();
        int clientWidth = getClientWidth();
        int clientHeight = getClientHeight();
        int maxX = Math.max(0, size.x - clientWidth);
        int maxY = Math.max(0, size.y - clientHeight);
        if(inFlingToReadMode())
        {
            XYPoint firstPos = rs.rc.getFirstReflowPos();
            if(isLastPagePos)
            {
                XYPoint lastPos = rs.rc.getLastReflowPos();
                minX = firstPos.x;
                minY = firstPos.y;
                maxX = lastPos.x;
                maxY = lastPos.y;
            } else
            if(rs.rc.isVerticalLayout())
            {
                // pin to the last reflow position at or before the current scroll
                minY = firstPos.y;
                // Only the last reflow position at or above the current scroll remains, so
                // scrolling stops on screenful boundaries.
                maxY = minY;
                for(XYPoint nextPos = rs.rc.getNextReflowPos(firstPos); nextPos != null; nextPos = rs.rc.getNextReflowPos(nextPos))
                    if(nextPos.y <= rs.scroll.y)
                        maxY = minY = nextPos.y;
            } else
            {
                minX = firstPos.x;
                for(XYPoint nextPos = rs.rc.getNextReflowPos(firstPos); nextPos != null; nextPos = rs.rc.getNextReflowPos(nextPos))
                    if(nextPos.x <= rs.scroll.x)
                        minX = nextPos.x;
                maxX = minX;
            }
        } else
        if(inFlingToPageMode() && !isLastPagePos)
        {
            XYRect rect = rs.rc.getDevRect(rs.pageNum);
            int overshoot = rs.rc.getOvershootX();
            if(rect.width <= clientWidth)
                minX = maxX = rect.x - (clientWidth - rect.width) / 2;
            else
            if(rect.x - overshoot > rs.scroll.x)
                minX = maxX = rect.x - overshoot;
            else
            if(rect.x + rect.width + overshoot < rs.scroll.x + clientWidth)
                minX = maxX = (rect.x + rect.width + overshoot) - clientWidth;
        } else
        if(!rs.readMode && rs.rc.isSinglePageLayout())
        {
            XYRect rect = rs.rc.getDevRect(rs.pageNum);
            if(rs.rc.isVerticalLayout())
            {
                if(rect.height <= clientHeight)
                    minY = maxY = rect.y - (clientHeight - rect.height) / 2;
                else
                {
                    int pvz = rs.rc.getPagePadY();
                    minY = rect.y - pvz;
                    maxY = Math.max(0, (rect.y + rect.height + pvz) - clientHeight);
                }
            } else
            if(rect.width <= clientWidth)
                minX = maxX = rect.x - (clientWidth - rect.width) / 2;
            else
            {
                int phz = rs.rc.getPagePadY();
                minX = rect.x - phz;
                maxX = Math.max(0, (rect.x + rect.width + phz) - clientWidth);
            }
        }
        // Ranges here can be inverted, so the minimum is checked first and wins.
        if(rs.scroll.x < minX)
        {
            rs.scroll.x = minX;
        } else
        {
            int val = maxX;
            if(rs.scroll.x > val)
                rs.scroll.x = val;
        }
        if(rs.scroll.y < minY)
        {
            rs.scroll.y = minY;
        } else
        {
            int val = maxY;
            if(rs.scroll.y > val)
                rs.scroll.y = val;
        }
    }

    /**
     * Fields are set before the handler, reflective lookups and gesture detector that use them.
     * Setting scroll bar fading by reflection fails quietly where unsupported. The detector's own
     * long-press is off because onShowPress and longPressHandler handle it.
     */
    public RenderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        flingManager = new FlingManager(this);
        allowPageSync = true;
        findColor = 49152;
        activeLink = -1;
        linkRects = new LinkRects();
        history = new Stack<HistoryInfo>();
        initialTouchDownScrollPos = new XYPoint();
        trackBallDeltaX = 0;
        touchZoomMode = 0;
        touchZoomPt0 = new Point();
        touchZoomPt1 = new Point();
        touchZoomCenterPt = new Point();
        selectionMode = 0;
        selectionPt0 = new Point();
        selectionPt1 = new Point();
        ttsState = 0;
        longPressHandler = new Handler() {

            public void handleMessage(Message msg)
            {
                // A long press over text selects the word or object under it and finishes the
                // selection; the touch is then swallowed until release.
                if(rs.supportsLongPressSelections)
                {
                    cancelSelection(true);
                    longPressActive = true;
                    Point pagePt = getPagePoint(rs.pageNum, msg.arg1, msg.arg2);
                    boolean isOverText = rs.pdfRender.isTextAtPoint(pagePt, rs.readMode, rs.pageNum);
                    if(isOverText)
                    {
                        selectionRange = rs.pdfRender.getObjRangeFromPoints(pagePt, pagePt, false, rs.readMode, true, rs.pageNum);
                        if(selectionRange != null)
                            finishSelection();
                    }
                }
            }

        };
        ctx = context;
        res = ctx.getResources();
        try
        {
            awakenScrollBarsMethod = View.class.getDeclaredMethod("awakenScrollBars");
            View.class.getMethod("setScrollbarFadingEnabled", boolean.class).invoke(this, new Boolean(true));
        }
        catch(Exception e) { }
        setFocusableInTouchMode(true);
        pageToast = Toast.makeText(ctx, "", 0);
        findManager = new FindManager(this);
        gestureDetector = new GestureDetector(ctx, new SimpleOnGestureListener());
        gestureDetector.setIsLongpressEnabled(false);
    }

    private class PageNumControlHandler extends Handler
    {

    }

}
