package com.syrarix.engine.script.util;

import com.syrarix.engine.gameadapters.EngineCallback;

/**
 * Gives script commands the game's callback.
 */
public class GlobalEvents
{
    /**
     * Read by commands when they run, for example for the player position.
     */
    public EngineCallback engineCallback;

    public GlobalEvents(EngineCallback callback) {
        engineCallback = callback;
    }
}
