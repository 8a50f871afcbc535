package com.alvozo.core;

/**
 * Receives the state of named tool bar flags such as "FrontView".
 */
public interface FlagStates
{
    void setFlag(String name, boolean on);
}
