package com.tf.cvcalc.doc;

/**
 *<p>Title: ImmutableRangeFactory</p>
 *
 *<p>Description: Immutable Range Factory Object 를 내부적으로 관리하는 객체가 구현해야할
 *Interface </p>
 */
public interface ImmutableRangeFactory {
}
