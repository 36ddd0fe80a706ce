/*
 * Decides whether the heap still has room for Write models and asks registered controllers to free
 * memory. isEnoughMemory compares used heap (total minus free) with a threshold set at
 * getCheckPercent() of the maximum heap. When usage is over that threshold, it briefly allocates a
 * large throwaway array so the JVM has to reclaim softly reachable objects, then measures again. A
 * failed recheck latches a not-enough state, and from then on every check returns false at once. A
 * single shared instance is kept through setInstance and getInstance.
 */
package com.tf.write.memory;

import com.tf.base.TFLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Write model들의 메모리를 담당하는 클래스 이다.
 */
public class WriteMemoryManager {
    private static WriteMemoryManager mManager;
    
    private static final Runtime RUNTIME = Runtime.getRuntime();
    /**
     * Read once when the class loads and stored as a double, so the threshold and array-size
     * arithmetic stay fractional.
     */
    private static final double MAX_HEAP_SPACE = RUNTIME.maxMemory();  
    
    private static byte DUMMY_BYTE_FOR_DONT_OPTIMIZE = 0;    
    private static byte[] DUMMY_BYTES = null;
    
    /**
     * Read once per instance while fields initialize, so a subclass override of getCheckPercent
     * sets the threshold; with 0.85 and a 1000 MB heap the threshold is 850 MB.
     */
    private final double CHECK_PERCENT = getCheckPercent();    
    private final double ENOUGH_HEAP_PERCENT = MAX_HEAP_SPACE * CHECK_PERCENT;
    
    private List<IMemoryController> mControllerList = new ArrayList<IMemoryController>();
    
    private final int MEMORY_ENOUGTH = 0;
    private final int MEMORY_NOT_ENOUGTH = 2;

    /**
     * Starts as enough; only isEnoughMemory moves it to not-enough, and nothing in this class sets
     * it back.
     */
    private int mCurState = MEMORY_ENOUGTH;
    
    public WriteMemoryManager() {
        
    }
    
    public static void setInstance(WriteMemoryManager manager) {
        mManager = manager;
    }

    public static WriteMemoryManager getInstance() {
        // Returns null until setInstance has been called.
        return mManager;
    }

    /**
     * 메모리가 여유한지 판단한다.
     */
    public synchronized boolean isEnoughMemory() {
        boolean isEnough = true;
        
        /** 메모리 관련 오류가 있었을 경우 다시 메모리 체크를 하지 않는다. */
        if(isMemoryNotEnough()) {
            return false;
        }
        
        long usedMemory = getUsedMemory();
        
        if (ENOUGH_HEAP_PERCENT > usedMemory) {
            isEnough = true;
        }
        
        else {
            TFLog.error(TFLog.Category.WRITE, "======= not enough memory");
            TFLog.error(TFLog.Category.WRITE, "MaxHeap : " + MAX_HEAP_SPACE / 1024.d + "\tusedMemory = " + usedMemory / 1024);
            
            try {
                TFLog.error(TFLog.Category.WRITE, "Clear SoftReference");
                int nextRan = new Random().nextInt();
                // Writing a random value into the array and into a static field keeps the
                // allocation from being treated as unused.
                DUMMY_BYTE_FOR_DONT_OPTIMIZE = (byte) nextRan;
                // Asks for (1 - 0.85 + 0.1) of the max heap, which is 25%, or 250 MB of a 1000 MB
                // heap; if that fits, the result is still false, since usage was already over the
                // threshold.
                DUMMY_BYTES = new byte[(int) (MAX_HEAP_SPACE * (1 - CHECK_PERCENT + 0.1d))];
                DUMMY_BYTES[0] = DUMMY_BYTE_FOR_DONT_OPTIMIZE;
                DUMMY_BYTES[1] = (byte) (DUMMY_BYTES[0] + nextRan);
                
                isEnough = false;
            } catch (OutOfMemoryError e) {
                // The JVM clears soft references before throwing OutOfMemoryError, so this second
                // reading shows usage after that reclaim.
                long memoryAfterClear = getUsedMemory();
                TFLog.error(TFLog.Category.WRITE, "after clear softreference : MaxHeap : " + MAX_HEAP_SPACE / 1024.d + "\tusedMemory = " + memoryAfterClear / 1024);

                if (ENOUGH_HEAP_PERCENT > memoryAfterClear) {
                    TFLog.error(TFLog.Category.WRITE, "Clear SoftReference - enough memory");
                    isEnough = true;
                } else {
                    TFLog.error(TFLog.Category.WRITE, "Clear SoftReference - not enough memory");
                    isEnough = false;
                    setCurMemoryState(MEMORY_NOT_ENOUGTH);
                }
            }

            // Drops the array so the space becomes collectable again.
            if (DUMMY_BYTES != null) {
                DUMMY_BYTES = null;
            }
        }
        
        return isEnough;
    }
    
    /**
     * 메모리를 해제한다.
     */
    public void releaseMemory() {
        // 컨트롤러들에 메모리 해제를 요청한다.
        System.gc();
        
        // Collection is requested both before and after the controllers run, so objects they let
        // go become collectable; this method is not synchronized and iterates the plain list.
        for (IMemoryController controller : mControllerList) {
            controller.releaseMemory();
        }
        
        System.gc();
    }
    
    /**
     * 메모리컨트롤러를 등록한다.
     * 
     * @param controller
     */
    public void addMemoryController(IMemoryController controller) {
        mControllerList.add(controller);
    }
    
    /**
     * 사용된 메모리를 가져온다.
     */
    protected long getUsedMemory() {
        return RUNTIME.totalMemory() - RUNTIME.freeMemory();
    }
    
    /**
     * 메모리 체크 기준점을 가져온다, 0~1 사이의 값.
     */
    protected double getCheckPercent() {
        return 0.85d;
    }

    /**
     * 현재 메모리 상태를 저장한다.
     */
    private final synchronized void setCurMemoryState(int state) {
        mCurState = state;
    }
    
    /**
     * 메모리가 부족한 경우 true가 리턴된다.
     */
    public synchronized boolean isMemoryNotEnough() {
        return (mCurState == MEMORY_NOT_ENOUGTH);
    }

}
