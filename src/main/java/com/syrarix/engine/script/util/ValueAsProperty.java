package com.syrarix.engine.script.util;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptHolder;

/**
 * An operand naming a property of the subject, read when the row runs.
 */
public class ValueAsProperty implements ValueInterface
{
    Property property;

    public ValueAsProperty(Property property) {
        this.property = property;
    }

    @Override
    public float get(GameObject subject,ScriptHolder holder) {
        // Read on every run, so it sees writes made by earlier rows in the same frame.
        return property.get(subject,holder);
    }
}
