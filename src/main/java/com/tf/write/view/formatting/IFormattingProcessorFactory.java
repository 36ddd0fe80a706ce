/*
 * Picks the formatting processor for a root view: a flow-view root gets a
 * FlowViewFormattingProcessor, and with the constants as initialised any other root gets a
 * FastPageFormattingProcessor. Each policy constant selects one processor class, and an unmatched
 * policy falls back to the flow-view processor.
 */
package com.tf.write.view.formatting;

import com.tf.write.view.RootView;

/**
 * Factory making IFormattingProcessor.
 */
public class IFormattingProcessorFactory {

    public static int FLOW_VIEW = 0;

    public static int PAGE_VIEW = 1;

    public static int PAGE_VIEW_FASTLOADING = 2;

    /**
     * Make IFormattingProcessor based on the specified Root-View.
     * 
     * @param rootView
     * @return specific IFormattingProcessor
     */
    public static IFormattingProcessor create(RootView rootView) {

        IFormattingProcessor fp;

        // Fast page loading is the default policy.
        int policy = PAGE_VIEW_FASTLOADING;

        if (rootView.isFlowView()) {
            policy = FLOW_VIEW;
        }

        if (policy == FLOW_VIEW) {
            fp = new FlowViewFormattingProcessor();
        } else if (policy == PAGE_VIEW) {
            fp = new PageFormattingProcessor();
        } else if (policy == PAGE_VIEW_FASTLOADING) {
            fp = new FastPageFormattingProcessor();
        } else {
            fp = new FlowViewFormattingProcessor();
        }

        return fp;
    }

}
