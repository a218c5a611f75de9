/*
 * Plays the sound effect named by the row's second token, which is looked up by that text in the
 * shared collection on every run.
 */
package com.syrarix.engine.script.commands;

import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptCommand;
import com.syrarix.engine.script.ScriptHolder;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;

/**
 * "play_sound sounds/name.wav": plays the sound effect once. The sound is loaded when the script
 * is parsed.
 */
public class PlaySound implements ScriptCommand
{
    /**
     * One collection serves every row that uses this command, so no sound is kept here for any
     * single row.
     */
    SoundEffectCollection soundEffectCollection;

    public PlaySound(SoundEffectCollection sec) {
        soundEffectCollection = sec;
    }

    @Override
    public void prepare(Property property,ValueInterface value) {
        // The lookup's result is dropped: the call is made only so the sound is loaded at parse
        // time rather than on the first run.
        soundEffectCollection.get(property.name);
    }

    @Override
    public boolean run(Property property,ValueInterface value,GameObject subject,ScriptHolder holder,ScriptRunner runner) {
        // The sound is fetched by name again on each run instead of being stored, because this one
        // instance serves all rows.
        soundEffectCollection.get(property.name).play(1,false);
        return false;
    }
}
