package com.syrarix.engine.script;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;

/**
 * One command instance serves every row that names it, so the row's property and value are
 * handed to run and nothing of a row is kept in the command.
 */
public interface ScriptCommand
{
    /**
     * Called once per row when the script is parsed.
     */
    void prepare(Property property,ValueInterface value);

    /**
     * Returns true to end the subject's frame; the next frame resumes at the next row.
     */
    boolean run(Property property,ValueInterface value,GameObject subject,ScriptHolder holder,ScriptRunner runner);
}
