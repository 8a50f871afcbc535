package com.alvozo.serverapi;

import java.io.Serializable;

/**
 * Receives the messages of a document handler factory and its handlers. A logger passed to a
 * remote factory travels by value.
 */

public interface Logger extends Serializable
{
   /**
    * @param level    1 errors, 4 warnings, 6 information
    * @param message  the message
    */
   public void log (int level, String message);
}
