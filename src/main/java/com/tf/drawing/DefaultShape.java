package com.tf.drawing;

import com.tf.awt.Insets;
import com.tf.awt.Point;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * IShape 인터페이스를 구현한 기본 클래스.<br><br>
 * 
 * @see IClientBounds
 * @see IClientTextbox
 * @see IClientData
 * @see Format
 */
public class DefaultShape extends Format implements IShape {
    			
    /**
     * 이 Shape 가 속한 container . Default 는 null.
     */
    protected IDrawingContainer parent;

	/**
	 * Document 레벨에서 관리되는 프로퍼티를 Document에 저장하기 위한 map. 
	 */
	protected HashMap preserveProps;

	/**
	 * 하위 format 의 key를 저장하는 array. resolve parent 설정 시 하위 format 에도 적용한다.
	 */
	protected Key[] subFormatKeys;
	
	/**
	 * 모델 변화 이벤트 전달을 담당하는 객체.
	 */
	protected transient DrawingChangeSupport changeSupport;
	
    /**
	 * public 생성자.
	 */
	public DefaultShape() {
		this("ShapeProperty");
	}
    
	/**
	 * 이름을 부여한 생성자.
	 * @param name 이름
	 */
    public DefaultShape(String name) {
        super(name);
        preserveProps = new HashMap();
        // Sub-formats under these keys are re-linked to the matching parent sub-format in
        // setResolveParent.
        subFormatKeys = new Key[] { FILL_FORMAT, LINE_FORMAT, SHADOW_FORMAT, TEXT_FORMAT, BLIP_FORMAT, GEOTEXT_FORMAT };
        // Transient, so it is not serialized with the shape.
        changeSupport = new DrawingChangeSupport();
    }
	   
	   /**
	    * 지정된 키에 해당하는 객체가 바뀌면 전달받을 리스너를 등록한다.
	    * @param key Value를 바꾸면 리스너에게 이 객체의 변경이벤트를 전달한다.
	    * @param listener 모델 이벤트를 listen할 객체
	    */
    public void addModelListener(Key key, DrawingModelListener listener) {
        changeSupport.addModelListener(key, listener);
    }
    
	/**
	 * 이 property map의 복사본을 얻는다.
	 * @see com.tf.drawing.Format#copyFormat()
	 */
    public IShape copy() {
    	// The copy gets this shape's container as its parent. Only that reference is set here;
    	// nothing is added to the container.
    	IShape copyShape = (IShape)super.copyFormat();
    	copyShape.setContainer(getContainer());
    	return copyShape;
    }
    
    
	/**
	 * pointer 비교를 통한 equals.
	 * @param obj 다른 어떤 객체
	 * @return 포인터 단위로 보아 같으면 true
	 */
    public boolean equals(Object obj) {
        // Identity equality: two shapes with identical properties are still different, so
        // collections distinguish shapes by instance.
        return this == obj;
    }
    
	/**
	 * 이 Model 이 변했음을 리스너에게 알린다.
	 * @param event Model 의 변화를 담은 이벤트 객체
	 */
    protected void fireModelChange(DrawingModelEvent event) {
        changeSupport.fireModelChange(event);
    }
    
	/** 
	 * 지정된 인덱스에 해당하는 리터럴 adjust value를 반환한다.
	 * @param nIndex 인덱스
	 * @return adjust value
	 */
    public int getAdjustValue(int nIndex) {
        // nIndex must lie within ADJUST_VALUES, or this throws ArrayIndexOutOfBoundsException. The
        // same rule applies to setAdjustValue.
        return getIntValue(ADJUST_VALUES[nIndex]);
    }

	/**
	 * 이 shape 에서 사용하는 blip format 을 얻는다.
	 * Blip format 을 사용하지 않는 shape 의 경우 null.
	 * @return this shape 의 blip format .
	 */
    public BlipFormat getBlipFormat() {
        return (BlipFormat)get(BLIP_FORMAT);
    }

	/**
	 * 이 shape 의 바운드를 정보를 반환한다.
	 * @return 바운드 클라이언트 객체.
	 */
    public IClientBounds getBounds() {
        return (IClientBounds)get(BOUNDS);
    }
    
	/**
	 * 이 shape 와 연관된 클라이언트 데이터를 얻는다.
	 * 타 응용 문서에 embed 될 때 필요하다.
	 * @return 이 shape 의 클라이언트 데이터
	 */
    public IClientData getClientData() {
        return (IClientData)get(CLIENT_DATA);
    }
    
	/**
	 * 이 shape 의 client textbox 을 얻는다.
	 * 지원되지 않는 경우 null.
	 * @return 이 shape 의 client textbox
	 */
    public IClientTextbox getClientTextbox() {
        return (IClientTextbox)get(CLIENT_TEXTBOX);
    }
    
	/**
	 * connect site 를 이루는 커넥트 지점들을 얻는다.
	 * @return connect location 할당 
	 */
    public ArgumentPoint[] getConnectLocation() {
        return (ArgumentPoint[])get(CONNECT_LOCATION);
    }

	/**
	 * 이 도형이 속한 컨테이너를 반환한다.
	 * 
	 * @see com.tf.drawing.IDrawingContainer
	 * @return 이 도형이 포함된 컨테이너, GroupShape가 될 수도 있다.
	 */
    public IDrawingContainer getContainer() {
        return parent;
    }

	/**
	 * this shape 의 좌표계 정보를 얻는다.
	 * @return the coordinate space
	 */
    public CoordinateSpace getCoordinateSpace() {
        return (CoordinateSpace)get(COORDINATE_SPACE);
    }
    
	/**
	 * 채우기 속성을 구하는 convenience method.
	 * @return 채우기 속성
	 */
    public FillFormat getFillFormat() {
    	return (FillFormat)get(FILL_FORMAT);
    }
    
	/**
	 * 텍스트 편집시 필요한 GeoText객체를 반환한다.
	 * @return GeoText  를 포함한 GeoTextFormat객체.
	 */
    public GeoTextFormat getGeoTextFormat() {
        return (GeoTextFormat)get(GEOTEXT_FORMAT);
    }

	/** 
	 * 선 특성을 구하는 convenience method.
	 * @return 선 특성
	 */
    public LineFormat getLineFormat() {
        return (LineFormat)get(LINE_FORMAT);
    }
    
	/**
	 * 오브젝트 회전 각을 얻는다.
	 * @return 회전 각
	 */
    public double getRotation() {
        return getDoubleValue(ROTATION);
    }

	/**
	 * 그림자 format 을 얻는다.
	 * @return 그림자 format 
	 */
    public ShadowFormat getShadowFormat() {
        return (ShadowFormat)get(SHADOW_FORMAT);
    }

	/**
	 * shape id 를 얻는다.
	 * @return the shape id
	 */
    public long getShapeID() {
        return getLongValue(SHAPE_ID);
    }
    
	/**
	 * shape type을 얻는다.
	 * @return shape type
	 */
    public int getShapeType() {
        return getIntValue(SHAPE_TYPE);
    }

	/**
	 * 텍스트 format 을 얻는다.
	 * @return 텍스트 format
	 */
    public TextFormat getTextFormat() {
    	return (TextFormat)get(TEXT_FORMAT);
    }
    
	/**
	 * shape 의 텍스트 영역을 포함하는 사각형을 얻는다.
	 * @return the textbox rectangle
	 */
    public TextBoxRect getTextboxRect() {
        return (TextBoxRect)get(TEXTBOX_RECT);
    }

	/**
	 * 이 shape 의 wrap distance 를 얻는다.
	 * @return wrap distance 객체
	 */
    public Insets getWrapDistance() {
        return (Insets)get(WRAP_DISTANCE);
    }
    
	/**
	 * 이 shape 의 wrap vertices 를 구한다.
	 * @return the wrap vertices
	 */
    public Point[] getWrapPolygonVertices() {
        return (Point[])get(WRAP_POLYGON_VERTICES);
    }
    
	/**
	 * topology cut 이나 line end 를 편집할 때 사용자의 마우스 포인터가 
	 * Shape 근처에 왔을 때 화살표나 선의 끝모양을 나타낼 수 있는 포인터 모양으로 바꾸어야 하는데 이 값이 true 이면  포인터 모양 변경
	 * @return the arrow ok flag
	 */
    public boolean isArrowOK() {
        return getBooleanValue(ARROW_OK);
    }

	/**
	 * shape 의 z order 가 stream 의 뒤쪽에 위치하여 이 shape 가 텍스트 뒤에 위치해야 함을 나타낸다.
	 * @return the behied document flag
	 */
    public boolean isBehindDocument() {
        return getBooleanValue(BEHINDE_DOCUMENT);
    }
    
	/**
	 * 이 도형이 그룹 도형에 속해있는지를 알려준다.
	 * 
	 * @return GroupShape에 속해있다면 true를 반환한다.
	 */
    public boolean isChild() {
        // Only a GroupShape container counts. A shape with any other container, or with none,
        // returns false.
        return getContainer() instanceof GroupShape;
    }

	/**
	 * shape fill 을 할 수 있는지 알려주는 플래그를 얻는다.
	 * @return the fill ok flag
	 */
    public boolean isFillOK() {
    	return getBooleanValue(FILL_OK);
    }

	/** 
	 * 주어진 Shape를 좌우 반전 시켰는지 알린다.
	 * @return 좌우 반전 되었으면 true
	 */
    public boolean isFlipH() {
        return getBooleanValue(FLIP_H);
    }

	/**
	 * 주어진 Shape를 상하 반전 시켰는지 알린다.
	 * @return 상하 반전 되었으면 true
	 */
    public boolean isFlipV() {
        return getBooleanValue(FLIP_V);
    }

	/**
	 * shape 가 화면상에 보일 것인가 아닌가를 나타내는 플래그를 얻는다.
	 * @return the hidden flag
	 */
    public boolean isHidden() {
        return getBooleanValue(HIDDEN);
    }

	/**
	 * rotate 할 수 있는지 알려주는 플래그를 얻는다.
	 * @return the rotate ok flag
	 */
    public boolean isRotateOK() {
        return getBooleanValue(ROTATE_OK);
    }

	/**
	 * shape 에 shadow effect 를 줄 수 있는지 알려주는 플래그를 얻는다.
	 * @return the shadow ok flag
	 */
    public boolean isShadowOK() {
        return getBooleanValue(SHADOW_OK);
    }

	/**
	 * stroke 를 할 수 있는지 알려주는 플래그를 얻는다.
	 * @return the stroke ok flag
	 */
    public boolean isStrokeOK() {
        return getBooleanValue(STROKE_OK);
    }

	/**
	 * property 값을 설정한다. 만일 값이 null 이면 property 가 제거된다.
	 * @param key property key
	 * @param value property value
	 */
    public void put(Key key, Object value) {
        DrawingModelEvent event = putProperty(key, value);

        // A null event means the stored value did not change, so listeners are not notified.
        if (event != null) {
            changeSupport.fireModelChange(event); 
        }
    }
    
	/**
	 * 넘겨진 맵의 정보를 property 에 설정하고 바뀐 property 정보를
	 * 모델 리스너에게 알린다.
	 * 
	 * @param propMap the properties source
	 */
    public void putAll(Map propMap) {
        // Collects the old value of every key that changed and fires one combined event at the
        // end. Nothing fires when no key changed. Every key in propMap must be a Key.
        HashMap oldValues = new HashMap();

		for (Iterator it = propMap.keySet().iterator(); it.hasNext();) {
			Key key = (Key)it.next();
			DrawingModelEvent event = putProperty(key, propMap.get(key));

			if (event != null) {
				oldValues.put(key, event.getOldValue());
			}
		}
        
        if (!oldValues.isEmpty()) {
            DrawingModelEvent event = new DrawingModelEvent(this, oldValues);
            changeSupport.fireModelChange(event);
        }
    }

    /**
     * value 를 특정 레벨의 property map 에 설정한다.
     * @param key 입력 키
     * @param value 입력할 value
     * @return model change event
     */
    protected DrawingModelEvent putProperty(Key key, Object value) {
    	// Non-empty formats are merged through updateFormatProperty. A null or empty format falls
    	// through and is removed or stored like a plain value.
    	if (key.isFormat()) {
    		Format format = (Format)value;
    		if (format != null && !format.isEmpty()) {
    			return updateFormatProperty(key, format);
    		}    		
    	}

       	Object oldValue = this.map.get(key);
        
    	// Null removes the key. So does a value equal to the key default unless defaults are
    	// preserved, which keeps only non-default values in the map. Removal returns an event even
    	// when the key was absent.
    	if (value == null || (!isDefaultValuePreserved() && value.equals(key.getDefaultValue()))) {
    		this.map.remove(key);
    	} else {
    		// Storing an equal value again produces no event.
    		if (value.equals(oldValue)) {
    			return null;	
    		}
    		this.map.put(key, value);
    	}
    	return new DrawingModelEvent(this, key, oldValue);	
    }

	/**
	 * 이 shape property 에서 key 에 해당하는 property 를 제거하고
	 * 모델 리스너에게 알린다.
	 * @param key property id
	 */
    public void remove(Key key) {
        // Read before removal so listeners get the previous value. The event fires even when the
        // key was not present.
        Object oldValue = this.map.get(key);
        super.remove(key);
    	DrawingModelEvent event = new DrawingModelEvent(this, key, oldValue);
    	changeSupport.fireModelChange(event);
    }
    
	/**
	 * 지정된 키에 해당하는 객체가 바뀌면 전달받을 리스너를 제거한다.
	 * @param key value 가 바뀌면 리스너에게 이 객체의 변경이벤트를 전달한다.
	 * @param listener the object to listen to the model
	 */
    public void removeModelListener(Key key, DrawingModelListener listener) {
        changeSupport.removeModelListener(key, listener);
    }

	/**
	 * 지정된 인덱스에 해당하는 value를 설정한다.
	 * @param nIndex the adjust values index
	 * @param nValue the value
	 */
    public void setAdjustValue(int nIndex, int nValue) {
         put(ADJUST_VALUES[nIndex], new Integer(nValue));
    }
    
	/**
	 * 화살표를 변경할 수 있는지 알려주는 플래그의 값을 설정한다.
	 * 
	 * @param bArrowOK 화살표를 변경할 수 있는지 알려주는 플래그. false 인 경우에는
	 * 모든 선들에 대해 화살표를 넣는다거나 할 수 없다.
	 */
    public void setArrowOK(boolean bArrowOK) {
    	put(ARROW_OK, bArrowOK);
    }
    
    /**
	 * shape 의 z order 가 stream 의 뒤쪽에 위치하여 이 shape 가 텍스트 뒤에 위치해야 함을 나타내는 플래그를 설정한다.
	 * 
	 * @param flag behind document flag
	 */
    public void setBehindDocument(boolean flag) {
    	put(BEHINDE_DOCUMENT, flag);
    }
    
	/**
	 * blip format 을 설정한다.
	 * @param format Blip format
	 */
    public void setBlipFormat(BlipFormat format) {
    	put(BLIP_FORMAT, format);
    }

	/**
	 * shape 의 바운드를 정보를 설정한다.
	 * @param clientBounds the client bounds
	 */
    public void setBounds(IClientBounds clientBounds) {
    	put(BOUNDS, clientBounds);
    }

	/**
	 * shape 와 연관된 클라이언트 데이터를 설정한다.
	 * 타 응용 문서에 embed 될 때 필요하다.
	 * @param clientData the client data
	 */
    public void setClientData(IClientData clientData) {
    	put(CLIENT_DATA, clientData);
    }
    
	/**
	 * shape 의 client textbox 을 설정한다.
	 * 지원되지 않는 경우 null.
	 * @param textbox the client textbox
	 */
    public void setClientTextbox(IClientTextbox textbox) {
    	put(CLIENT_TEXTBOX, textbox);
    }

    /**
     * connect angles 를 설정한다.
	 * @param angles the angles array
	 */
    public void setConnectAngles(int angles[]) {
    	put(CONNECT_ANGLE, angles);
    }
    
	/**
	 * connect site 를 이루는 커넥트 지점들을 설정한다.
	 * @param locaPoints the connect location array
	 */
    public void setConnectLocation(ArgumentPoint[] locaPoints) {
    	put(CONNECT_LOCATION, locaPoints);
    }
    
	/**
	 * connect type 을 설정한다.
	 * @param nType connect type
	 */
    public void setConnectType(int nType) {
        put(CONNECT_TYPE, new Integer(nType));
    }

	/**
	 * 이 도형이 속한 컨테이너를 설정한다.
	 * @param parent 이 도형이 속한 컨테이너
	 */
    public void setContainer(IDrawingContainer parent) {
        this.parent = parent;
    }
    
	/**
	 * this shape 의 좌표계 정보를 설정한다.
	 * @param space the coordinate space
	 */
    public void setCoordinateSpace(CoordinateSpace space) {
    	put(COORDINATE_SPACE, space);
    }
    
	/**
	 * 채우기 속성을 설정한다.
	 * @param fillFormat the fill format
	 */
    public void setFillFormat(FillFormat fillFormat) {
    	// Format setters go through updateFormat, so the new format merges into any existing one
    	// and the shape's capability flags are honored.
    	updateFormat(FILL_FORMAT, fillFormat);
    }
    
	/**
	 * shape 에 fill 을 할 수 있는지 알려주는 플래그의 값을 설정한다.
	 * 
	 * @param bFillOK fill flag
	 */
    public void setFillOK(boolean bFillOK) {
    	put(FILL_OK, bFillOK);
    }

    /** Sets whether a shadow effect may be given to the shape. */
    public void setShadowOK(boolean bShadowOK) {
    	put(SHADOW_OK, bShadowOK);
    }

    /** Sets whether the shape may be stroked. */
    public void setStrokeOK(boolean bStrokeOK) {
    	put(STROKE_OK, bStrokeOK);
    }

	/**
	 * 좌우 반전 여부를 설정한다.
	 * @param bFlip 좌우 반전 여부
	 */
    public void setFlipH(boolean bFlip) {
        put(FLIP_H, bFlip);
    }

	/**
	 * 상하 반전 여부를 설정한다.
	 * @param bFlip 상하 반전 여부
	 */
    public void setFlipV(boolean bFlip) {
       put(FLIP_V, bFlip);
    }
    
	/**
	 * 텍스트 편집시 사용할 GeoText객체를 설정한다.
	 * @param geoTextFormat GeoText  를 포함한 GeoTextFormat객체.
	 */
    public void setGeoTextFormat(GeoTextFormat geoTextFormat) {
    	updateFormat(GEOTEXT_FORMAT, geoTextFormat);
    }

	/**
	 * shape 가 화면상에 보일 것인가 아닌가를 나타내는 플래그의 값을 설정한다.
	 * 
	 * @param bHidden hidden flag
	 */
    public void setHidden(boolean bHidden) {
    	put(HIDDEN, bHidden);
    }
    
	/**
	 * set line format.
	 * 
	 * @param lineFormat line format
	 */
    public void setLineFormat(LineFormat lineFormat) {
    	updateFormat(LINE_FORMAT, lineFormat);
    }
    
	/**
	 * shape 의 그룹핑이 가능한지의 여부를 알려주는 플래그의 값을 설정한다.
	 * 
	 * @param bLockAgainstGrouping flag
	 */
    public void setLockAgainstGrouping(boolean bLockAgainstGrouping) {
    	put(LOCK_AGAINST_GROUPING, bLockAgainstGrouping);
    }
    
    /**
	 * shape 의 가로, 세로 비율이 고정되어 있는지를 알려주는 플래그의 값을 설정한다.
	 * 
	 * @param bLockAspectRatio flag
	 */
    public void setLockAspectRatio(boolean bLockAspectRatio) {
    	put(LOCK_ASPECT_RATIO, bLockAspectRatio);
    }
    
	/**
	 * Document 레벨에서 관리되는 프로퍼티를 등록한다. 
	 * <br>== 이 프로퍼티 등록은 Doc 외부에서 사용하지 않는다.
	 * @param properties 등록할 프로퍼티 map.
	 */
	public void setPreservedProperties(Map properties) {
		// Written straight into the map, bypassing putProperty, so no event fires and the
		// default-value check is skipped.
		this.map.put(PRESERVED_PROPERTIES, properties);
	}
    
	/**
	 * Format 의 parent 의 property 를 설정한다.
	 *  
	 * <p>======= note
	 * <br>= 여기서는 Shape 와 Format 간의 연결관계를 재설정 한다. 
	 *
	 * @param parent  set parent
	 */
	/**
	 * The parent is always a shape, since shapes resolve to shapes.
	 */
	@Override
	public DefaultShape getResolveParent() {
		return (DefaultShape) super.getResolveParent();
	}

	public void setResolveParent(IShape parent) {
		setResolveParent((Format) parent);
	}

	public boolean isUserDrawn() {
		return Boolean.TRUE.equals(getOwnValue(USER_DRAWN));
	}

	public void setUserDrawn(boolean userDrawn) {
		put(USER_DRAWN, Boolean.valueOf(userDrawn));
	}

	public void setResolveParent(Format parent){
		super.setResolveParent(parent);
		
		// A null parent clears the resolve parent of each listed sub-format of its own.
		// Inherited sub-formats are not re-linked.
		for (int count = 0; count < subFormatKeys.length; ++count) {
			Format subFormat = (Format)getOwnValue(subFormatKeys[count]);
			if (subFormat != null) {
				subFormat.setResolveParent(parent == null ? null : (Format)parent.get(subFormatKeys[count]));
			}
		}
		
	}
	
	/**
	 * rotation 을 설정한다.
	 * @param dRotate the rotatation
	 */
    public void setRotation(double dRotate) {
    	put(ROTATION, new Double(dRotate));
    }

	/**
	 * rotate 할 수 있는지 알려주는 플래그를 설정한다.
	 * 
	 * @param bRotateOk the rotate ok flag
	 */
    public void setRotateOK(boolean bRotateOk) {
    	put(ROTATE_OK, bRotateOk);
    }

	/**
	 * property 에서 selection flag 를 읽는 편의 메쏘드
	 * @return the selection flag
	 */
    public boolean isSelected() {
    	return getBooleanValue(SELECTION);
    }

	/**
	 * property 에 selection flag 를 설정하는 편의 메쏘드
	 * @param selection the selection flag
	 */
    public void setSelected(boolean selection) {
    	put(SELECTION, selection);
    }
    
	/**
	 * 그림자 format 을 설정한다.
	 * @param format 그림자 format 객체
	 */
    public void setShadowFormat(ShadowFormat format) {
    	updateFormat(SHADOW_FORMAT, format);
    }

	/**
	 * shape id 를 설정한다.
	 * @param shapeID shape id
	 */
    public void setShapeID(long shapeID) {
    	put(SHAPE_ID, new Long(shapeID));
    }
    
	/**
	 * shape type을 설정한다.
	 * @param type shape type
	 */
    public void setShapeType(int type) {
    	put(SHAPE_TYPE, new Integer(type));
    }

	/**
	 * 텍스트 format 을 설정한다.
	 * @param format 텍스트 format
	 */
    public void setTextFormat(TextFormat format) {
    	updateFormat(TEXT_FORMAT, format);
    }
    
	/**
	 * 이 shape 의 wrap distance 를 설정한다.
	 * @param distance the distance
	 */
    public void setWrapDistance(Insets distance) {
    	put(WRAP_DISTANCE, distance);
    }
    
	/**
	 * 이 shape 의 wrap vertices 를 설정한다.
	 * @param vertices the vertices
	 */
    public void setWrapPolygonVertices(Point[] vertices) {
    	put(WRAP_POLYGON_VERTICES, vertices);
    }
    
	/**
	 * 해당하는 key의 format을 update한다.
	 * @param key updating할 format 프로퍼티의 키
	 * @param format updating할 format
	 */
    public void updateFormat(Key key, Format format) {
    	DrawingModelEvent event = updateFormatProperty(key, format);

        if (event != null) {
            changeSupport.fireModelChange(event); 
        }
    }
    
    /**
     * key 가 해당하는 property map 에 format 의 내용을 복사해 넣는다.
     * @param key 입력 키 (format)
     * @param format key 에 해당하는 format
     * @return model change event  
     */
    protected DrawingModelEvent updateFormatProperty(Key key, Format format) {
		// Returns null, and so fires nothing, when the shape's flags reject the format. Fill needs
		// isFillOK, shadow needs isShadowOK, and line needs isStrokeOK. Text needs a type that can
		// have text, but that check applies only once SHAPE_TYPE is defined.
		DrawingModelEvent event = null;
		Format newFormat = null;

		// shape 가 fill 을 지원하지 않는 경우에는 fill format 을 갖을 수 없다.
		if (key.equals(FILL_FORMAT) && !isFillOK()) {
			return null;
		} else if (key.equals(SHADOW_FORMAT) && !isShadowOK()) {
			return null;
		}
		// shape 가 더 이상 text 를 지원할 수 없다면 text property 를
		// 갖을 수 없다.
		else if (key.equals(TEXT_FORMAT)
				&& isDefined(SHAPE_TYPE)
				&& !ShapeTypeUtils.canHaveText(getShapeType())) {
			return null;
		} else {
			// Works on copyFormat's result, not the caller's object. A null format removes the
			// property, as in putProperty.
			if (format == null) {
				return putProperty(key, null);
			}
			newFormat = format.copyFormat();
		}

		// Checked after the copy, so arrow and compound-style properties are removed from the
		// copy, not from the caller's format, when the shape type cannot show them.
		if (key.equals(LINE_FORMAT)) {
			if (!isStrokeOK()) {
				return null;
			}
			if (!ShapeTypeUtils.canHaveArrow(this)) {
				((LineFormat) newFormat).removeArrowProps();
			}

			if (!ShapeTypeUtils.canHaveCompoundStroke(getShapeType())) {
				((LineFormat) newFormat).remove(LineFormat.COMPOUND_STYLE);
			}
		}

		Format oldValue = (Format) this.map.get(key);
		Format oldFormat = null;
		
		// An existing non-constant format is updated in place, key by key, so every holder of that
		// object sees the change. Keys absent from the new format keep their old values. oldFormat
		// is a snapshot taken before the update, for the event.
		if (oldValue != null && oldValue.isConstant == false) {
			// 원래 있던 format 을 갖고 있으면서 그 format 의 local binding 은
			// 유지되어야 한다.
			oldFormat = oldValue.copyFormat();

			for (Iterator copyIt = newFormat.getMap().keySet().iterator(); copyIt
					.hasNext();) {
				Key itKey = (Key) copyIt.next();
				oldValue.put(itKey, newFormat.get(itKey));

				// Format 은 addtional property 를 가질 수 있고 이 key 의 정보가
				// 분실되지 않도록 해준다.
				Object value = newFormat.getAdditionalProperty(itKey);

				if (value != null) {
					oldValue.putAdditionalProperty(itKey, value);
				}
			}
		} else {
			// A constant or missing format is replaced by the copy, never mutated. The copy is
			// marked as not preserving default values.
			newFormat.setDefaultValuePreserved(false);
			this.map.put(key, newFormat);

			// 새로 할당된 format이므로 parent 정보로 resolve parent 를 설정한다.
			if (this.getResolveParent() != null) {
				newFormat.setResolveParent((Format) this.getResolveParent()
						.get(key));
			}
		}

		// In the replace branch oldFormat stays null, so listeners get null as the old value even
		// when a constant format was replaced.
		event = new DrawingModelEvent(this, key, oldFormat);

		return event;
	}
    
}
