/*
 * Stores the loop count in the holder for the "{" row that follows, which opens the block with it
 * and then clears it, so the count takes effect only through that row.
 */
package com.syrarix.engine.script.commands;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptCommand;
import com.syrarix.engine.script.ScriptHolder;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;

/**
 * "loop N": the block that follows runs N times (once for 0).
 */
public class Loop implements ScriptCommand
{
    @Override
    public void prepare(Property property,ValueInterface value) {
    }

    @Override
    public boolean run(Property property,ValueInterface value,GameObject subject,ScriptHolder holder,ScriptRunner runner) {
        // The cast cuts toward zero, so 2.9 gives a count of 2 and 0.7 gives 0.
        holder.lastLoopTimeInit = (int)value.get(subject,holder);
        return false;
    }
}
