/*
 * Holds the current log file, shared by both synchronized methods. init must run first: it points
 * logFile at the app's files directory and removes the previous run's file. Until then writeLog
 * does nothing. Each writeLog call opens the file in append mode, writes one timestamped line and
 * closes it again.
 */
package com.telbero.android.lib.controller.logger.keys;

import android.util.Log;

import com.telbero.android.app.SGAbstractApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The local log file ("sg_log.txt" in the app's files), written by LocalLogger.
 */
public final class KeyController {

    private static final String TAG = "SGKeyController";
    private static final String[] LEVELS = {"INFO", "DEBUG", "VERBOSE", "WARNING", "ERROR"};

    private File logFile;

    /**
     * Starts a new log file for this run.
     */
    public synchronized void init() {
        logFile = new File(SGAbstractApplication.getContext().getFilesDir(), "sg_log.txt");
        // An old file that cannot be deleted is only logged, so later lines are appended after the
        // previous run's contents.
        if (logFile.exists() && !logFile.delete()) {
            Log.w(TAG, "could not reset " + logFile);
        }
    }

    /**
     * Appends one line: time, level (0 info, 1 debug, 2 verbose, 3 warning, 4 error), tag and
     * message. Nothing is written before init().
     */
    public synchronized void writeLog(String tag, String message, int level) {
        if (logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // A level inside the table is written by name, and any other is written as its number. For
        // example, 3 gives "WARNING" and 7 gives "7".
        String levelName = level >= 0 && level < LEVELS.length ? LEVELS[level] : String.valueOf(level);
        // The file is opened in append mode and closed after each line, so no handle stays open
        // between calls.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + levelName + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.w(TAG, "could not write " + logFile + ": " + e);
        }
    }
}
