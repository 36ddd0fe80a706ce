/*
 * Loads a book on a background thread and reports the outcome through a status code and a
 * listener. run either builds a new book and BookReader from the activity's intent or, on a retry
 * after a password or encoding prompt, reuses the existing reader and the activity's book. It then
 * reads, calls afterLoading, and records LOADED, LOAD_PROBLEM, PASSWORD_REQUIRED or IL_PASSWORD.
 * fireEvent sets the status under the object lock and posts a FireTask to the Handler, so listener
 * callbacks run on the Handler's thread. A new, non-template file skips reading and gets three
 * default sheets.
 */
package com.tf.thinkdroid.calc;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.UserInformationProfileManager;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.filter.CVPasswordCheckException;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;

public class LoadTask implements Runnable {

    /**
     * Outcome statuses, each dispatched by FireTask to one listener method. NOT_LOADED is the
     * initial value, and RUNNING is set just before reading.
     */
    static final int LOADED = 333;
    static final int LOAD_PROBLEM = 444;
    static final int PASSWORD_REQUIRED = 555;
    static final int IL_PASSWORD = 666;

    static final int NOT_LOADED = 111;
    private static final int RUNNING = 222;

    private boolean isEncodingSet;
    private BookReader reader;
    /**
     * Kept so that a password given before the reader exists is applied when run creates the
     * reader.
     */
    private String pendingPassword;
    private int status = NOT_LOADED;
    private CVBook lastResult;
    private Throwable lastProblem;
    private Thread lastThread;
    private Handler handler;
    private StatusListener statusListener;
    protected CalcViewerActivity activity;
    
    public LoadTask(CalcViewerActivity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * Status and listener are read together under the lock, and the post happens outside it. With
     * no listener the status is still recorded, so a later LoadHandler.handle call can replay it
     * through getStatus.
     */
    private void fireEvent(int taskStatus, Object arg) {
        StatusListener statusTemp;
        synchronized (this) {
            setStatus(taskStatus);
            statusTemp = statusListener;
        }
        
        if (statusTemp != null) {
        	handler.post(new FireTask(taskStatus, statusTemp, arg));
        }
    }

    private synchronized void setStatus(int s) {
        status = s;
    }
    
    /**
     * Called after a successful read, before the result is published.
     *
     */
    protected void afterLoading(CVBook book) throws Throwable {
    }
    

    /**
     * Returns load problem.
     *
     */
    public Throwable getProblem() {
        return lastProblem;
    }


    public BookReader getReader() {
		return reader;
	}


	/**
     * Returns loaded book or null if not loaded.
     *
     */
    public CVBook getResult() {
        return lastResult;
    }
    

	public synchronized int getStatus() {
        return status;
    }


    /**
     * Only the most recently started thread is interrupted; run clears lastThread when it reaches
     * its end or the new-file return.
     */
    public void interrupt() {
        if (lastThread != null) {
			lastThread.interrupt();
		}
    }


    public boolean isRunning() {
        return isStatus(RUNNING);
    }


    public boolean isStatus(int status) {
        return getStatus() == status;
    }


    @Override
    public void run() {
        CVBook book;
        // A retry is recognized by a failed-password status or a set encoding, and it is taken
        // only when a reader already exists.
        if (reader != null && (status == PASSWORD_REQUIRED || status == IL_PASSWORD
        	      || isEncodingSet)) {
            // 비밀번호나 인코딩을 입력받은 뒤 다시 읽을 때는 이미 만든 book을 사용한다.
            book = activity.getBook();
        } else {
            Intent intent = activity.getIntent();
            Uri uri = intent.getData();
            String uriStr = uri.toString();
            // 문서의 ID 정보를 저장하는 AndroidDocumentSession을 만들어 줌.
        	AndroidDocumentSession session = 
        			new AndroidDocumentSession( activity, uriStr );

            // The factory creates the empty book, which is registered on the activity and in the
            // DocumentContext with the session before any reading.
            ImporterFactory factory = activity.createImportFilterFactory();
            book = factory.createBook();
            activity.setBook(book);
            
            DocumentContext ctx = DocumentContext.addContext( book, session );
            
            // 새로운 파일을 생성한 경우
            boolean newFile = 
            	intent.getBooleanExtra("newfile", false);
            // 템플릿 파일인 경우
            boolean templateFile = 
            	intent.getBooleanExtra("templatefile", false);

            // Worked example: a uri string ending in /My%20Book.xls is decoded and cut after its
            // last slash, giving the file name My Book.xls. With no slash, the whole decoded path
            // is used.
            if ( newFile && ! templateFile ) {
            	// Currently create xls file
            	book.setXlsx(false);
            	
            	UserInformationProfileManager uipm = 
               		UserInformationProfileManager.getManager();
            	book.getOptions().setAuthor( uipm.getUsername() );
    		    book.initFormatStrMgr();
    		    book.createPropertySet();

            	String path = uriStr.toString();
        		path = Uri.decode( path );
        		final String filename = path.substring(path.lastIndexOf( '/' ) + 1);
        		
        		book.createDefaultSheets(3);

        		activity.setDocumentFileName( filename );
        		ctx.setNewFile( true );
        		ctx.setFilePath( path );
                // The result is stored before the event, so getResult already returns it when the
                // listener runs.
                lastResult = book;
            	fireEvent(LOADED, book);
            	lastThread = null;
            	return;
            }
            
            try {
            	// If the reader cannot be created, the error activity opens and run returns with
            	// the status unchanged, so no listener event follows.
            	reader = BookReader.create(activity.getApplicationContext(), uri, session, factory );
            	if (pendingPassword != null) {
            	    reader.setPassword(pendingPassword);
            	}
            } catch (Exception e) {
            	// reader를 만들 수 없는 경우 (지원하지 않는 파일 포맷 등)
            	activity.startOpenErrorActivity(e);
                return;
            }
        }
        // Filter ids 211 and 212 need an encoding before reading. While none is set, inputEncoding
        // decides whether to stop here; after setEncoding, a rerun takes the reuse path above.
        int filterId = reader.getFilterId();
        
        // 인코딩을 설정해야 하는 Quattro나 Lotus 파일인 경우. 설정된 경우엔 건너뛴다.
        if (filterId == 211 
        		|| filterId == 212) {
            if (!isEncodingSet) {
				if (!activity.inputEncoding(reader)) {
				    return;
				}
			}
        }
        // RUNNING is set only after every early return, so a run that stopped earlier still
        // reports its previous status.
        setStatus(RUNNING);
        
        try {
            // 실제로 로딩을 한다.
            CVBook readBook = reader.read(book);

            // After loading
            afterLoading(readBook);
            
            lastResult = readBook;
            fireEvent(LOADED, readBook);
        } catch (CVPasswordCheckException pcke) {
            fireEvent(PASSWORD_REQUIRED, null);
        } catch (IllegalPasswordException ipe) {
            fireEvent(IL_PASSWORD, null);
        } catch (Throwable cause) {
            lastProblem = cause;
            fireEvent(LOAD_PROBLEM, cause);
        }
        lastThread = null;
    }


	/**
	 * Needs the reader that run created. The flag makes the next run reuse that reader and skip
	 * the encoding prompt.
	 */
	public void setEncoding(String encoding) {
	    isEncodingSet = true;
	    
	    reader.setEncoding(encoding);
	}


	public void setPassword(String password) {
        pendingPassword = password;
        if (reader != null) {
            reader.setPassword(password);
        }
    }


    public synchronized void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }


    /**
     * Each call starts a new thread named doc-loader at maximum priority and remembers it for
     * interrupt.
     */
    public void startNewThread() {
        Thread t = new Thread(this, "doc-loader");
        t.setPriority(Thread.MAX_PRIORITY);
        lastThread = t;
        t.start();
    }

    interface StatusListener {

        void onIncorrectPassword();


        void onLoadFailed(Throwable cause);


        void onLoaded(CVBook book);


        void onPasswordRequired();

    }


    /**
     * Runs on the Handler's thread and calls the listener method matching its status, casting arg
     * to the book or to the failure cause.
     */
    private static class FireTask implements Runnable {

        private Object arg;
        private StatusListener listener;
        private int status;


        FireTask(int status, StatusListener listener, Object arg) {
            this.status = status;
            this.listener = listener;
            this.arg = arg;
        }


        @Override
        public void run() {
            switch (status) {
                case LOADED :
                listener.onLoaded((CVBook) arg);
                break;
                case LOAD_PROBLEM :
                listener.onLoadFailed((Throwable) arg);
                break;
                case PASSWORD_REQUIRED :
                listener.onPasswordRequired();
                break;
                case IL_PASSWORD :
                listener.onIncorrectPassword();
                break;
            }
        }

    }

}
