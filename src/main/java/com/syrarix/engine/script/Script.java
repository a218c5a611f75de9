package com.syrarix.engine.script;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.commands.BlockEnd;
import com.syrarix.engine.script.commands.BlockStart;

/**
 * The parsed rows of one script file, shared by every object running it.
 */
public class Script
{
    /**
     * A script holds at most MAX_ROWS rows; add past that throws ArrayIndexOutOfBoundsException.
     */
    public static final int MAX_ROWS = 200;
    CommandPropertyValue[] rows = new CommandPropertyValue[MAX_ROWS];
    int size = 0;

    public void add(CommandPropertyValue row) {
        rows[size++] = row;
    }

    /**
     * Past the last row the script is over: true ends every frame from then on. A row with an
     * unknown command is passed over. While a block is skipped the subject is ScriptHolder.empty,
     * and only the block rows run so the depth is still counted.
     */
    public boolean run(int pc,ScriptRunner runner,GameObject subject,ScriptHolder holder) {
        // A pc outside the rows ends the frame, so a holder that has run past the last row ends
        // every later frame at once.
        if(pc<0||pc>=size)
            return true;
        CommandPropertyValue row = rows[pc];
        if(row.command==null)
            return false;
        // Braces run even in a skipped block, so nested blocks inside it keep the depth right.
        if(subject==ScriptHolder.empty&&!(row.command instanceof BlockStart||row.command instanceof BlockEnd))
            return false;
        return row.command.run(row.property,row.value,subject,holder,runner);
    }
}
