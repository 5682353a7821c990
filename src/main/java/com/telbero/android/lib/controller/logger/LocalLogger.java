/*
 * Static logging helpers built on android.util.Log and the key controller's log file. info, debug
 * and verbose forward only when AppConfig.debug is set and writeToLogFile is true, and then write
 * to the file with their level number. warning also writes to logcat. error writes to logcat
 * regardless and to the file on request, and fatal goes only to logcat, through Log.wtf.
 */
package com.telbero.android.lib.controller.logger;

import android.util.Log;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.util.AppConfig;

/**
 * Nothing is logged unless AppConfig.debug is set, except error and fatal, which always
 * reach logcat.
 */
public final class LocalLogger {
    
    private static String tag = "SGLocalLogger";
    /**
     * Level numbers passed to writeLog run from 0 to 4 in the order info, debug, verbose, warning,
     * error, which differs from the severity order of android.util.Log.
     */
    private static int LEVEL_INFO = 0;
    private static int LEVEL_DEBUG = 1;
    private static int LEVEL_VERBOSE = 2;
    private static int LEVEL_WARNING = 3;
    private static int LEVEL_ERROR = 4;
    
    public static void debug(String message) {
        // Uses the shared tag "SGLocalLogger" for callers without a tag of their own.
        debug(tag, message);
    }
    
    public static void info(String tag, String message) {
        if (AppConfig.debug) {
            info(tag, message, false);
        }
    }
    
    public static void info(String tag, String message, boolean writeToLogFile) {
        if (AppConfig.debug && writeToLogFile) {
            AppControllers.keyController.writeLog(tag, message, LEVEL_INFO);
        }
    }
    
    public static void error(String message) {
        error(tag, message, false);
    }
    
    public static void debug(String tag, String message) {
        if (AppConfig.debug) {
            debug(tag, message, false);
        }
    }
    
    public static void debug(String tag, String message, boolean writeToLogFile) {
        if (AppConfig.debug && writeToLogFile) {
            AppControllers.keyController.writeLog(tag, message, LEVEL_DEBUG);
        }
    }
    
    public static void verbose(String tag, String message) {
        if (AppConfig.debug) {
            verbose(tag, message, false);
        }
    }
    
    public static void verbose(String tag, String message, boolean writeToLogFile) {
        if (AppConfig.debug && writeToLogFile) {
            AppControllers.keyController.writeLog(tag, message, LEVEL_VERBOSE);
        }
    }
    
    public static void warning(String tag, String message) {
        if (AppConfig.debug) {
            warning(tag, message, false);
        }
    }
    
    public static void warning(String tag, String message, boolean writeToLogFile) {
        if (AppConfig.debug) {
            Log.w(tag, message);
            if (writeToLogFile) {
                AppControllers.keyController.writeLog(tag, message, LEVEL_WARNING);
            }
        }
    }
    
    public static void error(String tag, String message) {
        error(tag, message, false);
    }
    
    /**
     * Error is the only level that can write to the log file even when AppConfig.debug is off,
     * provided the caller asks for it.
     */
    public static void error(String tag, String message, boolean writeToLogFile) {
        Log.e(tag, message);
        if (writeToLogFile) {
            AppControllers.keyController.writeLog(tag, message, LEVEL_ERROR);
        }
    }
    
    public static void fatal(String tag, String message) {
        Log.wtf(tag, message);
    }
}
