/*
 * Builds binary records with preset header values and works out their byte sizes. The size code
 * walks a record tree: containers add up their children's full sizes, while atoms add up the
 * lengths of their BinaryField members, read by reflection. Those members are found once per atom
 * class and sorted by their Member annotation value. The sorted arrays are kept in a shared static
 * cache, so later size calculations skip the reflection scan.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * {@link BinaryRecord} 객체를 다루기 위한 편의성 제공용 유틸리티 클래스입니다.
 */
public class BinaryRecordUtilities {

    /**
     * Asks the type for a fresh instance and then fills in the header defaults that suit that
     * type; types not listed in the switch keep whatever header the instance was created with.
     */
    public static BinaryRecord createBinaryRecord( BinaryRecordType type ) {
        BinaryRecord record = null;

        try {
            record = type.createRecordInstance( 0 );
        } catch ( Exception e ) {
            TFLog.warn( TFLog.Category.SHOW, e.getMessage(), e );
        }

        // Any container type gets version 0xF first; the BUILD_ATTRIBUTES and
        // BUILD_PARAGRAPH_ATTRIBUTES cases below overwrite it with their own version.
        if ( type.isContainer() ) {
            record.getHeader().setVersion( 0xF );
        }

        switch ( type ) {
            case HASH_CODE:
                record.getHeader().setLength( 4 );
                break;
            case TIME_NODE:
            case SUB_TIME_NODE:
            case BEHAVIOR_ATTRIBUTE_NAME_LIST:
                record.getHeader().setInstance( 1 );
                break;
            case TIME_CONDITION_ATTRIBUTES:
                record.getHeader().setLength( 16 );
                break;
            // The build cases also set the header type from the enum's ID, along with instance 0
            // and, for all but BUILD_PARAGRAPH, a preset length of 16.
            case BUILD_LIST:
                record.getHeader().setInstance( 0 );
                record.getHeader().setType( BinaryRecordType.BUILD_LIST.getID() );
                record.getHeader().setLength( 16 );
                break;
            case BUILD_ATTRIBUTES:
                record.getHeader().setVersion( 0 );
                record.getHeader().setInstance( 0 );
                record.getHeader().setType( BinaryRecordType.BUILD_ATTRIBUTES.getID() );
                record.getHeader().setLength( 16 );
                break;
            case BUILD_PARAGRAPH:
                record.getHeader().setInstance( 0 );
                record.getHeader().setType( BinaryRecordType.BUILD_PARAGRAPH.getID() );
                break;
            case BUILD_PARAGRAPH_ATTRIBUTES:
                record.getHeader().setVersion( 1 );
                record.getHeader().setInstance( 0 );
                record.getHeader().setType( BinaryRecordType.BUILD_PARAGRAPH_ATTRIBUTES.getID() );
                record.getHeader().setLength( 16 );
                break;
            default:
                break;
        }
        return record;
    }

    /**
     * Returns the record's full size, header included, and stores the data length in the record's
     * own header as a side effect. For example, a container holding two atoms with 4 data bytes
     * each gets 12 from each child, so it stores 24 and returns 32.
     */
    public static long calculateLength( BinaryRecord record ) {
        if ( record == null ) {
            throw new IllegalArgumentException( "record should be specified." );
        }

        long totalSize = 0;

        if ( record.isContainer() ) {
            // Each child's result already includes its own 8-byte header, so a container's length
            // counts its children's headers.
            for ( BinaryRecord child : ( (BinaryContainer)record ).getChildren() ) {
                totalSize += calculateLength( child );
            }
        } else {
            Field[] publicFields = getOrderedBinaryFields( ( (BinaryAtom)record ).getClass() );

            for ( int i = 0; i < publicFields.length; i++ ) {
                Field _field = publicFields[i];

                try {
                    Object tmp = _field.get( record );

                    // A field that has not been assigned still counts, using the default length
                    // for its declared type, so an empty atom is measured at its full serialized
                    // size.
                    if ( tmp != null ) {
                        BinaryField bf = (BinaryField)tmp;
                        totalSize += bf.length();
                    } else {
                        Class<?> _clazz = _field.getType();
                        int defLen = BinaryField.getDefaultLength( _clazz );
                        totalSize += defLen;
                    }
                } catch ( Exception e ) {
                    TFLog.warn( TFLog.Category.SHOW, e.getMessage(), e );
                }
            }
        }

        // The header holds only the data length; the 8 bytes for the header itself are added only
        // to the returned value.
        record.getHeader().setLength( totalSize );
        // Overall size of the record = RecordHeader size (8 bytes) + Data length
        return totalSize + 8L;
    }

    /**
     * Maps each atom class to its sorted BinaryField array and is filled lazily by
     * getOrderedBinaryFields.
     */
    private static HashMap<Class<? extends BinaryAtom>, Field[]> cachedMap = new HashMap<Class<? extends BinaryAtom>, Field[]>();

    /**
     * {@link Member} 애노테이션이 붙은
     * {@link BinaryField} 객체가 정의된 순서대로 사전 반환용 배열입니다.
     */
    public static Field[] getOrderedBinaryFields( Class<? extends BinaryAtom> _class ) {
        Field[] orderedFields = cachedMap.get( _class );

        if ( orderedFields == null ) {
            List<Field> mappedFields = BinaryRecordUtilities.getBinaryFields( _class );
            orderedFields = new Field[mappedFields.size()];
            // A class with no BinaryField members is cached as a zero-length array, so it is not
            // scanned again.
            if ( !mappedFields.isEmpty() ) {
                mappedFields.toArray( orderedFields );
                Arrays.sort( orderedFields, MemberOrderComparator.getInstance() );
            }
            cachedMap.put( _class, orderedFields );
        }

        return orderedFields;
    }

    /**
     * {@link BinaryField} 객체인 필드 목록을 반환하는 용도입니다.
     * 
     * @param _class
     *        {@link BinaryAtom} 클래스.
     * @return {@link BinaryField} 객체인 필드 목록.
     */
    private static List<Field> getBinaryFields( Class<? extends BinaryAtom> _class ) {
        // getDeclaredFields returns fields of every access level but only those declared on this
        // class, not on its superclasses.
        java.lang.reflect.Field rawFields[] = _class.getDeclaredFields();
        List<Field> mappedFields;

        if ( rawFields.length > 0 ) {
            mappedFields = new ArrayList<Field>( rawFields.length );

            for ( Field field2 : rawFields ) {
                // The check uses assignability, so fields whose type is any subtype of BinaryField
                // are kept as well.
                if ( BinaryField.class.isAssignableFrom( field2.getType() ) ) {
                    mappedFields.add( field2 );
                }
            }
        } else {
            mappedFields = Collections.emptyList();
        }

        return mappedFields;
    }

    /**
     * Member 애너테이션이 붙은 {@link BinaryRecord} 내 필드 객체를 정렬하기 위한 비교 기준입니다.
     */
    private static class MemberOrderComparator implements Comparator<java.lang.reflect.Field> {
        private static MemberOrderComparator INSTANCE = new MemberOrderComparator();

        @Override
        public int compare( java.lang.reflect.Field obj1, java.lang.reflect.Field obj2 ) {
            Member member1 = obj1.getAnnotation( Member.class );
            Member member2 = obj2.getAnnotation( Member.class );
            // Subtracting the annotation values sorts fields in ascending Member order.
            return member1.value() - member2.value();
        }

        private static MemberOrderComparator getInstance() {
            return INSTANCE;
        }
    }
}
