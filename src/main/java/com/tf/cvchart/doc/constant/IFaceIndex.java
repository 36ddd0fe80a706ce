package com.tf.cvchart.doc.constant;

/**
 * <code>IFaceIndex</code> is the Interface which contains the point indexes of the every face of each 3-d series type. 
 * <p>
 * NOTE: 
 * For HXXX_YYYY_ZZZZ,
 *      HXXX means this IFaceIndex is Horizontal series type
 *      YYYY means this IFaceIndex is for which 3D object below,
 *        	 HEXAGON means box with 8 points and 6 faces
 *        	 TRIANGLE_PYRAMID means pyramid with 5 points
 *      ZZZZ means this IFaceIndex is for which direction below,
 *        	 TOP means upper side
 *        	 BOTOM means bottom side
 *        	 LEFT means left side
 *        	 RIGHT means right side
 *        	 FRONT means front side
 *        	 BACK means back side
 * VERTICAL_AAAA_BBBB means this IFaceIndex is used for Vertical series type.
 */
public interface IFaceIndex {
    //hexagon - top,botom,left,right,front,back face index
    int[] VERTICAL_HEXAGON_TOP = { 4, 5, 6, 7 };
    /**
     * Each array holds indexes into a shape's point list. Box points 0-3 form the bottom and 4-7
     * the top. The bottom runs 0,3,2,1, the opposite direction to the top, so the order within
     * each face is part of the data.
     */
    int[] VERTICAL_HEXAGON_BOTTOM = { 0, 3, 2, 1 };
    int[] VERTICAL_HEXAGON_RIGHT = {1, 2, 6, 5};
    int[] VERTICAL_HEXAGON_LEFT = {0, 4, 7, 3};
    int[] VERTICAL_HEXAGON_FRONT = {0, 1, 5, 4};
    int[] VERTICAL_HEXAGON_BACK = {2, 3, 7, 6};
    
    //triangle - left, right, front, back, bottom face index
    int[] VERTICAL_TRIANGLE_PYRAMID_LEFT = {0, 4, 3};
    /**
     * Point 4 is the pyramid apex, shared by every side face. These shapes have no top face.
     */
    int[] VERTICAL_TRIANGLE_PYRAMID_RIGHT = {1, 2, 4};
    int[] VERTICAL_TRIANGLE_PYRAMID_FRONT = {0, 1, 4};
    int[] VERTICAL_TRIANGLE_PYRAMID_BACK = {2, 3, 4};
    int[] VERTICAL_TRIANGLE_PYRAMID_BOTTOM = {0, 3, 2, 1};
    
    //hexagon - top,botom,left,right,front,back face index
    int[] HORIZONTAL_HEXAGON_TOP = { 6, 5, 4, 7 };
    /**
     * Horizontal boxes use a different point layout. The top starts at 6 and the bottom runs
     * 0,1,2,3.
     */
    int[] HORIZONTAL_HEXAGON_BOTTOM = { 0, 1, 2, 3 };
    int[] HORIZONTAL_HEXAGON_RIGHT = {1, 5, 6, 2};
    int[] HORIZONTAL_HEXAGON_LEFT = {0, 3, 7, 4};
    int[] HORIZONTAL_HEXAGON_FRONT = {0, 4, 5, 1};
    int[] HORIZONTAL_HEXAGON_BACK = {3, 2, 6, 7};
    
    //triangle - left, right, front, back, bottom face index
    int[] HORIZONTAL_TRIANGLE_PYRAMID_LEFT = {1, 4, 2};
    int[] HORIZONTAL_TRIANGLE_PYRAMID_RIGHT = {0, 3, 4};
    int[] HORIZONTAL_TRIANGLE_PYRAMID_FRONT = {0, 4, 1};
    int[] HORIZONTAL_TRIANGLE_PYRAMID_BACK = {3, 2, 4};
    int[] HORIZONTAL_TRIANGLE_PYRAMID_BOTTOM = {0, 1, 2, 3};
    
    //Pyramid_square - top,botom,left,right,front,back face index.
    int[] PYRAMID_SQUARE_TOP = VERTICAL_HEXAGON_TOP;
    /**
     * These alias the vertical box arrays. Interface arrays stay mutable, so changing an element
     * changes both names.
     */
    int[] PYRAMID_SQUARE_BOTTOM = VERTICAL_HEXAGON_BOTTOM;
    int[] PYRAMID_SQUARE_LEFT = VERTICAL_HEXAGON_LEFT;
    int[] PYRAMID_SQUARE_RIGHT = VERTICAL_HEXAGON_RIGHT;
    int[] PYRAMID_SQUARE_FRONT = VERTICAL_HEXAGON_FRONT;
    int[] PYRAMID_SQUARE_BACK = VERTICAL_HEXAGON_BACK;
    
    /**
     * Faces are ordered left, right, front, back, bottom, top. Readers may rely on that position,
     * so keep it.
     */
    int[][] VERTICAL_BAR = {
    		VERTICAL_HEXAGON_LEFT ,
    		VERTICAL_HEXAGON_RIGHT,
			VERTICAL_HEXAGON_FRONT,
			VERTICAL_HEXAGON_BACK ,
			VERTICAL_HEXAGON_BOTTOM,
			VERTICAL_HEXAGON_TOP
    };
    int[][] HORIZONTAL_BAR = {
    		HORIZONTAL_HEXAGON_LEFT ,
    		HORIZONTAL_HEXAGON_RIGHT,
			HORIZONTAL_HEXAGON_FRONT,
			HORIZONTAL_HEXAGON_BACK ,
			HORIZONTAL_HEXAGON_BOTTOM,
			HORIZONTAL_HEXAGON_TOP
    };
    /**
     * Stacked pyramids reuse the box face tables, including the top face.
     */
    int[][] VERTICAL_STACKED_PYRAMID = VERTICAL_BAR;
    int[][] HORIZONTAL_STACKED_PYRAMID = HORIZONTAL_BAR;
    int[][] VERTICAL_PYRAMID = {
    		VERTICAL_TRIANGLE_PYRAMID_LEFT ,
    		VERTICAL_TRIANGLE_PYRAMID_RIGHT,
    		VERTICAL_TRIANGLE_PYRAMID_FRONT,
    		VERTICAL_TRIANGLE_PYRAMID_BACK ,
    		VERTICAL_TRIANGLE_PYRAMID_BOTTOM
    };
        
    int[][] HORIZONTAL_PYRAMID = {
    		HORIZONTAL_TRIANGLE_PYRAMID_LEFT ,
    		HORIZONTAL_TRIANGLE_PYRAMID_RIGHT,
    		HORIZONTAL_TRIANGLE_PYRAMID_FRONT,
    		HORIZONTAL_TRIANGLE_PYRAMID_BACK ,
    		HORIZONTAL_TRIANGLE_PYRAMID_BOTTOM
    };
    
    //stack area
    int[] STACK_AREA_TOP = {0, 1, 2, 3};
    /**
     * Stacked area faces use only points 0-3. FRONT aliases TOP, and BACK lists the same points in
     * another order.
     */
    int[] STACK_AREA_BOTTOM = {0, 3, 2, 1};
    int[] STACK_AREA_BACK = {1, 0, 3, 2};
    int[] STACK_AREA_FRONT = STACK_AREA_TOP;
    int[] STACK_AREA_RIGHT = {0, 1, 3, 2};
    int[] STACK_AREA_LEFT = {0, 2, 3, 1};
}
