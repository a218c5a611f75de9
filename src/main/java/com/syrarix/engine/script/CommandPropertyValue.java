/*
 * Holds together the command, value and property read from one script row.
 */
package com.syrarix.engine.script;

import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;

/**
 * One parsed script row.
 */
public class CommandPropertyValue
{
    public ScriptCommand command;
    public ValueInterface value;
    public Property property;
}
