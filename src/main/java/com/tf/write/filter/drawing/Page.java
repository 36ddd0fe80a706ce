package com.tf.write.filter.drawing;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.write.drawing.ColorSchemeAtom;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.WordDrawingConstants;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Page 는 하나의 페이지에 대한 정보를 갖고 있습니다.(Page 는 IDrawingContainer interface 를 구현합니다.)
 */
public class Page implements IDrawingContainer{

	/**
	 * 부모 문서
	 */
	DrawingDoc _doc;

	/**
	 * Shape의 목록
	 */
	protected ShapeRange _objList = new ShapeRange();

	/**
	 * 색상 Scheme
	 */
	protected ColorSchemeAtom _colorScheme;
	
	/** Background 의 Drawing 정보 */
	private IShape _background;

	protected SolverContainer _solver;
	
	private long _nLastSpid; //마지막으로 사용된 shape ID
	
	/**
	 * @param doc : 해당 페이지가 속한 DrawingDoc
	 * */
	public Page(DrawingDoc doc) {
		
		_doc = doc;
		// Default first id. PageList uses the other constructor with a per-page starting id.
		_nLastSpid = 1024L;
	}
	
	public Page(DrawingDoc doc, int lastId) {
		_doc = doc;
		_nLastSpid = lastId;
	}
	
	@Override
	public IDrawingGroupContainer getDrawingGroupContainer() {
		return _doc;
	}

	@Override
	public IShapeList getShapeList() {
		return _objList;
	}

	@Override
	public SolverContainer getSolverContainer() {
		if (_solver == null)
			_solver = new SolverContainer();
		return _solver;
	}

	@Override
	public long increaseLastShapeID() {
		
		// The counter is first raised to the largest id on the page, so the returned id is above
		// every top-level shape id. Counter 1026 with shapes up to 1030 returns 1031. Group
		// children are not scanned.
		updateLastSpid();
		return ++_nLastSpid;
	}
	
	@Override
	public int getLastShapeID() {

		updateLastSpid();
		return (int)_nLastSpid;
	}
	
	/**
	 * This may lower the counter, but the next increase or get rescans the list and raises it back
	 * to the largest id present.
	 */
	public void setLastShapeID(long shapeId){
		_nLastSpid = shapeId;
	}
	
	
	/**
	 * 특정 위치에 쉐입을 추가합니다. 
	 * */
	public void addShape(int idx, IShape shape) {
		// The id is assigned before insertion, so the new shape is not part of the scan that
		// chooses its id.
		shape.setShapeID(increaseLastShapeID());
		getShapeList().add(idx, shape);
	}
	
	/**
	 * 전체 쉐입중 가장 마지막 ID 를 찾아냅니다.
	 */
	private void updateLastSpid() {
		
		// The scan works in int. Both the counter and the shape ids are narrowed.
		int lastSpid = (int) _nLastSpid;
		IShape shape;
		
		for (int st = 0; st < _objList.size(); st++) {
			
			shape = _objList.get(st);
			if (shape.getShapeID() > lastSpid) {
				lastSpid = (int) shape.getShapeID();
			}
		}

		_nLastSpid = lastSpid;
	}
	
	/**
	 * 인라인 쉐입 앞에 들어갈 쉐입의 Index를 구합니다.
	 */
	public int IndexOfInLineShape() {
		
		for (int st = 0; st < _objList.size(); st++) {
			// Every shape must carry an ExtraFormat under EXTRA_ATTRI, or this throws. The result
			// is the index of the first absolutely positioned shape, or the list size if there is
			// none.
			ExtraFormat format = (ExtraFormat)_objList.get(st).get(WordDrawingConstants.EXTRA_ATTRI);
			if (format.isPositionAbsolute()) {
				return st;
			}
		}
		
		return _objList.size(); 
	}

	/**
	 * 색상값을 반환합니다.
	 */
	@Override
	public Color getSchemeColor(int schemeIndex) {
		return getColorScheme().getColor(schemeIndex);
	}
	
	/**
	 * 색상 Scheme을 반환합니다.
	 */
	public ColorSchemeAtom getColorScheme() {
		// Created lazily with default colors on first use, so getSchemeColor never sees a null
		// scheme.
		if (_colorScheme == null) {
			_colorScheme = new ColorSchemeAtom();
			_colorScheme.setDefaultColors();
		}

		return _colorScheme;
	}
	
	/**
	 * Shape를 찾습니다. 
	 */
	@Override
	public IShape findShape(long shapeId) {
		IShape shape;
		for (int st = 0; st < _objList.size(); st++) {
			shape = _objList.get(st);
			// Null entries in the list are skipped rather than failing the search.
			if (shape != null && shape.getShapeID() == shapeId)
				return shape;
		}
		return null;
	}
	
	/*
	 * 배경 쉐입 설정
	 */
	@Override
	public void setBackground(IShape shape) {
		_background = shape;
	}

	/* 
	 * 배경 쉐입
	 */
	@Override
	public IShape getBackground() {
		return _background;
	}
	
	@Override
	public IShape create(int nShapeType, boolean bCreateShapeId, boolean bApplyDefaultProperties){
		IShape result = null;
		
		// An AutoShape is always created whatever nShapeType is. The type is set after the
		// defaults are copied.
		AutoShape shape = new AutoShape(); 
		if (bCreateShapeId) {
			// Without bCreateShapeId the shape keeps whatever id AutoShape starts with, and the
			// page counter is not advanced.
			shape.setShapeID(increaseLastShapeID());
		}
		if(bApplyDefaultProperties){
			@SuppressWarnings("unchecked")
			HashMap<IShape.Key, Object> map = new HashMap<IShape.Key, Object> ();    
			// The defaults come from this page's private table, not from the DrawingDoc's default
			// properties. A new table is built on every call.
			Format.copyMap(getDefaultProperties(), map);
			shape.putAll(map);
		}
		shape.setShapeType(nShapeType);
		shape.setContainer(this);
		result = (IShape) shape;
		
		return result;
	}
	
	private Hashtable<IShape.Key, Object> getDefaultProperties() {
		Hashtable<IShape.Key, Object> defaultProps = new Hashtable<IShape.Key, Object>();
		FillFormat ff = new FillFormat();
		ff.setFilled(true);
		// The fill is RGB(79, 129, 189), with a second color bound to the bg1 scheme slot. The
		// line uses tx1 and the shadow uses dk2.
		MSOColor mc = new MSOColor(new Color(79, 129, 189));
		ff.setFilled(true);
		ff.setType(0);
		ff.setColor(mc);
		mc = new MSOColor(0);
		mc.setType(8);
		mc.setValue(ColorSchemeKey.bg1.getIndex());
		ff.setSecondColor(mc);
		defaultProps.put(IShape.FILL_FORMAT, ff);
		
		LineFormat lf = new LineFormat();
		lf.setStroked(true);
		mc = new MSOColor(0);
		mc.setType(8);
		mc.setValue(ColorSchemeKey.tx1.getIndex());
		lf.setColor(mc);
		
		defaultProps.put(IShape.LINE_FORMAT, lf);
		
		ShadowFormat sf = new ShadowFormat();
		mc = new MSOColor(0);
		mc.setType(8);
		mc.setValue(ColorSchemeKey.dk2.getIndex());
		sf.setColor(mc);

		defaultProps.put(IShape.SHADOW_FORMAT, sf);
		
		return defaultProps;
	}

	/**
	 * 페이지 내 각 쉐입의 bounds를 회전에 맞게 수정합니다.
	 */
	public void rotateBoundsOfPage(){
		
		for (int index = 0; index < _objList.size(); index++) {
			
			IShape shape = _objList.get(index);
			
			// rotation전 shape 바운드 정보
			Rectangle oldRect = ((RectangularBounds)shape.getBounds()).toRectangle();
			
			// bounds를 수정
			rotateBounds(shape, oldRect, null);
			
			// 절대 위치가 아닌 쉐입은 offset을 0,0으로 변경함.
			ExtraFormat extraData = (ExtraFormat)shape.get(WordDrawingConstants.EXTRA_ATTRI);
			
			if (!extraData.isPositionAbsolute()){
				RectangularBounds bounds = (RectangularBounds)shape.getBounds();
				bounds.setX(0);
				bounds.setY(0);
			}
		}
	}
	
	/**
	 * Rotate를 하기위한 사전준비의 일부로 쉐입의 Bounds를 수정합니다. 
	 * @param shape
	 * @param oldRect
	 * @param parentRect
	 */
	private void rotateBounds(IShape shape, Rectangle oldRect, Rectangle parentRect){
		
		// rotation을 가져옵니다.
		double rotation = shape.getRotation();
		
		// rect를 rotation하기위해 rotate합니다.
		Rectangle newRect = new Rectangle(oldRect);
		// The rectangle is swapped in place only when the rotation calls for it. Otherwise newRect
		// equals oldRect.
		if(TransformUtil.needBoundsRotation(rotation)) {
			TransformUtil.rotateBounds(newRect);
		}
		
		// 그룹쉐입일 경우 자식 쉐입들도 수정합니다.
		if (shape instanceof GroupShape) {
			
			ShapeRange shapeRange = ((GroupShape)shape).getChildren();
			int shapeCount = shapeRange.size();
			
			for (int i = 0; i < shapeCount; i++) {
				IShape childShape = shapeRange.get(i); 
				// Each child's rectangle is resolved against the parent's already rotated bounds.
				// It is then re-expressed as ratios of those same bounds.
				Rectangle childOldRect = ((ChildBounds)childShape
						.getBounds())
						.toRectangle(newRect);
				
				// 자식 쉐입들은 부모 쉐입을 기준으로 상대적 좌표로 표현되므로
				// 최신으로 수정된 부모쉐입의 바운드를 넘겨줍니다.
				rotateBounds(childShape, childOldRect, newRect);
			}
		}
		
		// Top-level shapes get absolute RectangularBounds. Nested shapes get ChildBounds given as
		// ratios of the parent rectangle.
		if(parentRect == null){ // 부모 쉐입이 없는 경우 (가장 바깥쪽 쉐입)
			
			// 바운드 설정
			shape.setBounds(new RectangularBounds(newRect));
		} else {
			
			// 해당 쉐입의 부모 쉐입을 기준으로 한 ratio값으로 바운드 설정.
			ChildBounds relBounds = 
				new ChildBounds(
						DrawingUtil.createRatioBounds(parentRect, newRect));
			shape.setBounds(relBounds);
		}
	}
}
