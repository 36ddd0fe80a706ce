/*
 * Turns an animation atom into a time node tree for an entrance effect. Each public create method
 * chooses a preset id and an optional filter name, reading the atom only for its direction, and
 * passes them to createEffect. createEffect builds par, then cTn, then childTnLst, with a
 * visibility set behaviour first and, when there is a filter, an animEffect behaviour after it.
 * behaviorData builds the cBhvr part that both behaviours share: a duration and a target that
 * points at the shape id.
 */
package com.tf.show.filter.binary.im;

import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimVariantStringVal;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLBehaviorAttributeNameList;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;

/**
 * Builds the PresentationML entrance effect for an old-style shape animation (AnimationInfoAtom):
 * a par whose time node carries the preset id of the effect and the build type, holding a set
 * behaviour that makes the shape visible and, for effects with a filter, an effect behaviour with
 * that filter.
 */
public class AnimationInfoAtomUtil {

	/**
	 * Duration given to AnimTime for the filter effect's behaviour; the visibility set uses 1
	 * instead.
	 */
	private static final long DURATION = 500;

	/**
	 * None of these methods keep the atom, and the methods without a direction-dependent filter
	 * never read it.
	 */
	public static CTTLTimeNodeParallel createApearAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 1, null);
	}

	public static CTTLTimeNodeParallel createFlyInAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 2, null);
	}

	public static CTTLTimeNodeParallel createBlindsAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		// A direction of 0 chooses the first filter; any other value, such as 1 or 2, chooses the
		// second.
		return createEffect(id, buildFlg, 3, atom.getDirection() == 0 ? "blinds(horizontal)" : "blinds(vertical)");
	}

	public static CTTLTimeNodeParallel createBoxAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 4, atom.getDirection() == 0 ? "box(out)" : "box(in)");
	}

	public static CTTLTimeNodeParallel createCheckerAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 5, atom.getDirection() == 0 ? "checkerboard(across)" : "checkerboard(down)");
	}

	public static CTTLTimeNodeParallel createCrawlAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 7, null);
	}

	public static CTTLTimeNodeParallel createDissolveAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 9, "dissolve");
	}

	public static CTTLTimeNodeParallel createFlashAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 11, null);
	}

	public static CTTLTimeNodeParallel createPeekInAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 12, "wipe(down)");
	}

	public static CTTLTimeNodeParallel createRandomBarAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 14, atom.getDirection() == 0 ? "randombar(horizontal)" : "randombar(vertical)");
	}

	public static CTTLTimeNodeParallel createSpiralAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 15, null);
	}

	public static CTTLTimeNodeParallel createSplitAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 16, "barn(inVertical)");
	}

	public static CTTLTimeNodeParallel createStretchAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 17, null);
	}

	public static CTTLTimeNodeParallel createStripsAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 18, "strips(downLeft)");
	}

	public static CTTLTimeNodeParallel createSwivelAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 19, null);
	}

	public static CTTLTimeNodeParallel createZoomAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 23, null);
	}

	public static CTTLTimeNodeParallel createRandomAnimation(Long id, AnimationInfoAtom atom, STTLTimeNodeType buildFlg) {
		return createEffect(id, buildFlg, 24, null);
	}

	/**
	 * Puts the preset id, the entrance class, a hold fill and buildFlg as node type on one cTn,
	 * then fills its childTnLst. A null filter leaves a single set behaviour in the list.
	 */
	private static CTTLTimeNodeParallel createEffect(Long id, STTLTimeNodeType buildFlg, int presetId, String filter) {
		CTTLTimeNodeParallel par = new CTTLTimeNodeParallel("par");
		CTTLCommonTimeNodeData cTn = new CTTLCommonTimeNodeData("cTn");
		cTn.setPresetID(presetId);
		cTn.setPresetClass(STTLTimeNodePresetClassType.ENTRANCE);
		cTn.setFill(STTLTimeNodeFillType.HOLD);
		cTn.setNodeType(buildFlg);
		CTTimeNodeList behaviors = new CTTimeNodeList("childTnLst");

		CTTLSetBehavior set = new CTTLSetBehavior("set");
		// A duration of 1 makes the shape visible almost at once, so the filter effect added after
		// it plays on a shape that is already showing.
		set.setBehaviorData(behaviorData(id, 1, "style.visibility"));
		CTTLAnimVariant to = new CTTLAnimVariant("to");
		CTTLAnimVariantStringVal visible = new CTTLAnimVariantStringVal("strVal");
		visible.setValue("visible");
		to.setStringValue(visible);
		set.setTo(to);
		behaviors.add(set);

		// For example, createDissolveAnimation gives preset 9 with a set and an animEffect using
		// "dissolve", while createZoomAnimation gives preset 23 with only the set.
		if (filter != null) {
			CTTLAnimateEffectBehavior effect = new CTTLAnimateEffectBehavior("animEffect");
			effect.setTransition(STTLAnimateEffectTransition.IN);
			effect.setFilter(filter);
			// A null attribute name means the effect's cBhvr gets no attrNameLst.
			effect.setBehaviorData(behaviorData(id, DURATION, null));
			behaviors.add(effect);
		}
		cTn.setChildTimeNodeList(behaviors);
		par.appendChildNode(cTn);
		return par;
	}

	/**
	 * Builds cBhvr with its own cTn for the duration and a tgtEl/spTgt for shape id. The
	 * attrNameLst, holding one attrName, is added only when attributeName is not null.
	 */
	private static CTTLCommonBehaviorData behaviorData(Long id, long duration, String attributeName) {
		CTTLCommonBehaviorData data = new CTTLCommonBehaviorData("cBhvr");
		CTTLCommonTimeNodeData cTn = new CTTLCommonTimeNodeData("cTn");
		cTn.setDuration(new AnimTime(duration));
		data.setTimeNodeData(cTn);
		CTTLTimeTargetElement target = new CTTLTimeTargetElement("tgtEl");
		CTTLShapeTargetElement shape = new CTTLShapeTargetElement("spTgt");
		shape.setShapeID(id);
		target.setShapeTarget(shape);
		data.setTargetElement(target);
		if (attributeName != null) {
			CTTLBehaviorAttributeNameList names = new CTTLBehaviorAttributeNameList("attrNameLst");
			StringElement name = new StringElement("attrName");
			name.setTextContent(attributeName);
			names.add(name);
			data.setAttributeNameList(names);
		}
		return data;
	}
}
