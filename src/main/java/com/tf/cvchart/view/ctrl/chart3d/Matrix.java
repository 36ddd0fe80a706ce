/*
 * Turns a chart's 3D record into a viewing matrix. initData converts the record's rotation and
 * elevation degrees to radians, sets the distance, creates the shared MatrixElements e, and
 * derives MAJOR and MINOR from the rotation angle through Section. initViewing then fills e with
 * either a perspective rotation or a sheared oblique projection, so it must follow initData.
 * setPerspectiveRatio reads the distance and also belongs after initData.
 */
package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.doc.rec._3DRec;

public class Matrix {
    private double m_fTheta;             // theta(0~2PI)
    private double m_fPhi;               // phi{-PI/2~+PI/2)
    private double m_fRho;               // distance
    private double m_fPerspectiveRatio;  // projection ratio

    /**
     * Created once in initData and overwritten in place by each initViewing, so anyone holding e
     * sees the new values.
     */
    public MatrixElements e;
    public byte MAJOR;
    /**
     * MINOR picks the shear and drives DrawingCube's view tables through values 10 to 17; MAJOR
     * picks the floor angle through values 1 to 4.
     */
    public byte MINOR;

    private _3DRec m_3DRec;

    public Matrix(_3DRec rec) {
        set3DRec(rec);
    }

    /**
     * perspective 여부를 알려준다.
     */
    boolean isPerspective() {
        return get3DRec().isPerspective();
    }

    public void initData() {
        convertRotationAngleToValue();
        convertElevationAngleToValue();
        convertDistanceAgngleToValue();

        if (e == null) {
            e = new MatrixElements();
        }

        MAJOR = Section.Major(get3DRec().getRotationAngle());
        MINOR = Section.Minor(get3DRec().getRotationAngle());
    }

    /**
     * Type에 맞게 Viewing Matrix를 생성한다.
     */
    public void initViewing() {
        if (isPerspective()) {
            perspectiveMatrix();
        } else {
            generalMatrix();
        }
    }

    private void generalMatrix() {
        double shear_value = getShearX();
        // The elevation in radians is used directly as a shear factor, not through sin or cos.
        // Example: floor angle 0 gives x' = x + shear·z, y' = y + elevation·z, z' = z − 150.
        double view_elevation = getElevation();// elevation angle
        double theta_value = getRotationValueForGeneral();// floor angle

        double shearcos = Math.cos(theta_value);
        double shearsin = Math.sin(theta_value);

        e.v11 = shearcos + shear_value * shearsin;
        e.v21 = 0;
        e.v31 = -shearsin + shear_value * shearcos;

        e.v12 = shearsin * view_elevation;
        e.v22 = 1;
        e.v32 = shearcos * view_elevation;

        e.v13 = shearsin;
        e.v23 = 0;
        e.v33 = shearcos;

        e.v43 = -getDistance();
    }

    /**
     * 3D perspective matrix will be created by this method.
     */
    private void perspectiveMatrix() {
        double fTheta = getRotation();// rotation angle
        double fPhi = getElevation();// elevation angle

        double fCosTheta = Math.cos(fTheta);
        double fSinTheta = Math.sin(fTheta);

        double fCosPhi = Math.cos(fPhi);
        double fSinPhi = Math.sin(fPhi);

        // At rotation and elevation 0 these rows form the identity, so the cube is only pushed
        // back by the distance.
        e.v11 = fCosTheta;
        e.v21 = 0;
        e.v31 = -fSinTheta;

        e.v12 = fSinTheta * fSinPhi;
        e.v22 = fCosPhi;
        e.v32 = fSinPhi * fCosTheta;

        e.v13 = fSinTheta * fCosPhi;
        e.v23 = -fSinPhi;
        e.v33 = fCosPhi * fCosTheta;

        e.v43 = -getDistance();
    }

    private double getShearX() {
        double value;
        double fTheta = getRotation();

        // The shear is the gap between the rotation and each MINOR's quadrant angle, signed per
        // case. Example: case 13 with rotation PI − 0.2 gives 0.2; an unlisted MINOR gives no
        // shear.
        switch (MINOR) {
        case 10:
            value = -fTheta;
            break;
        case 11:
            value = (Math.PI / 2 - fTheta) * 1;
            break;
        case 12:
            value = -(fTheta - Math.PI / 2) * 1;
            break;
        case 13:
            value = Math.PI - fTheta;
            break;
        case 14:
            value = -(fTheta - Math.PI);
            break;
        case 15:
            value = (Math.PI * 3 / 2 - fTheta) * 1;
            break;
        case 16:
            value = -(fTheta - Math.PI * 3 / 2) * 1;
            break;
        case 17:
            value = 2 * Math.PI - fTheta;
            break;
        default:
            value = 0;
            break;
        }

        return value;
    }

    private double getRotationValueForGeneral() {
        double dFloorAngle = 0;

        switch (MAJOR) {
        case 1:
            dFloorAngle = 0;
            break;
        case 2:
            dFloorAngle = Math.PI / 2;
            break;
        case 3:
            dFloorAngle = Math.PI;
            break;
        case 4:
            dFloorAngle = Math.PI * 3 / 2;
            break;
        }

        return dFloorAngle;
    }

    private void convertRotationAngleToValue() {
        int nDegree = get3DRec().getRotationAngle();

        // Both branches equal PI/180 × degrees; angles below 0 or above 360 leave the previous
        // theta in place.
        if ((nDegree >= 0) && (nDegree <= 180)) {
            m_fTheta = Math.PI / 180 * nDegree;
        } else if ((nDegree > 180) && (nDegree <= 360)) {
            // (180~360) is converted to (pi~2*pi)
            m_fTheta = Math.PI + Math.PI / 180 * (nDegree - 180);
        }
    }

    private void convertElevationAngleToValue() {
        int nDegree = get3DRec().getElevationAngle();

        // The sign is flipped: 30 degrees becomes about −0.5236 and −30 becomes +0.5236; values
        // outside ±90 leave phi unchanged.
        if ((nDegree >= 0) && (nDegree <= 90)) {
            m_fPhi = -Math.PI / 180 * nDegree;
        } else if ((nDegree < 0) && (nDegree >= -90)) {
            m_fPhi = Math.PI / 180 * -nDegree;
        }
    }

    private void convertDistanceAgngleToValue() {
        if (isPerspective()) {
            setDistance(get3DRec().getDistance());
        } else {
            setInifiniteDistance();
        }
    }

    private final void setDistance(int nDegree) {
        // Example: 30 gives (int) 21 and 1.5 + 148.5/21 ≈ 8.57; 0 and 1 truncate to 0, which is
        // replaced by 1 and gives 150, the same as the non-perspective distance.
        m_fRho = 1.5 + 148.5 / ((int) (nDegree * 0.7) == 0 ? 1 : (int) (nDegree * 0.7));
    }

    private final void setInifiniteDistance() {
        m_fRho = 150;
    }

    public final double getDistance() {
        return m_fRho;
    }

    public final void setPerspectiveRatio(double dPerspectiveRatio) {
        // Example: distance 150 and size 0.5 give a ratio of 75.
        m_fPerspectiveRatio = getDistance() * dPerspectiveRatio;
    }

    public final double getPerspectiveRatio() {
        return m_fPerspectiveRatio;
    }

    public double getRotation() {
        return m_fTheta;
    }

    public double getElevation() {
        return m_fPhi;
    }

    private void set3DRec(_3DRec m_3DRec) {
        this.m_3DRec = m_3DRec;
    }

    private _3DRec get3DRec() {
        return m_3DRec;
    }
}
