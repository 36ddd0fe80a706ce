/*
 * Converts one slide's binary animation records into an OOXML-style timing element that holds a
 * time node list (tnLst) and, when one is found, a build list (bldLst). The constructor stores the
 * slide container, the sound table and the color scheme and runs the whole conversion at once, so
 * getSlideTiming and hasAnimationEffect only read finished results. Both lists come from the same
 * place: record 5000 under the slide container, then its first child container, then the first
 * BinaryTagData there that has a timing root. parseTimeNode walks that root recursively. For each
 * node it creates a cTn, places it inside a seq, par, audio or video element or inside the cBhvr
 * of the behaviors it carries, and then adds conditions, iteration, child lists and sub node
 * lists. Mapping binary codes to enums and testing bit flags is delegated to
 * AnimationRecordAttributeConverter.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTIndexRange;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateColorBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLAnimateMotionBehavior;
import com.tf.show.doc.anim.CTTLAnimateRotationBehavior;
import com.tf.show.doc.anim.CTTLAnimateScaleBehavior;
import com.tf.show.doc.anim.CTTLBehaviorAttributeNameList;
import com.tf.show.doc.anim.CTTLBuildParagraph;
import com.tf.show.doc.anim.CTTLCommandBehavior;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonMediaNodeData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLIterateData;
import com.tf.show.doc.anim.CTTLIterateIntervalPercentage;
import com.tf.show.doc.anim.CTTLIterateIntervalTime;
import com.tf.show.doc.anim.CTTLMediaNodeAudio;
import com.tf.show.doc.anim.CTTLMediaNodeVideo;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTextTargetElement;
import com.tf.show.doc.anim.CTTLTimeAnimateValue;
import com.tf.show.doc.anim.CTTLTimeAnimateValueList;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTLTriggerRuntimeNode;
import com.tf.show.doc.anim.CTTLTriggerTimeNodeID;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STIterateType;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateColorDirection;
import com.tf.show.doc.anim.STTLAnimateColorSpace;
import com.tf.show.doc.anim.STTLAnimateMotionBehaviorOrigin;
import com.tf.show.doc.anim.STTLAnimateMotionPathEditMode;
import com.tf.show.doc.anim.STTLBehaviorAccumulateType;
import com.tf.show.doc.anim.STTLBehaviorAdditiveType;
import com.tf.show.doc.anim.STTLBehaviorTransformType;
import com.tf.show.doc.anim.STTLCommandType;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLParaBuildType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.anim.STTLTriggerRuntimeNode;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.media.Sound;
import com.tf.show.doc.text.Element;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAttributeList;
import com.tf.show.filter.binary.record.anim.BRBehaviorAttributeNameList;
import com.tf.show.filter.binary.record.anim.BRBuildAttributes;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRBuildParagraph;
import com.tf.show.filter.binary.record.anim.BRBuildParagraphAttributes;
import com.tf.show.filter.binary.record.anim.BRCommandBehavior;
import com.tf.show.filter.binary.record.anim.BRCommandBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorData;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorDataAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonTimeNodeData;
import com.tf.show.filter.binary.record.anim.BRIterateData;
import com.tf.show.filter.binary.record.anim.BRSequenceAttributes;
import com.tf.show.filter.binary.record.anim.BRSetBehavior;
import com.tf.show.filter.binary.record.anim.BRShapeTarget;
import com.tf.show.filter.binary.record.anim.BRSlideTarget;
import com.tf.show.filter.binary.record.anim.BRSubTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValue;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValueList;
import com.tf.show.filter.binary.record.anim.BRTimeCondition;
import com.tf.show.filter.binary.record.anim.BRTimeConditionAttributes;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeTargetElement;
import com.tf.show.filter.binary.record.anim.BRTimingAttributes;

import java.util.Iterator;
import java.util.List;

/**
 * PPT animation data conversion
 */
public class AnimationRecordReader {

    /**
     * Animation information
     */
    private SlideTiming slideTiming;

    /**
     * Set to true by either list conversion once it finds a BinaryTagData with a timing root, and
     * left false otherwise. Both conversions run inside the constructor, so the value no longer
     * changes once construction returns.
     */
    private boolean hasAnimationEffect = false;
    
    /**
     * Logs the converted time node list when set
     */
    private boolean displayResult = false;

    /**
     * Slide container that both list conversions search separately for the programmable tags
     * record. It must be non-null before convert runs.
     */
    private MContainer pptSlide;

    /**
     * Sounds keyed by integer id. isMediaNode looks an entry up by shape id when a media target's
     * refType is 2, to copy the sound name and the built-in marker.
     */
    private IntegerIdentityMap<Sound> soundCollection;

    /**
     * Color scheme handed to parseFlagSetValue for every animClr behavior, so that colors the
     * converter resolves through it can be filled in.
     */
    private ColorSchemeAtom colorScheme;

    /**
     * The fields are assigned before convert is called because the conversion reads pptSlide,
     * soundCollection and colorScheme through the whole recursive walk; moving convert earlier
     * would leave them null.
     */
    public AnimationRecordReader(MContainer pptSlide, Slide slide, 
                    IntegerIdentityMap<Sound> soundCollection, ColorSchemeAtom colorScheme) {
        this.pptSlide = pptSlide;
        this.soundCollection = soundCollection;
        this.colorScheme = colorScheme;
        convert(slide);
    }

    private void convert(Slide slide) {
        // A fresh SlideTiming is made on every conversion, so the result never carries state over
        // from another slide.
        slideTiming = new SlideTiming();
        CTTimeNodeList timeNodeList = convertCTTimeNodeList(slide);
        // The tnLst is converted first and the bldLst second, and they are appended in that order,
        // so the timing element's children read tnLst then bldLst.
        CTBuildList buildList = convertCTBuildNodeList();
        CTSlideTiming ctSlideTiming = slideTiming.getElement();
        // A new SlideTiming may not have an element yet. In that case an empty "timing" element is
        // created, so setElement below always receives a non-null element.
        if (ctSlideTiming == null) ctSlideTiming = new CTSlideTiming("timing");
        if (null != timeNodeList) {
            ctSlideTiming.appendChildNode(timeNodeList);
            // The build list is attached only inside the time list branch. A slide whose tag data
            // yields no tnLst therefore gets an empty timing element, even if a bldLst was built.
            if (null != buildList) {
                ctSlideTiming.appendChildNode(buildList);
            }
        }
        slideTiming.setElement(ctSlideTiming);
    }
    public SlideTiming getSlideTiming() {
        // Logging happens only when displayResult is set. The same SlideTiming built in the
        // constructor is returned on every call.
        if (displayResult && slideTiming != null) {
            TFLog.info(TFLog.Category.SHOW, slideTiming.getTimeNodeList().toString());
        }
        return slideTiming;
    }
    
    public boolean hasAnimationEffect() {
        return hasAnimationEffect;
    }
    
    /**
     * Returns null when the tags record is absent, when the ___PPT10 check fails, or when no
     * BinaryTagData with a timing root is found. Only the first BinaryTagData that has a timing
     * root is converted; any records after it are not examined.
     */
    private CTTimeNodeList convertCTTimeNodeList(Slide slide) {
        // 5000: programmable tags container of the slide
        MContainer progTags = (MContainer) pptSlide.searchRecord(5000);
        if (progTags == null) return null;
        MRecord[] timeNodeContainers = progTags.getChildren();
        // Only the first child of the tags record is inspected, and only when it is itself a
        // container; any other first child means no animation.
        if (timeNodeContainers != null && timeNodeContainers[0] instanceof MContainer) {
            for (MRecord outTimeNodeRecord : ((MContainer) timeNodeContainers[0]).getChildren()) {
                if (outTimeNodeRecord instanceof CString) {
                    // A tag name other than ___PPT10 ends the search with null, even if a later
                    // BinaryTagData in the same container carries timing data.
                    if (!((CString) outTimeNodeRecord).text.equals("___PPT10")) return null;
                }
                if (outTimeNodeRecord instanceof BinaryTagData) {
                    BinaryTagData binaryTagData = (BinaryTagData) outTimeNodeRecord;
                    if (binaryTagData.getTimingRoot() != null) {
                        // The timing root is cast to BRTimeNode, so the tag data must hold that
                        // record type here.
                        BRTimeNode timeRootNode = (BRTimeNode) binaryTagData.getTimingRoot();
                        CTTimeNodeList timeNodeList = new CTTimeNodeList("tnLst");
                        // The root node is converted straight into the new tnLst; its wrapper
                        // (par, seq or a behavior) becomes the list's first child.
                        parseTimeNode(slide, timeRootNode, timeNodeList);
                        // The flag is set only after the recursive conversion returns, so an
                        // exception thrown during the walk leaves it false.
                        hasAnimationEffect = true;
                        return timeNodeList;
                    }
                }
            }
        }
        return null;
    }

    /**
     * binary record Conversion bldLst OOXML
     */
    private CTBuildList convertCTBuildNodeList() {
        // 5000: programmable tags container of the slide
        MContainer progTags = (MContainer) pptSlide.searchRecord(5000);
        if (progTags == null) return null;
        MRecord[] timeNodeContainers = progTags.getChildren();
        if (timeNodeContainers != null && timeNodeContainers[0] instanceof MContainer) {
            for (MRecord outTimeNodeRecord : ((MContainer) timeNodeContainers[0]).getChildren()) {
                if (outTimeNodeRecord instanceof CString) {
                    if (!((CString) outTimeNodeRecord).text.equals("___PPT10")) return null;
                }
                if (outTimeNodeRecord instanceof BinaryTagData) {
                    BinaryTagData binaryTagData = (BinaryTagData) outTimeNodeRecord;
                    if (binaryTagData.getTimingRoot() != null) {
                        // The build list record may be absent. The empty bldLst created next is
                        // still returned and still sets hasAnimationEffect.
                        BRBuildList buildRecordList = (BRBuildList) binaryTagData.getBuildList();
    
                        CTBuildList buildList = new CTBuildList("bldLst");
                        if (buildRecordList != null) {
                            parseBuildList(buildRecordList, buildList);
                        }
                        hasAnimationEffect = true;
                        return buildList;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only BRBuildParagraph children become bldP elements; other record kinds in the build list
     * are skipped. A bldP is appended even if it carries neither attribute record, leaving its
     * fields at their defaults.
     */
    private void parseBuildList(BRBuildList buildRecordList, CTBuildList buildList) {
        for (BinaryRecord binaryRecord : buildRecordList.getChildren()) {
            if (binaryRecord instanceof BRBuildParagraph) {
                BRBuildParagraph brBuildParagraph = (BRBuildParagraph) binaryRecord;
                CTTLBuildParagraph buildParagraph = new CTTLBuildParagraph("bldP");
                for (BinaryRecord child : brBuildParagraph.getChildren()) {
                    if (child instanceof BRBuildAttributes) {
                        BRBuildAttributes buildAtributes = (BRBuildAttributes) child;
                        // BRBuildAttributes supply the target shape id and the group id. Both are
                        // widened to long for the OOXML attributes.
                        buildParagraph.setShapeID(buildAtributes.tgtID.value.longValue());
                        buildParagraph.setGroupID(buildAtributes.groupID.value.longValue());
                    } else if (child instanceof BRBuildParagraphAttributes) {
                        BRBuildParagraphAttributes buildParagraphAttributes = (BRBuildParagraphAttributes) child;
                        BinaryField.SInt buildTypes = buildParagraphAttributes.buildType;
                        // The raw build type is used directly as an index into
                        // STTLParaBuildType.values(), so the enum's declaration order must match
                        // the binary codes: code 0 picks the first constant, code 1 the second,
                        // and so on.
                        buildParagraph.setBuildTypes(STTLParaBuildType.values()[buildTypes.value().intValue()]);
                        buildParagraph.setBuildLevel(buildParagraphAttributes.buildLevel.value);
                        // Only the byte value 1 counts as animating the background; every other
                        // value takes the else branch.
                        if (buildParagraphAttributes.animateBackground.value().byteValue() == 1) {
                            buildParagraph.setAnimateBackground(true);
                        } else {
                            buildParagraph.setAutoUpdateAnimationBackground(false);
                        }
                    }
                }
                buildList.add(buildParagraph);    
            }
        }
    }
    /**
     * Processing happens in a fixed order. First parseTimeNodeListChild builds the cTn and
     * attaches it to timeNodeParent. Then timing attributes and the attribute list set the cTn's
     * fields, then child nodes are converted recursively into a childTnLst, and sub time nodes
     * come last. The recursion depth equals the depth of the binary tree.
     */
    private void parseTimeNode(Slide slide, BRTimeNode timeRootNode, CTTimeNodeList timeNodeParent) {
        CTTLCommonTimeNodeData parallelObj = parseTimeNodeListChild(slide, timeRootNode, timeNodeParent);

        //CTTLCommonTimeNodeData.Attribute List in the list
        List<BRTimingAttributes> timingAttributesList = timeRootNode.getTimingAttributes();
        // Timing attributes are applied in list order, so if two attributes touch the same cTn
        // field, the later one decides its value.
        if (timingAttributesList != null && timingAttributesList.size() > 0) {
            for (BRTimingAttributes timingAttributes : timingAttributesList) {
                AnimationRecordAttributeConverter.parseTimingAttribute(timingAttributes, parallelObj);
            }
        }
        BRAttributeList attributes =  timeRootNode.getAttributes();
        // The attribute list is expected to be present on every time node; its variants are
        // applied to the cTn one by one.
        parseTimeNodeAttributeList(attributes, parallelObj);

        List<BRTimeNode> childNodes = timeRootNode.getChildNodes();
        CTTimeNodeList childTimeNodeList = null;
        // The childTnLst is created lazily at the first non-null child and shared by all later
        // ones, so a leaf node gets no empty childTnLst. For children [null, A, B], the list is
        // created at A and B is converted into the same list.
        for (BRTimeNode child : childNodes) {
            if (child != null) {
                if (childTimeNodeList == null) {
                    childTimeNodeList = new CTTimeNodeList("childTnLst");
                    parallelObj.appendChildNode(childTimeNodeList);
                    parseTimeNode(slide, child, childTimeNodeList);
                    continue;
                } else {
                    parseTimeNode(slide, child, childTimeNodeList);
                }
            }
        }
        // Sub time nodes are handled after all child nodes, using the same cTn as their parent.
        parseSubTimeNodeList(slide, timeRootNode, parallelObj);
    }

    private CTTLCommonTimeNodeData parseTimeNodeListChild(Slide slide,
            BRTimeNode timeRootNode, CTTimeNodeList timeNodeParent) {
        // The cTn is built before the branch is chosen because every branch needs it. The seq and
        // par branches append it directly, and the behavior branches place it inside each
        // behavior's cBhvr.
        CTTLCommonTimeNodeData parallelObj = parseCommonTimeNodeData(timeRootNode.getNodeData());
        // Only one branch runs, tested in a fixed priority: sequence attributes first, then set,
        // anim, animClr, animEffect, animMotion, animRot, animScale and cmd, and finally media or
        // par. A node carrying both set and anim records converts only the set ones.
        if (timeRootNode.getSequenceAttributes() != null) {
            //Root child includes <seqTimeNode> flag<seq>element contains a CSS <cTn> element
            BRSequenceAttributes brSequenceAttributes = timeRootNode.getSequenceAttributes();
            CTTLTimeNodeSequence sequenceObj = parseSequenceAttributes(brSequenceAttributes);
            timeNodeParent.appendChildNode(sequenceObj);
            // The seq element is appended to the parent list first and the cTn then becomes its
            // child, giving the tnLst > seq > cTn nesting.
            sequenceObj.appendChildNode(parallelObj);

            // Conditions are attached to the seq, not the cTn. parseTimeCondition then pushes
            // start conditions and endSync down into the seq's cTn child, while end, next and prev
            // condition lists stay on the seq itself.
            parseCommonTimeNodeChild(timeRootNode, sequenceObj);
        }
        //Root child contains<set>Animation behavior effect mode Mark set
        else if (timeRootNode.getChildren(BRSetBehavior.class).size() > 0) {

            // Behaviors are appended straight into the parent list, and the cTn reaches the tree
            // only through each behavior's cBhvr. Conditions and iteration below are then added to
            // that cTn.
            parseSetBehavior(slide, timeRootNode.getChildren(BRSetBehavior.class), timeNodeParent, parallelObj);
            parseCommonTimeNodeChild(timeRootNode, parallelObj);
        }
        //Root child contains<anim>Animation behavior effect mode Mark anim
        else if (timeRootNode.getChildren(BRAnimateBehavior.class).size() > 0) {
            parseAnimateBehavior(slide, timeRootNode.getChildren(BRAnimateBehavior.class), timeNodeParent, parallelObj);
            parseCommonTimeNodeChild(timeRootNode, parallelObj);
        }
        //Root child contains<animClr>Animation behavior effect mode Mark animClr
        else if (timeRootNode.getChildren(BRAnimateColorBehavior.class).size() > 0) {
            parseAnimateColorBehavior(slide, timeRootNode.getChildren(BRAnimateColorBehavior.class), timeNodeParent, parallelObj);
            parseCommonTimeNodeChild(timeRootNode, parallelObj);
        }
        //Root child contains<animEffect>Animation behavior effect mode Mark animEffect
        else if (timeRootNode.getChildren(BRAnimateEffectBehavior.class).size() > 0) {
            parseAnimateEffect(slide, timeRootNode.getChildren(BRAnimateEffectBehavior.class), timeNodeParent, parallelObj);
            parseCommonTimeNodeChild(timeRootNode, parallelObj);
        }
        //Root child contains<animMotion>Animation behavior effect mode Mark animMotion
        else if (timeRootNode.getChildren(BRAnimateMotionBehavior.class).size() > 0) {
            parseAnimateMotion(slide, timeRootNode.getChildren(BRAnimateMotionBehavior.class), timeNodeParent, parallelObj);
            parseCommonTimeNodeChild(timeRootNode, parallelObj);
        }
        //Root child contains<animRot>Animation behavior effect mode is animRot
        else if (timeRootNode.getChildren(BRAnimateRotationBehavior.class).size() > 0) {
            parseAnimateRotation(slide, timeRootNode.getChildren(BRAnimateRotationBehavior.class), timeNodeParent, parallelObj);
            parseCommonTimeNodeChild(timeRootNode, parallelObj);
        }
        //Root child contains<animScale>elements
        else if (timeRootNode.getChildren(BRAnimateScaleBehavior.class).size() > 0) {
            parseAnimateScale(slide, timeRootNode.getChildren(BRAnimateScaleBehavior.class), timeNodeParent, parallelObj);
            parseCommonTimeNodeChild(timeRootNode, parallelObj);
        }
        //Root child contains<cmd>Animation behavior effect mode flag
        else if (timeRootNode.getChildren(BRCommandBehavior.class).size() > 0) {
            parseCommandBehavior(slide, timeRootNode.getChildren(BRCommandBehavior.class), timeNodeParent, parallelObj);
            parseCommonTimeNodeChild(timeRootNode, parallelObj);
        }
        //other case is<par>
        else {
            // In the binary format, there is no distinct parallel tag. 
            // Unless the node is a media node, it is wrapped in a <par> element. 
            if(!isMediaNode(timeRootNode, timeNodeParent, parallelObj)) {
                CTTLTimeNodeParallel parallel = new CTTLTimeNodeParallel("par");
                timeNodeParent.add(parallel);
                parallel.appendChildNode(parallelObj);
            }
            parseCommonTimeNodeChild(timeRootNode, parallelObj);
        }
        return parallelObj;
    }

    /**
     * Returns true only when the first time target element's first shape target record has type 3
     * (audio) or 4 (video). In that case the cTn is placed in a cMediaNode under a new audio or
     * video element in timeNodeParent, and a tgtEl is built for it. For any other type, or with no
     * target, nothing is added and false is returned so the caller wraps the cTn in a par.
     */
    private boolean isMediaNode(BinaryContainer timeRootNode, CTTimeNodeList timeNodeParent, DocElement parallelObj) {
        BinaryRecord tarEl = timeRootNode.getFirstChild(BinaryRecordType.TIME_TARGET_ELEMENT);
        if (tarEl != null) {
            BinaryRecord shapeTarget = ((BRTimeTargetElement)tarEl).getFirstChild(BinaryRecordType.SHAPE_TARGET);
            if (shapeTarget != null && shapeTarget instanceof BRShapeTarget) {
                BRShapeTarget brShapeTarget = (BRShapeTarget) shapeTarget;
                CTTLCommonMediaNodeData cMediaNodeObj = null; 
                boolean handled = true;
                switch (brShapeTarget.type.value().intValue()) {
                    case 3: {// audio
                        CTTLMediaNodeAudio audio = new CTTLMediaNodeAudio("audio");
                        cMediaNodeObj = new CTTLCommonMediaNodeData("cMediaNode");
                        audio.setMediaNodeData(cMediaNodeObj);
                        timeNodeParent.add(audio);
                        cMediaNodeObj.appendChildNode(parallelObj);
                        break;
                    }

                    case 4: {// video

                        CTTLMediaNodeVideo video = new CTTLMediaNodeVideo("video");
                        cMediaNodeObj = new CTTLCommonMediaNodeData("cMediaNode");
                        video.setMediaNodeData(cMediaNodeObj);
                        timeNodeParent.add(video);
                        cMediaNodeObj.appendChildNode(parallelObj); 
                        break;
                    }
                    default :{
                        handled = false;
                        break;
                    }
                }
                // cMediaNodeObj is non-null exactly when the switch hit case 3 or case 4, which is
                // the same condition as handled being true.
                if (cMediaNodeObj != null) {
                    
                    // Every BRAttributeList child is applied to the cTn here. For sub time nodes
                    // this is the only place their attribute lists reach the cTn, since
                    // parseSubTimeNodeListChild does not read them otherwise.
                    List<BRAttributeList> list = timeRootNode.getChildren(BRAttributeList.class);
                    
                    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                        BRAttributeList attributes = (BRAttributeList) iterator.next();
                        // The cast holds because every caller passes the cTn built by
                        // parseCommonTimeNodeData.
                        parseTimeNodeAttributeList(attributes,(CTTLCommonTimeNodeData) parallelObj);
                    }
                    
                    CTTLTimeTargetElement timeNodeTargetElement = new CTTLTimeTargetElement("tgtEl");
                    // refType 2 builds a sound target and any other value builds a shape target.
                    // For example, refType 2 with shapeID 5 gives a sndTgt whose relationship id
                    // is "5" and whose custom object is 5, with the name taken from sound 5 when
                    // the table has it.
                    int refType = brShapeTarget.refType.value().intValue();
                    if (refType ==  2) {
                        Long id = brShapeTarget.shapeID.value();
                        Sound sound = soundCollection.get(id.intValue());
                    
                        CTEmbeddedWAVAudioFile cAudioFile = new CTEmbeddedWAVAudioFile("sndTgt");
                        timeNodeTargetElement.setSoundTarget(cAudioFile);
                        // The numeric id is stored as the relationship id text and also as an
                        // Integer custom object; no relationship lookup is done here.
                        cAudioFile.setTargetAudioRelationshipID(new STRelationshipId(id.toString()));
                        cAudioFile.setCustomObject(Integer.valueOf(id.toString()));
                        if(sound != null) {
                            cAudioFile.setSoundName(sound.name);
                            // A sound with a non-null builtInSound is flagged as a recognized
                            // built-in sound; otherwise the flag is left at its default.
                            if(sound.builtInSound != null) {
                                cAudioFile.setRecognizedBuiltInSound(true);
                            }
                        }
                    } else {
                        CTTLShapeTargetElement spTgt = new CTTLShapeTargetElement("spTgt");
                        timeNodeTargetElement.setShapeTarget(spTgt);
                        // For a non-sound reference, the media node targets the shape by its id,
                        // with no text range.
                        spTgt.setShapeID(brShapeTarget.shapeID.value());
                    }
                    cMediaNodeObj.setTargetElement(timeNodeTargetElement);
                }
                return handled;
            }
        }
        return false;
    }

    private void parseCommonTimeNodeChild(BRTimeNode timeRootNode, DocElement timeNodeObj) {
        // Conditions are added before iteration, so condition lists come before the iterate
        // element among the target's children.
        parseTimeCondition(timeRootNode.getConditions(), timeNodeObj);
        parseIterate(timeRootNode.getChildren(BRIterateData.class), timeNodeObj);
    }
    
    private void parseCommonTimeNodeChild(BRSubTimeNode timeRootNode, DocElement timeNodeObj) {
        // A sub time node gives its conditions as BRTimeCondition children, so they are gathered
        // by class here rather than through getConditions.
        parseTimeCondition(timeRootNode.getChildren(BRTimeCondition.class), timeNodeObj);
        parseIterate(timeRootNode.getChildren(BRIterateData.class), timeNodeObj);
    }

    // sub time node
    private void parseSubTimeNodeList(Slide slide, BRTimeNode timeRootNode, DocElement timeNodeObj) {
        // Sub time nodes are not walked for nested child nodes. Each one is converted on its own
        // by parseSubTimeNodeListChild into the single subTnLst of the parent cTn.
        List<BRSubTimeNode> subTimeNodes = timeRootNode.getChildren(BRSubTimeNode.class);
        CTTimeNodeList subTimeNodeList = null;
        for (BRSubTimeNode subTimeNode : subTimeNodes) {
            if (subTimeNode != null) {
                // A single subTnLst is shared by all non-null sub time nodes and handed to
                // setSubTimeNodeList on the parent cTn at the first one.
                if (subTimeNodeList == null) {
                    subTimeNodeList = new CTTimeNodeList("subTnLst");
                    ((CTTLCommonTimeNodeData) timeNodeObj).setSubTimeNodeList(subTimeNodeList);
                }
                parseSubTimeNodeListChild(slide, subTimeNode, subTimeNodeList);
            }
        }
    }

    /**
     * Mirrors parseTimeNodeListChild without the sequence branch. Conditions and iteration are
     * attached only in the cmd branch and the media/par branch; the other behavior branches skip
     * parseCommonTimeNodeChild, so those sub nodes keep none of their conditions.
     */
    private CTTLCommonTimeNodeData parseSubTimeNodeListChild(Slide slide, BRSubTimeNode subTimeNode,
            CTTimeNodeList subTimeNodeList) {
        CTTLCommonTimeNodeData parallelObj = null;

        BRCommonTimeNodeData commonTimeNodeData = subTimeNode.getFirstChild(BRCommonTimeNodeData.class);

        // Without a common time node data record, nothing is added to the subTnLst and null is
        // returned.
        if (commonTimeNodeData == null) return parallelObj;

        parallelObj = parseCommonTimeNodeData(commonTimeNodeData);

        //Root child contains<set>Animation behavior effect mode Mark set
        if (subTimeNode.getChildren(BRSetBehavior.class).size() > 0) {

            parseSetBehavior(slide, subTimeNode.getChildren(BRSetBehavior.class), subTimeNodeList, parallelObj);
        }
        //Root child contains<anim>Animation behavior effect mode Mark anim
        else if (subTimeNode.getChildren(BRAnimateBehavior.class).size() > 0) {
            parseAnimateBehavior(slide, subTimeNode.getChildren(BRAnimateBehavior.class), subTimeNodeList, parallelObj);
        }
        //Root child contains<animClr>Animation behavior effect mode Mark animClr
        else if (subTimeNode.getChildren(BRAnimateColorBehavior.class).size() > 0) {
            parseAnimateColorBehavior(slide, subTimeNode.getChildren(BRAnimateColorBehavior.class), subTimeNodeList, parallelObj);
        }
        //Root child contains<animEffect>Animation behavior effect mode Mark animEffect
        else if (subTimeNode.getChildren(BRAnimateEffectBehavior.class).size() > 0) {
            parseAnimateEffect(slide, subTimeNode.getChildren(BRAnimateEffectBehavior.class), subTimeNodeList, parallelObj);
        }
        //Root child contains<animMotion>Animation behavior effect mode Mark animMotion
        else if (subTimeNode.getChildren(BRAnimateMotionBehavior.class).size() > 0) {
            parseAnimateMotion(slide, subTimeNode.getChildren(BRAnimateMotionBehavior.class), subTimeNodeList, parallelObj);
        }
        //Root child contains<animRot>Animation behavior effect mode Mark animRot
        else if (subTimeNode.getChildren(BRAnimateRotationBehavior.class).size() > 0) {
            parseAnimateRotation(slide, subTimeNode.getChildren(BRAnimateRotationBehavior.class), subTimeNodeList, parallelObj);
        }
        //Root child contains<animScale>elements
        else if (subTimeNode.getChildren(BRAnimateScaleBehavior.class).size() > 0) {
            parseAnimateScale(slide, subTimeNode.getChildren(BRAnimateScaleBehavior.class), subTimeNodeList, parallelObj);
        }
        //Root child contains<cmd>Animation behavior effect mode flag
        else if (subTimeNode.getChildren(BRCommandBehavior.class).size() > 0) {
            parseCommandBehavior(slide, subTimeNode.getChildren(BRCommandBehavior.class), subTimeNodeList, parallelObj);
            parseCommonTimeNodeChild(subTimeNode, parallelObj);
        }
        //other case is<par>
        else {
            // In the binary format, there is no distinct parallel tag. Unless the node is a media node,
            // it is wrapped in a <par> element. 
            if (!isMediaNode(subTimeNode, subTimeNodeList, parallelObj)) {
                CTTLTimeNodeParallel parallel = new CTTLTimeNodeParallel("par");
                subTimeNodeList.add(parallel);
                parallel.appendChildNode(parallelObj);
                
            }
            parseCommonTimeNodeChild(subTimeNode, parallelObj);
            
        }
        return parallelObj;
    }

    
    /**
     * binary record BRAnimateBehavior Instantiated animation behavior subclass
     */
    private void parseAnimateBehavior(Slide slide, List<BRAnimateBehavior> brAnimateBehaviorList, CTTimeNodeList animateBehaviorList,
            CTTLCommonTimeNodeData parent) {

        // Each non-null record becomes its own anim element appended to the target list; null
        // entries are skipped silently.
        for (BRAnimateBehavior brAnimateBehavior : brAnimateBehaviorList) {
            if (brAnimateBehavior != null) {
                CTTLAnimateBehavior behavior = new CTTLAnimateBehavior("anim");// element <anim> instantiation
                BRAnimateBehaviorAttributes attributes1 = brAnimateBehavior.getAttributes();

                // The converter returns null for codes it does not map. A null leaves calcmode,
                // and likewise valueType, unset rather than writing a default.
                STTLAnimateBehaviorCalcMode caluMode = AnimationRecordAttributeConverter
                        .getAnimateBehaviorCalculationMode(attributes1.calculationMode.value());
                if (caluMode != null) {
                    behavior.setAttributeValue("calcmode", caluMode);
                }
                STTLAnimateBehaviorValueType valueType = AnimationRecordAttributeConverter
                        .getAnimateBehaviorValueType(attributes1.valueType.value());
                if (valueType != null) {
                    behavior.setAttributeValue("valueType", valueType);
                }

                // Variant children carry the by, from and to strings, chosen by instance number: 1
                // is by, 2 is from, 3 is to. Other instances, and values whose string form is
                // empty, are ignored, so an empty variant never clears a value set earlier.
                for (BinaryRecord by : brAnimateBehavior.getChildren()) {
                    if (by instanceof BRAnimVariant) {
                        Object obj = AnimationRecordAttributeConverter.getAnimVariantValue(
                                BinaryField.String.class, (BRAnimVariant)by);
                        if (obj != null) {
                            String s = String.valueOf(obj);
                            if (s.equals(""))
                                continue;
                            // For example, an instance 3 variant holding "1.5" becomes to="1.5",
                            // while an instance 0 variant falls into the default case and is
                            // dropped.
                            switch (((BRAnimVariant)by).getInstance()) {
                                case 1: {//by
                                    behavior.setBy(s);
                                    break;
                                }

                                case 2: {//from
                                    behavior.setFrom(s);
                                    break;
                                }

                                case 3: {//to
                                    behavior.setTo(s);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    }
                }
                BRCommonBehaviorData brCommonBehaviorData = brAnimateBehavior.getBehaviorData();
                if (brCommonBehaviorData != null) {
                    // The cBhvr wraps the node's cTn, passed in as parent, so the behavior carries
                    // the node's timing.
                    CTTLCommonBehaviorData behaviorData1 = parseCommonBehaviorData(slide,brCommonBehaviorData, parent);//<cBhvr>
                    behavior.setBehaviorData(behaviorData1);
                }

                BRTimeAnimateValueList brTAV = brAnimateBehavior.getAnimatedValueList();//BRTimeAnimateValueList
                if (brTAV != null) {
                    // Keyframes are converted only when the list record exists; otherwise the anim
                    // element has no tavLst.
                    CTTLTimeAnimateValueList animValList = parseTimeAnimatedValueList(brTAV);
                    behavior.setTimeAnimateValueList(animValList);
                }
                animateBehaviorList.appendChildNode(behavior);//The new animation behavior is added to the time node list
            }
        }
    }

    /**
     * The children form a flat sequence in which each BRTimeAnimateValue is followed by the
     * variants that belong to it. The inner loop consumes those variants by advancing i and stops
     * at the next BRTimeAnimateValue or at the end of the list. For example, [TAV time 5, V0, V1,
     * TAV time 10, V0] gives two tav elements: tm 500 with val and fmla, then tm 1000 with val.
     */
    private CTTLTimeAnimateValueList parseTimeAnimatedValueList(BRTimeAnimateValueList brTAV) {
        CTTLTimeAnimateValueList animValList = new CTTLTimeAnimateValueList("tavLst");//BRTimeAnimateValueList
        List<BinaryRecord> children = brTAV.getChildren();
        for (int i = 0; i < children.size(); i++) {
            BinaryRecord binaryRecord = children.get(i);
            if (binaryRecord instanceof BRTimeAnimateValue) {
                BRTimeAnimateValue brTAVObj = (BRTimeAnimateValue) binaryRecord;
                CTTLTimeAnimateValue cAnimVal = new CTTLTimeAnimateValue("tav");//CTTLTimeAnimateValue element<tav>Instantiation
                // tm is the binary time multiplied by 100, so a stored time of 25 becomes tm 2500.
                cAnimVal.setTime(brTAVObj.time.value().intValue() * 100);//<tav>the attribute 'tm' value
                while (true) {
                    if (i + 1 < children.size()) {
                        BinaryRecord bvAnim = children.get(i + 1);
                        if (bvAnim instanceof BRTimeAnimateValue) {
                            break;
                        } else if (bvAnim instanceof BRAnimVariant) {
                            BRAnimVariant brVariant = (BRAnimVariant) bvAnim;
                            // Instance 0 is the keyframe value and instance 1 is its formula.
                            // Variants with other instances are still consumed by i++ but add
                            // nothing.
                            if (brVariant.getInstance() == 0) {
                                CTTLAnimVariant cVar = AnimationRecordAttributeConverter.parseAnimVariant(brVariant, "val");//<tav> value of type CTTLAnimVariant
                                if (cVar != null) {
                                    cAnimVal.setValue(cVar);//<tav>the element 'val'
                                }
                            } else if (brVariant.getInstance() == 1) {
                                BRAnimVariant bva=brVariant;
                                Object obj = AnimationRecordAttributeConverter.getAnimVariantValue(
                                        BinaryField.String.class, bva);
                                if (!obj.equals("")) {
                                    String fmla = obj.toString();
                                    cAnimVal.setFormula(fmla);
                                }
                            }
                            // Advancing i marks the variant as consumed, so the outer loop does
                            // not revisit it as a record of its own.
                            i++;
                        }
                    } else
                        break;
                }
                animValList.add(cAnimVal);
            }
        }
        return animValList;
    }

    /**
     * BRAnimateColorBehavior Instantiated color animation behavior subclass
     */
    private void parseAnimateColorBehavior(Slide slide, List<BRAnimateColorBehavior> animateBehaviorList,
            CTTimeNodeList cTimeNodeList, CTTLCommonTimeNodeData parent) {

        // Each non-null record becomes an animClr element. The color space is set only when
        // mapped, while the direction is always written from flag 4: set means counter clockwise,
        // clear means clockwise.
        for (BRAnimateColorBehavior brBehavior : animateBehaviorList) {//BRAnimateColorBehavior
            CTTLAnimateColorBehavior colorBehavior;
            if (brBehavior != null) {
                colorBehavior = new CTTLAnimateColorBehavior("animClr");//CTTLAnimateColorBehavior element <animClr>instantiation
                BRAnimateColorBehaviorAttributes attributes = brBehavior.getAttributes();
                //color mode
                STTLAnimateColorSpace colorSpace = AnimationRecordAttributeConverter.getColorSpace(attributes);
                if (colorSpace != null) {
                    colorBehavior.setColorSpace(colorSpace);
                }
                int flags = attributes.flags.value().intValue();
                if (AnimationRecordAttributeConverter.parseBitFlag(flags, 4)) {

                    colorBehavior.setDirection(STTLAnimateColorDirection.COUNTER_CLOCKWISE);
                } else {

                    colorBehavior.setDirection(STTLAnimateColorDirection.CLOCKWISE);
                }

                // The cBhvr is built before parseFlagSetValue runs, so the by, from and to colors
                // are added to an element that already holds its behavior data.
                BRCommonBehaviorData commonBehaviorData = brBehavior.getBehaviorData();
                if (commonBehaviorData != null) {
                    colorBehavior.setBehaviorData(parseCommonBehaviorData(slide, commonBehaviorData, parent));
                }
                // by, from and to values are filled according to the attribute flags, using the
                // slide's color scheme.
                AnimationRecordAttributeConverter.parseFlagSetValue(attributes, colorBehavior, colorScheme);

                cTimeNodeList.appendChildNode(colorBehavior);
            }
        }
    }

    /**
     * BRAnimateEffectBehavior Instantiate animation effect subclass
     */
    private void parseAnimateEffect(Slide slide, List<BRAnimateEffectBehavior> brAnimEffectBehaviorList, CTTimeNodeList animBehaviorList,
            CTTLCommonTimeNodeData parent) {

        // Only flag 0 brings the transition and only flag 2 brings the progress variant, so the
        // progress record is read only when its flag says it is set.
        for (BRAnimateEffectBehavior animEffect : brAnimEffectBehaviorList) {//BRAnimateEffectBehavior
            if (animEffect != null) {
                CTTLAnimateEffectBehavior cAnimEffect = new CTTLAnimateEffectBehavior("animEffect");
                //transition
                BRAnimateEffectBehaviorAttributes animEffectAttributes = animEffect.getAttributes();
                int flag = animEffectAttributes.flags.value().intValue();//flag specifying which elements are set: bit 0 - transition, bit 2 - progress
                if (AnimationRecordAttributeConverter.parseBitFlag(flag, 0)) {
                    AnimationRecordAttributeConverter.getTransition(cAnimEffect, animEffectAttributes.transition.value());
                }
                if (AnimationRecordAttributeConverter.parseBitFlag(flag, 2)) {
                    BRAnimVariant animVariant = animEffect.getProgress();
                    CTTLAnimVariant cAnimVariant = AnimationRecordAttributeConverter.parseAnimVariant(animVariant, "progress");//<animEffect>element data type is CTTLAnimVariant attributes
                    cAnimEffect.setProgress(cAnimVariant);
                }

                BRCommonBehaviorData commonBehaviorData = animEffect.getBehaviorData();
                if (commonBehaviorData != null) {
                    CTTLCommonBehaviorData cbehaviorData = parseCommonBehaviorData(slide, commonBehaviorData, parent);
                    cAnimEffect.setBehaviorData(cbehaviorData);

                    // Within the cBhvr's attribute list, an instance 1 string becomes the effect's
                    // property list; if several match, each is applied in turn.
                    BRAttributeList attr = commonBehaviorData.getAttributeList();
                    if (attr != null) {
                        List<BRAnimVariant> attributes = attr.getAttributes();
                        for (BRAnimVariant brAnimVariant : attributes) {
                            Object att=AnimationRecordAttributeConverter.getAnimVariantValue(brAnimVariant);
                            if (att != null && att instanceof String && brAnimVariant.getInstance() == 1) {//instance 1: property list
                                cAnimEffect.setPropertyList((String) att);
                            }
                        }
                    }
                }
                List<BinaryRecord> animEffidhildren = animEffect.getChildren();
                // Direct variant children supply the filter (instance 1) and a runtime context
                // (instance 3). The instance 3 context is written after parseCommonBehaviorData,
                // so it replaces any context taken from an instance 2 attribute.
                for (BinaryRecord biRecord : animEffidhildren) {
                    if (biRecord != null) {
                        if (biRecord instanceof BRAnimVariant) {
                            if (biRecord.getInstance() == 1) {
                                //<animEffect>element filter value
                                Object att = AnimationRecordAttributeConverter.getAnimVariantValue((BRAnimVariant)biRecord);
                                if (att != null && att instanceof String) {
                                    String filter = (String) att;
                                    cAnimEffect.setFilter(filter);
                                }
                            } else if (biRecord.getInstance() == 3) {//Run-time context information
                                Object att = AnimationRecordAttributeConverter.getAnimVariantValue((BRAnimVariant)biRecord);
                                if (att != null && att instanceof String) {
                                    String context = (String) att;
                                    // Writing the context relies on behavior data having been set
                                    // above from a non-null common behavior record.
                                    cAnimEffect.getBehaviorData().setRuntimeContext(context);
                                    continue;
                                }
                            }
                        }
                    }
                }
                animBehaviorList.appendChildNode(cAnimEffect);
            }
        }
    }

    /**
     * BRAnimateMotionBehavior Instantiated motion path subclass
     */
    private void parseAnimateMotion(Slide slide, List<BRAnimateMotionBehavior> brAnimMotionBehaviorList,
            CTTimeNodeList animateBehaviorList, CTTLCommonTimeNodeData parent) {

        // Each non-null record becomes an animMotion element. The origin is set only when mapped,
        // and the path is set only when the path variant yields a String.
        for (BRAnimateMotionBehavior brAnimMotionBehavior : brAnimMotionBehaviorList) {//BRAnimateMotionBehavior
            if (brAnimMotionBehavior != null) {
                CTTLAnimateMotionBehavior cAnimMotionBehavior = new CTTLAnimateMotionBehavior("animMotion");//CTTLAnimateMotionBehavior Instantiated markers

                STTLAnimateMotionBehaviorOrigin origin = AnimationRecordAttributeConverter
                        .getOrigin(brAnimMotionBehavior.getAttributes().origin.value());
                if (origin != null) {

                    cAnimMotionBehavior.setOrigin(origin);
                }

                // The path edit mode is always written as relative; no field of the record is
                // consulted for it.
                cAnimMotionBehavior.setPathEditMode(STTLAnimateMotionPathEditMode.RELATIVE);

                // Behavior data is found as the first BRCommonBehaviorData child rather than
                // through a getter, so a missing record simply leaves cBhvr unset.
                BRCommonBehaviorData brCBD = brAnimMotionBehavior.getFirstChild(BRCommonBehaviorData.class);
                if (brCBD != null) {
                    cAnimMotionBehavior.setBehaviorData(parseCommonBehaviorData(slide, brCBD, parent));
                }
                BRAnimVariant path = brAnimMotionBehavior.getPath();
                Object from = AnimationRecordAttributeConverter.getAnimVariantValue(path);
                if (from instanceof String) {
                    String fromValue = (String) from;
                    cAnimMotionBehavior.setPath(fromValue);
                }
                animateBehaviorList.appendChildNode(cAnimMotionBehavior);//The animation behavior is added to the time node list
            }
        }
    }

    /**
     * BRAnimateRotationBehavior Instantiate animation behavior rotation subclass
     */
    private void parseAnimateRotation(Slide slide, List<BRAnimateRotationBehavior> brAnimateRotationBehavior,
            CTTimeNodeList animBehaviorList, CTTLCommonTimeNodeData parent) {

        for (BRAnimateRotationBehavior brARB : brAnimateRotationBehavior) {//BRAnimateRotationBehavior
            if (brARB != null) {

                CTTLAnimateRotationBehavior cAnimRotationBehavior = new CTTLAnimateRotationBehavior("animRot");//CTTLAnimateRotationBehavior element <animRot> Instantiated markers
                BRAnimateRotationBehaviorAttributes attributes = brARB.getAttributes();
                // Flags 0, 1 and 2 each gate one of by, from and to, so absent values stay unset
                // instead of becoming zero.
                int flags = attributes.flags.value().intValue();

                //by
                if (AnimationRecordAttributeConverter.parseBitFlag(flags, 0)) {
                    // OOXML angles count 60000ths of a degree, so each stored degree value is
                    // multiplied by 60000: a by of 90 becomes 5400000.
                    cAnimRotationBehavior.setBy(attributes.by.value().intValue() * 60*1000);
                }

                //from
                if (AnimationRecordAttributeConverter.parseBitFlag(flags, 1)) {
                    cAnimRotationBehavior.setFrom(attributes.from.value().intValue() * 60*1000);
                }

                //to
                if (AnimationRecordAttributeConverter.parseBitFlag(flags, 2)) {
                    cAnimRotationBehavior.setTo(attributes.to.value().intValue() * 60*1000);
                }

                if (AnimationRecordAttributeConverter.parseBitFlag(flags, 3)) {
                }
                BRCommonBehaviorData brCommonBehaviorData = brARB.getBehaviorData();
                if (brCommonBehaviorData != null) {
                    CTTLCommonBehaviorData cbehaviorData = parseCommonBehaviorData(slide, brCommonBehaviorData, parent);
                    cAnimRotationBehavior.setBehaviorData(cbehaviorData);
                }
                animBehaviorList.appendChildNode(cAnimRotationBehavior);
            }
        }
    }

    /**
     * BRCommandBehavior Instantiate animation behavior command subclass
     */
    private void parseCommandBehavior(Slide slide, List<BRCommandBehavior> brAnimateCommandBehaviorList,
            CTTimeNodeList animBehaviorList, CTTLCommonTimeNodeData parent) {
        // Each non-null record becomes a cmd element. The command type is written only when
        // property state 1 is set and the converter maps it.
        CTTLCommandBehavior cBehavior;
        for (BRCommandBehavior brAnimateCommandBehavior : brAnimateCommandBehaviorList) {
            if (brAnimateCommandBehavior != null) {
                cBehavior = new CTTLCommandBehavior("cmd");
                BRCommandBehaviorAttributes attributes = brAnimateCommandBehavior.getAttributes();

                //Animate Command Type
                if (attributes.propertiesUsed.getState(0)) {
                }
                if (attributes.propertiesUsed.getState(1)) {
                    STTLCommandType commandType = AnimationRecordAttributeConverter.getCommandType(attributes.commandType.value);
                    if (commandType != null) {

                        cBehavior.setCommandType(commandType);
                    }
                }
                // The command variant must be present and yield a value, because its string form
                // is written as the cmd attribute with no null check.
                BRAnimVariant command = brAnimateCommandBehavior.getCommand();
                Object obj = AnimationRecordAttributeConverter.getAnimVariantValue(
                        BinaryField.String.class, command);
                String commandValue = obj.toString();//value of the <cmd> attribute 'cmd'
                cBehavior.setCommand(commandValue);

                BRCommonBehaviorData brCommonBehaviorData = brAnimateCommandBehavior.getBehaviorData();
                if (brCommonBehaviorData != null) {
                    CTTLCommonBehaviorData cbehaviorData = parseCommonBehaviorData(slide, brCommonBehaviorData, parent);
                    cBehavior.setBehaviorData(cbehaviorData);
                }

                animBehaviorList.appendChildNode(cBehavior);
            }
        }
    }

    /**
     * BRAnimateScaleBehavior Instantiated scaling behavior subclass
     */
    private void parseAnimateScale(Slide slide, List<BRAnimateScaleBehavior> brAnimateScaleBehaviorList,
            CTTimeNodeList animBehaviorList, CTTLCommonTimeNodeData parent) {
        // Each non-null record becomes an animScale element. The scale values are applied after
        // the cBhvr, through the overload of parseFlagSetValue that takes no color scheme.
        for (BRAnimateScaleBehavior brAnimation : brAnimateScaleBehaviorList) {//BRAnimateScaleBehavior
            if (brAnimation != null) {
                CTTLAnimateScaleBehavior animation = new CTTLAnimateScaleBehavior("animScale");//element <animScale>instantiation
                BRAnimateScaleBehaviorAttributes attributes = brAnimation.getAttributes();
                BRCommonBehaviorData brCommonBehaviorData = brAnimation.getBehaviorData();
                if (brCommonBehaviorData != null) {
                    CTTLCommonBehaviorData cbehaviorData = parseCommonBehaviorData(slide, brCommonBehaviorData, parent);
                    animation.setBehaviorData(cbehaviorData);
                }
                AnimationRecordAttributeConverter.parseFlagSetValue(attributes, animation);

                animBehaviorList.appendChildNode(animation);
            }
        }
    }

    /**
     * BRSetBehavior Instantiated set behavior subclass
     */
    private void parseSetBehavior(Slide slide, List<BRSetBehavior> brSetBehaviorList, CTTimeNodeList setBehaviorList,
            CTTLCommonTimeNodeData parent) {
        // Each non-null record becomes a set element. Its cBhvr wraps the node's cTn, and its to
        // value is always parsed and written.
        for (BRSetBehavior brSetBehavior : brSetBehaviorList) {
            if (brSetBehavior != null) {
                //elements<set>
                CTTLSetBehavior cSetBeavior = new CTTLSetBehavior("set");
                if (brSetBehavior.getAttributes() != null) {
                }
                //Instantiate binary stream elements<cBhvr>
                BRCommonBehaviorData brCommonBehaviorData = brSetBehavior.getBehaviorData();
                if (brCommonBehaviorData != null) {
                    CTTLCommonBehaviorData cbehaviorData = parseCommonBehaviorData(slide, brCommonBehaviorData, parent);
                    cSetBeavior.setBehaviorData(cbehaviorData);
                }

                BRAnimVariant BtoValue = brSetBehavior.getTo();

                // The to variant is converted under the element name "to", and the result is
                // written even if it is null.
                CTTLAnimVariant AvTov = AnimationRecordAttributeConverter.parseAnimVariant(BtoValue, "to");
                cSetBeavior.setTo(AvTov);
                setBehaviorList.appendChildNode(cSetBeavior);
            }
        }
    }

    /**
 * CTTLCommonBehaviorData<cBhvr>attribute for animation behavior
 */
    private CTTLCommonBehaviorData parseCommonBehaviorData(Slide slide,
            BRCommonBehaviorData brCommonBehaviorData, CTTLCommonTimeNodeData recordParent) {
        // The parent cTn is appended inside the new cBhvr, which is how behavior nodes carry their
        // timing. Flags 0, 1 and 3 gate additive, accumulate and transform type. Codes outside the
        // listed cases leave that attribute unset, for example an additive code of 7.
        CTTLCommonBehaviorData behaviorData1 = new CTTLCommonBehaviorData("cBhvr");
        behaviorData1.appendChildNode(recordParent);//<cBhvr> contains the <cTn> of the parent time node

        BRCommonBehaviorDataAttributes attributes = brCommonBehaviorData.getAttributes();//get attributes object
        if (attributes != null) {
            int flag = attributes.flags.value().intValue();
            if (AnimationRecordAttributeConverter.parseBitFlag(flag, 0)) {//additive
                int value = attributes.additiveType.value().intValue();
                switch (value) {
                    case 0:
                        behaviorData1.setAdditive(STTLBehaviorAdditiveType.BASE);
                        break;
                    case 1: {
                        behaviorData1.setAdditive(STTLBehaviorAdditiveType.SUM);
                        break;
                    }
                    case 2: {
                        behaviorData1.setAdditive(STTLBehaviorAdditiveType.REPLACE);
                        break;
                    }
                    case 3: {
                        behaviorData1.setAdditive(STTLBehaviorAdditiveType.MULTIPLY);
                        break;
                    }
                    case 4: {
                        behaviorData1.setAdditive(STTLBehaviorAdditiveType.NONE);
                        break;
                    }
                }
            }
            if (AnimationRecordAttributeConverter.parseBitFlag(flag, 1)) {//accumulate
                int value = attributes.accumulateType.value().intValue();
                switch (value) {
                    case 0: {
                        behaviorData1.setAccumulate(STTLBehaviorAccumulateType.NONE);
                        break;
                    }
                    case 1: {
                        behaviorData1.setAccumulate(STTLBehaviorAccumulateType.ALWAYS);
                    }
                }
            }
            if (AnimationRecordAttributeConverter.parseBitFlag(flag, 3)) {//judge transformType
                int value = attributes.transformType.value().intValue();
                switch (value) {
                    case 0: {
                        behaviorData1.setTransformType(STTLBehaviorTransformType.POINT);
                        break;
                    }
                    case 1: {
                        behaviorData1.setTransformType(STTLBehaviorTransformType.IMAGE);
                    }
                }
            }
        }

        // The target element is built only when the record has one. A spTgt is made for each
        // BRShapeTarget, and setShapeTarget is called once per target in record order.
        BRTimeTargetElement brShapeTarget = brCommonBehaviorData.getTargetElement();//target element of the animation
        if (brShapeTarget != null) {
            CTTLTimeTargetElement timeTargetElement = new CTTLTimeTargetElement("tgtEl");//<tgtEl>
            CTTLShapeTargetElement cShapeTarget = null;
            List<BRShapeTarget> brSTList = brShapeTarget.getChildren(BRShapeTarget.class);//animated shape targets
            for (BRShapeTarget btarget : brSTList) {
                cShapeTarget = new CTTLShapeTargetElement("spTgt");
                Long valueLong = btarget.shapeID.value();//Get the shape element ID
                cShapeTarget.setShapeID(valueLong);//<spTgt>attribute spid

                // A text range is added only when neither data field is -1. Type 2 maps a
                // character range to paragraph indices, and type 8 adds a charRg.
                if (btarget.data0.value.intValue() != -1 && btarget.data1.value.intValue() != -1) {
                    // The shape is looked up by id in the slide's shape list. Its client textbox
                    // must be a ShowClientTextbox, because its document's paragraph elements are
                    // used to turn character offsets into paragraph indices.
                    if (btarget.type.value == BinaryField.SInt.valueOf(2).value) {//refType=2
                        long refstart = btarget.data0.value.intValue();//<txrg>attribute refstart
                        long refend = btarget.data1.value.intValue();//<txrg>attribute refend
                        // With no slide, or no shape with that id, the spTgt keeps only its shape
                        // id and targets the whole shape.
                        if(slide != null) {
                            IShape iShape = slide.getList().findShape(valueLong);
                            if (iShape != null) {
                                Element defaultRootElement = ((ShowClientTextbox)iShape.getClientTextbox()).getDoc().getDefaultRootElement();
                                convertCharRg2ParaIndex(cShapeTarget , refstart , refend , defaultRootElement);
                            }
                        }
                    } else if(btarget.type.value == BinaryField.SInt.valueOf(8).value){ //refType=0x08
                        CTTLTextTargetElement textElement = new CTTLTextTargetElement("txEl");
                        CTIndexRange characterRange = new CTIndexRange("charRg");
                        // Both ends are set to 4294967295, the largest unsigned 32-bit value,
                        // whatever the data fields hold.
                        characterRange.setStart(4294967295l);
                        characterRange.setEnd(4294967295l);
                        textElement.setCharacterRange(characterRange);
                        cShapeTarget.setTextElement(textElement);
                    }
                }
                timeTargetElement.setShapeTarget(cShapeTarget);//<tgtEl>Set under the object
            }
            behaviorData1.setTargetElement(timeTargetElement);
        }
        BRBehaviorAttributeNameList brr1 = brCommonBehaviorData.getAttributeNameList();
        if (brr1 != null) {
            CTTLBehaviorAttributeNameList a1 = new CTTLBehaviorAttributeNameList("attrNameLst");
            List<BRAnimVariant> attributeNames = brr1.getAttributeNames();
            // Each attribute name variant becomes an attrName element in record order. The value
            // is cast to String, so the variants here must hold text.
            for (BRAnimVariant attributeName : attributeNames) {//each attribute name becomes an <attrName> element
                Object att = AnimationRecordAttributeConverter.getAnimVariantValue(attributeName);
                StringElement stringElement = new StringElement("attrName");
                stringElement.setTextContent((String) att);
                a1.add(stringElement);
            }
            behaviorData1.setAttributeNameList(a1);
        }
        BRAttributeList brr2 = brCommonBehaviorData.getAttributeList();
        if (brr2 != null) {
            List<BRAnimVariant> att = brr2.getAttributes();//BRAttributeList Corresponding binary stream data
                // Only an instance 2 string sets the cBhvr runtime context; each matching variant
                // is applied in turn.
                for (BRAnimVariant atty : att) {
                    Object name1 = AnimationRecordAttributeConverter.getAnimVariantValue(atty);
                    if (name1 != null && name1 instanceof String && atty.getInstance() == 2) {
                        String name = (String) name1;
                        behaviorData1.setRuntimeContext(name);
                    }
                }
        }
        return behaviorData1;
    }

    /**
     * Finds the first paragraph whose start offset equals refstart, then the first paragraph from
     * there on whose end offset equals refend, and writes their indices as a pRg. For example,
     * with paragraphs [0,10), [10,25) and [25,40), refstart 10 and refend 40 give start 1 and end
     * 2. If either offset matches no paragraph boundary exactly, no txEl is set.
     */
    private void convertCharRg2ParaIndex(CTTLShapeTargetElement cShapeTarget,
            long refstart , long refend , Element defaultRootElement ) {

        for(int i = 0 ; i < defaultRootElement.getElementCount() ; i++) {
            Element element = defaultRootElement.getElement(i);
            int startOffset = element.getStartOffset();
            int endOffset = element.getEndOffset();
            if(startOffset == refstart) {
                CTTLTextTargetElement textElement = new CTTLTextTargetElement("txEl");
                CTIndexRange idxRg = new CTIndexRange("pRg");
                idxRg.setStart(new Long(i)); 
                // When the start paragraph does not also end at refend, the search for the end
                // continues forward from the same index, so the end is never before the start.
                if(endOffset != refend) {
                    for(int j = i ; j < defaultRootElement.getElementCount() ; j++) {
                        Element element1 = defaultRootElement.getElement(j);
                        int endOffset1 = element1.getEndOffset();
                        if(endOffset1 == refend) {
                            idxRg.setEnd(new Long(j));
                            textElement.setParagraphTextRange(idxRg);
                            cShapeTarget.setTextElement(textElement);
                            return;
                        }
                    }
                    return;
                } else {
                    // When one paragraph exactly covers the range, start and end are the same
                    // index.
                    idxRg.setEnd(new Long(i));
                    textElement.setParagraphTextRange(idxRg);
                    cShapeTarget.setTextElement(textElement);
                    return;
                }
            }

        }

    }

    /**
     * Returns null only for a null input. The concurrent flag is always written, so its stored
     * value must be non-null for the unboxing; nextAction is set only when mapped.
     */
    private CTTLTimeNodeSequence parseSequenceAttributes(BRSequenceAttributes brSequenceAttributes) {
        CTTLTimeNodeSequence sequence = null;
        if (brSequenceAttributes != null) {
            sequence = new CTTLTimeNodeSequence("seq");

            Boolean conc = brSequenceAttributes.concurrent.value();
            sequence.setConcurrent(conc.booleanValue());

            STTLNextActionType  nextAction = AnimationRecordAttributeConverter.getNextAction(brSequenceAttributes.nextAction.value());
            if (nextAction != null) {
                sequence.setNextAction(nextAction);
            }
        }
        return sequence;
    }

    /**
     * Each record becomes its own iterate element appended to the target. Flag 0 with direction 0
     * marks it backwards, and flag 1 maps type 0, 1 and 2 to element, word and letter. Flag 2
     * supplies the interval that flag 3's unit then formats; without an interval, no tmAbs or
     * tmPct is written.
     */
    private void parseIterate(List<BRIterateData> brIterate, DocElement element) {
        CTTLIterateData iterate = null;
        if(brIterate.size()==0){
            return;
        }
        for (BRIterateData data : brIterate) {
            iterate = new CTTLIterateData("iterate");
            
            if( AnimationRecordAttributeConverter.parseBitFlag(data.flags.value().intValue() , 0) ) {
                int direction = data.direction.value().intValue();
                if(direction == 0) {
                    iterate.setBackwards(true);
                }
            }

            if( AnimationRecordAttributeConverter.parseBitFlag(data.flags.value().intValue() , 1)) {
                int type = data.type.value().intValue();
                switch(type){
                case 0: {
                    iterate.setIterateType(STIterateType.ELEMENT);//by element
                    break;
                }
                case 1: {
                    iterate.setIterateType(STIterateType.WORD);//by word
                    break;
                }
                case 2: {
                    iterate.setIterateType(STIterateType.LETTER);//by letter
                    break;
                }
                }
            }

            Float value2 = null;
        
            if( AnimationRecordAttributeConverter.parseBitFlag(data.flags.value().intValue() , 2)) {
                value2 = data.interval.value();
            }
            
            if( AnimationRecordAttributeConverter.parseBitFlag(data.flags.value().intValue() , 3) && value2 != null){//the interval unit only applies when an interval is set
                int intervalUnit = data.intervalUnit.value().intValue();
                if (intervalUnit == 0) {
                    CTTLIterateIntervalTime cTimeIterateData = new CTTLIterateIntervalTime("tmAbs");
                    // Unit 0 writes an absolute time of interval × 1000, truncated to long: an
                    // interval of 0.5 becomes 500.
                    cTimeIterateData.setTime(AnimTime.valueOf((long)(value2*1000.f)));
                    iterate.setTimeAbsolute(cTimeIterateData);                    
                } else if (intervalUnit == 1) {
                    CTTLIterateIntervalPercentage cTimePercentage = new CTTLIterateIntervalPercentage("tmPct");
                    // Unit 1 writes a percentage of interval / 100: an interval of 10 becomes 0.1.
                    cTimePercentage.setValue(AnimPercentage.valueOf(value2/100f));
                    iterate.setTimePercentage(cTimePercentage);
                }
            }
            element.appendChildNode(iterate);
        }
    }

    /**
     * Each condition with attributes becomes a cond element holding a target, trigger event and
     * delay chosen by its type. The record's instance then decides its list: 1 start, 2 end, 3
     * next, 4 prev, while 5 becomes an endSync element instead. Conditions without attributes, and
     * instances outside 1 to 5, add nothing.
     */
    private void parseTimeCondition(List<BRTimeCondition> conditions, DocElement timeNodeObj) {
        //variables CTTLTimeCondition: all time conditions (<cond> element) of type property
        if(conditions.size()==0){
            return;
        }
        for (BRTimeCondition condition : conditions) {
            BRTimeConditionAttributes attributes = condition.getAttributes();
            BRTimeTargetElement targetElement = null;
            CTTLTimeCondition condition2;
            if(attributes!=null){
                condition2 = new CTTLTimeCondition("cond");
                int type = attributes.type.value().intValue();
                switch(type){
                case 0: {// none
                    break;
                }
                case 1: {// target element
                    // Type 1 can carry a slide target, a shape target or both. The shape target is
                    // applied after the slide target, and only the first shape target record is
                    // used because the loop breaks after one.
                    targetElement = condition.getTargetElement();
                    if(targetElement!=null){
                        // slide
                        List<BRSlideTarget> children = targetElement.getChildren(BRSlideTarget.class);
                        if( children.size() > 0 ){
                            CTTLTimeTargetElement cTLTarElement;
                            cTLTarElement = new CTTLTimeTargetElement("tgtEl");
                            CTEmpty slideTarget = new CTEmpty("sldTgt");
                            cTLTarElement.setSlideTarget(slideTarget);
                            condition2.setTargetElement(cTLTarElement);
                        }

                        // shape
                        List<BRShapeTarget> sList = targetElement.getChildren(BRShapeTarget.class);
                        if( sList.size() > 0 ) {
                            for(int i = 0 ; i < sList.size() ; i++) {
                                BRShapeTarget shapeTarget = sList.get(i);
                                CTTLTimeTargetElement cTLTarElement;
                                cTLTarElement = new CTTLTimeTargetElement("tgtEl");
                                CTTLShapeTargetElement cShapeTarget = new CTTLShapeTargetElement("spTgt");
                                cShapeTarget.setShapeID(shapeTarget.shapeID.value);
                                cTLTarElement.setShapeTarget(cShapeTarget);
                                condition2.setTargetElement(cTLTarElement);
                                break;
                            }
                        }
                    }
                    break;
                }
                case 2: {//tn
                    // Type 2 copies the trigger node number into a tn element, for example a
                    // triggerNode of 7 becomes tn 7.
                    Integer triggerNode = attributes.triggerNode.value();
                    if(null!=triggerNode){
                        CTTLTriggerTimeNodeID tn = new CTTLTriggerTimeNodeID("tn");
                        tn.setValue(triggerNode.longValue());
                        condition2.setTimeNode(tn);
                    }
                    break;
                }
                case 3: {//rtn
                    Integer triggerNode = attributes.triggerNode.value();
                    if(null!=triggerNode){
                        CTTLTriggerRuntimeNode rtn = new CTTLTriggerRuntimeNode("rtn");
                        // Type 3 sets an rtn only when the converter maps the trigger node value
                        // to a runtime node kind.
                        STTLTriggerRuntimeNode value = AnimationRecordAttributeConverter.getRuntimeTriggerNode(triggerNode);
                        if(null!=value){
                            rtn.setValue(value);
                            condition2.setRuntimeTriggerNode(rtn);
                        }
                    }
                    break;
                }
                }
                
                STTLTriggerEvent event = AnimationRecordAttributeConverter.getEventType(attributes.event.value());
                if(null!=event){
                    condition2.setTriggerEvent(event);
                }
                
                Long delay = attributes.delay.value();
                // A negative delay is written as "indefinite" and any other delay as its int
                // value, so -1 becomes indefinite and 500 stays 500.
                if (delay<0) {
                    condition2.setTriggerDelay(new AnimTime("indefinite"));
                } else {
                    condition2.setTriggerDelay(new AnimTime(delay.intValue()));
                }
                
                int intValue = condition.getInstance();
               
                switch(intValue){
                case 1: {
                    //start conditions
                    if(timeNodeObj.getChildNodes("stCondLst").size()==0){
                        CTTLTimeConditionList timeConditionList = new CTTLTimeConditionList("stCondLst");
                        timeConditionList.add(condition2);
                        List<DocElement> childNodes = timeNodeObj.getChildNodes();
                        if(childNodes.size() == 0) {
                            timeNodeObj.appendChildNode(timeConditionList);
                        }else {
                            for(DocElement element : childNodes) {
                                if(element instanceof CTTLCommonTimeNodeData) {
                                    element.appendChildNode(timeConditionList);
                                }
                            }
                        }
                    }else{
                        ((CTTLTimeConditionList)timeNodeObj.getChildNodes("stCondLst").get(0)).add(condition2);
                    }
                    break;
                }
                case 2: {
                    // End condition lists are created on first use and reused afterwards, so all
                    // end conditions of a node share one list.
                    if(timeNodeObj.getChildNodes("endCondLst").size()==0){
                        //create once
                        CTTLTimeConditionList timeConditionList = new CTTLTimeConditionList("endCondLst");
                        timeConditionList.add(condition2);
                        timeNodeObj.appendChildNode(timeConditionList);
                    }else{
                        ((CTTLTimeConditionList)timeNodeObj.getChildNodes("endCondLst").get(0)).add(condition2);
                    }
                    break;
                }
                case 3: {
                    // Next conditions work the same way: the first one creates nextCondLst and
                    // later ones are added to it.
                    if(timeNodeObj.getChildNodes("nextCondLst").size()==0){
                        CTTLTimeConditionList timeConditionList = new CTTLTimeConditionList("nextCondLst");
                        timeConditionList.add(condition2);
                        timeNodeObj.appendChildNode(timeConditionList);
                    }else{
                        ((CTTLTimeConditionList)timeNodeObj.getChildNodes("nextCondLst").get(0)).add(condition2);
                    }
                    break;
                }
                case 4: {// prev
                    // the next condition list is moved behind the prev condition list
                    List<DocElement> nextConditionList = null;
                    // An existing nextCondLst is removed and appended again after prevCondLst,
                    // keeping prev before next. For example, children [stCondLst, nextCondLst]
                    // become [stCondLst, prevCondLst, nextCondLst].
                    if(timeNodeObj.getChildNodes("nextCondLst").size() > 0){
                        nextConditionList = timeNodeObj.getChildNodes("nextCondLst");
                        timeNodeObj.removeChildNode("nextCondLst");
                    }    

                    if(timeNodeObj.getChildNodes("prevCondLst").size()==0){
                        CTTLTimeConditionList timeConditionList;
                        timeConditionList = new CTTLTimeConditionList("prevCondLst");
                        timeConditionList.add(condition2);
                        timeNodeObj.appendChildNode(timeConditionList);
                    }else{
                        ((CTTLTimeConditionList)timeNodeObj.getChildNodes("prevCondLst").get(0)).add(condition2);
                    }
                    if( nextConditionList != null ) {
                        timeNodeObj.appendChildNode(nextConditionList.get(0));
                    }
                    break;
                }
                case 5: {
                    // The endSync copies the event and delay of the cond built above and is placed
                    // in every cTn child of the target; condition2 itself is not filed in any
                    // list.
                    CTTLTimeCondition endSync = new CTTLTimeCondition("endSync");
                    STTLTriggerEvent triggerEvent = condition2.getTriggerEvent();
                    AnimTime triggerDelay = condition2.getTriggerDelay();
                    endSync.setTriggerEvent(triggerEvent);
                    endSync.setTriggerDelay(triggerDelay);
                    //endSync is added to the <cTn> children of the node
                    List<DocElement> childNodes = timeNodeObj.getChildNodes();
                    for(DocElement docElement : childNodes) {
                        if(docElement instanceof CTTLCommonTimeNodeData) {
                            docElement.appendChildNode(endSync);
                        }
                    }
                    break;
                }
                }
            }
        }
    }

    /**
     * Returns null for a null record. Flags 0, 1 and 4 bring fill, restart and duration, while
     * flags 2 and 3 change nothing. A negative duration becomes "indefinite", zero leaves dur
     * unset, and a positive value is copied, so 2000 gives dur 2000.
     */
    private CTTLCommonTimeNodeData parseCommonTimeNodeData(BRCommonTimeNodeData brCommonTimeNodeData) {
        //instantiate
        CTTLCommonTimeNodeData commonTimeNodeData1 = null;
        if (brCommonTimeNodeData != null) {
            commonTimeNodeData1 = new CTTLCommonTimeNodeData("cTn");
            //Read all labels of the timeNode property in the binary
            int flags = brCommonTimeNodeData.propertiesSet.value().intValue();
            //Each set bit marks an attribute that is present and needs to be processed.             
            if (AnimationRecordAttributeConverter.parseBitFlag(flags, 0)) {//fill
                STTLTimeNodeFillType fillType=AnimationRecordAttributeConverter.getFillType(brCommonTimeNodeData.fillType.value());
                if (null!=fillType) {
                    // Fill is written only when the converter maps the code to a fill type.
                    commonTimeNodeData1.setFill(fillType);
                }
            }
            if (AnimationRecordAttributeConverter.parseBitFlag(flags, 1)) {//restart
                // Unlike fill, restart is written without a null check on the converter's result.
                commonTimeNodeData1.setRestart(AnimationRecordAttributeConverter.getRestartType(brCommonTimeNodeData.restartType.value()));
                
            }
            if (AnimationRecordAttributeConverter.parseBitFlag(flags, 2)) {//nodeType
            }
            if (AnimationRecordAttributeConverter.parseBitFlag(flags, 3)) {//nodePhase
            }
            if (AnimationRecordAttributeConverter.parseBitFlag(flags, 4)) {//duration
                Long duration = brCommonTimeNodeData.duration.value();
                if (duration < 0l) {
                    commonTimeNodeData1.setDuration(new AnimTime("indefinite"));
                } else if (duration > 0l) {
                    commonTimeNodeData1.setDuration(new AnimTime(duration.intValue()));
                }
            }
        }
        return commonTimeNodeData1;
        
    }

    /**
     * Analyze the values of the collection properties in <cTn>
     */
    private void parseTimeNodeAttributeList(BRAttributeList attributeList, CTTLCommonTimeNodeData container) {
        // Variants are handed to the converter in list order, and it decides which cTn attribute
        // each one sets. The attribute list must be non-null.
        List<BRAnimVariant> attributes = attributeList.getAttributes();
        for (int i=0; i<attributes.size(); i++) {
            BRAnimVariant att = attributes.get(i);
            AnimationRecordAttributeConverter.parseCommonTimeNodeAttribute(container,att);
            
        }
    }

}
