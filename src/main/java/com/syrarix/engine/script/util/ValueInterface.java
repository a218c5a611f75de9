package com.syrarix.engine.script.util;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptHolder;

/**
 * The value operand of a script row, read when the row runs.
 */
public interface ValueInterface
{
    /**
     * Called each time the row runs, and may depend on the subject and holder.
     */
    float get(GameObject subject,ScriptHolder holder);
}
