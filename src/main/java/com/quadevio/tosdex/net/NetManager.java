/*
 * Queues GET requests and runs them one at a time on a background thread, reporting each result to
 * the caller's Handler. requestGet adds a request map to the pending queue and calls startThread,
 * which launches run only when no worker is active. run drains the queue, adds the stored
 * credentials to each map, sends it through HttpRequester and posts a Message whose obj is that
 * map. getInstance and getSecondaryInstance each lazily create a separate manager with its own
 * queue, worker flag and HttpRequester.
 */
package com.quadevio.tosdex.net;

import android.os.Handler;
import android.os.Message;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.config.StringHolder;

import java.util.Hashtable;
import java.util.Vector;

public class NetManager implements Runnable {
	
	private static NetManager instance = null;
	private static NetManager secondaryInstance = null;
	
	private boolean running = false;
	private Vector<Hashtable<String, Object>> pending = new Vector<Hashtable<String, Object>>();
	private Hashtable<String, Object> currentRequest;
	private HttpRequester httpClient;
	
	private NetManager() {
		super();
		
		AppLogger.logEnter("Stan");
	}
	
	public static NetManager getInstance() {
		AppLogger.logEnter("Stan");
		
		if (instance == null) {
			instance = new NetManager();
			instance.httpClient = new HttpRequester(true);
		}
		
		return instance;
	}
	
	/**
	 * Does nothing when the map has no handler; otherwise sendMessage hands the map over to the
	 * Handler's own thread.
	 */
	private static void deliverMessage(int messageCode, Hashtable<String, Object> requestData) {
		AppLogger.logEnter("Stan");
		
		if (requestData.get("handler") != null) {
			Message message = new Message();
			message.what = messageCode;
			message.obj = requestData;
			((Handler) requestData.get("handler")).sendMessage(message);
		}
	}
	
	private static void notifyFailure(Hashtable<String, Object> info) {
		AppLogger.logEnter("Stan");
		
		// Failures report 11, or 12 when the map holds a stateCode of 401 or 402.
		int messageCode = 11;
		
		if (info.containsKey("stateCode") && (info.get("stateCode").equals(402) || info.get("stateCode").equals(401))) {
			//authorization failed
			messageCode = 12;
		}
		
		deliverMessage(messageCode, info);
	}
	
	public static NetManager getSecondaryInstance() {
		AppLogger.logEnter("Stan");
		
		if (secondaryInstance == null) {
			secondaryInstance = new NetManager();
			secondaryInstance.httpClient = new HttpRequester(false);
		}
		
		return secondaryInstance;
	}
	
	private synchronized void startThread() {
		AppLogger.logEnter("Stan");
		
		if (! running) {
			running = true;
			new Thread(this).start();
		}
	}
	
	public void requestGet(Handler handler, String url) {
		AppLogger.logEnter("Stan");
		
		// Hashtable rejects null values, so a null handler or url throws here before anything is
		// queued.
		Hashtable<String, Object> info = new Hashtable<String, Object>();
		info.put("method", "get");
		info.put("url", url);
		info.put("handler", handler);
		pending.add(info);
		startThread();
	}
	
	@Override
	public void run() {
		AppLogger.logEnter("Stan");
		
		while (pending.size() > 0) {
			try {
				currentRequest = pending.remove(0);
				currentRequest.put("username", StringHolder.textOne);
				currentRequest.put("password", StringHolder.textTwo);
				
				// Requests whose method is download, upload or delete are taken off the queue and
				// dropped with no message.
				if (((String) currentRequest.get("method")).equalsIgnoreCase("download") || ((String) currentRequest.get("method")).equalsIgnoreCase("upload") || ((String) currentRequest.get("method")).equalsIgnoreCase("delete")) {
				} else {
					if (httpClient.sendRequest(currentRequest)) {
						deliverMessage(1, currentRequest);
					} else {
						notifyFailure(currentRequest);
						// keep the password out of the log
						Hashtable<String, Object> logged = new Hashtable<String, Object>(currentRequest);
						logged.remove("password");
						AppLogger.logError("Stan", "連線失敗\t\t\t" + "傳出去的資訊" + logged);
					}
				}
			} catch (Exception e) {
				notifyFailure(currentRequest);
				AppLogger.logVerbose("Stan", "NetManager::run::Exception:\t\t" + e.getMessage());
				AppLogger.logException("Stan", e);
			}
		}
		
		// Clearing running under the lock and then checking the queue again restarts a worker for
		// any request added after the loop ended but before running was cleared, because
		// startThread skipped it while running was still true.
		synchronized (this) {
			running = false;
			if (pending.size() > 0) {
				startThread();
			}
		}
	}
	
	
}
