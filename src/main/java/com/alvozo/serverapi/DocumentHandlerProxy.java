package com.alvozo.serverapi;

import java.rmi.Remote;

/**
 * A remotely accessible <code>DocumentHandler</code>.
 */



interface DocumentHandlerProxy extends Remote, DocumentHandler
{
}
