package com.tf.thinkdroid.calc;

/**
 * This {@link Runnable} finds next or initial word with last request depending on 
 * {@link FindHandler#found}.
 *
 */
final class NextRunnable implements Runnable {

    /** Handler object **/
	private final FindHandler findHandler;


    /**
     * My constructor
     *
     * @param handler
     * 
     */
    NextRunnable(FindHandler handler) {
        findHandler = handler;
    }

    
    /**
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        final FindHandler handler = findHandler;
        // After a hit, the search continues from the last match. Otherwise it starts over with the
        // same text. Both are read when the task runs.
        handler.onFound(handler.found ? handler.findNext(handler.lastText) :
                handler.findInitially(handler.lastText));
    }
    
}
