/*
 * Adds a random fraction of the value operand to the subject's property and writes the sum back,
 * so the script goes on in the same frame.
 */
package com.syrarix.engine.script.commands;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptCommand;
import com.syrarix.engine.script.ScriptHolder;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;

/**
 * "add_random P V": P += a random number in [0, V).
 */
public class AddRandom implements ScriptCommand
{
    @Override
    public void prepare(Property property,ValueInterface value) {
    }

    @Override
    public boolean run(Property property,ValueInterface value,GameObject subject,ScriptHolder holder,ScriptRunner runner) {
        // The random number is cast to float before the multiply, so the sum stays a float; a
        // negative V moves the property down, e.g. a random 0.5 with V = -4 takes 2 off.
        property.set(subject,holder,property.get(subject,holder)+(float)StaticHolder.Math.random()*value.get(subject,holder));
        return false;
    }
}
