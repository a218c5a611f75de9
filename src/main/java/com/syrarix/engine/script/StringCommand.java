package com.syrarix.engine.script;

/**
 * A command together with the name that selects it in a script row.
 */
public class StringCommand
{
    /**
     * The name a script row uses to pick this command.
     */
    public String commandName;
    public ScriptCommand command;

    public StringCommand(String commandName,ScriptCommand command) {
        this.commandName = commandName;
        this.command = command;
    }
}
