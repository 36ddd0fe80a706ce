/*
 * Models a media shape, sound or video, on a slide: its media settings are stored under IShape
 * keys and its embedded-object link is kept in a ShowClientData. initShape records the media type
 * and then applies the defaults, a fixed shape type with no fill and no border. setExObjIndex
 * creates the client data and its object reference atom on demand, writes the index and attaches a
 * freshly built interactive info atom; getExObjIndex reads that index back. copy extends the
 * parent copy with the start and stop options.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IClientData;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.media.MediaType;
import com.tf.show.util.BinaryRecordFactory;

/**
 * This class is base class of all type media shapes model.
 */
public class ShowMediaShape extends ShowAutoShape 
{
	/**
     * MEDIA_TYPE 属性である。Sound/Video
     */
    public static final IShape.Key MEDIA_TYPE = new IShape.Key( "ShowMediaProperty", "mediaType");
    
    /**
     * AUTO_START 属性である。true/false
     */
    public static final IShape.Key AUTO_START = new IShape.Key( "ShowMediaProperty", "isAutoStart");
    
    /**
     * LOOP_UNTIL_STOP 属性である。true/false
     */
    public static final IShape.Key LOOP_UNTIL_STOP = new IShape.Key( "ShowMediaProperty", "isLoopUntilStopped");
    
    /**
     * REWIND_MOVIE 属性である。true/false
     */
    public static final IShape.Key REWIND_MOVIE = new IShape.Key( "ShowMediaProperty", "isRewindMovie");
    
    /**
     * HIDE_WHEN_STOP 属性である。true/false
     */
    public static final IShape.Key HIDE_WHEN_STOP = new IShape.Key( "ShowMediaProperty", "isHideWhenStopped");
    
    /**
     * ZOOM_TO_FULLSCREEN 属性である。true/false
     */
    public static final IShape.Key ZOOM_TO_FULLSCREEN = new IShape.Key( "ShowMediaProperty", "zoomToFullScreen");
    
    /**
     * VOLUME 属性である。
     */
    public static final IShape.Key VOLUME = new IShape.Key( "ShowMediaProperty", "volume");
    
    /**
     * DURATION 属性である。
     */
    public static final IShape.Key DURATION =  new IShape.Key( "ShowMediaProperty", "duration");
    
    /**
     * Defaults to 0, and stopOption to -1; copy gives the duplicate its own Integer holding the
     * same value.
     */
    private Integer startOption = 0;
    
    private Integer stopOption = -1;

    public ShowMediaShape() {
    }
    
    public void initShape(MediaType type) {
		setMediaType(type);
		setDefaultProperties();
	}
    public void setMediaType(MediaType type) {
		put(MEDIA_TYPE, type);
	}
    
    public Integer getExObjIndex() {
    	// Returns null when there is no client data, when the client data is not a ShowClientData,
    	// or when it has no object reference atom.
    	Integer result = null;
    	IClientData clientData = getClientData();
    	if (clientData != null && clientData instanceof ShowClientData) {
    		ShowClientData showClientData = (ShowClientData)clientData;
    		ExObjRefAtom oleRef = showClientData.getOleReference();
    		if (oleRef != null) {
    			result = oleRef.index;
    		}
    	}
    	return result;
    }
    
    public void setExObjIndex(Integer index) {
    	ShowClientData showClientData = null;
    	IClientData clientData = getClientData();
    	// Creates and attaches a ShowClientData when none exists; existing client data of any
    	// other IClientData type makes the cast throw ClassCastException.
    	if (clientData == null) {
    		showClientData = new ShowClientData();
    		setClientData(showClientData);
    	} else {
    		showClientData = (ShowClientData)clientData;
    	}
    	
    	ExObjRefAtom oleRef;
    	// An existing reference atom is reused, so only its index changes; otherwise a new record
    	// of type 3009 is built by the factory and attached.
    	if (showClientData.getOleReference() == null) {
    		oleRef = (ExObjRefAtom)BinaryRecordFactory.createRecord(3009);
    		showClientData.setOleReference(oleRef);
    	} else {
    		oleRef = showClientData.getOleReference();
    	}
    	oleRef.index = index;
    	
    	// A new interactive info atom is created on every call and replaces any atom already set
    	// on the client data.
    	InteractiveInfoAtom oleInteractiveInfo=(InteractiveInfoAtom)BinaryRecordFactory.createRecord(4083);
		oleInteractiveInfo.setAttribute(0, 0, 6, 0, 0, 0, 255, 159, 13, 48);
    	((ShowClientData)getClientData()).setInteractiveInfoAtom(oleInteractiveInfo);
    }
    
    private void setDefaultProperties() {
		// Runs after setMediaType in initShape; the new FillFormat and LineFormat replace whatever
		// formats the shape had before.
		this.setShapeType(75);

		// default is no filled.
		FillFormat fillProps = new FillFormat();
		fillProps.setFilled(false);

		// default is no border.
		LineFormat lProps = new LineFormat();
		lProps.setStroked(false);

		this.setFillFormat(fillProps);
		this.setLineFormat(lProps);
	}

    /**
	 * Copies this shape, including the start and stop options.
	 * 
	 * @return from super class copy value
	 */
	public IShape copy() {
		ShowMediaShape retObject = (ShowMediaShape) super.copy();

		// The option values are re-boxed onto the object returned by the parent copy, after all
		// inherited state has been copied.
		retObject.startOption = new Integer(this.startOption.intValue());
		retObject.stopOption = new Integer(this.stopOption.intValue());

		return retObject;
	}
    
}
