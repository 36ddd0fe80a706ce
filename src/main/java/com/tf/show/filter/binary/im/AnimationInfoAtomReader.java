/*
 * Builds a slide's animation timing tree from the per-shape animation atoms of the binary format.
 * The constructor first collects the animated shapes into a table keyed by play order. It then
 * builds a timing root parallel node holding one main sequence. Each shape, in ascending order,
 * becomes an effect node, grouped by its build flags into click, with-previous and after-previous
 * steps. The order table is shared state read by the grouping and build-flag methods, so it must
 * be filled before the tree is built, and convert keeps that order.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.drawingmodel.ShowClientData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class AnimationInfoAtomReader {

	/**
	 * Result of the conversion; its time node list is null when no shape on the slide qualifies as
	 * animated.
	 */
	private SlideTiming slideTiming;
	/**
	 * Maps play order to shape; filled once by parseAnimationInfoAtom and then only read by
	 * createAnimationNode, parseBuildFlag and getPreviousAnimationFlag.
	 */
	private Hashtable<Integer, IShape> animationOrderList;
	private Slide currentSlide;

	public AnimationInfoAtomReader(Slide slide) {
		currentSlide = slide;
		animationOrderList = new Hashtable<Integer, IShape>();
		// Conversion runs eagerly, so getSlideTiming returns the finished timing as soon as the
		// constructor returns.
		convert();
	}

	/**
	 * Gets a SlideTiming of current slide.
	 * @return SlideTiming
	 */
	public SlideTiming getSlideTiming() {
		return slideTiming;
	}
	
	private void convert() {
		slideTiming = new SlideTiming();
		CTTimeNodeList timeNodeList = convertCTTimeNodeList();
		slideTiming.setTimeNodeList(timeNodeList);
	}
	
	private CTTimeNodeList convertCTTimeNodeList() {
		
		//Parsing all the animation data in the slide.
		parseAnimationInfoAtom();
		// With no animated shape no tree is built, and convert passes null to setTimeNodeList.
		if(animationOrderList.size() == 0) return null;
		
		//Creating CTTimeNodeList
		return createDefaultTimeNodeList();
	}
	
	private CTTimeNodeList createDefaultTimeNodeList() {
		// Resulting nesting is tnLst, par, cTn (timing root, indefinite duration, never restarts),
		// childTnLst, and then the main sequence.
		CTTimeNodeList timeNodeList = new CTTimeNodeList("tnLst");
		
		CTTLTimeNodeParallel timeNodeParallel = new CTTLTimeNodeParallel("par"); 
		CTTLCommonTimeNodeData cTn = new CTTLCommonTimeNodeData("cTn");
		cTn.setRestart(STTLTimeNodeRestartType.NEVER);
		cTn.setDuration(AnimTime.INDEFINITE);
		cTn.setNodeType(STTLTimeNodeType.TIMING_ROOT);
		
		CTTimeNodeList childNodeList = new CTTimeNodeList("childTnLst");
		cTn.appendChildNode(childNodeList);
		
		CTTLTimeNodeSequence seq = createDefaultSequenceNode();
		childNodeList.appendChildNode(seq);
		
		timeNodeParallel.appendChildNode(cTn);
		timeNodeList.appendChildNode(timeNodeParallel);
		
		return timeNodeList;
	}
	
	/**
	 * The main sequence is not concurrent and seeks on next action; its cTn's childTnLst receives
	 * one group per click effect, and the prev and next condition lists are appended to seq after
	 * the cTn.
	 */
	private CTTLTimeNodeSequence createDefaultSequenceNode() {
		CTTLTimeNodeSequence seq = new CTTLTimeNodeSequence("seq");
		seq.setConcurrent(false);
		seq.setNextAction(STTLNextActionType.SEEK);
		
		CTTLCommonTimeNodeData cTn = new CTTLCommonTimeNodeData("cTn");
		cTn.setDuration(AnimTime.INDEFINITE);
		cTn.setNodeType(STTLTimeNodeType.MAIN_SEQUENCE);
		seq.appendChildNode(cTn);
		
		CTTimeNodeList childNodeList = new CTTimeNodeList("childTnLst");
		
		
		createAnimationNode(childNodeList);
		
		
		
		cTn.appendChildNode(childNodeList);
		
		createDefaultTimeConditionList(seq);
		
		return seq;
	}
	
	private void createAnimationNode(CTTimeNodeList timeNodeList) {
		
		// Hashtable iteration order is unspecified, so the keys are copied and sorted to emit
		// effects in ascending play order.
		List<Integer> orders = new ArrayList<Integer>(animationOrderList.keySet());
		Collections.sort(orders);
		
		// groupNodeList is the childTnLst of the current click group and childNodeList that of its
		// current step; both stay null until a group is first opened and carry over between
		// iterations.
		CTTimeNodeList groupNodeList = null;
		CTTimeNodeList childNodeList = null;
		
		for(Integer key : orders) {
			IShape shape = animationOrderList.get(key);
			if(shape == null) continue;
			
			ShowClientData clientData = (ShowClientData)shape.getClientData();
			if(clientData == null) continue;
			AnimationInfoAtom animationInfoAtom = clientData.getAnimationInfo();
			if(animationInfoAtom == null) continue;
			
			// parseBuildFlag subtracts one again, so it looks up this same key; for key 4 the
			// order is 5 and the build flag of the shape at key 4 is tested.
			Integer order = Integer.valueOf(key.intValue() + 1);
			STTLTimeNodeType buildFlg = parseBuildFlag(order);
			CTTLTimeNodeParallel par = 
				parseAnimationInfoAtom(Long.valueOf(shape.getShapeID()), animationInfoAtom, buildFlg);
			// An unknown effect method yields null, and the shape is dropped without opening a
			// group or step.
			if(par == null) continue;
			
			// A with-previous effect joins the current step and starts alongside the effects
			// already there; if no group exists yet, one is opened as for a click.
			if(buildFlg.equals(STTLTimeNodeType.WITH_EFFECT)) {
				if(childNodeList != null) {
					childNodeList.appendChildNode(par);
				} else {
					groupNodeList = createDefaultParallel(timeNodeList, STTLTimeNodeFillType.HOLD, AnimTime.INDEFINITE);
					childNodeList = createDefaultParallel(groupNodeList, STTLTimeNodeFillType.HOLD, AnimTime.ZERO);
					childNodeList.appendChildNode(par);
				}
			} else if(buildFlg.equals(STTLTimeNodeType.AFTER_EFFECT)) {
				// An after-previous effect opens a new step inside the current group with a
				// trigger delay of AnimTime(500), instead of a new group.
				if(groupNodeList != null) {
					childNodeList = createDefaultParallel(groupNodeList, STTLTimeNodeFillType.HOLD, new AnimTime(500));
					childNodeList.appendChildNode(par);
				} else {
					groupNodeList = createDefaultParallel(timeNodeList, STTLTimeNodeFillType.HOLD, AnimTime.INDEFINITE);
					childNodeList = createDefaultParallel(groupNodeList, STTLTimeNodeFillType.HOLD, AnimTime.ZERO);
					childNodeList.appendChildNode(par);
				}
			} else {
				// Click effects, and any other node type, always open a new group with indefinite
				// delay containing one step with zero delay.
				groupNodeList = createDefaultParallel(timeNodeList, STTLTimeNodeFillType.HOLD, AnimTime.INDEFINITE);
				childNodeList = createDefaultParallel(groupNodeList, STTLTimeNodeFillType.HOLD, AnimTime.ZERO);
				childNodeList.appendChildNode(par);
			}
		}
	}
	
	/**
	 * Attaches a par with a cTn and a single start condition to parent right away, and returns the
	 * new cTn's childTnLst, where the caller nests further nodes; a null fill type or trigger time
	 * leaves that attribute unset.
	 */
	private CTTimeNodeList createDefaultParallel(DocElement parent, STTLTimeNodeFillType fillType, AnimTime triggerTime) {
		CTTLTimeNodeParallel par = new CTTLTimeNodeParallel("par");
		CTTLCommonTimeNodeData cTn = new CTTLCommonTimeNodeData("cTn");
		if(fillType != null) {
			cTn.setFill(fillType);
		}
		
		CTTLTimeConditionList stCondLst = new CTTLTimeConditionList("stCondLst");
		CTTLTimeCondition cond = new CTTLTimeCondition("cond");
		if(triggerTime != null) {
			cond.setTriggerDelay(triggerTime);
		}
		stCondLst.add(cond);
		
		CTTimeNodeList childNodeList = new CTTimeNodeList("childTnLst");
		
		par.appendChildNode(cTn);
		cTn.appendChildNode(stCondLst);
		cTn.appendChildNode(childNodeList);
		parent.appendChildNode(par);
		
		return childNodeList;
	}
	
	/**
	 * Both condition lists target the slide with zero delay, one on the previous event and one on
	 * the next; they follow the sequence's cTn.
	 */
	private void createDefaultTimeConditionList(CTTLTimeNodeSequence seq) {
		CTTLTimeConditionList prevCondLst = new CTTLTimeConditionList("prevCondLst");
		CTTLTimeCondition prevCond = new CTTLTimeCondition("cond");
		prevCond.setTriggerEvent(STTLTriggerEvent.ON_PREVIOUS);
		prevCond.setTriggerDelay(AnimTime.ZERO);
		CTTLTimeTargetElement prevTgtEl = new CTTLTimeTargetElement("tgtEl");
		CTEmpty prevSldTgt = new CTEmpty("sldTgt");
		prevTgtEl.setSlideTarget(prevSldTgt);
		prevCond.setTargetElement(prevTgtEl);
		prevCondLst.add(prevCond);
		
		CTTLTimeConditionList nextCondLst = new CTTLTimeConditionList("nextCondLst");
		CTTLTimeCondition nextCond = new CTTLTimeCondition("cond");
		nextCond.setTriggerEvent(STTLTriggerEvent.ON_NEXT);
		nextCond.setTriggerDelay(AnimTime.ZERO);
		CTTLTimeTargetElement nextTgtEl = new CTTLTimeTargetElement("tgtEl");
		CTEmpty nextSldTgt = new CTEmpty("sldTgt");
		nextTgtEl.setSlideTarget(nextSldTgt);
		nextCond.setTargetElement(nextTgtEl);
		nextCondLst.add(nextCond);
		
		seq.appendChildNode(prevCondLst);
		seq.appendChildNode(nextCondLst);
	}
	
	/**
	 * Parse all the shape which has animation data.
	 */
	private void parseAnimationInfoAtom() {
		IShapeList shapeList = currentSlide.getShapeList();
		for(int i = 0; i < shapeList.size(); i++) {
			IShape shape = shapeList.get(i);
			ShowClientData clientData = (ShowClientData)shape.getClientData();
			if(clientData == null) continue;
			
			AnimationInfoAtom animationInfoAtom = clientData.getAnimationInfo();
			// Shapes with method 0, or not flagged as animated, never enter the table and so get
			// no effect node.
			if(animationInfoAtom == null || animationInfoAtom.getMethod() == 0
					|| !animationInfoAtom.isAnimated()) continue;
			
			// With three shapes all at order 3, the first is stored at 3, the second at 4, and the
			// third also at 4, replacing the second in the table.
			int order = animationInfoAtom.getOrder();
			// an order already taken moves the shape to the next order only once
			if(animationOrderList.containsKey(order)) {
				order++;
				if(animationOrderList.containsKey(order)) {
				}
			}
			
			animationOrderList.put(order, shape);			
		}
	}
	
	/**
	 * Parse animation data of given shape.
	 * @param id shape id
	 * @param animationInfoAtom AnimationInfoAtom
	 * @param buildFlg timing value
	 * @return CTTLTimeNodeParallel
	 */
	private CTTLTimeNodeParallel parseAnimationInfoAtom(Long id, AnimationInfoAtom animationInfoAtom, STTLTimeNodeType buildFlg) {
		CTTLTimeNodeParallel par;
		
		// Codes 0x0F and 0x10, negative codes and any code above 0x1B reach the default branch;
		// several codes share the appear builder.
		switch (animationInfoAtom.getMethod()) {
			case 0x00:
				par = AnimationInfoAtomUtil.createApearAnimation(id, animationInfoAtom, buildFlg);
				break;
			case 0x01:
				par = AnimationInfoAtomUtil.createRandomAnimation(id, animationInfoAtom, buildFlg);
				break;
			case 0x02:
				par = AnimationInfoAtomUtil.createBlindsAnimation(id, animationInfoAtom, buildFlg);
				break;
			case 0x03:
				par = AnimationInfoAtomUtil.createCheckerAnimation(id, animationInfoAtom, buildFlg);
				break;
			case 0x04:
				par = AnimationInfoAtomUtil.createApearAnimation(id, animationInfoAtom, buildFlg);
				break;
			case 0x05:
				par = AnimationInfoAtomUtil.createDissolveAnimation(id, animationInfoAtom, buildFlg);
				break;
			case 0x06:
				par = AnimationInfoAtomUtil.createApearAnimation(id, animationInfoAtom, buildFlg);
				break;
			case 0x07:
				par = AnimationInfoAtomUtil.createApearAnimation(id, animationInfoAtom, buildFlg);
				break;
			case 0x08:
				par = AnimationInfoAtomUtil.createRandomBarAnimation(id, animationInfoAtom, buildFlg);
				break;
			case 0x09:
				par = AnimationInfoAtomUtil.createStripsAnimation(id, animationInfoAtom, buildFlg);
				break;
			case 0x0A:
				par = AnimationInfoAtomUtil.createApearAnimation(id, animationInfoAtom, buildFlg);
				break;
			case 0x0B:
				par = AnimationInfoAtomUtil.createBoxAnimation(id, animationInfoAtom, buildFlg);
				break;
			case 0x0C:
				// the direction selects the effect
				switch (animationInfoAtom.getDirection()) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
						par = AnimationInfoAtomUtil.createFlyInAnimation(id, animationInfoAtom, buildFlg);
						break;
					case 8:
					case 9:
					case 10:
					case 11:
						par = AnimationInfoAtomUtil.createPeekInAnimation(id, animationInfoAtom, buildFlg);
						break;
					case 12:
					case 13:
					case 14:
					case 15:
						par = AnimationInfoAtomUtil.createCrawlAnimation(id, animationInfoAtom, buildFlg);
						break;
					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
					case 21:
						par = AnimationInfoAtomUtil.createZoomAnimation(id, animationInfoAtom, buildFlg);
						break;
					case 22:
					case 23:
					case 24:
					case 25:
					case 26:
						par = AnimationInfoAtomUtil.createStretchAnimation(id, animationInfoAtom, buildFlg);
						break;
					case 27:
						par = AnimationInfoAtomUtil.createSwivelAnimation(id, animationInfoAtom, buildFlg);
						break;
					case 28:
						par = AnimationInfoAtomUtil.createSpiralAnimation(id, animationInfoAtom, buildFlg);
						break;
					// Directions below 0 or above 28 use the split builder.
					default:
						par = AnimationInfoAtomUtil.createSplitAnimation(id, animationInfoAtom, buildFlg);
				}
				break;
			case 0x0D:
				par = AnimationInfoAtomUtil.createSplitAnimation(id, animationInfoAtom, buildFlg);
				break;
			case 0x0E:
				par = AnimationInfoAtomUtil.createFlashAnimation(id, animationInfoAtom, buildFlg);
				break;
			case 0x11:
			case 0x12:
			case 0x13:
			case 0x14:
			case 0x15:
			case 0x16:
			case 0x17:
			case 0x18:
			case 0x19:
			case 0x1A:
			case 0x1B:
				par = AnimationInfoAtomUtil.createApearAnimation(id, animationInfoAtom, buildFlg);
				break;
			default:
				// Returning null makes createAnimationNode skip this shape; the stack dump goes
				// only to the standard error stream.
				TFLog.warn(TFLog.Category.SHOW, "-- Unknown Animation Effect Type");
				Thread.dumpStack();
				return null;
		}
		return par;
	}
	
	/**
	 * Parsing the animationInfoAtom.buildFlag
	 * @param order the order following the current shape
	 * @return corresponded STTLTimeNodeType(trigger)
	 */
	private STTLTimeNodeType parseBuildFlag(Integer order) {
		STTLTimeNodeType nodeType;
		
		// order minus one is the key the caller just read from the table with non-null client
		// data, so this lookup finds the shape being converted.
		IShape prevShape = animationOrderList.get(order.intValue() - 1);
		AnimationInfoAtom animationInfoAtom = ((ShowClientData)prevShape.getClientData()).getAnimationInfo();
		// Reversing the binary string makes charAt(k) bit k, and a shorter string means the higher
		// bits are zero, hence the length checks; a flag of 4 gives "001", so bit 2 is set.
		String buildFlag = new StringBuffer(Long.toBinaryString(animationInfoAtom.getBuildFlag())).reverse().toString();
		if(buildFlag.length() >= 3 && buildFlag.charAt(2) == '1') {
			//bit 2 of the build flag is set
			long prevBuildFlag = getPreviousAnimationFlag(order.intValue());
			String prevBuildFlagStr = new StringBuffer(Long.toBinaryString(prevBuildFlag)).reverse().toString();
			//bit 10 of the previous shape's build flag decides between with-previous and after-previous
			if(prevBuildFlagStr.length() < 11 || prevBuildFlagStr.charAt(10) == '0') {
				nodeType = STTLTimeNodeType.WITH_EFFECT;
			} else {
				// The default 0x4404 has bit 10 set, so when no shape sits at the key before, the
				// result is AFTER_EFFECT.
				nodeType = STTLTimeNodeType.AFTER_EFFECT;
			}
		} else {
			// A clear bit 2, including any flag below 4, makes the shape a click effect.
			nodeType = STTLTimeNodeType.CLICK_EFFECT;
		}
		
		return nodeType;
	}
	
	/**
	 * gets previous animation value in drawing container 
	 * @param i current index
	 * @return the previous BuildFlg value
	 */
    private long getPreviousAnimationFlag(int i) {
        // without a shape two orders back, 17412 (0x4404) is used
        IShape prevPreviousShape = animationOrderList.get(i - 2);
        if(prevPreviousShape == null) {
    		return 0x4404;
        }        
        
        // The stored build flag is returned whole; parseBuildFlag inspects only its bit 10.
        AnimationInfoAtom prevPreviousAnimationAtom =  ((ShowClientData)prevPreviousShape.getClientData()).getAnimationInfo();
        return prevPreviousAnimationAtom.getBuildFlag();
    }
}
