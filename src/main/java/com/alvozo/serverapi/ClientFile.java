package com.alvozo.serverapi;

import java.io.Serializable;

/**
 * A file a client asks to open.
 */

public class ClientFile implements Serializable
{
}
