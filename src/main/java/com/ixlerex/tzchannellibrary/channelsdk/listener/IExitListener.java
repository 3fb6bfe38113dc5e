/*
 * Declares the one no-argument callback that an implementer supplies for the exit step.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface IExitListener {
    void exitListener();
}
