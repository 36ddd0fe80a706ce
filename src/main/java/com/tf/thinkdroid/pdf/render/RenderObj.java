package com.tf.thinkdroid.pdf.render;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public abstract class RenderObj {
    public final int STATE_CLEAR = 0;

    public final int STATE_SCALED = 1;

    public int color;

    protected class DevInfo {
        protected int state;

        protected int hash;

        public RectF devBBox;
    }

    protected class ExtraParms {
        public char blendMode = 0;

        protected char fillOpacity = 255;

        public char flags;

        public float[] pathEffectArray;

        protected ImageObj softMaskObj;

        public XYDimension tileSize;

        public int groupNum;
    }

    protected DevInfo devInfo;

    protected ExtraParms extraParms;

    public XYRect userBBox;

    protected XYRect userClipBox;

    protected Path userClipPath;

    public RenderObj(XYRect userBBox, int color, XYRect userClipBox, Path userClipPath, ImageObj softMaskObj) {
        this.userBBox = userBBox;
        this.color = color;
        this.userClipBox = userClipBox;
        this.userClipPath = userClipPath;
        if (softMaskObj != null) {
            setSoftMaskObj(softMaskObj);
        }
    }

    private int invertColor(int color) {
        int r = 255 - (color >> 16 & 0xFF);
        int g = 255 - (color >> 8 & 0xFF);
        int b = 255 - (color & 0xFF);

        return (r << 16) | (g << 8) | b;
    }

    public void clearBitmaps() {
        if (extraParms != null && extraParms.softMaskObj != null)
            if (extraParms.softMaskObj.encImgObj != null) {
                extraParms.softMaskObj.encImgObj.clearEncodedImage();
                extraParms.softMaskObj.encImgObj.setEncodedImage(null);
            }
        }

        public void clearFlag(char flag) {
            if (extraParms == null) {
                extraParms = new ExtraParms();
            }
            extraParms.flags &= ~flag;
        }

        public boolean getFlag(char flag) {
            return extraParms == null ? false : (extraParms.flags & flag) != 0;
        }

        public int getGroupNum() {
            return extraParms == null ? -1 : extraParms.groupNum;
        }

        public int getObjSize() {
            int objSize = 4 + 16;
            if (userBBox != null) {
                objSize += 24;
            }
            if (userClipBox != null) {
                objSize += 24;
            }
            if (devInfo != null) {
                objSize += 24;
            }
            if (extraParms != null) {
                objSize += 10;
                if (extraParms.pathEffectArray != null) {
                    objSize += 16 + extraParms.pathEffectArray.length * 4;
                }
                if (extraParms.softMaskObj != null) {
                    objSize += 16;
                }
                if (extraParms.tileSize != null) {
                    objSize += 24;
                }
            }
            return objSize;
        }

        public ImageObj getSoftMaskObj() {
            return extraParms == null ? null : extraParms.softMaskObj;
        }

        public XYDimension getTileSize() {
            return extraParms == null ? null : extraParms.tileSize;
        }

        public XYRect getUserClipBox() {
            return userClipBox;
        }

        public Path getUserClipPath() {
            return userClipPath;
        }

        public boolean hasTransparency() {
            return extraParms == null ? false : extraParms.fillOpacity < 0xFF;
        }

        public void prepare(RenderComps compsPtr) {
            float ratio = (float) compsPtr.scaleNumerator / compsPtr.scaleDenominator;
            if (devInfo == null) {
                devInfo = new DevInfo();
                devInfo.devBBox = new RectF();
            }
            devInfo.hash = compsPtr.hash;

            devInfo.devBBox.left = userBBox.x * ratio + compsPtr.translateX;
            devInfo.devBBox.top = userBBox.y * ratio + compsPtr.translateY;
            devInfo.devBBox.right = (userBBox.x + userBBox.width) * ratio + compsPtr.translateX;
            devInfo.devBBox.bottom = (userBBox.y + userBBox.height) * ratio + compsPtr.translateY;

            devInfo.state &= ~STATE_SCALED;
            if (extraParms != null) {
                if (extraParms.softMaskObj != null) {
                    extraParms.softMaskObj.prepare(compsPtr);
                }
            }
        }

        public abstract void render(RenderComps renderComps, RenderComps objComps);

        public void setBlendMode(int blendMode) {
            if (blendMode != 0 || extraParms != null) {
                if (extraParms == null) {
                    extraParms = new ExtraParms();
                }
                extraParms.blendMode = (char) blendMode;
            }
        }

        public void setFillOpacity(double fillOpacity) {
            if (fillOpacity != 1 || extraParms != null) {
                if (extraParms == null) {
                    extraParms = new ExtraParms();
                }
                extraParms.fillOpacity = (char) (255 * fillOpacity);
            }
        }

        public void setFlag(char flag) {
            if (extraParms == null) {
                extraParms = new ExtraParms();
            }
            extraParms.flags |= flag;
        }

        public void setGroupNum(int groupNum) {
            if (extraParms == null) {
                extraParms = new ExtraParms();
            }
            extraParms.groupNum = groupNum;
        }

        public void setNoAntialiasMode(boolean flag) {
            if (flag || extraParms != null) {
                if (flag) {
                    setFlag('\u0001');
                } else {
                    clearFlag('\u0001');
                }
            }
        }

        protected void setPaintExtraParms(Paint p, RenderComps rc) {
            if ((extraParms.flags & 1) != 0)
                p.setAntiAlias(false);

            if (extraParms.blendMode != 0 && extraParms.fillOpacity == 0xFF) {
                PorterDuff.Mode mode = PorterDuff.Mode.SRC_OVER;
                if (extraParms.blendMode == '\u0001') {
                    mode = PorterDuff.Mode.MULTIPLY;
                } else if (extraParms.blendMode == '\u0002') {
                    mode = PorterDuff.Mode.SCREEN;
                } else if (extraParms.blendMode == '\u0004') {
                    mode = PorterDuff.Mode.DARKEN;
                } else if (extraParms.blendMode == '\u0005') {
                    mode = PorterDuff.Mode.LIGHTEN;
                } else if (extraParms.blendMode == '\n') {
                    // Approximated by painting the inverted color opaquely
                    mode = PorterDuff.Mode.SRC_OVER;
                    p.setColor(0xFF000000 | invertColor(color));
                }
                PorterDuffXfermode xf = new PorterDuffXfermode(mode);

                p.setXfermode(xf);
            }

            if (extraParms.fillOpacity != 0xFF)
                p.setAlpha(extraParms.fillOpacity);

            if (extraParms.pathEffectArray != null) {
                int array_size = extraParms.pathEffectArray.length;
                float[] intervals = new float[Math.max(array_size, 2)];

                float ratio = (float) rc.scaleNumerator / rc.scaleDenominator;
                for (int i = 0; i < array_size; i++) {
                    intervals[i] = extraParms.pathEffectArray[i] * ratio;
                }

                if (array_size == 1)
                    intervals[1] = intervals[0];

                float phase = 0.0f;
                DashPathEffect pathEffect = new DashPathEffect(intervals, phase);
                p.setPathEffect(pathEffect);
            }

            if (extraParms.softMaskObj != null) {
                extraParms.softMaskObj.prepareImage(null);
            }
        }

        public void setPathEffect(float[] array, float phase) {
            if (extraParms == null) {
                extraParms = new ExtraParms();
            }

            int array_size = array.length;
            extraParms.pathEffectArray = new float[array_size];

            System.arraycopy(array, 0, extraParms.pathEffectArray, 0, array_size);
        }

        public void setSoftMaskObj(ImageObj imgObj) {
            if (extraParms == null) {
                extraParms = new ExtraParms();
            }
            extraParms.softMaskObj = imgObj;
        }

        public void setTileSize(int tileWidth, int tileHeight) {
            if (extraParms == null) {
                extraParms = new ExtraParms();
            }
            extraParms.tileSize = new XYDimension(tileWidth, tileHeight);
        }

        public void setUserClipBox(XYRect userClipBox) {
            this.userClipBox = userClipBox;
        }
    }
