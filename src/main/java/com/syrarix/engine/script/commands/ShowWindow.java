/*
 * Shows the window named by the row's second token, using the window collection given at
 * construction, and lets the script continue this frame.
 */
package com.syrarix.engine.script.commands;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptCommand;
import com.syrarix.engine.script.ScriptHolder;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;
import com.syrarix.engine.windowsystem.WindowCollection;

/**
 * "show_window name": shows the named window.
 */
public class ShowWindow implements ScriptCommand
{
    /**
     * One collection per command instance, shared by every "show_window" row.
     */
    WindowCollection windowCollection;

    public ShowWindow(WindowCollection windowCollection) {
        this.windowCollection = windowCollection;
    }

    @Override
    public void prepare(Property property,ValueInterface value) {
    }

    @Override
    public boolean run(Property property,ValueInterface value,GameObject subject,ScriptHolder holder,ScriptRunner runner) {
        // The window name is the token's text, kept in property.name whether or not it matches a
        // field, so a name such as "score" passes through unchanged.
        windowCollection.showWindow(property.name,true);
        return false;
    }
}
