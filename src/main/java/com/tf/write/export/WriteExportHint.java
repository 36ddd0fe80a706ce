package com.tf.write.export;

/**
 * Write 에서 export시 사용하는 hint이다.
 * 
 * <p>각 export 스레드에 정의된 내장 hint를 반환하기 위해 {@link #isOnSave()} 같은
 * 스태틱 메소드를 제공하고 있다.</p>
 * 
 */
public class WriteExportHint {

    /**
     * cache 방지를 위한 hint를 반환한다. 스레드 내부 데이터를 반환한다.
     * @return cache안함 여부.
     */
    public static boolean isOnSave() {
    	// A thread that never set a value reads false.
    	final Boolean result = threadLocalOnSave.get();
    	return result == null ? false: result;
    }
    
    
    /**
     * cache안함 여부.
     */
    private static ThreadLocal<Boolean> threadLocalOnSave = new ThreadLocal<Boolean>();

}
