/*
 * Wraps a CVRCBounds as drawing client bounds and supplies static helpers that convert between
 * pixel distances and cell-anchored positions. calcColNOffset and calcRowNOffset walk from a
 * starting column or row by a signed pixel offset. They return the landing index plus an offset
 * inside it, scaled to 1024 parts of a column width or 256 parts of a row height. calcX, calcY and
 * their double variants go the other way, turning such an anchor back into a signed pixel distance
 * at the given zoom.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;

/**
 * 컴포넌트의 canvas좌표객체. CVRCBounds를 래핑한다.
 */
public class CVShapeBounds implements IClientBounds {
    public static final IShape.Key KEY_ROTATED_BOUNDS = new IShape.Key("Calc", "rotatedBounds");
    public static final IShape.Key KEY_GROUP_BOUNDS = new IShape.Key("Calc", "groupBounds");
    public static final IShape.Key KEY_SHAPE_LOCATION = new IShape.Key("Calc", "shapeLocation");
    /**
     * The wrapped bounds, returned by getRcBounds and used by toString.
     */
    private CVRCBounds rcBounds;
    private boolean isValid = false;

    public CVShapeBounds(CVRCBounds rcBounds) {
        this.rcBounds = rcBounds;
    }

    /** col에서 offset 픽셀만큼 떨어진 열과 그 열 안에서의 오프셋(1/1024 단위)을 구한다. 음수 offset은 왼쪽 방향. */
    public static void calcColNOffset(CVSheet sheet, float zoomRatio, int col, int offset, int[] result) {
        // Moving left starts from the column to the left of col, because a negative offset is
        // measured back from col's left edge.
        int curCol = offset >= 0 ? col : col - 1;

        if (curCol >= 0) {
            int curX = sheet.getColInfoMgr().getViewColWidth(curCol, zoomRatio);
            int distance = Math.abs(offset);
            int prevX = 0;

            // curX is the total width walked so far, and the loop steps column by column until
            // that total passes the distance, clamping at column 0 or the sheet's last column.
            // Example: with every column 64 px wide, col 2 and offset 100, curX 64 is not past
            // 100, so the walk moves to column 3 with prevX 64 and curX 128, and the loop ends.
            while (curX <= distance) {
                curCol = offset >= 0 ? curCol + 1 : curCol - 1;

                if (curCol < 0) {
                    curCol = 0;
                    break;
                } else if (curCol > sheet.getMaxCol()) {
                    curCol = sheet.getMaxCol();
                    break;
                }

                CVColInfo colInfo = sheet.getColInfoMgr().getColInfo(curCol);

                // When the distance ends exactly on a boundary and the next column is hidden, the
                // walk stops at that hidden column.
                if (curX == distance && colInfo != null && colInfo.isHidden()) {
                    prevX = curX;
                    break;
                }

                prevX = curX;
                curX += sheet.getColInfoMgr().getViewColWidth(curCol, zoomRatio);
            }

            // Going right, the remainder inside curCol is the offset minus the width walked before
            // it (100 - 64 = 36). Going left, it is measured from curCol's left edge: col 2 with
            // offset -100 ends in column 0 with 128 - 100 = 28.
            offset = offset >= 0 ? offset - prevX : curX + offset;
            result[0] = curCol;
            // Example: 36 px in a 64 px column gives 36 * 1024 / 64 + 0.5 = 576.5, which truncates
            // to 576.
            result[1] = CVShapeBounds.calcColOffset(result[0], offset, sheet, zoomRatio);
        } else {
            // Moving left from column 0 has nowhere to go, so the anchor stays at col with offset
            // 0.
            result[0] = col;
            result[1] = 0;
        }
    }

    private static short calcColOffset(int col, int offset, CVSheet sheet, float zoomRatio) {
        double width = sheet.getColInfoMgr().getViewColWidth(col, zoomRatio);

        // The offset is clamped to 0..width so that the result stays within 0..1024. With a zero
        // width the division yields NaN, which the short cast turns into 0.
        if (offset < 0) {
            offset = 0;
        }

        if (offset > width) {
            offset = (int) width;
        }

        return (short) (offset * 1024 / width + 0.5);
    }

    /** row에서 offset 픽셀만큼 떨어진 행과 그 행 안에서의 오프셋(1/256 단위)을 구한다. 음수 offset은 위쪽 방향. */
    public static void calcRowNOffset(CVSheet sheet, float zoomRatio, int row, int offset, int[] result) {
        // Performs the same walk as calcColNOffset over row heights; a null row is not treated as
        // hidden at an exact boundary.
        int curRow = offset >= 0 ? row : row - 1;

        if (curRow >= 0) {
            int curY = sheet.getViewRowHeight(curRow, zoomRatio, true);
            int distance = Math.abs(offset);
            int prevY = 0;

            while (curY <= distance) {
                curRow = offset >= 0 ? curRow + 1 : curRow - 1;

                if (curRow < 0) {
                    curRow = 0;
                    break;
                } else if (curRow > sheet.getMaxRow()) {
                    curRow = sheet.getMaxRow();
                    break;
                }

                CVRow tmpRow = sheet.get(curRow);

                if (curY == distance && tmpRow != null && tmpRow.isHidden()) {
                    prevY = curY;
                    break;
                }

                prevY = curY;
                curY += sheet.getViewRowHeight(curRow, zoomRatio, true);
            }

            offset = offset >= 0 ? offset - prevY : curY + offset;
            result[0] = curRow;
            result[1] = CVShapeBounds.calcRowOffset(result[0], offset, sheet, zoomRatio);
        } else {
            result[0] = row;
            result[1] = 0;
        }
    }

    private static short calcRowOffset(int row, int offset, CVSheet sheet, float zoomRatio) {
        double height = sheet.getViewRowHeight(row, zoomRatio, true);

        if (offset < 0) {
            offset = 0;
        }
        if (offset > height) {
            offset = (int) height;
        }

        // Example: 10 px in a 20 px row gives 10 * 256 / 20 + 0.5 = 128.5, which truncates to 128.
        return (short) (offset * 256 / height + 0.5);
    }

    /** 현재 행좌표와의 차이를 계산해서 실제 좌표로 변경시킨다. */
    public static int calcX(int fromCol, int toCol, int offset, CVSheet sheet, float zoomRatio) {
        return (int) Math.round(calcXDouble(fromCol, toCol, offset, sheet, zoomRatio));
    }

    /** 상동. returns double */
    public static double calcXDouble(int fromCol, int toCol, int offset, CVSheet sheet, float zoomRatio) {
        // The pixels between the two columns are measured in ascending order and negated when
        // fromCol lies right of toCol. The offset then adds its share of toCol's width; for
        // example, 512 on a 64 px column adds 32.
        int x = sheet.getPixelsBetweenCols(Math.min(fromCol, toCol), Math.max(fromCol, toCol), zoomRatio);
        double res = fromCol > toCol ? -x : x;
        res += (double) offset * (double) sheet.getColInfoMgr().getViewColWidth(toCol, zoomRatio) / 1024.0D;
        return res;
    }

    /** 현재 행좌표와의 차이를 계산해서 실제 좌표로 변경시킨다. */
    public static int calcY(int fromRow, int toRow, int offset, CVSheet sheet, float zoomRatio) {
        return (int) Math.round(calcYDouble(fromRow, toRow, offset, sheet, zoomRatio));
    }

    /** 상동. returns double */
    public static double calcYDouble(int fromRow, int toRow, int offset, CVSheet sheet, float zoomRatio) {
        int y = sheet.getPixelsBetweenRows(Math.min(fromRow, toRow), Math.max(fromRow, toRow), zoomRatio, true);
        double res = fromRow > toRow ? -y : y;
        // The offset is in 256ths of toRow's height; for example, 128 on a 20 px row adds 10.
        res += (double) offset * (double) sheet.getViewRowHeight(toRow, zoomRatio, true) / 256.0D;
        return res;
    }

    @Override
    public Object clone() {
        // The new wrapper shares the same CVRCBounds object rather than a copy of it.
        return new CVShapeBounds(rcBounds);
    }

    public CVRCBounds getRcBounds() {
        return rcBounds;
    }

    @Override
    public String toString() {
        return rcBounds.toString();
    }
}
