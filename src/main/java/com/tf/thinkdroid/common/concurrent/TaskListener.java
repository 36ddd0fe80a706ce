/*
 * Receives the four AsyncTask stages from CallbackAsyncTask. Adapter gives empty bodies, so a
 * subclass only overrides the stages it needs.
 */
package com.tf.thinkdroid.common.concurrent;

/**
 * Hears the stages of a CallbackAsyncTask, on the UI thread.
 */
public interface TaskListener<Progress, Result> {

	void onPreExecute();

	void onProgressUpdate(Progress... values);

	void onPostExecute(Result result);

	void onCancelled();

	/**
	 * A listener that does nothing; override the stages of interest.
	 */
	public static class Adapter<Progress, Result> implements TaskListener<Progress, Result> {

		public void onPreExecute() {
		}

		public void onProgressUpdate(Progress... values) {
		}

		public void onPostExecute(Result result) {
		}

		public void onCancelled() {
		}
	}
}
