/*
 * Wraps a source DrawableAdapter so drawables are fetched through an AsyncDataProvider and kept in
 * a position-keyed cache. getDrawable answers at once with the cached drawable or the progress
 * drawable, and requests the missing one. The consumer stores the result and tells the callback to
 * redraw that position. Released drawables go back to the source only after a delay, and a
 * getDrawable for the same position within that delay cancels the release. The adapter inserts
 * itself between the source and the source's previous callback, and destroy undoes this.
 */
package com.tf.thinkdroid.show.common.widget.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.tf.base.Debug;
import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;

import java.util.HashMap;

/**
 * 소스 DrawableAdapter의 Drawable을 비동기로 받아 캐시하는 DrawableAdapter.
 * 아직 준비되지 않은 위치에는 진행 중 Drawable을 돌려주고, 반환된 Drawable은 일정 시간 뒤에 소스에 돌려준다.
 */
public class AsyncDrawableAdapter
    extends BaseDrawableAdapter
    implements
        DrawableAdapter.Callback
{
	/** Cache */
	private final HashMap<Integer, Drawable> cache;

	/** Source Adapter */
	private final DrawableAdapter source;

	/**
	 * Returned for positions not yet loaded; it is never cached and ungetDrawable ignores it.
	 */
	private final Drawable progressDrawable;

	/**
	 * Milliseconds a released drawable stays cached before it goes back to the source.
	 */
	private final long ungetDelay = 1000L;

	private final AsyncDataProvider<Drawable> asyncHelper;
	private final UngetHandler ungetHandler;

	private int srcPosition;
	private int dstPosition;

	/** 데이터 출처, 소비자 */
	public AsyncDrawableAdapter(DrawableAdapter source, Drawable progressDrawable) {
		super();

		DrawableProducer producer = new DrawableProducer();
		DrawableConsumer consumer = new DrawableConsumer();
		asyncHelper = new AsyncDataProvider<Drawable>(producer, consumer);
		// The initial capacity matches the source's drawable count.
		cache = new HashMap<Integer, Drawable>(source.getDrawableCount());

		// Created without a Looper argument, so release messages run on the thread that builds the
		// adapter.
		ungetHandler = new UngetHandler();

		this.source = source;
		this.progressDrawable = progressDrawable;
		// Takes over the source's callback: source events now reach this adapter, which forwards
		// them to the previous callback.
		setCallback(this.source.getCallback());
		this.source.setCallback(this);

		this.srcPosition = -1;
		this.dstPosition = -1;
	}

	private void cancelRequest(int position) {
		asyncHelper.cancelRequest(position);
	}

	private void sendRequest(int position) {
		asyncHelper.sendRequest(position);
	}

	@Override
	public void destroy() {
		// Pending releases are dropped, and every cached drawable is returned to the source
		// instead, before the callback link is restored.
		ungetHandler.removeCallbacksAndMessages(null);
		for (Integer key : cache.keySet()) {
			Drawable value = cache.get(key);
			if (Debug.isDebug()) {
				Debug.println(getClass().getSimpleName(), "REMOVED_CACHE_FOR_" + key + ": " + value);
			}
			source.ungetDrawable(key, value);
		}
		cache.clear();
		source.setCallback(getCallback());
		source.destroy();
		asyncHelper.destroy();
	}

	@Override
	public Drawable getDrawable(int position) {
		// A delayed release for this position is cancelled, so a drawable asked for again within
		// the delay stays cached.
		ungetHandler.removeMessages(position);
		Drawable drawable = cache.get(position);
		if (drawable == null) {
			// Each miss sends a request; the progress drawable is shown until the consumer stores
			// the result.
			sendRequest(position);
			drawable = progressDrawable;
		}
		return drawable;
	}

	@Override
	public int getDrawableCount() {
		return source.getDrawableCount();
	}

	@Override
	public void onDrawableInvalidated(int position) {
		DrawableAdapter.Callback callback = getCallback();
		if (callback != null) {
			callback.onDrawableInvalidated(position);
		}
	}

	@Override
	public void onDrawableSizeChanged(int width, int height) {
		DrawableAdapter.Callback callback = getCallback();
		if (callback != null) {
			callback.onDrawableSizeChanged(width, height);
		}
	}

	@Override
	public void ungetDrawable(int position, Drawable drawable) {
		// 일단 현재 요청 취소
		cancelRequest(position);

		// A non-null drawable is released after the delay, and null drops the cached entry at
		// once.
		if (drawable != null) {
			if (drawable != progressDrawable) {
				// 지연 후 해제
				ungetHandler.sendMessageDelayed(Message.obtain(ungetHandler, position, drawable),
						ungetDelay);
			}
		} else {
			// 캐시에서 바로 제거하고 소스에 돌려준다.
			Drawable value = cache.remove(position);
			if (Debug.isDebug()) {
				Debug.println(getClass().getSimpleName(), "REMOVED_CACHE_FOR_" + position + ": " + value);
			}
			source.ungetDrawable(position, value);
		}
	}

	/** 생산된 Drawable을 캐시에 저장, 실패 시 재시도 */
	private class DrawableConsumer
	    implements
	        AsyncDataProvider.Consumer<Drawable>
	{
		/**
		 * With 3, a position is tried at most four times: the first request plus three retries,
		 * each 1000 ms after a null result.
		 */
		private final int maxRetryCount = 3;
		private final long retryDelay = 1000L;
		private final HashMap<Integer, Integer> retryCount = new HashMap<Integer, Integer>();

		private void retry(int position) {
			// 재시도
			if (ungetHandler.hasMessages(position)) {
				retryCount.remove(position);
				return;
			}
			Integer retry = retryCount.get(position);
			if (retry == null) {
				retry = 1;
			} else {
				retry++;
			}

			if (retry <= maxRetryCount) {
				asyncHelper.sendRequestDelayed(position, retryDelay);
				retryCount.put(position, retry);
			} else {
				retryCount.remove(position);
			}
		}

		@Override
		public void consume(int position, Drawable data) {
			if (data != null) {
				retryCount.remove(position);
				cache.put(position, data);
				if (Debug.isDebug()) {
					Debug.println(AsyncDrawableAdapter.this.getClass().getSimpleName(), "STORED_CACHE_FOR_" + position + ": "
							+ data);
				}
				DrawableAdapter.Callback callback = getCallback();
				if (callback != null) {
					// Invalidation makes the view ask again, and this time the request hits the
					// cache.
					callback.onDrawableInvalidated(position);
				}
			} else {
				retry(position);
			}
		}

		@Override
		public void handleException(int position, Throwable exception) {
			exception.printStackTrace();
		}
	}

	/** 소스에서 Drawable을 가져온다 */
	private class DrawableProducer
	    implements
	        AsyncDataProvider.Producer<Drawable>
	{
		@Override
		public Drawable produce(int position) {
			return source.getDrawable(position);
		}
	}

	/**
	 * 지연된 해제 요청을 처리한다. 캐시의 값이 같으면 캐시에서 제거하고, 소스에 Drawable을 돌려준다.
	 */
	private class UngetHandler
	    extends
	        Handler
	{
		@Override
		public void handleMessage(Message message) {
			// what carries the position and obj the drawable, as set in ungetDrawable.
			int position = message.what;
			Drawable drawable = (Drawable) message.obj;
			Drawable value = cache.get(position);
			// The entry is removed only if it still holds the released drawable, so a newer
			// drawable stored meanwhile stays cached; the released one goes back to the source
			// either way.
			if (drawable == value) {
				cache.remove(position);
				if (Debug.isDebug()) {
					Debug.println(AsyncDrawableAdapter.this.getClass().getSimpleName(), "REMOVED_CACHE_FOR_" + position + ": "
							+ value);
				}
			}
			source.ungetDrawable(position, drawable);
		}
	}
}
