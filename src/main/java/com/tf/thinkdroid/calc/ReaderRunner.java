/*
 * Loads a CVBook by running BookReader.read on a background daemon thread and reports the outcome
 * as a status code plus a listener callback: loaded, password required, incorrect password or
 * failed. The listener is looked up at the moment each outcome fires, so a listener set after an
 * outcome has fired never hears it. Encoding and password calls go straight to the reader.
 */
package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.filter.CVPasswordCheckException;
import com.tf.cvcalc.doc.CVBook;

class ReaderRunner implements Runnable {
	/**
	 * Callbacks run on whichever thread executes run, the daemon thread when started by
	 * startNewThread. An exception thrown from onLoaded is caught in run and reported again
	 * through onLoadFailed.
	 */
	interface StatusListener {
		
		public void onIncorrectPassword();
		
		public void onLoadFailed(Throwable t);
		
		public void onLoaded(CVBook result);
		
		public void onPasswordRequired();
	}
	
	private BookReader reader;
	
	/**
	 * Volatile because interrupt reads it without the lock; null before startNewThread and again
	 * after run ends.
	 */
	private volatile Thread runner;
	
	private Throwable lastProblem;
	
	private CVBook lastResult;
	
	private StatusListener statusListener;
	
	// 1: not started, 2: running, 4: loaded, 8: failed, 16: password required, 32: incorrect password
	private int status = 1;
	
	ReaderRunner(BookReader reader) {
		this.reader = reader;
	}
	
	private void fireIncorrectPassword() {
		StatusListener listener;
		
		// Status and listener are taken together under the lock, but the callback runs after the
		// lock is released, so the lock is not held while listener code runs.
		synchronized (this) {
			setStatus(32);
			listener = getStatusListener();
		}
		listener.onIncorrectPassword();
	}
	
	private void fireLoadFailed(Throwable t) {
		StatusListener listener;
		
		synchronized (this) {
			setStatus(8);
			lastProblem = t;
			listener = getStatusListener();
		}
		listener.onLoadFailed(t);
	}

	private void fireLoaded(CVBook result) {
		StatusListener listener;
		
		synchronized (this) {
			setStatus(4);
			lastResult = result;
			listener = getStatusListener();
		}
		listener.onLoaded(result);
	}
	private void firePasswordRequired() {
		StatusListener listener;
		
		synchronized (this) {
			setStatus(16);
			listener = getStatusListener();
		}
		listener.onPasswordRequired();
	}

	private synchronized StatusListener getStatusListener() {
		return statusListener == null ? nullListener() : statusListener;
	}

	private static StatusListener nullListener() {
		return new StatusListener() {
			
			@Override
			public void onLoaded(CVBook result) {
			}
			
			@Override
			public void onLoadFailed(Throwable t) {
			}
			
			@Override
			public void onIncorrectPassword() {
			}

			@Override
			public void onPasswordRequired() {
			}
		};
	}

	private synchronized void setStatus(int status) {
		this.status = status;
	}
	
	public String getFileName() {
		return reader.getFileName();
	}
	
	public Throwable getProblem() {
		return lastProblem;
	}
	
	public BookReader getReader() {
		return reader;
	}
	
	public CVBook getResult() {
		return lastResult;
	}
	
	public synchronized int getStatus() {
		return status;
	}
	
	public void interrupt() {
		// Copied to a local because run may clear the field between the null check and the call.
		Thread t = runner;
		if (t != null) {
			t.interrupt();
		}
	}
	
	public boolean isRunning() {
		return isStatus(2);
	}
	
	public boolean isStatus(int status) {
		return getStatus() == status;
	}

	@Override
	public void run() {
		setStatus(2);
		
		try {
			fireLoaded(reader.read());
		} catch (CVPasswordCheckException e) {
			firePasswordRequired();
		} catch (IllegalPasswordException e) {
			fireIncorrectPassword();
		} catch (Throwable t) {
			fireLoadFailed(t);
		}
		
		runner = null;
	}
	
	public void setEncoding(String encoding) {
		reader.setEncoding(encoding);
	}
	
	public void setPassword(String password) {
		reader.setPassword(password);
	}
	
	public synchronized void setStatusListener(StatusListener statusListener) {
		this.statusListener = statusListener;
	}
	
	public void startNewThread() {
		runner = new Thread(this, "doc-loader");
		runner.setDaemon(true);
		runner.start();
	}
}
