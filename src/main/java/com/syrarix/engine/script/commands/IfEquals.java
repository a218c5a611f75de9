/*
 * Compares the subject's property with the operand and has the holder skip the block that follows
 * when they differ; when they match, the block's "{" row runs next as usual.
 */
package com.syrarix.engine.script.commands;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptCommand;
import com.syrarix.engine.script.ScriptHolder;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;

/**
 * "if_equals P V": runs the block that follows only if P == V.
 */
public class IfEquals implements ScriptCommand
{
    @Override
    public void prepare(Property property,ValueInterface value) {
    }

    @Override
    public boolean run(Property property,ValueInterface value,GameObject subject,ScriptHolder holder,ScriptRunner runner) {
        // The test is exact float equality, so a value built up in small steps such as 0.1 may
        // miss 1 by a tiny amount, and then the block is skipped.
        if(!(property.get(subject,holder)==value.get(subject,holder)))
            holder.skipNextBlock(runner);
        return false;
    }
}
