package com.tf.show.util;

import java.util.ArrayList;

/**
 * 모바일에서의 Memory정보를 기본으로하여 Memory초과값을 비교하고 Memory Release 여부를 파악한다.<br>
 */
public class ShowMemoryManager {
    protected static final Runtime RUNTIME = Runtime.getRuntime();

    protected static final long MAXIMUM_HEAP_SPACE = RUNTIME.maxMemory();
    
    /**
     * Normal work may use up to 83% of the maximum heap, for example about 425 MB of 512 MB.
     */
    private static final double APP_MAXIMUM_HEAP_SPACE = MAXIMUM_HEAP_SPACE * 0.83d;
    /**
     * Parsing uses a stricter 73% limit, for example about 374 MB of 512 MB, to leave room for the
     * parsed model.
     */
    private static final double PARSER_MAXIMUM_HEAP_SPACE = MAXIMUM_HEAP_SPACE * 0.73d; 

    private static ShowMemoryManager mManager = new ShowMemoryManager();

    private ArrayList<MemoryController> cList = new ArrayList<MemoryController>();

    public static void setInstance(ShowMemoryManager showMemoryManager) {
        // Controllers registered with the previous instance are not carried over to the new one.
        mManager = showMemoryManager;
    }

    public static ShowMemoryManager getInstance() {
        return mManager;
    }

    /**
     * 메모리 관리 대상을 등록한다.
     * 
     * @param memoryController 메모리 관리 대상
     */
    public synchronized void addMemoryController(MemoryController memoryController) {
        cList.add(memoryController);
    }

    /**
     * 메모리 관리 대상을 제거한다.
     * 
     * @param memoryController 메모리관리 대상
     */
    public synchronized void removeMemoryController(MemoryController memoryController) {
        for (MemoryController controller : cList) {
            // Only the first controller equal to the argument is removed. The loop breaks right
            // after removing, so iteration never continues over the modified list.
            if (controller.equals(memoryController)) {
                cList.remove(controller);
                break;
            }
        }
    }

    /**
     * 메모리가 충분하지 않다면 등록된 제어대상을 실행시킨후 확인한다.
     * 
     * @return 메모리가 충분한지에 대한 여부
     */
    public synchronized boolean isEnoughMemory() {
        boolean isEnoughMemory = true;
        // Memory is released only once the limit is exceeded, and the result reflects a second
        // check made after the release.
        if (isDangerMemory()) {
            releaseMemory();
            isEnoughMemory = !isDangerMemory();
        }
        return isEnoughMemory;
    }
    
    /**
     * 메모리가 충분하지 않다면 등록된 제어대상을 실행시킨후 확인한다.
     * 
     * @return 메모리가 충분한지에 대한 여부
     */
    public synchronized boolean isEnoughParsingMemory() {
        boolean isEnoughMemory = true;
        if (isDangerParsableMemory()) {
            releaseMemory();
            isEnoughMemory = !isDangerParsableMemory();
        }
        return isEnoughMemory;
    }


    /**
     * 메모리해제 대상들을 제어한다.
     */
    protected void releaseMemory() {
        // register된 개체가 실행을 요청한다.
        for (MemoryController c : cList) {
            c.releaseMemory();
        }

        // This only requests collection, so the re-check that follows may still see the old usage.
        System.gc();
    }

    /**
     * 사용 중인 메모리가 허용치를 넘었는지 판단한다.
     * 
     * @return 허용치 초과 여부
     */
    protected boolean isDangerMemory() {
        // 메모리 용량에 의한 계산.
        boolean heapSpaceResult = APP_MAXIMUM_HEAP_SPACE >= getUsedMemory();
        return !heapSpaceResult;
    }
    
    /**
     * 사용 중인 메모리가 파싱용 허용치를 넘었는지 판단한다.
     */
    protected boolean isDangerParsableMemory() {
        return !(PARSER_MAXIMUM_HEAP_SPACE >= getUsedMemory());
    }
    
    /**
     * 사용되고있는 메모리의 용량을 계산한다.
     * 
     * @return
     */
    protected long getUsedMemory() {
        // This counts only heap already reserved by the VM and not yet free, not the maximum heap.
        return RUNTIME.totalMemory() - RUNTIME.freeMemory();
    }
}
