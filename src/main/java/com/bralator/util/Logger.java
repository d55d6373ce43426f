/*
 * Wraps android.util.Log in static methods that substitute a placeholder for a null message and
 * write only when a flag is true. Each method returns Log's result, or -1 when it writes nothing.
 * Overloads without a flag read the shared enabled switch, which is off until setEnabled(true) is
 * called. Overloads without a tag use the shared tag set by setTag.
 */
package com.bralator.util;

import android.util.Log;

/**
 * Logging utility class that is a wrapper around the Android Log Utility
 */
public class Logger {
    // Global variables
    private static boolean enabled = false;
    /**
     * Used by the overloads that take no tag, and replaced by setTag.
     */
    private static String tag      = "Logger";
        
    public static void setTag(final String theTag) {
        tag = theTag;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * Verbose has no overload without a flag, so every caller decides per call whether the output
     * is written.
     */
    public static int verbose(String theTag, String theMessage, Boolean isEnabled) {
        int ret = -1;
        String message = theMessage;

        if (message == null) {
            message = "*****NULL MESSAGE*****";
        }
    
        if (isEnabled) {
            // Formatting with %s passes the message through unchanged, so a % inside it is never
            // read as a format specifier.
            ret = Log.v(theTag, String.format("%s", message));
        }
        return ret;
    }

    public static int debug(String theTag, String theMessage) {
        // Uses the shared enabled switch, so these calls write nothing until setEnabled(true) is
        // called.
        return debug(theTag, theMessage, enabled); 
    }
    
    public static int debug(String theTag, String theMessage, Boolean isEnabled) {
        int ret = -1;
        String message = theMessage;

        if (message == null) {
            message = "*****NULL MESSAGE*****";
        }
    
        if (isEnabled) {
            ret = Log.d(theTag, String.format("%s", message));
        }
        return ret;
    }

    /**
     * Logs under the shared tag, which is "Logger" unless setTag has changed it.
     */
    public static int info(String theMessage, Boolean isEnabled) {
      return info(tag, theMessage, isEnabled); 
  }

    public static int info(String theTag, String theMessage, Boolean isEnabled) {
      int ret = -1;
      String message = theMessage;

      if (message == null) {
          message = "*****NULL MESSAGE*****";
      }
  
      if (isEnabled) {
          ret = Log.i(theTag, String.format("%s", message));
      }
      return ret;
  }
      
    public static int warn(String theMessage, Boolean isEnabled) {
        return warn(tag, theMessage, isEnabled); 
    }

    public static int warn(String theTag, String theMessage) {
      return warn(theTag, theMessage, enabled); 
    }
    
    public static int warn(String theTag, String theMessage, Boolean isEnabled) {
        int ret = -1;
        String message = theMessage;

        if (message == null) {
           message = "*****NULL MESSAGE*****";
        }
    
        if (isEnabled) {
           ret = Log.w(theTag, String.format("%s", message));
        }
        return ret;
  }
  
    public static int error(String theTag, String theMessage) {
        return error(theTag, theMessage, enabled); 
    }
    
    public static int error(String theTag, String theMessage, Boolean isEnabled) {
        int ret = -1;
        String message = theMessage;

        if (message == null) {
            message = "*****NULL MESSAGE*****";
        }
    
        if (isEnabled) {
            ret = Log.e(theTag, String.format("%s", message));
        }
        return ret;
  }
  
}
