/*
 * Turns drawing record trees into shapes. Each container walk picks child records by record type
 * and hands them to the RecordConverter, which creates the shape instances and fills them in.
 * Groups are converted depth first, and a group's own shape container is read before its children,
 * so its space record is already stored in groupSpaces when the children's anchors look for it.
 * Records of unhandled types are skipped, and each loop visits only the first getChildCount
 * entries of the children array.
 */
package com.tf.drawing.filter;

import com.tf.base.TFLog;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.util.IdentityHashMap;

/**
 * Walks the OfficeArt containers of a drawing group and its drawings ([MS-ODRAW] 2.2.12-2.2.17)
 * and builds the shapes through a host's {@link RecordConverter}.
 */
public class DFConverter {

    /**
     * Does the per-record work. Replacing it with setConverter affects only conversions started
     * afterwards.
     */
    protected RecordConverter converter;

    /** The coordinate space (group record) of each group converted so far. */
    private final IdentityHashMap<GroupShape, MsofbtSpgr> groupSpaces = new IdentityHashMap<GroupShape, MsofbtSpgr>();

    public DFConverter(RecordConverter converter) {
        this.converter = converter;
    }

    public RecordConverter getConverter() {
        return converter;
    }

    public void setConverter(RecordConverter converter) {
        this.converter = converter;
    }

    /** The drawing group: its record and its default properties. */
    public void convertDggContainer(MContainer dggContainer, IDrawingGroupContainer dgc) {
        MRecord[] children = dggContainer.getChildren();
        for (int i = 0; i < dggContainer.getChildCount(); i++) {
            switch (children[i].getRecordType()) {
                case 0xF006:
                    converter.convertDgg((MsofbtDgg) children[i], dgc);
                    break;
                case 0xF00B:
                    // The default property table is filled only when the container supplies one;
                    // otherwise the MsofbtOPT record is ignored.
                    if (dgc.getDefaultProperties() != null) {
                        RecordConverter.convertOpt((MsofbtOPT) children[i], dgc.getDefaultProperties(),
                                converter.getDocumentSession());
                    }
                    break;
            }
        }
    }

    /** A drawing given as the bytes of its container. */
    public void convertDgContainer(byte[] data, IDrawingContainer dc) {
        // On an IOException the failure is logged and the drawing is left untouched, because
        // conversion starts only after getContainer returns.
        RoBinary bin = RoBinary.createByteArrayBinary(data);
        try {
            MContainer container = new RecordReader(bin.createInputStream(), bin, converter.getDocumentSession())
                    .getContainer();
            convertDgContainer(container, dc);
        } catch (IOException e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
    }

    /** A drawing: its record, its shapes and its background shape. */
    public void convertDgContainer(MContainer dgContainer, IDrawingContainer dc) {
        MRecord[] children = dgContainer.getChildren();
        for (int i = 0; i < dgContainer.getChildCount(); i++) {
            switch (children[i].getRecordType()) {
                case 0xF008:
                    converter.convertDg((MsofbtDg) children[i], dc);
                    break;
                case 0xF003:
                    convertSpgrContainer((MContainer) children[i], dc);
                    break;
                case 0xF004:
                    // A shape container directly under the drawing becomes its background instead
                    // of an entry in its shape list.
                    convertBackground((MContainer) children[i], dc);
                    break;
            }
        }
    }

    /** The shapes and groups of a group container, added to the drawing. */
    public void convertSpgrContainer(MContainer data, IDrawingContainer onShape) {
        MRecord[] children = data.getChildren();
        for (int i = 0; i < data.getChildCount(); i++) {
            IShape shape = null;
            // A shape container for which the converter returns no shape is skipped and not added
            // to the list.
            if (children[i].getRecordType() == 0xF004) {
                MContainer spContainer = (MContainer) children[i];
                shape = converter.createShapeInstance(spContainer);
                if (shape != null) {
                    shape.setContainer(onShape);
                    convertSpContainer(spContainer, shape);
                }
            } else if (children[i].getRecordType() == 0xF003) {
                // A group is converted completely, children included, before it is added to the
                // list.
                GroupShape group = converter.createGroupShapeInstance((MContainer) children[i]);
                group.setContainer(onShape);
                convertGroupShape((MContainer) children[i], group);
                shape = group;
            }
            if (shape != null) {
                onShape.getShapeList().add(shape);
            }
        }
    }

    /**
     * A group: its own shape container comes first, then its children, whose child anchors are
     * relative to the group's coordinate space.
     */
    public void convertGroupShape(MContainer data, GroupShape groupShape) {
        MRecord[] children = data.getChildren();
        for (int i = 0; i < data.getChildCount(); i++) {
            // Only shape and group containers count. Other records are skipped before the index
            // check, so the group's own shape container must be child 0.
            if (children[i].getRecordType() != 0xF004 && children[i].getRecordType() != 0xF003) {
                continue;
            }
            MContainer child = (MContainer) children[i];
            if (i == 0) {
                // Converting the group's own container first stores its MsofbtSpgr space in
                // groupSpaces before any child anchor needs it.
                convertSpContainer(child, groupShape);
                continue;
            }
            IShape shape;
            if (child.getRecordType() == 0xF003) {
                GroupShape group = converter.createGroupShapeInstance(child);
                group.setContainer(groupShape);
                // A nested group recurses as its own container, so a grandchild's anchor is
                // resolved against its immediate group's space.
                convertGroupShape(child, group);
                shape = group;
            } else {
                shape = converter.createShapeInstance(child);
                if (shape == null) {
                    continue;
                }
                shape.setContainer(groupShape);
                convertSpContainer(child, shape);
            }
            groupShape.addChild(shape);
        }
    }

    /** The records of one shape. */
    public void convertSpContainer(MContainer data, IShape shape) {
        if (shape == null) {
            return;
        }
        MRecord[] children = data.getChildren();
        // the shape record first: the type decides which properties the shape may take
        for (int i = 0; i < data.getChildCount(); i++) {
            if (children[i] instanceof MsofbtSp) {
                converter.convertSp((MsofbtSp) children[i], shape);
            }
        }
        for (int i = 0; i < data.getChildCount(); i++) {
            MRecord record = children[i];
            switch (record.getRecordType()) {
                case 0xF009:
                    // The MsofbtSpgr space is stored only for groups; on other shapes the record
                    // is ignored.
                    if (shape instanceof GroupShape) {
                        groupSpaces.put((GroupShape) shape, (MsofbtSpgr) record);
                    }
                    break;
                case 0xF00B:
                    converter.convertOpt((MsofbtOPT) record, shape);
                    break;
                case 0xF122:
                    converter.convertExOpt((MsofbtExOPT) record, shape);
                    break;
                case 0xF00F:
                    // Child anchors are resolved against the parent group's space, while client
                    // anchors go straight to the converter.
                    convertChildAnchor((MsofbtChildAnchor) record, shape);
                    break;
                case 0xF010:
                    converter.convertAnchor((MsofbtClientAnchor) record, shape);
                    break;
                case 0xF011:
                    converter.convertData(record, shape);
                    break;
                case 0xF00D:
                    converter.convertTextbox(record, shape);
                    break;
            }
        }
    }

    private void convertChildAnchor(MsofbtAnchor anchor, IShape shape) {
        // No space is found when the shape is not in a group or its group had no MsofbtSpgr
        // record. In that case the child anchor is converted like an ordinary anchor.
        MsofbtSpgr space = shape.getContainer() instanceof GroupShape ? groupSpaces.get(shape.getContainer()) : null;
        if (space == null) {
            converter.convertAnchor(anchor, shape);
            return;
        }
        // The anchor's bounds are set on the shape first. convertChildBounds then receives the
        // shape together with bounds built from the group's space record.
        shape.setBounds(converter.createBounds(anchor, shape));
        converter.convertChildBounds(shape, converter.createBounds(space, shape));
    }

    /** The background shape of a drawing. */
    protected void convertBackground(MContainer data, IDrawingContainer background) {
        // Converted like any shape but attached with setBackground rather than the shape list. A
        // null shape leaves the background unchanged.
        IShape shape = converter.createShapeInstance(data);
        if (shape != null) {
            shape.setContainer(background);
            convertSpContainer(data, shape);
            background.setBackground(shape);
        }
    }

    /** One shape container on its own (an inline picture), placed in the given drawing. */
    public IShape prepareConvertSpContainer(MContainer spContainer, IDrawingContainer container) {
        // Unlike convertSpgrContainer, this returns the shape to the caller and does not add it to
        // the container's shape list; the result may be null.
        IShape shape = converter.createShapeInstance(spContainer);
        if (shape != null) {
            shape.setContainer(container);
            convertSpContainer(spContainer, shape);
        }
        return shape;
    }

    /** Reads the BLIP record of a BLIP store entry from the delay stream and hands it to the entry. */
    public MsofbtBlip setBlip2Bse(RoBinary blipRecord, MsofbtBSE bse) {
        try {
            MRecord record = new RecordReader(blipRecord.createInputStream(), blipRecord,
                    converter.getDocumentSession()).getRecord();
            // Any other record type, or a read error, leaves the entry unchanged and returns null.
            if (record instanceof MsofbtBlip) {
                bse.setBlipData((MsofbtBlip) record);
                return (MsofbtBlip) record;
            }
        } catch (IOException e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        return null;
    }
}
