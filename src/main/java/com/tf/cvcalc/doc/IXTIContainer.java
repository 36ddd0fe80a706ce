package com.tf.cvcalc.doc;

/**
 * <p>
 * Title: IXTIContainer
 * </p>
 * <p>
 * Description: XTI가 저장되고 change되는 모든 멤버들은 이 인터페이스를 구현하도록 한다.
 * </p>
 */
public interface IXTIContainer {
}
