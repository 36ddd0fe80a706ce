package com.tf.spreadsheet.doc.util;

/**
 * This class manage memories depends on the row number tFormula can has.
 *
 */
public final class CalcMemoryManager {

    // frequently used object
    private static final Runtime RUNTIME = Runtime.getRuntime();

    private static final long MAXIMUM_HEAP_SPACE = RUNTIME.maxMemory();

    /**
     * Static and shared by every instance. It stays -1 until init() runs.
     */
    public static int START_ROW = -1;

    private static CalcMemoryManager mManager = null;

    private int count;

    private int nativeHeapCheck = 1;
    private long nativeHeap;
    private ISystemMemoryAdapter systemMemoryAdapter;

    /**
     * Constructor.
     */
    public CalcMemoryManager() {
    }

    public CalcMemoryManager(ISystemMemoryAdapter systemMemoryAdapter) {
        this.systemMemoryAdapter = systemMemoryAdapter;
    }


    /**
     * At first, reset the counter, and set the pre-allocate memory
     */
    public final void init(boolean importing) {
        count = 0;
        if (importing) {
            // Half the max heap divided by 25600 bytes per row. For example, a 256 MB heap gives
            // 134217728 / 25600 = 5242 rows.
            START_ROW = (int)(MAXIMUM_HEAP_SPACE * 0.50 / 25600.0);
            nativeHeapCheck = 300;
        } else {
            // The same half heap at 1638400 bytes per row. A 256 MB heap gives 81 rows.
            START_ROW = (int)(MAXIMUM_HEAP_SPACE * 0.50 / 1638400.0);
            nativeHeapCheck = 100;
        }
    }

    /**
     * Return the memory whether can has some more memories.
     *
     * @return boolean Success or not
     */
    @SuppressWarnings("deprecation")
    public final boolean isEnoughParsingMemory() {
        // Native heap is sampled only every nativeHeapCheck calls, and the last sample is reused
        // in between. count is 0 after init, so the first call samples.
        if (count % nativeHeapCheck == 0 && systemMemoryAdapter != null) {
            nativeHeap = systemMemoryAdapter.getNativeHeapAllocatedSize();
        }
        count++;

        // Fails once used Java heap exceeds the max heap minus 5 MB (5242880 bytes) and minus the
        // last native sample.
        long heapProblemBoundary = MAXIMUM_HEAP_SPACE - 5242880L - nativeHeap;
        long heapProblemLeft = (RUNTIME.totalMemory() - RUNTIME.freeMemory());
        return heapProblemBoundary >= heapProblemLeft;
    }

    /**
     * Set the shared memory manager instance
     * @param manager
     */
    public static void setInstance(CalcMemoryManager manager) {
        mManager = manager;
    }

    public static CalcMemoryManager getInstance() {
        // The default instance has no adapter, so native heap is never sampled and counts as 0.
        if (mManager == null) {
            mManager = new CalcMemoryManager(null);
        }

        return mManager;
    }

    public interface ISystemMemoryAdapter {
        public abstract long getNativeHeapAllocatedSize();
    }
}
