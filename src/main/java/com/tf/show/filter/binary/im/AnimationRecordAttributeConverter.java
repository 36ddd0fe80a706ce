/*
 * Translates between the integer codes, flag words and byte payloads of binary animation records
 * and the typed animation model: enums, time-node data and behavior elements. Most conversions
 * come in overload pairs. The reading side turns a code into an enum constant and returns null for
 * an unrecognised code. The writing side turns a constant back into a BinaryField.SInt and falls
 * back to 0 for anything it does not list. The parse methods write straight into model objects the
 * caller passes in, and some of them walk up to parent nodes. Those nodes must already be linked
 * into the tree before the call. Every method is static and the class keeps no state, so calls can
 * come in any order.
 */
package com.tf.show.filter.binary.im;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimVariantBooleanVal;
import com.tf.show.doc.anim.CTTLAnimVariantFloatVal;
import com.tf.show.doc.anim.CTTLAnimVariantIntegerVal;
import com.tf.show.doc.anim.CTTLAnimVariantStringVal;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateColorBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLAnimateMotionBehavior;
import com.tf.show.doc.anim.CTTLAnimateRotationBehavior;
import com.tf.show.doc.anim.CTTLAnimateScaleBehavior;
import com.tf.show.doc.anim.CTTLByAnimateColorTransform;
import com.tf.show.doc.anim.CTTLByHslColorTransform;
import com.tf.show.doc.anim.CTTLByRgbColorTransform;
import com.tf.show.doc.anim.CTTLCommandBehavior;
import com.tf.show.doc.anim.CTTLCommonMediaNodeData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLMediaNodeAudio;
import com.tf.show.doc.anim.CTTLMediaNodeVideo;
import com.tf.show.doc.anim.CTTLPoint;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STIterateType;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateColorSpace;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLAnimateMotionBehaviorOrigin;
import com.tf.show.doc.anim.STTLCommandType;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodeMasterRelation;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.anim.STTLTriggerRuntimeNode;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValue;
import com.tf.show.filter.binary.record.anim.BRTimingAttributes;

import java.awt.Color;

public class AnimationRecordAttributeConverter {

   /**
    * Shift binds tighter than &, so this tests (1 << index) & flag. For flag 5 (binary 101), index
    * 2 gives 4 & 5 = 4, so true; index 1 gives 2 & 5 = 0, so false. Java masks an int shift
    * distance to its low five bits, so index 32 tests bit 0 again.
    */
   public static boolean parseBitFlag(int flag, int index) {
      return (1 << index & flag) == 0?false:true;
   }

   /**
    * Maps 0, 1 and 2 to EVENT, CALL and VERB; any other code gives null. The Long is narrowed with
    * intValue(), so only its low 32 bits are compared, and a null argument fails on unboxing.
    */
   public static STTLCommandType getCommandType(Long value) {
      STTLCommandType type = null;
      switch(value.intValue()) {
      case 0:
         type = STTLCommandType.EVENT;
         break;
      case 1:
         type = STTLCommandType.CALL;
         break;
      case 2:
         type = STTLCommandType.VERB;
      }

      return type;
   }

   /**
    * Classifies an element by runtime class. A sequence gives 1, any of the eight behavior classes
    * gives 3, a video or audio media node gives 4, and anything else, including null, keeps the
    * default 0. The first matching instanceof decides.
    */
   public static Integer getTimeNodeType(DocElement el) {
      Integer i = Integer.valueOf(0);
      if(el instanceof CTTLTimeNodeSequence) {
         i = Integer.valueOf(1);
      } else if(el instanceof CTTLAnimateBehavior) {
         i = Integer.valueOf(3);
      } else if(el instanceof CTTLAnimateColorBehavior) {
         i = Integer.valueOf(3);
      } else if(el instanceof CTTLAnimateEffectBehavior) {
         i = Integer.valueOf(3);
      } else if(el instanceof CTTLAnimateMotionBehavior) {
         i = Integer.valueOf(3);
      } else if(el instanceof CTTLAnimateRotationBehavior) {
         i = Integer.valueOf(3);
      } else if(el instanceof CTTLAnimateScaleBehavior) {
         i = Integer.valueOf(3);
      } else if(el instanceof CTTLSetBehavior) {
         i = Integer.valueOf(3);
      } else if(el instanceof CTTLCommandBehavior) {
         i = Integer.valueOf(3);
      } else if(el instanceof CTTLMediaNodeVideo) {
         i = Integer.valueOf(4);
      } else if(el instanceof CTTLMediaNodeAudio) {
         i = Integer.valueOf(4);
      }

      return i;
   }

   /**
    * True for exactly the eleven classes to which getTimeNodeType gives a non-zero code, so the
    * two methods agree on which elements count. Any other element, or null, gives false.
    */
   public static boolean isGroupingTypeProperty(DocElement el) {
      boolean isGroupingTypeProperty = false;
      if(el instanceof CTTLTimeNodeSequence) {
         isGroupingTypeProperty = true;
      } else if(el instanceof CTTLAnimateBehavior) {
         isGroupingTypeProperty = true;
      } else if(el instanceof CTTLAnimateColorBehavior) {
         isGroupingTypeProperty = true;
      } else if(el instanceof CTTLAnimateEffectBehavior) {
         isGroupingTypeProperty = true;
      } else if(el instanceof CTTLAnimateMotionBehavior) {
         isGroupingTypeProperty = true;
      } else if(el instanceof CTTLAnimateRotationBehavior) {
         isGroupingTypeProperty = true;
      } else if(el instanceof CTTLAnimateScaleBehavior) {
         isGroupingTypeProperty = true;
      } else if(el instanceof CTTLSetBehavior) {
         isGroupingTypeProperty = true;
      } else if(el instanceof CTTLCommandBehavior) {
         isGroupingTypeProperty = true;
      } else if(el instanceof CTTLMediaNodeVideo) {
         isGroupingTypeProperty = true;
      } else if(el instanceof CTTLMediaNodeAudio) {
         isGroupingTypeProperty = true;
      }

      return isGroupingTypeProperty;
   }

   /**
    * Codes 1 to 4 read as REMOVE, FREEZE, HOLD and TRANSITION. Code 0, or any other value, gives
    * null, and the writer overload turns null back into 0, so those values survive a round trip.
    */
   public static STTLTimeNodeFillType getFillType(Integer value) {
      STTLTimeNodeFillType type = null;
      switch(value.intValue()) {
      case 1:
         type = STTLTimeNodeFillType.REMOVE;
         break;
      case 2:
         type = STTLTimeNodeFillType.FREEZE;
         break;
      case 3:
         type = STTLTimeNodeFillType.HOLD;
         break;
      case 4:
         type = STTLTimeNodeFillType.TRANSITION;
      }

      return type;
   }

   /**
    * The inverse of the reader above. A null type, or one not listed, is written as 0.
    */
   public static BinaryField.SInt getFillType(STTLTimeNodeFillType type) {
      Integer i = Integer.valueOf(0);
      if(type != null)
         if(type.equals(STTLTimeNodeFillType.REMOVE)) {
            i = Integer.valueOf(1);
         } else if(type.equals(STTLTimeNodeFillType.FREEZE)) {
            i = Integer.valueOf(2);
         } else if(type.equals(STTLTimeNodeFillType.HOLD)) {
            i = Integer.valueOf(3);
         } else if(type.equals(STTLTimeNodeFillType.TRANSITION)) {
            i = Integer.valueOf(4);
         }

      return new BinaryField.SInt(i.intValue());
   }

   /**
    * Code 0 also reads as ALWAYS. A stored 0 therefore comes back as 1 after passing through the
    * writer overload, while codes 1 to 3 keep their values.
    */
   public static STTLTimeNodeRestartType getRestartType(Integer value) {
      STTLTimeNodeRestartType type = null;
      switch(value.intValue()) {
      // 1 is the code written for ALWAYS; NEVER is written as 3.
      case 0:
      case 1:
         type = STTLTimeNodeRestartType.ALWAYS;
         break;
      case 3:
         type = STTLTimeNodeRestartType.NEVER;
         break;
      case 2:
         type = STTLTimeNodeRestartType.WHEN_NOT_ACTIVE;
      }

      return type;
   }

   /**
    * A null type is written as 0, which the reader above turns into ALWAYS.
    */
   public static BinaryField.SInt getRestartType(STTLTimeNodeRestartType type) {
      Integer i = Integer.valueOf(0);
      if(type != null)
         if(type.equals(STTLTimeNodeRestartType.ALWAYS)) {
            i = Integer.valueOf(1);
         } else if(type.equals(STTLTimeNodeRestartType.NEVER)) {
            i = Integer.valueOf(3);
         } else if(type.equals(STTLTimeNodeRestartType.WHEN_NOT_ACTIVE)) {
            i = Integer.valueOf(2);
         }

      return new BinaryField.SInt(i.intValue());
   }

   /**
    * Codes 0, 1 and 2 map to FIRST, LAST and ALL; any other code gives null.
    */
   public static STTLTriggerRuntimeNode getRuntimeTriggerNode(Integer value) {
      STTLTriggerRuntimeNode node = null;
      switch(value.intValue()) {
      case 0:
         node = STTLTriggerRuntimeNode.FIRST;
         break;
      case 1:
         node = STTLTriggerRuntimeNode.LAST;
         break;
      case 2:
         node = STTLTriggerRuntimeNode.ALL;
      }

      return node;
   }

   /**
    * FIRST and null are both written as 0, so a null node reads back as FIRST.
    */
   public static BinaryField.SInt getRuntimeTriggerNode(STTLTriggerRuntimeNode type) {
      Integer i = Integer.valueOf(0);
      if(type != null)
         if(type.equals(STTLTriggerRuntimeNode.FIRST)) {
            i = Integer.valueOf(0);
         } else if(type.equals(STTLTriggerRuntimeNode.LAST)) {
            i = Integer.valueOf(1);
         } else if(type.equals(STTLTriggerRuntimeNode.ALL)) {
            i = Integer.valueOf(2);
         }

      return new BinaryField.SInt(i.intValue());
   }

   /**
    * Codes 1 to 11 each map to one trigger event in the order listed. Code 0, and anything above
    * 11, gives null.
    */
   public static STTLTriggerEvent getEventType(Integer value) {
      STTLTriggerEvent event = null;
      switch(value.intValue()) {
      case 1:
         event = STTLTriggerEvent.ON_BEGIN;
         break;
      case 2:
         event = STTLTriggerEvent.ON_END;
         break;
      case 3:
         event = STTLTriggerEvent.BEGIN;
         break;
      case 4:
         event = STTLTriggerEvent.END;
         break;
      case 5:
         event = STTLTriggerEvent.ON_CLICK;
         break;
      case 6:
         event = STTLTriggerEvent.ON_DOUBLE_CLICK;
         break;
      case 7:
         event = STTLTriggerEvent.ON_MOUSE_OVER;
         break;
      case 8:
         event = STTLTriggerEvent.ON_MOUSE_OUT;
         break;
      case 9:
         event = STTLTriggerEvent.ON_NEXT;
         break;
      case 10:
         event = STTLTriggerEvent.ON_PREVIOUS;
         break;
      case 11:
         event = STTLTriggerEvent.ON_STOP_AUDIO;
      }

      return event;
   }

   /**
    * Each listed event is written as the code its reader overload assigns it, so codes 1 to 11
    * round-trip. Null, or any event not listed, is written as 0, which reads back as null.
    */
   public static BinaryField.SInt getEventType(STTLTriggerEvent type) {
      Integer i = Integer.valueOf(0);
      if(type != null)
         if(type.equals(STTLTriggerEvent.ON_BEGIN)) {
            i = Integer.valueOf(1);
         } else if(type.equals(STTLTriggerEvent.ON_END)) {
            i = Integer.valueOf(2);
         } else if(type.equals(STTLTriggerEvent.BEGIN)) {
            i = Integer.valueOf(3);
         } else if(type.equals(STTLTriggerEvent.END)) {
            i = Integer.valueOf(4);
         } else if(type.equals(STTLTriggerEvent.ON_CLICK)) {
            i = Integer.valueOf(5);
         } else if(type.equals(STTLTriggerEvent.ON_DOUBLE_CLICK)) {
            i = Integer.valueOf(6);
         } else if(type.equals(STTLTriggerEvent.ON_MOUSE_OVER)) {
            i = Integer.valueOf(7);
         } else if(type.equals(STTLTriggerEvent.ON_MOUSE_OUT)) {
            i = Integer.valueOf(8);
         } else if(type.equals(STTLTriggerEvent.ON_NEXT)) {
            i = Integer.valueOf(9);
         } else if(type.equals(STTLTriggerEvent.ON_PREVIOUS)) {
            i = Integer.valueOf(10);
         } else if(type.equals(STTLTriggerEvent.ON_STOP_AUDIO)) {
            i = Integer.valueOf(11);
         }

      return new BinaryField.SInt(i.intValue());
   }

   /**
    * Code 1 gives SEEK and 0 gives NONE; any other code gives null.
    */
   public static STTLNextActionType getNextAction(Integer value) {
      STTLNextActionType type = null;
      switch(value.intValue()) {
      case 0:
         type = STTLNextActionType.NONE;
         break;
      case 1:
         type = STTLNextActionType.SEEK;
      }

      return type;
   }

   /**
    * Only SEEK is written as 1; NONE and every other constant become 0. The argument must not be
    * null, because equals is called on it.
    */
   public static BinaryField.SInt getNextAction(STTLNextActionType action) {
      Integer i = Integer.valueOf(0);
      i = action.equals(STTLNextActionType.SEEK)?Integer.valueOf(1):i;
      return new BinaryField.SInt(i.intValue());
   }

   /**
    * Codes 0, 1 and 2 give DISCRETE, LINEAR and FORMULA; anything else gives null.
    */
   public static STTLAnimateBehaviorCalcMode getAnimateBehaviorCalculationMode(Integer value) {
      STTLAnimateBehaviorCalcMode mode = null;
      switch(value.intValue()) {
      case 0:
         mode = STTLAnimateBehaviorCalcMode.DISCRETE;
         break;
      case 1:
         mode = STTLAnimateBehaviorCalcMode.LINEAR;
         break;
      case 2:
         mode = STTLAnimateBehaviorCalcMode.FORMULA;
      }

      return mode;
   }

   /**
    * The argument must be non-null, since equals is called on it. A constant not listed falls back
    * to 0, which reads back as DISCRETE. The result comes from SInt.valueOf, whereas several other
    * writers here construct an SInt directly.
    */
   public static BinaryField.SInt getAnimateBehaviorCalculationMode(STTLAnimateBehaviorCalcMode calcMode) {
      Integer i = Integer.valueOf(0);
      if(calcMode.equals(STTLAnimateBehaviorCalcMode.DISCRETE)) {
         i = Integer.valueOf(0);
      } else if(calcMode.equals(STTLAnimateBehaviorCalcMode.LINEAR)) {
         i = Integer.valueOf(1);
      } else if(calcMode.equals(STTLAnimateBehaviorCalcMode.FORMULA)) {
         i = Integer.valueOf(2);
      }

      return BinaryField.SInt.valueOf(i.intValue());
   }

   /**
    * Codes 0, 1 and 2 give STRING, NUMBER and COLOR; anything else gives null.
    */
   public static STTLAnimateBehaviorValueType getAnimateBehaviorValueType(Integer value) {
      STTLAnimateBehaviorValueType type = null;
      switch(value.intValue()) {
      case 0:
         type = STTLAnimateBehaviorValueType.STRING;
         break;
      case 1:
         type = STTLAnimateBehaviorValueType.NUMBER;
         break;
      case 2:
         type = STTLAnimateBehaviorValueType.COLOR;
      }

      return type;
   }

   /**
    * Same pattern as the calc-mode writer: the argument must be non-null, and an unlisted constant
    * becomes 0, which reads back as STRING.
    */
   public static BinaryField.SInt getAnimateBehaviorValueType(STTLAnimateBehaviorValueType valueType) {
      Integer i = Integer.valueOf(0);
      if(valueType.equals(STTLAnimateBehaviorValueType.STRING)) {
         i = Integer.valueOf(0);
      } else if(valueType.equals(STTLAnimateBehaviorValueType.NUMBER)) {
         i = Integer.valueOf(1);
      } else if(valueType.equals(STTLAnimateBehaviorValueType.COLOR)) {
         i = Integer.valueOf(2);
      }

      return BinaryField.SInt.valueOf(i.intValue());
   }

   /**
    * Applies one binary variant to the time-node data, chosen by the variant's record instance.
    * The value is decoded first by getAnimVariantValue, so its Java type follows the variant's
    * type byte. Instances not handled below are ignored.
    */
   public static void parseCommonTimeNodeAttribute(CTTLCommonTimeNodeData cttlCommonTimeNodeData, BRAnimVariant animVariant) {
      Object obj = getAnimVariantValue(animVariant);
      switch(animVariant.getInstance()) {
      case 2:
         // The cast assumes an integer variant. A stored 0 means the node is displayed; any other
         // value hides it.
         if(((Integer)obj).intValue() == 0) {
            cttlCommonTimeNodeData.setDisplay(true);
         } else {
            cttlCommonTimeNodeData.setDisplay(false);
         }
         break;
      case 5:
         // The master relation becomes SAME_CLICK whatever the decoded value is.
         cttlCommonTimeNodeData.setMasterRelation(STTLTimeNodeMasterRelation.SAME_CLICK);
         break;
      case 9:
         // The preset id and subtype are parsed from the value's text, so an integer variant such
         // as 12 gives Integer 12. Non-numeric text throws NumberFormatException.
         cttlCommonTimeNodeData.setPresetID(Integer.valueOf(obj.toString()));
         break;
      case 10:
         cttlCommonTimeNodeData.setPresetSubtype(Integer.valueOf(obj.toString()));
         break;
      case 11:
         // Preset class code 0 maps to null, so the class is left unset rather than cleared.
         STTLTimeNodePresetClassType type = getPresetClass(Integer.valueOf(obj.toString()));
         if(type != null) {
            cttlCommonTimeNodeData.setPresetClass(type);
         }
         break;
      case 16:
         cttlCommonTimeNodeData.setTimeFilter(obj.toString());
         break;
      case 17:
         cttlCommonTimeNodeData.setEventFilter(obj.toString());
         break;
      case 18:
         // Show-when-stopped belongs to the enclosing media node data, not to this node, and it is
         // set only when the direct parent is a CTTLCommonMediaNodeData. A value of "0" means
         // true.
         DocElement e1 = cttlCommonTimeNodeData.getParentNode();
         if(e1 instanceof CTTLCommonMediaNodeData) {
            if(obj.toString().equals("0")) {
               ((CTTLCommonMediaNodeData)e1).setShowWhenStopped(true);
            } else {
               ((CTTLCommonMediaNodeData)e1).setShowWhenStopped(false);
            }
         }
         break;
      case 19:
         // The group id is taken only from an integer variant; values of other types are skipped.
         if(obj instanceof Integer) {
            cttlCommonTimeNodeData.setGroupID((long)((Integer)obj).intValue());
         }
         break;
      case 20:
         // The cast assumes an integer variant. Node type code 0 maps to null, so the field is
         // left unchanged.
         STTLTimeNodeType type2 = getNodeType((Integer)obj);
         if(type2 != null) {
            cttlCommonTimeNodeData.setNodeType(type2);
         }
         break;
      case 22:
         // Volume is stored on the parent media data and needs a float variant. Its value goes
         // unchanged to AnimPercentage.valueOf.
         DocElement e2 = cttlCommonTimeNodeData.getParentNode();
         if(e2 instanceof CTTLCommonMediaNodeData) {
            ((CTTLCommonMediaNodeData)e2).setVolume(AnimPercentage.valueOf(((Float)obj).floatValue()));
         }
         break;
      case 23:
         DocElement e3 = cttlCommonTimeNodeData.getParentNode();
         if(e3 instanceof CTTLCommonMediaNodeData) {
            // Here "0" means not muted. This is the reverse of the show-when-stopped case above,
            // where "0" means true.
            if(obj.toString().equals("0")) {
               ((CTTLCommonMediaNodeData)e3).setMute(false);
            } else {
               ((CTTLCommonMediaNodeData)e3).setMute(true);
            }
         }
         break;
      case 26:
         // Full screen sits two levels up, on the video node that holds the media data.
         // getParentNode() is called on the direct parent, so that parent must not be null.
         DocElement e4 = cttlCommonTimeNodeData.getParentNode().getParentNode();
         if(e4 instanceof CTTLMediaNodeVideo) {
            if(obj.toString().equals("0")) {
               ((CTTLMediaNodeVideo)e4).setFullScreen(false);
            } else {
               ((CTTLMediaNodeVideo)e4).setFullScreen(true);
            }
         }
         break;
      default:
         break;
      }

   }

   /**
    * Codes 1 to 6 map to the preset classes. Code 0, or any other value, gives null, which
    * parseCommonTimeNodeAttribute reads as "leave unset".
    */
   private static STTLTimeNodePresetClassType getPresetClass(Integer value) {
      STTLTimeNodePresetClassType type = null;
      switch(value.intValue()) {
      case 0:
         type = null;
         break;
      case 1:
         type = STTLTimeNodePresetClassType.ENTRANCE;
         break;
      case 2:
         type = STTLTimeNodePresetClassType.EXIT;
         break;
      case 3:
         type = STTLTimeNodePresetClassType.EMPHASIS;
         break;
      case 4:
         type = STTLTimeNodePresetClassType.PATH;
         break;
      case 5:
         type = STTLTimeNodePresetClassType.VERB;
         break;
      case 6:
         type = STTLTimeNodePresetClassType.MEDIA_CALL;
      }

      return type;
   }

   /**
    * Matches the exact, case-sensitive constant names. Any other string becomes 0, and a null
    * string throws.
    */
   public static BinaryField.SInt getPresetClass(String type) {
      Integer i = Integer.valueOf(0);
      if(type.equals("ENTRANCE")) {
         i = Integer.valueOf(1);
      } else if(type.equals("EXIT")) {
         i = Integer.valueOf(2);
      } else if(type.equals("EMPHASIS")) {
         i = Integer.valueOf(3);
      } else if(type.equals("PATH")) {
         i = Integer.valueOf(4);
      } else if(type.equals("VERB")) {
         i = Integer.valueOf(5);
      } else if(type.equals("MEDIA_CALL")) {
         i = Integer.valueOf(6);
      }

      return new BinaryField.SInt(i.intValue());
   }

   public static BinaryField.SInt getPresetClass(STTLTimeNodePresetClassType type) {
      Integer i = Integer.valueOf(0);
      // A switch on a null enum throws NullPointerException, so the type must be non-null.
      switch(type) {
      case ENTRANCE:
         i = Integer.valueOf(1);
         break;
      case EXIT:
         i = Integer.valueOf(2);
         break;
      case EMPHASIS:
         i = Integer.valueOf(3);
         break;
      case PATH:
         i = Integer.valueOf(4);
         break;
      case VERB:
         i = Integer.valueOf(5);
         break;
      case MEDIA_CALL:
         i = Integer.valueOf(6);
      }

      return new BinaryField.SInt(i.intValue());
   }

   /**
    * Codes 1 to 9 map to node types in the order listed; 0 and all other codes give null.
    */
   private static STTLTimeNodeType getNodeType(Integer value) {
      STTLTimeNodeType type = null;
      switch(value.intValue()) {
      case 0:
         type = null;
         break;
      case 1:
         type = STTLTimeNodeType.CLICK_EFFECT;
         break;
      case 2:
         type = STTLTimeNodeType.WITH_EFFECT;
         break;
      case 3:
         type = STTLTimeNodeType.AFTER_EFFECT;
         break;
      case 4:
         type = STTLTimeNodeType.MAIN_SEQUENCE;
         break;
      case 5:
         type = STTLTimeNodeType.INTERACTIVE_SEQUENCE;
         break;
      case 6:
         type = STTLTimeNodeType.CLICK_PARAGRAPH;
         break;
      case 7:
         type = STTLTimeNodeType.WITH_GROUP;
         break;
      case 8:
         type = STTLTimeNodeType.AFTER_GROUP;
         break;
      case 9:
         type = STTLTimeNodeType.TIMING_ROOT;
      }

      return type;
   }

   /**
    * Uses the same numbering as the enum overload below, matched by constant name. Unknown names
    * become 0.
    */
   public static BinaryField.SInt getNodeType(String type) {
      Integer i = Integer.valueOf(0);
      if(type.equals("CLICK_EFFECT")) {
         i = Integer.valueOf(1);
      } else if(type.equals("WITH_EFFECT")) {
         i = Integer.valueOf(2);
      } else if(type.equals("AFTER_EFFECT")) {
         i = Integer.valueOf(3);
      } else if(type.equals("MAIN_SEQUENCE")) {
         i = Integer.valueOf(4);
      } else if(type.equals("INTERACTIVE_SEQUENCE")) {
         i = Integer.valueOf(5);
      } else if(type.equals("CLICK_PARAGRAPH")) {
         i = Integer.valueOf(6);
      } else if(type.equals("WITH_GROUP")) {
         i = Integer.valueOf(7);
      } else if(type.equals("AFTER_GROUP")) {
         i = Integer.valueOf(8);
      } else if(type.equals("TIMING_ROOT")) {
         i = Integer.valueOf(9);
      }

      return new BinaryField.SInt(i.intValue());
   }

   /**
    * Like the other enum switches here, this overload needs a non-null type.
    */
   public static BinaryField.SInt getNodeType(STTLTimeNodeType type) {
      Integer i = Integer.valueOf(0);
      switch(type) {
      case CLICK_EFFECT:
         i = Integer.valueOf(1);
         break;
      case WITH_EFFECT:
         i = Integer.valueOf(2);
         break;
      case AFTER_EFFECT:
         i = Integer.valueOf(3);
         break;
      case MAIN_SEQUENCE:
         i = Integer.valueOf(4);
         break;
      case INTERACTIVE_SEQUENCE:
         i = Integer.valueOf(5);
         break;
      case CLICK_PARAGRAPH:
         i = Integer.valueOf(6);
         break;
      case WITH_GROUP:
         i = Integer.valueOf(7);
         break;
      case AFTER_GROUP:
         i = Integer.valueOf(8);
         break;
      case TIMING_ROOT:
         i = Integer.valueOf(9);
      }

      return new BinaryField.SInt(i.intValue());
   }

   /**
    * Builds a model variant element with the given tag from a binary variant. The type byte
    * chooses the payload: 0 boolean, 1 integer, 2 float, 3 string or colour. An empty string, or
    * any other type byte, makes this return null, so callers must check for null.
    */
   public static CTTLAnimVariant parseAnimVariant(BRAnimVariant animVariant, String tag) {
      int mType = Integer.valueOf(animVariant.type.value().byteValue()).intValue();
      CTTLAnimVariant animVar = new CTTLAnimVariant(tag);
      switch(mType) {
      case 0:
         CTTLAnimVariantBooleanVal booleanVal = new CTTLAnimVariantBooleanVal("boolVal");
         // Type 0 is read here as a Bool field, while getAnimVariantValue reads the same type as a
         // Byte. The two methods can therefore return different Java types for one variant.
         booleanVal.setValue((Boolean)getAnimVariantValue(BinaryField.Bool.class, animVariant));
         animVar.setBooleanValue(booleanVal);
         break;
      case 1:
         CTTLAnimVariantIntegerVal integerVal = new CTTLAnimVariantIntegerVal("intVal");
         integerVal.setValue((Integer)getAnimVariantValue(BinaryField.SInt.class, animVariant));
         animVar.setIntegerValue(integerVal);
         break;
      case 2:
         CTTLAnimVariantFloatVal floatVal = new CTTLAnimVariantFloatVal("fltVal");
         floatVal.setValue((Float)getAnimVariantValue(BinaryField.Float.class, animVariant));
         animVar.setFloatValue(floatVal);
         break;
      case 3:
         String strVal = getAnimVariantValue(BinaryField.String.class, animVariant).toString();
         // An empty string yields no element at all rather than an empty string value.
         if(strVal.equals("")) {
            animVar = null;
         } else if(strVal.startsWith("#") && isColorValue(strVal)) {
            strVal = strVal.substring(1);
            if(strVal.indexOf(" ") > 0) {
               strVal = strVal.substring(0, strVal.indexOf(" "));
            } else if(strVal.length() > 6) {
               // keep only the RRGGBB part
               strVal = strVal.substring(0, 6);
            }

            CustomElement<MSOColor> color = new CustomElement<>("clrVal");
            // Integer.valueOf with radix 16 throws NumberFormatException on text such as "[1]"
            // that passes isColorValue but is not hex.
            color.setCustomObject(new MSOColor(new Color(Integer.valueOf(strVal, 16).intValue())));
            animVar.setColorValue(color);
         } else {
            CTTLAnimVariantStringVal stringVal = new CTTLAnimVariantStringVal("strVal");
            stringVal.setValue(strVal);
            animVar.setStringValue(stringVal);
         }
         break;
      default:
         // Unknown type bytes produce null, the same as an empty string.
         animVar = null;
      }

      return animVar;
   }

   /**
    * Accepts only spaces, '#', decimal digits, square brackets and lowercase a to f. One uppercase
    * letter makes it false, so "#FF0000" is kept as a string value. An empty string gives true.
    */
   private static boolean isColorValue(String value) {
      char[] cValueArr = value.toCharArray();
      int length = cValueArr.length;

      for(int i = 0; i < length; ++i) {
         switch(cValueArr[i]) {
         case ' ':
         case '#':
         case '0':
         case '1':
         case '2':
         case '3':
         case '4':
         case '5':
         case '6':
         case '7':
         case '8':
         case '9':
         case '[':
         case ']':
         case 'a':
         case 'b':
         case 'c':
         case 'd':
         case 'e':
         case 'f':
            break;
         default:
            return false;
         }
      }

      return true;
   }

   /**
    * Decodes the payload according to the type byte: 0 as Byte, 1 as SInt, 2 as Float, 3 as
    * String. Any other type gives null.
    */
   public static Object getAnimVariantValue(BRAnimVariant animVariant) {
      Object obj = null;
      int mType = Integer.valueOf(animVariant.type.value().byteValue()).intValue();
      switch(mType) {
      case 0:
         obj = getAnimVariantValue(BinaryField.Byte.class, animVariant);
         break;
      case 1:
         obj = getAnimVariantValue(BinaryField.SInt.class, animVariant);
         break;
      case 2:
         obj = getAnimVariantValue(BinaryField.Float.class, animVariant);
         break;
      case 3:
         obj = getAnimVariantValue(BinaryField.String.class, animVariant);
      }

      return obj;
   }

   public static Object getAnimVariantValue(Class<? extends BinaryField> clazz, BRAnimVariant animVariant) {
      // Reads one field of the requested class from offset 0 of the raw value bytes. It returns
      // null when the reader returns no result; otherwise it returns the field's boxed Java value.
      BinaryFieldReader.ReadResult result = BinaryFieldReader.read(clazz, animVariant.value.value(), 0);
      return result != null?result.getFieldObject().value():null;
   }

   /**
    * Sets the behavior's transition: 0 gives IN, 1 gives OUT and 2 gives NONE. Any other code
    * leaves the existing transition untouched, and a null code fails on unboxing.
    */
   public static void getTransition(CTTLAnimateEffectBehavior cttlAnimateEffectBehavior, Integer obj) {
      switch(obj.intValue()) {
      case 0:
         cttlAnimateEffectBehavior.setTransition(STTLAnimateEffectTransition.IN);
         break;
      case 1:
         cttlAnimateEffectBehavior.setTransition(STTLAnimateEffectTransition.OUT);
         break;
      case 2:
         cttlAnimateEffectBehavior.setTransition(STTLAnimateEffectTransition.NONE);
      }

   }

   /**
    * The inverse of the setter above. The argument must be non-null, and an unlisted constant is
    * written as 0, which reads back as IN.
    */
   public static BinaryField.SInt getTransition(STTLAnimateEffectTransition type) {
      Integer i = Integer.valueOf(0);
      if(type.equals(STTLAnimateEffectTransition.IN)) {
         i = Integer.valueOf(0);
      } else if(type.equals(STTLAnimateEffectTransition.OUT)) {
         i = Integer.valueOf(1);
      } else if(type.equals(STTLAnimateEffectTransition.NONE)) {
         i = Integer.valueOf(2);
      }

      return BinaryField.SInt.valueOf(i.intValue());
   }

   public static void getRotationBehaviorFlagSetValue(BRAnimateRotationBehaviorAttributes brAnimateRotationBehavior) {
      brAnimateRotationBehavior.flags.value().intValue();
   }

   /**
    * Bits 0, 1 and 2 of the flags say whether by, from and to are present, and bit 3 says whether
    * zoom-content is. For example, flags 6 sets only from and to. Each point's x and y are divided
    * by 100 before AnimPercentage.valueOf, so a stored 150.0 is passed as 1.5.
    */
   public static void parseFlagSetValue(BRAnimateScaleBehaviorAttributes brAnimateScaleBehaviorAttributes, CTTLAnimateScaleBehavior cttlAnimateScaleBehavior) {
      Integer flags = brAnimateScaleBehaviorAttributes.flags.value();
      if(parseBitFlag(flags.intValue(), 0)) {
         CTTLPoint byPoint = new CTTLPoint("by");
         Float[] v = brAnimateScaleBehaviorAttributes.by.value();
         byPoint.setX(AnimPercentage.valueOf(v[0].floatValue() / 100.0F));
         byPoint.setY(AnimPercentage.valueOf(v[1].floatValue() / 100.0F));
         cttlAnimateScaleBehavior.setBy(byPoint);
      }

      if(parseBitFlag(flags.intValue(), 1)) {
         CTTLPoint fromPoint = new CTTLPoint("from");
         Float[] v = brAnimateScaleBehaviorAttributes.from.value();
         fromPoint.setX(AnimPercentage.valueOf(v[0].floatValue() / 100.0F));
         fromPoint.setY(AnimPercentage.valueOf(v[1].floatValue() / 100.0F));
         cttlAnimateScaleBehavior.setFrom(fromPoint);
      }

      if(parseBitFlag(flags.intValue(), 2)) {
         CTTLPoint toPoint = new CTTLPoint("to");
         Float[] v = brAnimateScaleBehaviorAttributes.to.value();
         toPoint.setX(AnimPercentage.valueOf(v[0].floatValue() / 100.0F));
         toPoint.setY(AnimPercentage.valueOf(v[1].floatValue() / 100.0F));
         cttlAnimateScaleBehavior.setTo(toPoint);
      }

      // Only a stored value of exactly 1 means zoom content; any other value sets it explicitly to
      // false.
      if(parseBitFlag(flags.intValue(), 3)) {
         Integer zoom = brAnimateScaleBehaviorAttributes._e.value();
         if(zoom.intValue() == 1) {
            cttlAnimateScaleBehavior.setZoomContent(Boolean.valueOf(true));
         } else {
            cttlAnimateScaleBehavior.setZoomContent(Boolean.valueOf(false));
         }
      }

   }

   /**
    * Bits 0, 1 and 2 select the by, from and to colours, and each is decoded only when its bit is
    * set. Bit 3 is read separately by getColorSpace.
    */
   public static void parseFlagSetValue(BRAnimateColorBehaviorAttributes brAnimateColorBehaviorAttributes, CTTLAnimateColorBehavior cttlAnimateColorBehavior, ColorSchemeAtom colorScheme) {
      int flag = brAnimateColorBehaviorAttributes.flags.value().intValue();
      if(parseBitFlag(flag, 0)) {
         parseByValue(brAnimateColorBehaviorAttributes, cttlAnimateColorBehavior, colorScheme);
      }

      if(parseBitFlag(flag, 1)) {
         parseFromValue(brAnimateColorBehaviorAttributes, cttlAnimateColorBehavior, colorScheme);
      }

      if(parseBitFlag(flag, 2)) {
         parseToValue(brAnimateColorBehaviorAttributes, cttlAnimateColorBehavior, colorScheme);
      }

   }

   /**
    * The first array entry picks the model: 0 RGB, 1 HSL. The other three entries are the
    * components. For any other model, an empty by element is still attached.
    */
   private static void parseByValue(BRAnimateColorBehaviorAttributes brAnimateColorBehaviorAttributes, CTTLAnimateColorBehavior cttlAnimateColorBehavior, ColorSchemeAtom colorScheme) {
      CTTLByAnimateColorTransform by = new CTTLByAnimateColorTransform("by");
      Integer[] bval = brAnimateColorBehaviorAttributes.by.value();
      CTTLByRgbColorTransform rgbColorTransform;
      CTTLByHslColorTransform hslColorTransform;
      switch(bval[0].intValue()) {
      case 0:
         rgbColorTransform = new CTTLByRgbColorTransform("rgb");
         // RGB components go to AnimPercentage.valueOf unscaled.
         rgbColorTransform.setRed(AnimPercentage.valueOf(bval[1].intValue()));
         rgbColorTransform.setGreen(AnimPercentage.valueOf(bval[2].intValue()));
         rgbColorTransform.setBlue(AnimPercentage.valueOf(bval[3].intValue()));
         by.setRGB(rgbColorTransform);
         break;
      case 1:
         hslColorTransform = new CTTLByHslColorTransform("hsl");
         // HSL components are scaled by fixed factors before storage. For example, entries 10, 50
         // and 25 give hue 847050, saturation 19600 and lightness 9800.
         hslColorTransform.setHue(bval[1].intValue() * 84705);
         hslColorTransform.setSaturation(AnimPercentage.valueOf(bval[2].intValue() * 392));
         hslColorTransform.setLightness(AnimPercentage.valueOf(bval[3].intValue() * 392));
         by.setHSL(hslColorTransform);
      }

      cttlAnimateColorBehavior.setBy(by);
   }

   private static void parseFromValue(BRAnimateColorBehaviorAttributes brAnimateColorBehaviorAttributes, CTTLAnimateColorBehavior cttlAnimateColorBehavior, ColorSchemeAtom colorScheme) {
      CustomElement<MSOColor> from = new CustomElement<>("from");
      // The element is attached to the behavior before it is filled, so it stays attached even
      // when the model code is not recognised and nothing is added to it.
      cttlAnimateColorBehavior.setFrom(from);
      Integer[] cval = brAnimateColorBehaviorAttributes.from.value();
      getMSOColorElement(cval, from, colorScheme);
   }

   private static void parseToValue(BRAnimateColorBehaviorAttributes brAnimateColorBehaviorAttributes, CTTLAnimateColorBehavior cttlAnimateColorBehavior, ColorSchemeAtom colorScheme) {
      CustomElement<MSOColor> to = new CustomElement<>("to");
      cttlAnimateColorBehavior.setTo(to);
      Integer[] cval = brAnimateColorBehaviorAttributes.to.value();
      getMSOColorElement(cval, to, colorScheme);
   }

   /**
    * Adds a colour child to the element, chosen by model code cval[0]. Model 0 adds srgbClr with
    * r, g and b and also sets a resolved colour object. Model 1 adds hslClr with h, s and l but
    * sets no colour object. Model 2 adds schemeClr and resolves the index through the colour
    * scheme. Any other code leaves the element empty.
    */
   private static void getMSOColorElement(Integer[] cval, CustomElement element, ColorSchemeAtom colorScheme) {
      switch(cval[0].intValue()) {
      case 0:
         CustomElement rgbColor = new CustomElement("srgbClr");
         rgbColor.setAttributeValue("r", cval[1]);
         rgbColor.setAttributeValue("g", cval[2]);
         rgbColor.setAttributeValue("b", cval[3]);
         element.appendChildNode(rgbColor);
         // java.awt.Color with int arguments throws IllegalArgumentException for any component
         // outside 0 to 255.
         element.setObject(new DrawingMLMSOColor(new Color(cval[1].intValue(), cval[2].intValue(), cval[3].intValue())));
         break;
      case 1:
         CustomElement hslColor = new CustomElement("hslClr");
         hslColor.setAttributeValue("h", cval[1]);
         hslColor.setAttributeValue("s", cval[2]);
         hslColor.setAttributeValue("l", cval[3]);
         element.appendChildNode(hslColor);
         break;
      case 2:
         CustomElement schemeColor = new CustomElement("schemeClr");
         schemeColor.setAttributeValue("val", cval[1]);
         element.appendChildNode(schemeColor);
         // Only this branch uses colorScheme, so the scheme may be null for models 0 and 1 but
         // must be set for model 2.
         Color actColor = colorScheme.getColor(cval[1]);
         element.setObject(new DrawingMLMSOColor(actColor));
      }

   }

   /**
    * Codes 0, 1 and 2 give ELEMENT, WORD and LETTER; any other code gives null.
    */
   public static STIterateType getIterateType(Integer value) {
      STIterateType type = null;
      switch(value.intValue()) {
      case 0:
         type = STIterateType.ELEMENT;
         break;
      case 1:
         type = STIterateType.WORD;
         break;
      case 2:
         type = STIterateType.LETTER;
      }

      return type;
   }

   /**
    * ELEMENT, and any constant other than WORD or LETTER, is written as 0. The argument must be
    * non-null.
    */
   public static BinaryField.SInt getIterateType(STIterateType type) {
      Integer i = Integer.valueOf(0);
      if(type.equals(STIterateType.WORD)) {
         i = Integer.valueOf(1);
      } else if(type.equals(STIterateType.LETTER)) {
         i = Integer.valueOf(2);
      }

      return BinaryField.SInt.valueOf(i.intValue());
   }

   /**
    * Bit 3 of the colour flags chooses the space: set means RGB, clear means HSL. For example,
    * flags 8 gives RGB and flags 7 gives HSL.
    */
   public static STTLAnimateColorSpace getColorSpace(BRAnimateColorBehaviorAttributes brAnimateColorBehaviorAttributes) {
      int flag = brAnimateColorBehaviorAttributes.flags.value().intValue();
      return !parseBitFlag(flag, 3)?STTLAnimateColorSpace.HSL:STTLAnimateColorSpace.RGB;
   }

   /**
    * The attribute name code picks which timing property the float value sets: 0 repeat count, 1
    * repeat duration, 2 speed, 3 acceleration, 4 deceleration, 5 auto-reverse. Other codes are
    * ignored.
    */
   public static void parseTimingAttribute(BRTimingAttributes brTimingAttributes, CTTLCommonTimeNodeData cttlCommonTimeNodeData) {
      Float value = brTimingAttributes.value.value();
      switch(brTimingAttributes.name.value().intValue()) {
      case 0:
         // The value is truncated with longValue(). Anything at or above the INDEFINITE sentinel
         // maps to INDEFINITE; otherwise the count is multiplied by 1000, so 3.0 is stored as
         // 3000.
         if(value.longValue() >= AnimTime.INDEFINITE.value()) {
            cttlCommonTimeNodeData.setRepeatCount(AnimTime.INDEFINITE);
         } else {
            cttlCommonTimeNodeData.setRepeatCount(AnimTime.valueOf(value.longValue() * 1000L));
         }
         break;
      case 1:
         // The repeat duration is stored as the truncated value, without the factor of 1000 used
         // for the count.
         cttlCommonTimeNodeData.setRepeatDuration(AnimTime.valueOf(value.longValue()));
         break;
      case 2:
         // Truncates first and then multiplies by 100000, so a stored 2.0 becomes 200000.
         cttlCommonTimeNodeData.setSpeed(AnimPercentage.valueOf((int)(value.longValue() * 1000L * 100L)));
         break;
      case 3:
         // Scaled by 100000 and truncated to int, so 0.25 gives 25000. Zero or negative results
         // leave the field unset.
         int val = (int)(value.floatValue() * 100000.0F);
         if(val > 0) {
            cttlCommonTimeNodeData.setAcceleration(AnimPercentage.valueOf(val));
         }
         break;
      case 4:
         int val1 = (int)(value.floatValue() * 100000.0F);
         if(val1 > 0) {
            cttlCommonTimeNodeData.setDeceleration(AnimPercentage.valueOf(val1));
         }
         break;
      case 5:
         // Only an exact 1.0 enables auto-reverse. Any other value leaves the flag as it was,
         // rather than clearing it.
         if(value.floatValue() == 1.0F) {
            cttlCommonTimeNodeData.setAutoReverse(true);
         }
      }

   }

   /**
    * Code 1 gives PARENT and 2 gives LAYOUT. Code 0 and all other codes give null.
    */
   public static STTLAnimateMotionBehaviorOrigin getOrigin(Integer value) {
      STTLAnimateMotionBehaviorOrigin origin = null;
      switch(value.intValue()) {
      case 0:
         origin = null;
         break;
      case 1:
         origin = STTLAnimateMotionBehaviorOrigin.PARENT;
         break;
      case 2:
         origin = STTLAnimateMotionBehaviorOrigin.LAYOUT;
      }

      return origin;
   }

   /**
    * PARENT is written as 1 and LAYOUT as 2; anything else, including constants not listed,
    * becomes 0. The argument must be non-null.
    */
   public static BinaryField.SInt getOrigin(STTLAnimateMotionBehaviorOrigin getOrigin) {
      Integer i = Integer.valueOf(0);
      if(getOrigin.equals(STTLAnimateMotionBehaviorOrigin.PARENT)) {
         i = Integer.valueOf(1);
      } else if(getOrigin.equals(STTLAnimateMotionBehaviorOrigin.LAYOUT)) {
         i = Integer.valueOf(2);
      }

      return BinaryField.SInt.valueOf(i.intValue());
   }

   /**
    * Creates a new time-animate-value record and fills in its time from the element's "tm"
    * attribute. If there is no such attribute, the record is returned as BinaryRecordUtilities
    * created it.
    */
   public static BRTimeAnimateValue getTimeAnimatedValueTime(DocElement element) {
      BRTimeAnimateValue brTimeAnimateValue = (BRTimeAnimateValue)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_ANIMATE_VALUE);

      for(DocAttribute att : element.getAttributes()) {
         if(att.getName().equals("tm")) {
            // Each "tm" attribute sets instance 0 and overwrites the time, so the last one wins.
            // The text must be a decimal long or Long.valueOf throws. Integer division by 100
            // turns "25000" into 250 and "199" into 1.
            brTimeAnimateValue.getHeader().setInstance(0);
            brTimeAnimateValue.time = BinaryField.UInt.valueOf(Long.valueOf(att.getValue().toString()).longValue() / 100L);
         }
      }

      return brTimeAnimateValue;
   }
}
