/*
 * Loads and caches parsed scripts by name. get answers three placeholder names with a shared empty
 * script and returns a cached Script on a repeat name. Otherwise it loads rows from "scripts/"
 * plus the name, parses them with one CommandMapper shared by all scripts, and stores the result.
 */
package com.syrarix.engine.script;

import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.script.parser.ScriptParser;
import com.syrarix.engine.windowsystem.WindowCollection;

public class ScriptCollection
{
   
    /**
     * Fixed capacity: the 101st distinct name overflows both arrays.
     */
    private static final int MAX_SCRIPTS = 100;
    ScriptParser scriptParser;
    AdapterCollection adapterCollection;
    Script[] scripts = new Script[MAX_SCRIPTS];
    String[] scriptNames = new String[MAX_SCRIPTS];
    /**
     * Count of cached scripts and next free slot; names and scripts share indices.
     */
    int index = 0;
    public Script nullScript = new Script();
    private CommandMapper mapper;

    public ScriptCollection(AdapterCollection adapters,SoundEffectCollection sec,WindowCollection windowCollection,GameObjectManager gameObjectManager) {
        
        scriptParser = new ScriptParser();
        adapterCollection = adapters;
        mapper = new CommandMapper(adapters.getResources(),sec,windowCollection,gameObjectManager);
        
    }

    public Script get(String script) {
        if("null".equals(script)||"-select script-".equals(script)||"-script-".equals(script))
            return nullScript;
        // Linear search, so cost grows with the number of cached scripts.
        for(int i=0;i<index;i++)
            if(script.equals(scriptNames[i]))
                return scripts[i];
        Script result = new Script();
        String[] rows = adapterCollection.getResources().loadScript("scripts/"+script);
        scriptParser.parse(mapper, rows, result);
        scripts[index] = result;
        scriptNames[index] = script;
        index++;
        return result;
    }

}
