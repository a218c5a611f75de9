package com.syrarix.engine.script.parser;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.script.CommandMapper;
import com.syrarix.engine.script.Script;

/**
 * Turns the rows of a script file into the script's commands.
 */
public class ScriptParser
{
    /**
     * Resources.loadScript gives the rows without blank and comment lines. Their tokens are joined
     * by single spaces, because the mapper counts the tokens between spaces.
     */
    public void parse(CommandMapper mapper,String[] rows,Script target) {
        for(int i=0;i<rows.length;i++) {
            String[] parts = StaticHolder.StringFunctions.split(rows[i]," ");
            String row = parts[0];
            for(int j=1;j<parts.length;j++)
                row = row+" "+parts[j];
            // Rows are added in file order, so a row's index is its pc. More than Script.MAX_ROWS
            // rows makes add throw.
            target.add(mapper.translate(row));
        }
    }
}
