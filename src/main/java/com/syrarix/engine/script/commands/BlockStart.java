package com.syrarix.engine.script.commands;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptCommand;
import com.syrarix.engine.script.ScriptHolder;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;

/**
 * "{": opens a block with the count a loop or while row left, then clears that count so a
 * later plain block runs once.
 */
public class BlockStart implements ScriptCommand
{
    @Override
    public void prepare(Property property,ValueInterface value) {
    }

    @Override
    public boolean run(Property property,ValueInterface value,GameObject subject,ScriptHolder holder,ScriptRunner runner) {
        holder.blockStart();
        // This must stay after blockStart, which takes the count first. Clearing it before would
        // give every loop or while block a count of 0.
        holder.lastLoopTimeInit = 0;
        return false;
    }
}
