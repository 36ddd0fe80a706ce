/*
 * Runs on the producer's looper. Each message's what is a request id, which is recorded as the
 * provider's current request. The handler asks the provider's producer for data, then calls
 * removeMessage for that id. Any data or thrown exception is posted through the provider's
 * cHandler to its consumer. The producer and consumer are read from the provider when needed, and
 * a null one skips its step.
 */
package com.tf.thinkdroid.show.common.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tf.base.Debug;

/** Handler which can produce data and send it to data consumer. */
class ProducingHandler<Data> extends Handler {

    private final AsyncDataProvider<Data> asyncDataProvider;

    ProducingHandler(AsyncDataProvider<Data> asyncDataProvider, Looper looper) {
        super(looper);
        this.asyncDataProvider = asyncDataProvider;
    }

    /**
     * The consumer is captured now, so the posted runnable uses it even if the provider's consumer
     * changes before the runnable runs.
     */
    protected void exceptionToConsumer(final int id, final Throwable exception) {
        final AsyncDataProvider.Consumer<Data> consumer = asyncDataProvider.consumer;
        if (consumer != null) {
            asyncDataProvider.cHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Debug.isDebug()) {
                        Debug.println(asyncDataProvider.getClass().getSimpleName(),
                                "CONSUME_EXCEPTION_FOR_" + id + ": " + exception);
                    }
                    consumer.handleException(id, exception);
                }
            });
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        int id = msg.what;
        if (Debug.isDebug()) {
            Debug.println(getClass().getSimpleName(), "HANDLE_MESSAGE_FOR_" + id);
        }
        // Set before production, so anything reading currentRequestId while produce runs sees this
        // id.
        asyncDataProvider.currentRequestId = id;

        AsyncDataProvider.Producer<Data> producer = asyncDataProvider.producer;
        if (producer != null) {
            Data data = null;
            Throwable exception = null;
            // Catching Throwable keeps any failure in produce from escaping handleMessage; the
            // failure goes to the consumer instead.
            try {
                data = producer.produce(id);
            } catch (Throwable th) {
                exception = th;
            }
            // Runs whether produce returned or threw, and before any result is posted.
            asyncDataProvider.removeMessage(id);

            // Data takes priority. A null result with no exception sends nothing to the consumer.
            if (data != null) {
                if (Debug.isDebug()) {
                    Debug.println(getClass().getSimpleName(), "PRODUCED_DATA_FOR_" + id + ": "
                            + data);
                }
                respondToConsumer(id, data);
            } else if (exception != null) {
                exceptionToConsumer(id, exception);
            }
        }
    }

    /**
     * Like exceptionToConsumer, this captures the consumer at call time and delivers on the
     * cHandler thread rather than on this looper.
     */
    protected void respondToConsumer(final int id, final Data dataToConsume) {
        final AsyncDataProvider.Consumer<Data> consumer = asyncDataProvider.consumer;
        if (consumer != null) {
            if (Debug.isDebug()) {
                Debug.println(getClass().getSimpleName(), "POST_TO_CONSUME_DATA_FOR_" + id);
            }
            asyncDataProvider.cHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Debug.isDebug()) {
                        Debug.println(ProducingHandler.this.getClass().getSimpleName(), "CONSUME_DATA_FOR_" + id + ": "
                                + dataToConsume);
                    }
                    consumer.consume(id, dataToConsume);
                }
            });
        }
    }
}
