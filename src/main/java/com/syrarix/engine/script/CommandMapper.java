/*
 * Turns one script text row into a CommandPropertyValue: a command, a property and a value.
 * translate picks the command from a fixed table by substring match, reads the value from the last
 * word, then builds the property from the middle word around that value. The chosen command's
 * prepare receives both. resources parses numbers and gameObjectManager is passed to every
 * Property built here.
 */
package com.syrarix.engine.script;

import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.script.commands.Add;
import com.syrarix.engine.script.commands.AddRandom;
import com.syrarix.engine.script.commands.BlockEnd;
import com.syrarix.engine.script.commands.BlockStart;
import com.syrarix.engine.script.commands.DebugPrinter;
import com.syrarix.engine.script.commands.Frame;
import com.syrarix.engine.script.commands.IfDistanceToLess;
import com.syrarix.engine.script.commands.IfEquals;
import com.syrarix.engine.script.commands.IfGreater;
import com.syrarix.engine.script.commands.IfLess;
import com.syrarix.engine.script.commands.Loop;
import com.syrarix.engine.script.commands.Multiplicate;
import com.syrarix.engine.script.commands.PlaySound;
import com.syrarix.engine.script.commands.Remove;
import com.syrarix.engine.script.commands.Set;
import com.syrarix.engine.script.commands.ShowWindow;
import com.syrarix.engine.script.commands.Sub;
import com.syrarix.engine.script.commands.WhileEquals;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.Value;
import com.syrarix.engine.script.util.ValueAsProperty;
import com.syrarix.engine.script.util.ValueInterface;
import com.syrarix.engine.windowsystem.WindowCollection;

public class CommandMapper
{
    // STRING-KEY ORDER IS IMPORTANT!
    // Because bigger string need to be before smaller ones eg.: "add_random" must be before "add"
    public StringCommand[] scriptCommands = new StringCommand[18];
    /**
     * Supplies parseFloatFromString and its wasParsError flag for value parsing.
     */
    Resources resources;
    GameObjectManager gameObjectManager;
    
    public CommandMapper(Resources resources,SoundEffectCollection sec,WindowCollection windowCollection,GameObjectManager gameObjectManager) {
        this.resources = resources;
        this.gameObjectManager = gameObjectManager;
        
        // Table order is lookup order: getCommand returns the first entry whose name occurs
        // anywhere in the row.
        int i = 0;
        scriptCommands[i++] = new StringCommand("add_random",new AddRandom());
        scriptCommands[i++] = new StringCommand("set",new Set());  
        scriptCommands[i++] = new StringCommand("add",new Add());
        scriptCommands[i++] = new StringCommand("sub",new Sub());
        scriptCommands[i++] = new StringCommand("frame",new Frame());
        scriptCommands[i++] = new StringCommand("loop",new Loop());
        scriptCommands[i++] = new StringCommand("{",new BlockStart());
        scriptCommands[i++] = new StringCommand("}",new BlockEnd());
        scriptCommands[i++] = new StringCommand("remove",new Remove());
        scriptCommands[i++] = new StringCommand("while_equals",new WhileEquals());
        scriptCommands[i++] = new StringCommand("if_equals",new IfEquals());
        scriptCommands[i++] = new StringCommand("if_greater",new IfGreater());
        scriptCommands[i++] = new StringCommand("if_less",new IfLess());
        scriptCommands[i++] = new StringCommand("if_distance_less",new IfDistanceToLess());
        scriptCommands[i++] = new StringCommand("mul",new Multiplicate());
        scriptCommands[i++] = new StringCommand("play_sound",new PlaySound(sec));
        scriptCommands[i++] = new StringCommand("show_window",new ShowWindow(windowCollection));
        scriptCommands[i++] = new StringCommand("print",new DebugPrinter());
    }

    /**
     * The value must be built before the property, because getProperty wraps it. For example, "set
     * x 5" gives Set, a Property named "x" holding Value(5), and then Set.prepare.
     */
    public CommandPropertyValue translate(String row) {
        CommandPropertyValue cpv = new CommandPropertyValue();
        cpv.command = getCommand(row);
        cpv.value = getValue(row);
        cpv.property = getProperty(row,cpv.value);
        // For an unknown row, prepare is skipped and the result keeps a null command.
        if(cpv.command!=null) {
            cpv.command.prepare(cpv.property,cpv.value);
        }else{
            System.out.println("ERROR: SCRIPT PARSE ERROR!!!");
        }
        return cpv;
    }
    

    /**
     * Tries the text after the last space as a number first. "add x 2.5" gives Value(2.5). If
     * parsing fails, a three-word row such as "set x y" reads "y" as a property through
     * ValueAsProperty. Any other row is wrapped whole.
     */
    private ValueInterface getValue(String row) {
        int startIndex = StaticHolder.StringFunctions.getLastIndexOf(" ",row);
        if(startIndex!=-1) {
            String valueString = StaticHolder.StringFunctions.getSubstring(startIndex,row);
            float value = resources.parseFloatFromString(valueString);
            if(!resources.wasParsError()) {
                return new Value(value);
            }
        }
        String[] parts = StaticHolder.StringFunctions.split(row," ");
        if(parts.length==3) {
           
            return new ValueAsProperty(new Property(parts[2],new Value(0),gameObjectManager));
        }
        return new ValueAsProperty(new Property(row,new Value(0),gameObjectManager));
    }

    /**
     * A known name from Property.properties wins only on a three-word row whose second word
     * contains it. Otherwise the second word is used as written. A two-word row uses the
     * one-argument Property constructor. Any other length gives an empty name with a null value.
     */
    private Property getProperty(String row,ValueInterface value) {
        String[] parts = StaticHolder.StringFunctions.split(row," ");
        for(int i = 0; i < Property.properties.length; i++) {
            if(StaticHolder.StringFunctions.contains(row,Property.properties[i])&&parts.length==3) {
                String propertyPart = StaticHolder.StringFunctions.split(row," ")[1];
                if(StaticHolder.StringFunctions.contains(propertyPart,Property.properties[i])) {
                    return new Property(Property.properties[i],value,gameObjectManager);
                }
            }
        }
        if(parts.length==3)
            return new Property(parts[1],value,gameObjectManager);
        if(parts.length==2)
            return new Property(parts[1]);
        return new Property("",null,gameObjectManager);
    }

    /**
     * Returns null when no name matches; translate reports that case.
     */
    private ScriptCommand getCommand(String row) {
        for(int i=0;i<scriptCommands.length;i++)
            if(StaticHolder.StringFunctions.contains(row,scriptCommands[i].commandName))
                return scriptCommands[i].command;
        return null;
    }
}
