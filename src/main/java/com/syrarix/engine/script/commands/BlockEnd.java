package com.syrarix.engine.script.commands;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptCommand;
import com.syrarix.engine.script.ScriptHolder;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;

/**
 * "}": closes a block; the holder jumps back while a loop has runs left or a while row holds.
 */
public class BlockEnd implements ScriptCommand
{
    @Override
    public void prepare(Property property,ValueInterface value) {
    }

    @Override
    public boolean run(Property property,ValueInterface value,GameObject subject,ScriptHolder holder,ScriptRunner runner) {
        // This also runs on the empty subject, so a skipped block's closing brace lowers the depth
        // its opening brace raised.
        holder.blockEnd();
        return false;
    }
}
