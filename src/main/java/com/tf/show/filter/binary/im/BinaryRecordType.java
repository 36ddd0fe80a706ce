/*
 * Registry that ties numeric record type codes to the record classes that represent them.
 * BinaryRecordReader looks up a header's type through valueOf and instantiates the mapped class
 * with that header. BinaryRecordUtilities builds new empty records through createRecordInstance.
 * Lookup goes through a map filled once in the static initializer, so the declaration order of the
 * constants does not affect lookup. Codes missing from the map yield null, so the reader falls
 * back to generic records.
 */
package com.tf.show.filter.binary.im;

import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehaviorAttributes;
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
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.filter.binary.record.anim.BRIterateData;
import com.tf.show.filter.binary.record.anim.BRSequenceAttributes;
import com.tf.show.filter.binary.record.anim.BRSetBehavior;
import com.tf.show.filter.binary.record.anim.BRSetBehaviorAttributes;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Declaration order differs from code order in one place, since 61753 is declared before 61752.
 * values() and ordinal() follow declaration order, while lookup by code does not.
 */
public enum BinaryRecordType {
    /**
     * <code>SHAPE_TARGET</code>를 나타냅니다.
     */
    SHAPE_TARGET( 11003, BRShapeTarget.class ),

    /**
     * <code>HASH_CODE</code>를 나타냅니다.
     */
    HASH_CODE( 11008, BRHashCodeAtom.class ),

    /**
     * <code>SLIDE_TARGET</code>를 나타냅니다.
     */
    SLIDE_TARGET( 11009, BRSlideTarget.class ),

    /**
     * <code>BUILD_LIST</code>를 나타냅니다.
     */
    BUILD_LIST( 11010, BRBuildList.class ),

    /**
     * <code>BUILD_ATTRIBUTES</code>를 나타냅니다.
     */
    BUILD_ATTRIBUTES( 11011, BRBuildAttributes.class ),

    /**
     * <code>BUILD_PARAGRAPH</code>를 나타냅니다.
     */
    BUILD_PARAGRAPH( 11016, BRBuildParagraph.class ),

    /**
     * <code>BUILD_PARAGRAPH_ATTRIBUTES</code>를 나타냅니다.
     */
    BUILD_PARAGRAPH_ATTRIBUTES( 11017, BRBuildParagraphAttributes.class ),

    /**
     * <code>TIME_CONDITION</code>를 나타냅니다.
     */
    TIME_CONDITION( 61733, BRTimeCondition.class ),

    /**
     * <code>COMMON_TIME_NODE_DATA</code>를 나타냅니다.
     */
    COMMON_TIME_NODE_DATA( 61735, BRCommonTimeNodeData.class ),

    /**
     * <code>TIME_CONDITION_ATTRIBUTES</code>를 나타냅니다.
     */
    TIME_CONDITION_ATTRIBUTES( 61736, BRTimeConditionAttributes.class ),

    /**
     * <code>TIMING_ATTRIBUTES</code>를 나타냅니다.
     */
    TIMING_ATTRIBUTES( 61737, BRTimingAttributes.class ),

    /**
     * <code>COMMON_BEHAVIOR_DATA</code>를 나타냅니다.
     */
    COMMON_BEHAVIOR_DATA( 61738, BRCommonBehaviorData.class ),

    /**
     * <code>ANIMATE_BEHAVIOR</code>를 나타냅니다.
     */
    ANIMATE_BEHAVIOR( 61739, BRAnimateBehavior.class ),

    /**
     * <code>ANIMATE_COLOR_BEHAVIOR</code>를 나타냅니다.
     */
    ANIMATE_COLOR_BEHAVIOR( 61740, BRAnimateColorBehavior.class ),

    /**
     * <code>ANIMATE_EFFECT_BEHAVIOR</code>를 나타냅니다.
     */
    ANIMATE_EFFECT_BEHAVIOR( 61741, BRAnimateEffectBehavior.class ),

    /**
     * <code>ANIMATE_MOTION_BEHAVIOR</code>를 나타냅니다.
     */
    ANIMATE_MOTION_BEHAVIOR( 61742, BRAnimateMotionBehavior.class ),

    /**
     * <code>ANIMATE_ROTATION_BEHAVIOR</code>를 나타냅니다.
     */
    ANIMATE_ROTATION_BEHAVIOR( 61743, BRAnimateRotationBehavior.class ),

    /**
     * <code>ANIMATE_SCALE_BEHAVIOR</code>를 나타냅니다.
     */
    ANIMATE_SCALE_BEHAVIOR( 61744, BRAnimateScaleBehavior.class ),

    /**
     * <code>SET_BEHAVIOR</code>를 나타냅니다.
     */
    SET_BEHAVIOR( 61745, BRSetBehavior.class ),

    /**
     * <code>COMMAND_BEHAVIOR</code>를 나타냅니다.
     */
    COMMAND_BEHAVIOR( 61746, BRCommandBehavior.class ),

    /**
     * <code>COMMON_BEHAVIOR_DATA_ATTRIBUTES</code>를 나타냅니다.
     */
    COMMON_BEHAVIOR_DATA_ATTRIBUTES( 61747, BRCommonBehaviorDataAttributes.class ),

    /**
     * <code>ANIMATE_BEHAVIOR_ATTRIBUTES</code>를 나타냅니다.
     */
    ANIMATE_BEHAVIOR_ATTRIBUTES( 61748, BRAnimateBehaviorAttributes.class ),

    /**
     * <code>ANIMATE_COLOR_BEHAVIOR_ATTRIBUTES</code>를 나타냅니다.
     */
    ANIMATE_COLOR_BEHAVIOR_ATTRIBUTES( 61749, BRAnimateColorBehaviorAttributes.class ),

    /**
     * <code>ANIMATE_EFFECT_BEHAVIOR_ATTRIBUTES</code>를 나타냅니다.
     */
    ANIMATE_EFFECT_BEHAVIOR_ATTRIBUTES( 61750, BRAnimateEffectBehaviorAttributes.class ),

    /**
     * <code>ANIMATE_MOTION_BEHAVIOR_ATTRIBUTES</code>를 나타냅니다.
     */
    ANIMATE_MOTION_BEHAVIOR_ATTRIBUTES( 61751, BRAnimateMotionBehaviorAttributes.class ),

    /**
     * <code>ANIMATE_SCALE_BEHAVIOR_ATTRIBUTES</code>를 나타냅니다.
     */
    ANIMATE_SCALE_BEHAVIOR_ATTRIBUTES( 61753, BRAnimateScaleBehaviorAttributes.class ),

    /**
     * <code>ANIMATE_ROTATION_BEHAVIOR_ATTRIBUTES</code>를 나타냅니다.
     */
    ANIMATE_ROTATION_BEHAVIOR_ATTRIBUTES( 61752, BRAnimateRotationBehaviorAttributes.class ),

    /**
     * <code>SET_BEHAVIOR_ATTRIBUTES</code>를 나타냅니다.
     */
    SET_BEHAVIOR_ATTRIBUTES( 61754, BRSetBehaviorAttributes.class ),

    /**
     * <code>COMMAND_BEHAVIOR_ATTRIBUTES</code>를 나타냅니다.
     */
    COMMAND_BEHAVIOR_ATTRIBUTES( 61755, BRCommandBehaviorAttributes.class ),

    /**
     * <code>TIME_TARGET_ELEMENT</code>를 나타냅니다.
     */
    TIME_TARGET_ELEMENT( 61756, BRTimeTargetElement.class ),

    /**
     * <code>ATTRIBUTE_LIST</code>를 나타냅니다.
     */
    ATTRIBUTE_LIST( 61757, BRAttributeList.class ),

    /**
     * <code>BEHAVIOR_ATTRIBUTE_NAME_LIST</code>를 나타냅니다.
     */
    BEHAVIOR_ATTRIBUTE_NAME_LIST( 61758, BRBehaviorAttributeNameList.class ),

    /**
     * <code>TIME_ANIMATE_VALUE_LIST</code>를 나타냅니다.
     */
    TIME_ANIMATE_VALUE_LIST( 61759, BRTimeAnimateValueList.class ),

    /**
     * <code>ITERATE_DATA</code>를 나타냅니다.
     */
    ITERATE_DATA( 61760, BRIterateData.class ),

    /**
     * <code>SEQUENCE_ATTRIBUTES</code>를 나타냅니다.
     */
    SEQUENCE_ATTRIBUTES( 61761, BRSequenceAttributes.class ),

    /**
     * <code>ANIM_VARIANT</code>를 나타냅니다.
     */
    ANIM_VARIANT( 61762, BRAnimVariant.class ),

    /**
     * <code>TIME_ANIMATE_VALUE</code>를 나타냅니다.
     */
    TIME_ANIMATE_VALUE( 61763, BRTimeAnimateValue.class ),

    /**
     * <code>TIME_NODE</code>를 나타냅니다.
     */
    TIME_NODE( 61764, BRTimeNode.class ),

    /**
     * <code>SUB_TIME_NODE</code>를 나타냅니다.
     */
    SUB_TIME_NODE( 61765, BRSubTimeNode.class );

    /**
     * 각 {@link BinaryRecordType} 객체를 생성하기 위해 필요합니다. 인스턴스화한 뒤, 변경시키지 마십시오.
     */
    private final int id;
    /**
     * Class instantiated for this type; it must declare a public constructor taking a
     * BinaryRecordHeader, because both createRecordInstance and BinaryRecordReader look that
     * constructor up by reflection.
     */
    private final Class<? extends BinaryRecord> clazz;

    /**
     * Both values are fixed when the constant is created and are never reassigned.
     */
    private BinaryRecordType( int id, Class<? extends BinaryRecord> clazz ) {
        this.id = id;
        this.clazz = clazz;
    }

    /**
     * 해당 타입의 고유 코드를 반환합니다.
     */
    int getID() {
        // Used by BinaryRecordUtilities to stamp this code back into a header.
        return this.id;
    }

    /**
     * 해당 타입에 해당하는 클래스를 반환합니다.
     */
    Class<? extends BinaryRecord> getRecordClass() {
        // BinaryRecordReader calls getConstructor and newInstance on this class, so the class must
        // be concrete.
        return this.clazz;
    }

    /**
     * 해당 타입의 레코드가 컨테이너를 나타내는지 여부를 반환합니다.
     * 
     * @return 컨테이너를 나타내면 <code>true</code>, 아니면 <code>false</code>.
     */
    boolean isContainer() {
        // Derived from the class hierarchy rather than stored: a class extending BinaryContainer
        // is a container and anything else is an atom. BinaryRecordUtilities relies on this to
        // give container headers version 0xF.
        return BinaryContainer.class.isAssignableFrom( this.clazz );
    }

    /**
     * Builds an empty record of this type by passing a default header, carrying this type's code
     * and the given instance value, to the class's header constructor. Reflection failures, such
     * as a missing constructor, an abstract class or a constructor that throws, surface as
     * exceptions to the caller.
     */
    public BinaryRecord createRecordInstance( int instance ) throws Exception {
        return clazz.getConstructor( BinaryRecordHeader.class ).newInstance(
            BinaryRecordHeader.createDefaultInstance( id, instance ) );
    }

    /**
     * 고유 코드 값에 해당하는 <code>BinaryRecordType</code>을 반환합니다.
     * 
     * @param id
     *        <code>BinaryRecord</code> 생성시 사용되는 (<code>Record</code>) 고유 코드.
     * @return 고유 코드에 해당하는 <code>BinaryRecordType</code>. 없으면
     *         <code>null</code>.
     */
    static BinaryRecordType valueOf( int id ) {
        // Boxes the code and asks the map, so valueOf(61739) returns ANIMATE_BEHAVIOR. An
        // unregistered code read from a file returns null instead of throwing, unlike the built-in
        // valueOf(String).
        return ID_TO_TYPE_MAP.get( Integer.valueOf( id ) );
    }

    /**
     * Names the two kinds of record; the container status of a type is itself computed by
     * isContainer from the record class.
     */
    enum RecordCategory {
        ATOM, CONTAINER;
    }

    /**
     * ID를 키로하여 레코드 타입을 반환할 때 사용되는 사전입니다.
     */
    private static final Map<Integer, BinaryRecordType> ID_TO_TYPE_MAP;

    static {
        // Runs after every constant has been constructed, because enum constants are initialized
        // before later static members, so values() returns all of them here.
        BinaryRecordType[] types = BinaryRecordType.values();
        ID_TO_TYPE_MAP = new HashMap<Integer, BinaryRecordType>( types.length );

        // Every code in the list is distinct, so every constant stays reachable; a repeated code
        // would let the later constant overwrite the earlier one in the map.
        for ( BinaryRecordType type : types ) {
            ID_TO_TYPE_MAP.put( Integer.valueOf( type.id ), type );
        }
    }

}
