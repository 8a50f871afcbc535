package com.alvozo.serverapi;

/**
 * Thrown by a document handler when it cannot perform a request.
 */

public class APIException extends Exception
{
   public APIException (String message)
   { super(message); }
}
