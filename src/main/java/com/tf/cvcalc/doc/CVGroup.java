package com.tf.cvcalc.doc;

/**
 * 정보 그룹핑을 위한 것이다.
 *
 */
public class CVGroup implements Comparable {
    /** first */
    private int first;

    /** last */
    private int last;

    /** level */
    private byte level;

    /**
     * CVGroup생성자
     *
     * @param first 그룹핑의 시작. 
     * @param last 그룹핑의 마지막.
     * @param level 그룹핑의 레벨
     */
    public CVGroup(final int first, final int last, final byte level) {
        this.first = first;
        this.last = last;
        this.level = level;
    }

    /** 
     * Comparable 의 구현. 레벨, 시작, 끝 순으로 비교하며,
     * 시작이 같으면 끝이 큰 쪽이 앞선다.
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(final Object obj) {
        // obj must be a CVGroup, or the cast throws ClassCastException.
        final CVGroup opponent = (CVGroup)obj;
        int result = 0;

        // A lower level sorts first.
        if (opponent.getLevel() > getLevel()) {
            result = -1;
        } else if (opponent.getLevel() == getLevel()) {
            if (opponent.getFirst() > getFirst()) {
                result = -1;
            } else if (opponent.getFirst() < getFirst()) {
            	result = 1;
            } else if (opponent.getLast() > getLast()) {
                result = 1;
        } else if (opponent.getLast() < getLast()) {
                result = -1;
        } else {
            result = 0;
        }
        } else {
            result = 1;
        }
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Equality uses first and last only. Level is not compared.
        if (obj instanceof CVGroup) {
            return isEqual((CVGroup)obj);
        }

        return false;
    }

    /**
     * first 멤버 변수를 반환함.
     *
     * @return 설정된 first 반환.
     */
    public int getFirst() {
        return first;
    }

    /**
     * last 멤버 변수를 반환함.
     *
     * @return 설정된 last 반환.
     */
    public int getLast() {
        return last;
    }

    /**
     * level 멤버 변수를 반환함.
     *
     * @return 설정된 level 반환.
     */
    public byte getLevel() {
        return level;
    }

    /**
     * GroupInfo하고비교.
     *
     * @param groupInfo 비교할 정보.
     *
     * @return 같으면 true, 아니면 false를 반환.
     */
    public boolean isEqual(final CVGroup groupInfo) {
        if ((first == groupInfo.getFirst()) && (last == groupInfo.getLast())) {
            return true;
        } 
            return false;
    }

    /**
     * toString
     * @return 객체에 관한 string.
     */
    public String toString() {
        // Example output: "{1->2,9}".
        return "{" + level + "->" + first + "," + last + "}";
    }
}
