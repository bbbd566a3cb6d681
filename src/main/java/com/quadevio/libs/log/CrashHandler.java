/*
 * Catches uncaught exceptions and writes the stack trace to stderr and through AppLogger. It then
 * opens BugReportActivity with the trace in the "stacktrace" extra and ends the process.
 */
package com.quadevio.libs.log;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        StringWriter stringWriter = new StringWriter();
        t.printStackTrace(new PrintWriter(stringWriter));
        System.err.println(stringWriter);
        AppLogger.logError("Stan", "Crash");
        AppLogger.logError("Stan", stringWriter.toString());
        Intent intent = new Intent(context, BugReportActivity.class);
        intent.putExtra("stacktrace", stringWriter.toString());
        // The report screen is requested before the process is killed and the VM exits with status
        // 10.
        context.startActivity(intent);
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
