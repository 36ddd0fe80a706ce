/*
 * Turns a binary slide-info record into a SlideTransition. parse reads the method and direction
 * codes and builds an effect element, maps the speed code to a speed value, and copies the
 * click-advance and timed-advance settings. parseEffect and parseSpeed are stateless switch
 * tables, and the private constructor on this abstract class leaves the static parse method as the
 * only entry point.
 */
package com.tf.show.filter.binary.im;

import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.anim.CTCornerDirectionTransition;
import com.tf.show.doc.anim.CTEightDirectionTransition;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTInOutTransition;
import com.tf.show.doc.anim.CTOptionalBlackTransition;
import com.tf.show.doc.anim.CTOrientationTransition;
import com.tf.show.doc.anim.CTSideDirectionTransition;
import com.tf.show.doc.anim.CTSplitTransition;
import com.tf.show.doc.anim.CTWheelTransition;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STDirection;
import com.tf.show.doc.anim.STTransitionCornerDirectionType;
import com.tf.show.doc.anim.STTransitionEightDirectionType;
import com.tf.show.doc.anim.STTransitionInOutDirectionType;
import com.tf.show.doc.anim.STTransitionSideDirectionType;
import com.tf.show.doc.anim.STTransitionSpeed;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;

public abstract class TransitionRecordParser {

	private TransitionRecordParser() {
		super();
	}

	/**
	 * Each call builds a new SlideTransition. The effect element can be null, and that null is
	 * passed to setEffectElement unchanged: this happens for method 0 with direction 2 and for any
	 * method code parseEffect does not list.
	 */
	public static SlideTransition parse(SSlideInfoAtom record) {
		SlideTransition transition = new SlideTransition();

		int method = record.getMethod();
		int direction = record.getDirection();
		DocElement effectElement = parseEffect(method, direction);
		transition.setEffectElement(effectElement);

		int effectSpeed = record.getEffectSpeed();
		STTransitionSpeed speed = parseSpeed(effectSpeed);
		transition.setSpeed(speed);

		transition.setAdvanceOnClick(record.isMouseClickMode());
		// The time is set only in time mode, so click advance and timed advance can both be on.
		// getSlideTime is widened to long without any scaling.
		if (record.isTimeMode()) {
			transition.setAdvanceAfterTime((long) record.getSlideTime());
		}

		return transition;
	}

	/**
	 * The method code picks the effect, named by a string, and the direction code refines it. A
	 * direction a case does not list keeps the effect's default setting. A method code with no
	 * case, such as 0x0C, 0x0E to 0x10, 0x18 or 0x19, returns null.
	 */
	private static DocElement parseEffect(int method, int direction) {
		DocElement effectElement = null;
		switch (method) {
		case 0x00000000:
			// Method 0 has three outcomes: direction 2 gives no effect, direction 1 gives a cut
			// through black, and any other direction gives a plain cut.
			if (direction == 0x00000002) {
				effectElement = null;
			} else {
				CTOptionalBlackTransition effect = new CTOptionalBlackTransition("cut");
				if (direction == 0x00000001) {
					effect.setThroughBlack(true);
				}
				effectElement = effect;
			}
			break;
		case 0x00000001:
			effectElement = new CTEmpty("random");
			break;
		case 0x00000002:
			// Blinds become vertical on direction 0. Checker, randomBar and comb become vertical
			// on direction 1 instead. So direction 0 gives vertical blinds but a default checker.
			CTOrientationTransition effect = new CTOrientationTransition("blinds");
			if (direction == 0x00000000) {
				effect.setDirection(STDirection.VERTICAL);
			}
			effectElement = effect;
			break;
		case 0x00000003:
			// This reuses the effect variable declared in the method 2 case. Java scopes it over
			// the whole switch block, but its initializer does not run here. Moving the method 2
			// case or wrapping it in braces would break methods 3, 8 and 0x15.
			effect = new CTOrientationTransition("checker");
			if (direction == 0x00000001) {
				effect.setDirection(STDirection.VERTICAL);
			}
			effectElement = effect;
			break;
		case 0x00000004:
			// Cover and pull share one direction table. Codes 1 to 7 map to UP, RIGHT, DOWN,
			// LEFT_UP, RIGHT_UP, LEFT_DOWN and RIGHT_DOWN, while 0 and other values keep the
			// default. The pull case reuses this element variable the same way the orientation
			// cases reuse effect.
			CTEightDirectionTransition element = new CTEightDirectionTransition("cover");
			switch (direction) {
			case 0x00000001:
				element.setDirection(STTransitionEightDirectionType.UP);
				break;
			case 0x00000002:
				element.setDirection(STTransitionEightDirectionType.RIGHT);
				break;
			case 0x00000003:
				element.setDirection(STTransitionEightDirectionType.DOWN);
				break;
			case 0x00000004:
				element.setDirection(STTransitionEightDirectionType.LEFT_UP);
				break;
			case 0x00000005:
				element.setDirection(STTransitionEightDirectionType.RIGHT_UP);
				break;
			case 0x00000006:
				element.setDirection(STTransitionEightDirectionType.LEFT_DOWN);
				break;
			case 0x00000007:
				element.setDirection(STTransitionEightDirectionType.RIGHT_DOWN);
				break;
			default:
				break;
			}
			effectElement = element;
			break;
		case 0x00000005:
			effectElement = new CTEmpty("dissolve");
			break;
		case 0x00000006:
			// Method 6 always fades through black, while method 0x17 builds a fade without setting
			// throughBlack.
			CTOptionalBlackTransition fadeEffect = new CTOptionalBlackTransition("fade");
			fadeEffect.setThroughBlack(true);
			effectElement = fadeEffect;
			break;
		case 0x00000007:
			element = new CTEightDirectionTransition("pull");
			switch (direction) {
			case 0x00000001:
				element.setDirection(STTransitionEightDirectionType.UP);
				break;
			case 0x00000002:
				element.setDirection(STTransitionEightDirectionType.RIGHT);
				break;
			case 0x00000003:
				element.setDirection(STTransitionEightDirectionType.DOWN);
				break;
			case 0x00000004:
				element.setDirection(STTransitionEightDirectionType.LEFT_UP);
				break;
			case 0x00000005:
				element.setDirection(STTransitionEightDirectionType.RIGHT_UP);
				break;
			case 0x00000006:
				element.setDirection(STTransitionEightDirectionType.LEFT_DOWN);
				break;
			case 0x00000007:
				element.setDirection(STTransitionEightDirectionType.RIGHT_DOWN);
				break;
			default:
				break;
			}
			effectElement = element;
			break;
		case 0x00000008:
			effect = new CTOrientationTransition("randomBar");
			if (direction == 0x00000001) {
				effect.setDirection(STDirection.VERTICAL);
			}
			effectElement = effect;
			break;
		case 0x00000009:
			// Strips react only to directions 5, 6 and 7, which set RIGHT_UP, LEFT_DOWN and
			// RIGHT_DOWN. Any other value keeps the default corner.
			CTCornerDirectionTransition effect1 = new CTCornerDirectionTransition("strips");
			switch (direction) {
			case 0x00000005:
				effect1.setDirection(STTransitionCornerDirectionType.RIGHT_UP);
				break;
			case 0x00000006:
				effect1.setDirection(STTransitionCornerDirectionType.LEFT_DOWN);
				break;
			case 0x00000007:
				effect1.setDirection(STTransitionCornerDirectionType.RIGHT_DOWN);
				break;
			default:
				break;
			}
			effectElement = effect1;
			break;
		case 0x0000000A:
			// Wipe maps directions 1 to 3 to UP, RIGHT and DOWN. Push uses the same table and adds
			// 0 for LEFT.
			CTSideDirectionTransition effect2 = new CTSideDirectionTransition("wipe");
			switch (direction) {
			case 0x00000001:
				effect2.setDirection(STTransitionSideDirectionType.UP);
				break;
			case 0x00000002:
				effect2.setDirection(STTransitionSideDirectionType.RIGHT);
				break;
			case 0x00000003:
				effect2.setDirection(STTransitionSideDirectionType.DOWN);
				break;
			default:
				break;
			}
			effectElement = effect2;
			break;
		case 0x0000000B:
			// Zoom turns to IN only for direction 1.
			CTInOutTransition effect3 = new CTInOutTransition("zoom");
			if (direction == 0x00000001) {
				effect3.setDirection(STTransitionInOutDirectionType.IN);
			}
			effectElement = effect3;
			break;
		case 0x0000000D:
			// Direction 1 sets IN, 2 sets vertical orientation, and 3 sets both. For example,
			// direction 3 gives a vertical split moving in.
			CTSplitTransition effect4 = new CTSplitTransition("split");
			switch (direction) {
			case 0x00000001:
				effect4.setDirection(STTransitionInOutDirectionType.IN);
				break;
			case 0x00000002:
				effect4.setOrientation(STDirection.VERTICAL);
				break;
			case 0x00000003:
				effect4.setOrientation(STDirection.VERTICAL);
				effect4.setDirection(STTransitionInOutDirectionType.IN);
				break;
			default:
				break;
			}
			effectElement = effect4;
			break;
		case 0x00000011:
			effectElement = new CTEmpty("diamond");
			break;
		case 0x00000012:
			effectElement = new CTEmpty("plus");
			break;
		case 0x00000013:
			effectElement = new CTEmpty("wedge");
			break;
		case 0x00000014:
			CTSideDirectionTransition effect5 = new CTSideDirectionTransition("push");
			switch (direction) {
			case 0x00000000:
				effect5.setDirection(STTransitionSideDirectionType.LEFT);
				break;
			case 0x00000001:
				effect5.setDirection(STTransitionSideDirectionType.UP);
				break;
			case 0x00000002:
				effect5.setDirection(STTransitionSideDirectionType.RIGHT);
				break;
			case 0x00000003:
				effect5.setDirection(STTransitionSideDirectionType.DOWN);
				break;
			default:
				break;
			}
			effectElement = effect5;
			break;
		case 0x00000015:
			effect = new CTOrientationTransition("comb");
			if (direction == 0x00000001) {
				effect.setDirection(STDirection.VERTICAL);
			}
			effectElement = effect;
			break;
		case 0x00000016:
			effectElement = new CTEmpty("newsflash");
			break;
		case 0x00000017:
			effectElement = new CTOptionalBlackTransition("fade");
			break;
		case 0x0000001A:
			// The spoke count equals the direction code for 1, 2, 3 and 8. Any other code keeps
			// the default spoke count.
			CTWheelTransition effect6 = new CTWheelTransition("wheel");
			switch (direction) {
			case 0x00000001:
				effect6.setSpokes(1L);
				break;
			case 0x00000002:
				effect6.setSpokes(2L);
				break;
			case 0x00000003:
				effect6.setSpokes(3L);
				break;
			case 0x00000008:
				effect6.setSpokes(8L);
				break;
			default:
				break;
			}
			effectElement = effect6;
			break;
		case 0x0000001B:
			effectElement = new CTEmpty("circle");
			break;
		}
		return effectElement;
	}

	/**
	 * Code 0 is SLOW and 1 is MEDIUM. Code 2 and every other value, negatives included, fall
	 * through to FAST, so the result is never null.
	 */
	private static STTransitionSpeed parseSpeed(int effectSpeed) {
		STTransitionSpeed speed;
		switch (effectSpeed) {
		case 0x00000000:
			speed = STTransitionSpeed.SLOW;
			break;
		case 0x00000001:
			speed = STTransitionSpeed.MEDIUM;
			break;
		case 0x00000002:
		default:
			speed = STTransitionSpeed.FAST;
		}
		return speed;
	}
}
