/*
 * Adds to an AutoShape a hosted object and a drawing container, both kept in the shape's keyed
 * property map under the two Calc keys. copy() duplicates the shape with its own bounds and a
 * cloned host object, and keeps a reference to the same container. When the hosted object is a
 * chart, setHostObj switches off the shape's arrow, fill, stroke and shadow options.
 */
package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.drawing.AutoShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.IShapeKeys;

public class CVHostControlShape extends AutoShape {

    protected static final IShape.Key KEY_HOST_OBJ = new IShape.Key("Calc", "HostObj");
    protected static final IShape.Key KEY_HOST_DRAWING_CONTAINER = new IShape.Key("Calc", "HostDrawingContainer");
 
    protected static final IShape.Key ROTATE_OK = new IShape.Key("ShapeProperty", "RotateOK", Boolean.FALSE);

	public int getShapeType() {
	    return 201;
	}

	public boolean isRotateOK() {
		return getBooleanValue(ROTATE_OK);
	}

	public boolean isAdjustable() {
		return false;
	}

    public IShape copy() {
        try {
            CVHostControlShape copy;
            IHostObj oldObj = getHostObj();
            
            // The host object is read before super.copy() so it comes from this shape, not the
            // duplicate.
            copy = (CVHostControlShape) super.copy();
            // The copy gets a cloned bounds object rather than sharing this shape's bounds.
            copy.setBounds((IClientBounds) getBounds().clone());

            if(oldObj != null) {
                // A chart's clone takes the new shape's ID so it points at the copy rather than
                // the original.
                IHostObj newObj = (IHostObj) oldObj.clone();
                
                //if host object is CVCalcChartDoc, reset the shape id.  
                if(newObj instanceof CVCalcChartDoc){
                    ((CVCalcChartDoc)newObj).setShapeId(copy.getShapeID());
                }
                copy.setHostObj(newObj);
                
                // Remove the previous object id
        		copy.remove(IShapeKeys.KEY_OBJ_ID);            
                
                // The container reference itself is shared, not cloned, and is set only when a
                // host object exists.
                MSODrawingContainer oldContainer = getHostDrawingContainer();
                if(oldContainer != null) {
                	copy.setHostDrawingContainer(oldContainer);
                }
            }
            
            return copy;
        } catch (Throwable t) {
            // Any throwable, checked ones included, is rethrown unchanged; sneakyThrow never
            // returns, so this throw only satisfies the compiler.
            throw sneakyThrow(t);
        }
    }
	
	public IHostObj getHostObj() {
		return (IHostObj) get(KEY_HOST_OBJ);
	}
	

	public void setHostObj(IHostObj hostObj) {
		this.put(KEY_HOST_OBJ, hostObj);
		
		// 차트인 경우 도형의 효과들을 사용하지 않는다.
		if(hostObj instanceof CVCalcChartDoc){
		    setArrowOK(false);
	        setFillOK(false);
	        setStrokeOK(false);
	        setShadowOK(false);
		}
	}
	
    public MSODrawingContainer getHostDrawingContainer() {
        return (MSODrawingContainer) get(KEY_HOST_DRAWING_CONTAINER);
    }

    public void setHostDrawingContainer(MSODrawingContainer hostDrawingContainer) {
        this.put(KEY_HOST_DRAWING_CONTAINER, hostDrawingContainer);
    }

    // 검사 예외를 선언 없이 그대로 다시 던진다.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
