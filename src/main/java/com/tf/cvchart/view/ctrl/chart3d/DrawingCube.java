/*
 * Projects a 3D chart cube onto the 2D drawing area and answers layout questions that depend on
 * the view: which walls to draw, where axes and ticks sit, and ratios for placing labels and
 * titles. The constructor builds a Matrix from the group's 3D option and a CubeDimension. Callers
 * then run initMatrixData, initDimension and init3D in that order. initDimension reads the MINOR
 * value that initMatrixData sets, and init3D needs the bounds from initDimension and the matrix
 * elements that initMatrixData creates. Every screen point goes through eyesTransform, then
 * screenTransform's perspective divide, then convertX/convertY scaling and centering. Most query
 * methods switch on the matrix's MINOR value.
 */
package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * 3D chart를 그리기 위한 3D cube 입니다.
 */
public class DrawingCube {
    /**
     * Pixels per projected unit on each axis, recomputed by calcScreenSize; they stay 1 until
     * init3D runs.
     */
    private double m_scaleFactorX = 1;
    private double m_scaleFactorY = 1;

    /**
     * Cube vertices from CubeDimension.createCube; the wall shapes read indices 0 to 7, and
     * getEyesPoint treats vertex 0 as the origin for chart points.
     */
    private Vertex[] m_world;
    /**
     * Midpoint of the projected cube's bounding box, already multiplied by the scale factors, so
     * convertX/convertY can subtract it and place that midpoint on m_center.
     */
    private Point2D.Double m_imgCenter = null;
    /**
     * Pixel center of the plot rectangle, set in initDimension; it is null before then, so screen
     * conversions need initDimension first.
     */
    private Point2D.Double m_center = null;
    private Matrix m_matrix;     // Viewing Matrix
    private CubeDimension m_dim;

    /**
     * DrawingCube를 생성한다.
     */
    public DrawingCube(AxisGroup group) {
        // The cast requires the group's model to be a ChartGroupDoc; any other model throws
        // ClassCastException.
        ChartGroupDoc cgDoc = (ChartGroupDoc) group.getModel();

        m_matrix = new Matrix(cgDoc.get3DOption());
        m_dim = new CubeDimension(group);
    }

    /**
     * Viewing Matrix를 초기화한다.
     */
    public void initMatrixData() {
        m_matrix.initData();
    }

    /**
     * 그리기에 필요한 Dimension을 초기화한다.
     *
     * @param area - chart가 그려질 영역
     * @param margin - cube 주변의 여백
     */
    public void initDimension(Rectangle area, CubeMargin margin) {
        // The left edge starts at the left margin and moves right when vertical tick labels sit on
        // the left: by the label margin, plus however much the title margin exceeds the left
        // margin. Example: left 10, label 20, title 30 gives 10 + 20 + (30 − 10) = 50.
        int left = margin.getLeft();

        if (isLeftTickLabelOnVerticalAxis()) {
            left += margin.getVerticalLabelMargin();

            if (margin.getLeft() < margin.getVerticalTitleMargin()) {
                left += (margin.getVerticalTitleMargin() - margin.getLeft());
            }
        }

        // Width and height subtract every margin from the area and are floored at 10, so a crowded
        // area still gives a cube to draw; only the area's width and height are read, not its x or
        // y.
        int width = Math.max(10, area.width
                - margin.getLeft() - margin.getVerticalTitleMargin() - margin.getVerticalLabelMargin()
                - margin.getSeriesTitleMargin() - margin.getSeriesLabelMargin());

        int height = Math.max(10, area.height
                - margin.getBottom() - margin.getHorizontalTitleMargin() - margin.getHorizontalLabelMargin());

        // Integer division drops an odd pixel: width 101 with left 50 gives a center x of 100. The
        // top edge is always 0.
        m_center = new Point2D.Double(width / 2 + left, height / 2 + 0);
        m_dim.setBounds(left, 0, width, height);
        m_dim.init();
    }

    /**
     * 3D를 그리기위해 정육면체에 대한 초기화를 한다.
     */
    public void init3D() {
        // The perspective ratio is set and the viewing matrix filled before the cube is projected,
        // because calcScreenSize's projections multiply by that ratio and read the matrix
        // elements.
        m_matrix.setPerspectiveRatio(m_dim.getObjectSizeCubic(!m_matrix.isPerspective()));
        m_matrix.initViewing();
        m_world = m_dim.createCube();
        calcScreenSize();
    }

    // screen을 그대로 쓰지 않고 좌우 x축 y축 scale을 따로 두어 screen float data를 int로 대치할때 생 길 수 있는 error를 줄인다.
    private void calcScreenSize() {
        m_scaleFactorX = 1;
        m_scaleFactorY = 1;
        m_imgCenter = new Point2D.Double(0, 0);

        // 전체 Cubic의 최대값과 최소값을 검사해서 이에 해당되는 값을 구한 다음
        // Cubic의 Default Point 보다 1.7배 이상으로 커지지 않게 한다.
        double minX = 1.0E30f;
        double minY = 1.0E30f;
        double maxX = -1.0E30f;
        double maxY = -1.0E30f;

        // Each cube vertex is projected without any pixel scaling, to find the extents of the
        // unscaled 2D image.
        for (int i = 0; i < m_world.length; i++) {
            Vertex p = eyesTransform(m_world[i]);
            Point2D.Double screen = screenTransform(p);
            double ptx = screen.x;
            double pty = screen.y;

            if (ptx < minX) {
                minX = ptx;
            }
            if (ptx > maxX) {
                maxX = ptx;
            }
            if (pty < minY) {
                minY = pty;
            }
            if (pty > maxY) {
                maxY = pty;
            }
        }

        double calcRange_x = maxX - minX;
        double calcRange_y = maxY - minY;

        // With perspective, each axis scales on its own so its range fills the smaller side of the
        // bounds, capped at 1.7. Example: bounds 300×200 with ranges 100 and 150 give 200/100 = 2,
        // capped to 1.7, and 200/150 ≈ 1.33.
        if (m_matrix.isPerspective()) {
            double calcMinRange = Math.min(m_dim.getBounds().getWidth(), m_dim.getBounds().getHeight());

            m_scaleFactorX = (calcMinRange / calcRange_x);

            if (m_scaleFactorX >= 1.7) {
                m_scaleFactorX = 1.7;
            }

            m_scaleFactorY = (calcMinRange / calcRange_y);

            if (m_scaleFactorY >= 1.7) {
                m_scaleFactorY = 1.7;
            }
        } else {
            // Without perspective, one shared factor fits the image into both sides of the bounds
            // with 8% slack. Example: bounds 400×300 with ranges 2 and 1 give min(200, 300) × 0.92
            // = 184 on both axes.
            calcRange_x = m_dim.getBounds().getWidth() / calcRange_x;
            calcRange_y = m_dim.getBounds().getHeight() / calcRange_y;

            double calcMinRange = Math.min(calcRange_x, calcRange_y);

            m_scaleFactorX = calcMinRange * 0.92;
            m_scaleFactorY = calcMinRange * 0.92;
        }

        // Storing the scaled midpoint makes convertX compute center.x + s·x − s·(max+min)/2, which
        // equals center.x at the midpoint, so the cube is centered in the plot rectangle.
        m_imgCenter = new Point2D.Double((maxX + minX) * m_scaleFactorX / 2, (maxY + minY) * m_scaleFactorY / 2);
    }

    /**
     * Scales the vertex by the width, height and depth of the cube dimension.
     *
     * @param v - the vertex which is transformed.
     */
    public Vertex to3DScale(Vertex v) {
        // The given vertex is scaled in place and the same object is returned, so the caller's
        // vertex changes too.
        v.setX(v.getX() * getDimension().getWidth());
        v.setY(v.getY() * getDimension().getHeight());
        v.setZ(v.getZ() * getDimension().getDepth());

        return v;
    }

    /**
     * 좌표점에 대해 scaling된 새로운 좌표 Vertex를 구한다.
     *
     * @param ptNew - 3D points.
     */
    public final Vertex getEyesPoint(Vertex ptNew) {
        // Chart points are offsets from cube vertex 0, so init3D must have run; the offset point
        // goes through the viewing matrix only, with no projection.
        Vertex ptOld = m_world[0];
        Vertex point = new Vertex(ptOld.getX() + ptNew.x, ptOld.getY() + ptNew.y, ptOld.getZ() + ptNew.z);

        return eyesTransform(point);
    }

    /**
     * scaling된 좌표(3D)에 대해 projective된 좌표(2D)를 구한다.
     * 이 때 결과좌표는 화면좌표가 된다.
     *
     * @param ptNew - eyes points.
     */
    public final Point2D.Double getScreenPoint(Vertex ptNew) {
        Vertex point = getEyesPoint(ptNew);
        Point2D.Double screen = screenTransform(point);
        // convertX and convertY round to whole pixels, but the result is returned as doubles.
        return new Point2D.Double(convertX(screen.getX()), convertY(screen.getY()));
    }

    private Vertex eyesTransform(Vertex point) {
        // Row vector times the 3×3 part of the viewing matrix; only z gets a translation, v43,
        // which is minus the viewing distance and moves the cube away from the eye.
        double x = m_matrix.e.v11 * point.x + m_matrix.e.v21 * point.y + m_matrix.e.v31 * point.z;
        double y = m_matrix.e.v12 * point.x + m_matrix.e.v22 * point.y + m_matrix.e.v32 * point.z;
        double z = m_matrix.e.v13 * point.x + m_matrix.e.v23 * point.y + m_matrix.e.v33 * point.z + m_matrix.e.v43;

        return new Vertex(x, y, z);
    }

    private Point2D.Double screenTransform(Vertex point) {
        // Perspective divide by eye-space depth, scaled by the perspective ratio; for a negative z
        // the negation keeps the sign of x and y. Example: ratio 10, x 2, z −5 gives 4.
        return new Point2D.Double(-1 * m_matrix.getPerspectiveRatio() * point.x / point.z, -1 * m_matrix.getPerspectiveRatio() * point.y / point.z);
    }

    private double convertX(double x) {
        // Scales, shifts by the plot center and removes the image midpoint; Y is subtracted
        // instead of added because screen y grows downward.
        return Math.round(m_center.x + m_scaleFactorX * x - m_imgCenter.x);
    }

    private double convertY(double y) {
        return Math.round(m_center.y - m_scaleFactorY * y + m_imgCenter.y);
    }

    private int getScrX(int n) {
        // Projects cube vertex n through the full pipeline and truncates the already rounded value
        // to int.
        return (int) convertX(screenTransform(eyesTransform(m_world[n])).getX());
    }

    private int getScrY(int n) {
        return (int) convertY(screenTransform(eyesTransform(m_world[n])).getY());
    }

    /**
     * 입력된 boolean 값에 따라 cubic의 side wall(left/right)에 해당하는 shape를 얻어낸다.
     *
     * @param isFrontSideWall - wall shape position(left side/right side)
     * @return the wall shape specified by isFrontSideWall
     */
    public final Shape getSideWallShape(boolean isFrontSideWall) {
        // The four vertex indices name one face of the cube: the front face when requested,
        // otherwise the left or right face, depending on which one the current MINOR view shows.
        int n0;
        int n1;
        int n2;
        int n3;

        // front side wall
        if (isFrontSideWall) {
            // 0123
            n0 = 0;
            n1 = 1;
            n2 = 2;
            n3 = 3;
        }
        // left side wall
        else if (isLeftSideWall()) {
            // 0473
            n0 = 0;
            n1 = 4;
            n2 = 7;
            n3 = 3;
        } else {
            // 1562
            n0 = 1;
            n1 = 5;
            n2 = 6;
            n3 = 2;
        }

        // The quad follows the index order and closes back to n0, so the corner order chosen above
        // decides the outline.
        GeneralPath path = new GeneralPath();

        path.moveTo(getScrX(n0), getScrY(n0));
        path.lineTo(getScrX(n1), getScrY(n1));
        path.lineTo(getScrX(n2), getScrY(n2));
        path.lineTo(getScrX(n3), getScrY(n3));
        path.closePath();

        return path;
    }

    /**
     * 현재의 view point에 맞는 background wall shape를 얻어낸다.
     *
     * @return the shape of background wall
     */
    public final Shape getBackgroundWallShape() {
        // The front wall is chosen when MINOR is 12 to 15 and the back wall otherwise.
        boolean isFrontBackgroundWall = isFrontBackgroundWall();
        return getBackgroundWallShape(isFrontBackgroundWall);
    }

    /**
     * 입력된 boolean 값에 따라 cubic의 background wall(front/back)에 해당하는 shape를 얻어낸다.
     *
     * @param isFrontBackgroundWall - wall shape position(front side/back side)
     * @return the wall shape specified by isFrontBackgroundWall
     */
    public final Shape getBackgroundWallShape(boolean isFrontBackgroundWall) {
        int n0;
        int n1;
        int n2;
        int n3;

        // front background wall
        if (isFrontBackgroundWall) {
            // 0451
            n0 = 0;
            n1 = 4;
            n2 = 5;
            n3 = 1;
        }
        // back background wall
        else {
            // 3762
            n0 = 3;
            n1 = 7;
            n2 = 6;
            n3 = 2;
        }

        GeneralPath path = new GeneralPath();

        path.moveTo(getScrX(n0), getScrY(n0));
        path.lineTo(getScrX(n1), getScrY(n1));
        path.lineTo(getScrX(n2), getScrY(n2));
        path.lineTo(getScrX(n3), getScrY(n3));
        path.closePath();

        return path;
    }

    /**
     * Coordinate에 floor wall(+z, -z)에 해당하는 shape를 얻어낸다.
     *
     * @param isLowerFloorWall -floor position(up space or down scape)
     * @return the floor shape
     */
    public final Shape getFloorShape(boolean isLowerFloorWall) {
        // Both floors share vertices 0 and 3 and differ only in the middle pair: 1 and 2 for the
        // lower floor, 4 and 7 for the upper one.
        int n1;
        int n2;

        // lower floor wall(-Z axis wall)
        if (isLowerFloorWall) {
            // 0123
            n1 = 1;
            n2 = 2;
        }
        // upper floor wall(+Z axis wall)
        else {
            // 0 47 3
            n1 = 4;
            n2 = 7;
        }

        GeneralPath path = new GeneralPath();

        path.moveTo(getScrX(0), getScrY(0));
        path.lineTo(getScrX(n1), getScrY(n1));
        path.lineTo(getScrX(n2), getScrY(n2));
        path.lineTo(getScrX(3), getScrY(3));
        path.closePath();

        return path;
    }

    /**
     * 현재의 view point에서 front background wall이 보이는지 알려준다.
     *
     * @return boolean on visible state of front background wall.
     */
    public final boolean isFrontBackgroundWall() {
        boolean visible_front_background_wall = false;

        // Only MINOR 12 to 15 sets true; every other value, including any outside 10 to 17,
        // returns false.
        switch (m_matrix.MINOR) {
        case 12:
        case 13:
        case 14:
        case 15:
            visible_front_background_wall = true;
            break;
        }

        return visible_front_background_wall;
    }

    /**
     * 현재의 view point에서 left side wall이 보이는지 알려준다.
     *
     * @return boolean on visible state of left side wall.
     */
    public final boolean isLeftSideWall() {
        boolean visible_left_side_wall = false;

        // MINOR 10 to 13 gives the left wall; otherwise getSideWallShape falls back to the right
        // wall 1562.
        switch (m_matrix.MINOR) {
        case 10:
        case 11:
        case 12:
        case 13:
            visible_left_side_wall = true;
            break;
        }

        return visible_left_side_wall;
    }

    /**
     * 좌표의 각 축에 대한 Wall의 위. 아래 정보를 알려준다.
     * (확장성을 위해 2 name layer로 array가 구성되도록 했다. 참고로 Chart에서는 2 name layer 사용안함)
     *
     * @return boolean value (col:wall, row:name_layer)
     */
    public final boolean[][] getAxisHorizontalPos() {
        // Every entry starts false, so a MINOR not listed below returns an all-false array; row 0
        // is false, true in both groups, and only row 1 differs.
        boolean[][] abAxisScale = new boolean[2][2];

        switch (m_matrix.MINOR) {
        case 10:
        case 11:
        case 16:
        case 17:
            abAxisScale[0][0] = false;
            abAxisScale[0][1] = true;
            abAxisScale[1][0] = false;
            abAxisScale[1][1] = false;
            break;

        case 12:
        case 13:
        case 14:
        case 15:
            abAxisScale[0][0] = false;
            abAxisScale[0][1] = true;
            abAxisScale[1][0] = true;
            abAxisScale[1][1] = true;
            break;
        }

        return abAxisScale;
    }

    /**
     * 좌표의 각 축에 대한 Wall의 위. 아래 정보를 알려준다.
     * (확장성을 위해 2 name layer로 array가 구성되도록 했다. 참고로 Chart에서는 2 name layer 사용안함)
     *
     * @return boolean value (row:wall, row:name_layer)
     */
    public final boolean[] getAxisVerticalPos() {
        // MINOR values come in pairs that share a result; any unlisted MINOR leaves both entries
        // false.
        boolean[] abAxisScale = new boolean[2];

        switch (m_matrix.MINOR) {
        case 10:
        case 15:
            abAxisScale[0] = false;
            abAxisScale[1] = false;
            break;

        case 11:
        case 14:
            abAxisScale[0] = true;
            abAxisScale[1] = true;
            break;

        case 12:
        case 17:
            abAxisScale[0] = true;
            abAxisScale[1] = false;
            break;

        case 13:
        case 16:
            abAxisScale[0] = false;
            abAxisScale[1] = true;
            break;
        }

        return abAxisScale;
    }

    /**
     * 좌표의 각 축에 대한 Wall의 위. 아래 정보를 알려준다.
     * (확장성을 위해 2 name layer로 array가 구성되도록 했다. 참고로 Chart에서는 2 name layer 사용안함)
     *
     * @return boolean value (col:wall, row:name_layer)
     */
    public final boolean[][] getAxisSeriesPos() {
        // Entries start false; cases 10 to 13 set three flags, 14 and 17 only [1][1], 15 and 16
        // only [1][0], and any other MINOR leaves all four false.
        boolean[][] abAxisScale = new boolean[2][2];

        switch (m_matrix.MINOR) {
        case 10:
        case 11:
        case 12:
        case 13:
            abAxisScale[0][0] = true;
            abAxisScale[0][1] = true;
            abAxisScale[1][0] = false;
            abAxisScale[1][1] = true;
            break;

        case 14:
        case 17:
            abAxisScale[0][0] = false;
            abAxisScale[0][1] = false;
            abAxisScale[1][0] = false;
            abAxisScale[1][1] = true;
            break;

        case 15:
        case 16:
            abAxisScale[0][0] = false;
            abAxisScale[0][1] = false;
            abAxisScale[1][0] = true;
            abAxisScale[1][1] = false;
            break;
        }

        return abAxisScale;
    }

    public final boolean getTickHorizontalPos() {
        // Horizontal ticks follow the background wall: true exactly when the front background wall
        // is visible.
        return isFrontBackgroundWall();
    }

    public final boolean[] getTickVerticalPos() {
        return getAxisVerticalPos();
    }

    public final boolean getTickSeriesPos() {
        // Only the first wall flag of the first name layer is used.
        return getAxisSeriesPos()[0][0];
    }

    public final boolean isLeftTickLabelOnVerticalAxis() {
        // True for even MINOR from 10 to 16; initDimension reads this to reserve room for vertical
        // labels on the left, so MINOR must already be set.
        boolean isLeftTickLabelOnVerticalAxis = false;

        switch (m_matrix.MINOR) {
        case 10:
        case 12:
        case 14:
        case 16:
            isLeftTickLabelOnVerticalAxis = true;
            break;
        }

        return isLeftTickLabelOnVerticalAxis;
    }

    public final double getValueLabelYRatio() {
        // Even MINOR from 10 to 16 gives −1.2; any other value keeps 0.2.
        double y_ratio = 0.2;

        switch (m_matrix.MINOR) {
        case 10:
        case 12:
        case 14:
        case 16:
            y_ratio = -1.2;
            break;
        }

        return y_ratio;
    }

    public final double getCategoryLabelXRatio() {
        double x_ratio = -0.4f;

        switch (m_matrix.MINOR) {
        case 12:
        case 16:
            x_ratio = 0.25;
            break;

        case 13:
        case 14:
        case 17:
            x_ratio = 0.75;
            break;

        case 11:
        case 15:
            x_ratio = -1;
            break;
        }

        return x_ratio;
    }

    public final double getSeriesLabelXRatio() {
        double x_ratio = -0.01f;

        switch (m_matrix.MINOR) {
        case 11:
        case 15:
            x_ratio = -0.15f;
            break;

        case 12:
        case 16:
            x_ratio = -0.5f;
            break;

        case 13:
        case 17:
            x_ratio = -1;
            break;

        case 10:
        case 14:
            x_ratio = 0.15f;
            break;
        }

        return x_ratio;
    }

    public final double getSeriesLabelYRatio() {
        double y_ratio = 0.0;
        // Five times the signed gap between the rotation and PI/2 or 3PI/2, with the sign set per
        // pair of cases. Example: in cases 10 and 11, a rotation of PI/2 − 0.1 gives −0.5;
        // unlisted MINOR gives 0.
        double rotation = m_matrix.getRotation();

        switch (m_matrix.MINOR) {
        case 10:
        case 11:
            y_ratio = rotation - Math.PI / 2;
            break;

        case 12:
        case 13:
            y_ratio = Math.PI / 2 - rotation;
            break;

        case 14:
        case 15:
            y_ratio = rotation - Math.PI * 3 / 2;
            break;

        case 16:
        case 17:
            y_ratio = Math.PI * 3 / 2 - rotation;
            break;
        }

        y_ratio *= 5;

        return y_ratio;
    }

    public final double getCategoryLabelYRatio() {
        double y_ratio = 0.0;
        // Same gaps as getSeriesLabelYRatio with the opposite sign for each MINOR, so the rotation
        // that gives −0.5 there gives 0.5 here.
        double rotation = m_matrix.getRotation();

        switch (m_matrix.MINOR) {
        case 10:
        case 11:
            y_ratio = Math.PI / 2 - rotation;
            break;

        case 12:
        case 13:
            y_ratio = rotation - Math.PI / 2;
            break;

        case 14:
        case 15:
            y_ratio = Math.PI * 3 / 2 - rotation;
            break;

        case 16:
        case 17:
            y_ratio = rotation - Math.PI * 3 / 2;
            break;
        }

        y_ratio = y_ratio * 5;

        return y_ratio;
    }

    public double getBottomTitleXRatio() {
        double x_ratio = 0.5;
        // Starts from −0.5 and moves by |sin rotation|: down for MINOR 10, 11, 14, 15 and up for
        // 12, 13, 16, 17; an unlisted MINOR keeps 0.5. Example: rotation PI/6 gives −1.0 or 0.0.
        double rotation = m_matrix.getRotation();

        switch (m_matrix.MINOR) {
        case 10:
        case 11:
        case 14:
        case 15:
            x_ratio = -0.5f - Math.abs(Math.sin(rotation));
            break;

        case 12:
        case 13:
        case 16:
        case 17:
            x_ratio = -0.5f + Math.abs(Math.sin(rotation));
            break;
        }

        return x_ratio;
    }

    public double getBottomTitleLabelWidthRatio() {
        double width_ratio = 0.0;
        // Uses the same |sin rotation| term and the same sign grouping as getBottomTitleXRatio; an
        // unlisted MINOR gives 0.
        double rotation = m_matrix.getRotation();

        switch (m_matrix.MINOR) {
        case 10:
        case 11:
        case 14:
        case 15:
            width_ratio = -Math.abs(Math.sin(rotation));
            break;

        case 12:
        case 13:
        case 16:
        case 17:
            width_ratio = Math.abs(Math.sin(rotation));
            break;
        }

        return width_ratio;
    }

    public double getLeftTitleXRatio() {
        double x_ratio = 0.0;
        // Even MINOR starts from −1 and odd MINOR from 0, each shifted by a third of |sin
        // elevation|. Example: elevation −PI/6 gives −0.835 or 0.165.
        double elevatioin = m_matrix.getElevation();

        switch (m_matrix.MINOR) {
        case 10:
        case 12:
        case 14:
        case 16:
            x_ratio = -1.0f + Math.abs(Math.sin(elevatioin) * 0.33);
            break;

        case 11:
        case 13:
        case 15:
        case 17:
            x_ratio = Math.abs(Math.sin(elevatioin) * 0.33);
            break;
        }

        return x_ratio;
    }

    public double getLeftTitleYRatio() {
        double y_ratio = 0.0;
        double elevatioin = m_matrix.getElevation();

        // Never positive; a level view (elevation 0) gives −0.5.
        y_ratio = -Math.abs(Math.cos(elevatioin) * 0.5);

        return y_ratio;
    }

    public double getLeftTitleLabelWidthRatio() {
        double width_ratio = 0.0;
        // |cos elevation|, negative for even MINOR 10 to 16 and positive for odd 11 to 17.
        double elevatioin = m_matrix.getElevation();

        switch (m_matrix.MINOR) {
        case 10:
        case 12:
        case 14:
        case 16:
            width_ratio = -Math.abs(Math.cos(elevatioin));
            break;

        case 11:
        case 13:
        case 15:
        case 17:
            width_ratio = Math.abs(Math.cos(elevatioin));
            break;
        }

        return width_ratio;
    }

    public double getLeftTitleLabelHegithRatio() {
        return Math.abs(Math.sin(m_matrix.getElevation()));
    }

    public double getSeriesTitleXRatio() {
        // Zero for MINOR 10, 11, 14, 15 and any unlisted value; otherwise it lies between −1 and
        // −0.5. Example: rotation 0 gives −1.
        double x_ratio = 0.0;
        double rotation = m_matrix.getRotation();

        switch (m_matrix.MINOR) {
        case 12:
        case 13:
        case 16:
        case 17:
            x_ratio = -0.5f - (0.5f * Math.abs(Math.cos(rotation)));
            break;

        case 10:
        case 11:
        case 14:
        case 15:
            x_ratio = 0f;
            break;
        }

        return x_ratio;
    }

    public double getSeriesTitleYRatio() {
        double y_ratio = 0.0;
        double rotation = m_matrix.getRotation();

        // Always between −0.33 and 0.
        y_ratio = -Math.abs(0.33 * Math.cos(rotation));

        return y_ratio;
    }

    public double getSeriesTitleLabelWidthRatio() {
        double width_ratio = 0.0;
        double rotation = m_matrix.getRotation();

        // |cos rotation|, made negative for MINOR 12, 13, 16, 17.
        width_ratio = Math.abs(Math.cos(rotation));

        switch (m_matrix.MINOR) {
        case 12:
        case 13:
        case 16:
        case 17:
            width_ratio = -width_ratio;
            break;
        }

        return width_ratio;
    }

    public double getSeriesTitleLabelHeightRatio() {
        double height_ratio = 0.0;
        double rotation = m_matrix.getRotation();

        height_ratio = Math.abs(Math.sin(rotation));

        return height_ratio;
    }

    public double getBottomTitleLabelHeightRatio() {
        double height_ratio = 0.0;
        double rotation = m_matrix.getRotation();

        // Uses cos where getSeriesTitleLabelHeightRatio uses sin.
        height_ratio = Math.abs(Math.cos(rotation));

        return height_ratio;
    }

    public boolean isDataTableSticked() {
        boolean isDataTableSticked = false;

        // Only non-perspective views with a nonzero elevation can stick the data table, and then
        // only for MINOR 10, 13, 14, 17.
        if (!m_matrix.isPerspective() && (m_matrix.getElevation() != 0)) {
            switch (m_matrix.MINOR) {
            case 10:
            case 13:
            case 14:
            case 17:
                isDataTableSticked = true;
                break;
            }
        }

        return isDataTableSticked;
    }

    public boolean isLeftFirstDraw() {
        boolean isLeftFirstDrawableAxis = false;

        // True for MINOR 10 to 13.
        switch (m_matrix.MINOR) {
        case 10:
        case 11:
        case 12:
        case 13:
            isLeftFirstDrawableAxis = true;
            break;
        }

        return isLeftFirstDrawableAxis;
    }

    public boolean isMinusElevation() {
        // Matrix.convertElevationAngleToValue flips the record's sign, so this is true when the
        // record holds an elevation angle between −1 and −90 degrees.
        return m_matrix.getElevation() > 0;
    }

    public CubeDimension getDimension() {
        return m_dim;
    }
}
