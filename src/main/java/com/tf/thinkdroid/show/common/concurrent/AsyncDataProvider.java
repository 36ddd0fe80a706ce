/*
 * Runs a producer for integer request ids on a dedicated HandlerThread, caches the results per id
 * in a concurrent map, and holds a consumer plus a handler on the constructing thread for
 * delivering them. sendRequest and sendRequestDelayed record the id in requestQueue and post a
 * message whose what is the id, skipping ids already queued; removeMessage takes an id back out of
 * the queue.
 */
package com.tf.thinkdroid.show.common.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tf.base.Debug;

import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncDataProvider <Data> {
	
    public interface Producer <Data> {
        
        Data produce(int requestId) throws Exception;
    }
    
    public interface Consumer <Data> {
        
        void consume(int requestId, Data data);
        
        void handleException(int requestId, Throwable tr);
    }
    
	private final Handler pHandler;
	/**
	 * Bound to the looper of the thread that runs the constructor, so that thread must already
	 * have a Looper or creating this Handler throws.
	 */
	final Handler cHandler;
	Consumer<Data> consumer;
	Producer<Data> producer;
    private ConcurrentHashMap<Integer, Data> cache;
	
	protected int currentRequestId;
	Vector<Integer> requestQueue;

	public AsyncDataProvider(Producer<Data> producer, Consumer<Data> consumer) {
	    
	    StringBuilder nameBuilder = new StringBuilder(64);
	    nameBuilder.append(getClass().getSimpleName());
	    nameBuilder.append("(");
	    if (producer != null) {
	        nameBuilder.append(producer.getClass().getSimpleName());
	    } else {
	        nameBuilder.append("null");
	    }
        nameBuilder.append("->");
	    if (consumer != null) {
	        nameBuilder.append(consumer.getClass().getSimpleName());
	    } else {
	        nameBuilder.append("null");
	    }
        nameBuilder.append(")");
	    
        // The thread name is built from runtime class names, e.g. MyProvider(MyProducer->null)
        // when no consumer is given.
        HandlerThread pThread = new HandlerThread(nameBuilder.toString());
		pThread.start();
		Looper pLooper = pThread.getLooper();	
		this.pHandler = new ProducingHandler<Data>(AsyncDataProvider.this, pLooper);
		this.cHandler = new Handler();
		
		this.producer = producer;
		this.consumer = consumer;
		cache = new ConcurrentHashMap<Integer, Data>();
		requestQueue = new Vector<Integer>();
	}
	
	protected void addMessage(int requestId) {
		synchronized (requestQueue) {
			requestQueue.add(requestId);
		}
	}
	
    /**
     * Does nothing; cancelling requests is not supported.
     * @param requestId the identifier of the request.
     */
	public void cancelRequest(int requestId) {
	}
	
	public void destroy() {
	    // Quitting the looper ends the producing thread and drops messages still waiting in its
	    // queue; the cache is emptied afterwards.
	    pHandler.getLooper().quit();
	    
	    this.consumer = null;
	    this.producer = null;
	    cache.clear();
	}

    public int getCurrentRequestId() {
        return currentRequestId;
    }

    public Data getData(int requestId) {
		return cache.get(requestId);
	}

	public Set<Integer> getKeySet() {
		// Returns the map's live key view, so later puts and removes show through it.
		return cache.keySet();
	}
	
	/** Returns a new vector containing keys in the cache except contained in keys */
	public Vector<Integer> getKeySetExceptFor(Vector<Integer> keys) {
		Vector<Integer> result = new Vector<Integer>();
		// Example: cache keys {1, 2, 3} with keys [2] gives [1, 3]; each lookup in keys is a
		// linear scan.
		for (int k : cache.keySet()) {
			if (!keys.contains(k)) result.add(k);
		}
		return result;
	}

	protected boolean hasMessage(int requestId) {
		synchronized (requestQueue) {
			return requestQueue.indexOf(requestId, 0) != -1;
		}
	}
	
	public void putData(int requestId, Data data) {
		cache.put(requestId, data);
	}

	public Data removeData(int requestId) {
		return cache.remove(requestId);
	}
	
	/**
	 * Removes the message from the request queue.
	 * @param requestId the identifier of the message to be removed.
	 */
	void removeMessage(int requestId) {
		synchronized (requestQueue) {
			// The id must be queued: if indexOf returns -1, removeElementAt throws.
			int index = requestQueue.indexOf(requestId);
			requestQueue.removeElementAt(index);
		}
	}
	
	public void sendRequest(int requestId) {
		final Handler pHandler = this.pHandler;
		// Sending id 5 again while 5 is still queued posts nothing, so each id has at most one
		// pending message.
		if (!hasMessage(requestId)) {
			final Message m = Message.obtain(pHandler, requestId);
			if (Debug.isDebug()) {
	             Debug.println(getClass().getSimpleName(), "SEND_REQUEST: " + m.what);
			}
			addMessage(requestId);
			pHandler.sendMessage(m);
		}
	}
	
	public void sendRequestDelayed(int requestId, long delay) {
		final Handler pHandler = this.pHandler;
		if (!hasMessage(requestId)) {
			final Message m = Message.obtain(pHandler, requestId);
			if (Debug.isDebug()) {
	             Debug.println(getClass().getSimpleName(), "SEND_REQUEST: " + m.what + " (delayed " + delay + " ms)");
			}
			addMessage(requestId);
			pHandler.sendMessageDelayed(m, delay);
		}
	}
}
