package com.syrarix.engine.script.commands;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptCommand;
import com.syrarix.engine.script.ScriptHolder;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;

/**
 * "frame": ends the frame; the script goes on at the next row in the next frame.
 */
public class Frame implements ScriptCommand
{
    @Override
    public void prepare(Property property,ValueInterface value) {
    }

    @Override
    public boolean run(Property property,ValueInterface value,GameObject subject,ScriptHolder holder,ScriptRunner runner) {
        // This has no side effect, so a frame row inside a loop block pauses each pass of the
        // loop.
        return true;
    }
}
