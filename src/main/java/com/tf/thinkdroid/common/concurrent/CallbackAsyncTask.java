/*
 * Forwards the AsyncTask callbacks, which AsyncTask runs on the UI thread, to any number of
 * TaskListeners. Listeners may be added or removed at any time, and every stage is delivered to a
 * snapshot of the list.
 */
package com.tf.thinkdroid.common.concurrent;

import java.util.ArrayList;
import java.util.List;

import android.os.AsyncTask;

/**
 * An AsyncTask that hands each stage on to its listeners, in the order they were added.
 */
public abstract class CallbackAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/**
	 * Initial capacity 1; a listener added twice is called twice, and removeListener drops one
	 * occurrence.
	 */
	private final List<TaskListener<Progress, Result>> listeners = new ArrayList<TaskListener<Progress, Result>>(1);

	public void addListener(TaskListener<Progress, Result> listener) {
		listeners.add(listener);
	}

	public void removeListener(TaskListener<Progress, Result> listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onPreExecute() {
		// Iterating over a copy lets a listener add or remove listeners from inside its callback
		// without a ConcurrentModificationException.
		for (TaskListener<Progress, Result> l : new ArrayList<TaskListener<Progress, Result>>(listeners)) {
			l.onPreExecute();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onProgressUpdate(Progress... values) {
		for (TaskListener<Progress, Result> l : new ArrayList<TaskListener<Progress, Result>>(listeners)) {
			l.onProgressUpdate(values);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		for (TaskListener<Progress, Result> l : new ArrayList<TaskListener<Progress, Result>>(listeners)) {
			l.onPostExecute(result);
		}
	}

	@Override
	protected void onCancelled() {
		// Runs instead of onPostExecute once the task is cancelled, so listeners get one of the
		// two.
		for (TaskListener<Progress, Result> l : new ArrayList<TaskListener<Progress, Result>>(listeners)) {
			l.onCancelled();
		}
	}
}
