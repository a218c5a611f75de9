/*
 * Prints one property of the running subject to standard output as "name = value" and lets the
 * script continue this frame.
 */
package com.syrarix.engine.script.commands;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptCommand;
import com.syrarix.engine.script.ScriptHolder;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;

/**
 * "print P": prints the name and the subject's value of P.
 */
public class DebugPrinter implements ScriptCommand
{
    @Override
    public void prepare(Property property,ValueInterface value) {
    }

    @Override
    public boolean run(Property property,ValueInterface value,GameObject subject,ScriptHolder holder,ScriptRunner runner) {
        // The name is the row's own token text, so a token that matches no field still prints,
        // with the value 0, e.g. "foo = 0.0".
        System.out.println(property.name+" = "+property.get(subject,holder));
        return false;
    }
}
