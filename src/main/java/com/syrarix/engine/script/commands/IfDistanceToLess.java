package com.syrarix.engine.script.commands;

import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptCommand;
import com.syrarix.engine.script.ScriptHolder;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;
import com.syrarix.engine.util.V2;

/**
 * "if_distance_less V": runs the block that follows only if the subject is nearer than V pixels to
 * the player, both taken in screen space. Without a player (the game gives none) the block is
 * skipped.
 */
public class IfDistanceToLess implements ScriptCommand
{
    @Override
    public void prepare(Property property,ValueInterface value) {
    }

    @Override
    public boolean run(Property property,ValueInterface value,GameObject subject,ScriptHolder holder,ScriptRunner runner) {
        EngineCallback callback = runner.globalEvents.engineCallback;
        // Read on every run, so the test follows the player as it moves.
        V2 player = callback.getPlayerPosInScreenSpace();
        // The test is negated as a whole, so a NaN distance or value skips the block. A distance
        // equal to V skips too, because the test is strict.
        if(player==null||!(subject.getScreenSpacePosition(callback.getBackgroundPosition()).distance(player)<value.get(subject,holder)))
            holder.skipNextBlock(runner);
        return false;
    }
}
