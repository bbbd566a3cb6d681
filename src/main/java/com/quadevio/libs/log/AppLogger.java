/*
 * Routes tagged messages to logcat and to a per-day text file, each channel gated by its own
 * static flag, with a null tag replaced by the default tag. logClick and logEnter read the
 * caller's class and method from the stack trace and pass the text to logVerbose. logException
 * turns a stack trace into text first. writeToFile writes nothing unless logFolderName is set.
 */
package com.quadevio.libs.log;

import android.util.Log;

import com.quadevio.tosdex.MyApp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppLogger {

	private static String defaultTag = "Stan";
	private static boolean logcatEnabled;
    private static boolean fileLogEnabled;
    private static CharSequence logFolderName;
	
	/**
	 * Returns the simple class name at the given stack index. For "com.a.Foo" the text after the
	 * last dot is "Foo"; a name without a dot gives lastIndexOf -1, so substring(0) returns it
	 * whole.
	 */
	private static String getCallerClassName(int callStackDepth) {
		
		return Thread.currentThread().getStackTrace()[callStackDepth].getClassName().substring(
	 	        Thread.currentThread().getStackTrace()[callStackDepth].getClassName(  ).lastIndexOf(".")+1 );
	}

	private static String getCallerMethodName(int callStackDepth) {
		
		return Thread.currentThread().getStackTrace()[callStackDepth].getMethodName();
	}
	
	public static void logClick(String tag, String msg) {
		
		// Index 4 is counted from the top of this thread's stack trace, so it depends on the
		// frames added here and in the helpers; adding a wrapper call shifts which caller gets
		// reported.
		logVerbose(tag, getCallerClassName(4) + "::" + msg + "::" + getCallerMethodName(4) + "::" + "\t\t" +"Click");

	}

	public static void logEnter(String tag) {
				
		logVerbose(tag, getCallerClassName(4) + "::" + getCallerMethodName(4) + "::" + "\t\t" + "Enter");
		
	}
	
	public static void logError(String tag, String msg) {
		if(tag == null) {
			tag = defaultTag;
		}
		
        if (logcatEnabled) {
            Log.e(tag, msg);
        }

        if(fileLogEnabled) {
        	writeToFile(tag, msg);
        }
	}
	
	public static void logException(String tag, Exception e) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		e.printStackTrace(printWriter);
		String stacktrace = stringWriter.toString();
		printWriter.close();
		
		if(tag == null) {
			tag = defaultTag;
		}
		
        if (logcatEnabled) {
            Log.e(tag, stacktrace);
        }

        if(fileLogEnabled) {
        	writeToFile(tag, stacktrace);
        }
	}
	
	public static void logVerbose(String tag, String msg) {
		if(tag == null) {
			tag = defaultTag;
		}
        if (logcatEnabled) {
            Log.v(tag, msg);
        }
        
        if(fileLogEnabled) {
        	writeToFile(tag, msg);
        }
	}
	

	public static void writeToFile(String tag, String msg) {
		if(tag == null) {
			tag = defaultTag;
		}
		
		try {
			// One captured time serves both the yyyyMMdd file name and the HH:mm:ss entry stamp,
			// so an entry always lands in the file of the day it is stamped with.
			Date date = Calendar.getInstance().getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            if(logFolderName == null) return;

            File file = new File(MyApp.getInstance().getExternalFilesDir("log").getPath() + "/"+ logFolderName + "_log");
			if (!file.exists()) {
				file.mkdirs();
			}
			File log = new File(MyApp.getInstance().getExternalFilesDir("log").getPath() + "/"+ logFolderName + "_log" +"/"+"log_"+ sdf.format(date) + ".txt");
            if(!log.exists()) {
                log.createNewFile();
            }

			// Append mode keeps earlier entries of the same day; each entry is a line break, then
			// [HH:mm:ss][tag] and the message, then a line separator.
			FileWriter fileWriter = new FileWriter(log, true);
			try {
	        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
	        
	        sdf = new SimpleDateFormat("HH:mm:ss");
	        bufferedWriter.write("\n[" + sdf.format(date) + "][" + tag + "]" + msg);
	        bufferedWriter.newLine();
	              
	        fileWriter.flush();
	        
	        bufferedWriter.close();
			} finally {
	        fileWriter.close();	
			}
			
		} catch (Exception ex) {
			// Any failure while writing goes to logcat even when logcat output is disabled, and it
			// is not rethrown to the caller.
			Log.e(tag, "LogFile Exception, ex=\t\t" + ex);
		}
	}
}
