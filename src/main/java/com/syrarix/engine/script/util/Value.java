/*
 * Holds a number fixed when the row is parsed and returns it unchanged, whatever subject or holder
 * reads it.
 */
package com.syrarix.engine.script.util;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptHolder;

/**
 * A constant operand.
 */
public class Value implements ValueInterface
{
    float value;

    public Value(float value) {
        this.value = value;
    }

    @Override
    public float get(GameObject subject,ScriptHolder holder) {
        return value;
    }
}
