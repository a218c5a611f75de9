/*
 * Execution state for one object's script: program counter, block nesting stacks, loop counts and
 * five float variables. ScriptRunner calls runOnce each frame. Commands call blockStart, blockEnd
 * and skipNextBlock to change control flow, and these depend on runOnce adding one to
 * programCounter after the command runs.
 */
package com.syrarix.engine.script;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.util.GlobalEvents;

public class ScriptHolder
{
    public static final int MAX_BLOCK_NESTING = 10;
    public Script script;
    public int programCounter;
    /**
     * Both arrays are indexed by the depth kept in backToCurrentNesting's top slot, up to 10
     * levels.
     */
    public int[] blockStartsPC = new int[MAX_BLOCK_NESTING];
    public int[] blockLoopCounts = new int[MAX_BLOCK_NESTING];
    public int lastLoopTimeInit;
    /**
     * Slot 0 holds the current depth. Slots 1 to 3 hold saved depths for pending block skips, and
     * -1 marks an unused slot.
     */
    private int[] backToCurrentNesting = new int[4];
    int backToCurrentNestingIndex = 0;
    public float variable0,variable1,variable2,variable3,variable4;
    /**
     * Static and replaced by every new holder, so all holders share the last one built.
     */
    public static ScriptRunner emptyScriptRunner;
    public static GameObject empty;

    public ScriptHolder() {
        emptyScriptRunner = new ScriptRunner(new GlobalEvents(new NullEngineCallback()));
        empty = new GameObject(this);
        reset();
    }

    public void init(Script script) {
        this.script = script;
        programCounter = 0;
        variable0 = 0;
        variable1 = 0;
        variable2 = 0;
        variable3 = 0;
        variable4 = 0;
        reset();
    }

    /**
     * Runs commands until one returns true, which ends this frame; the final increment resumes
     * after it next time. A pending skip runs the following commands against empty until the depth
     * returns to the saved level.
     */
    public void runOnce(ScriptRunner scriptRunner,GameObject subject) {
        while(!script.run(programCounter,scriptRunner,subject,this)) // a játék ül az állapoton, freeze!!
        {
            programCounter++;
            if(backToCurrentNestingIndex>0) {
                script.run(programCounter,scriptRunner,empty,this);
                while(backToCurrentNesting[backToCurrentNestingIndex-1]!=backToCurrentNesting[backToCurrentNestingIndex]) {
                    programCounter++;
                    script.run(programCounter,emptyScriptRunner,empty,this);
                }
                programCounter++;
                backToCurrentNesting[backToCurrentNestingIndex] = -1;
                backToCurrentNestingIndex--;
            }
        }
        programCounter++;
    }

    /**
     * Saves the loop count and the first body command for the current depth, then goes one level
     * deeper.
     */
    public void blockStart() {
        blockLoopCounts[backToCurrentNesting[backToCurrentNestingIndex]] = lastLoopTimeInit;
        blockStartsPC[backToCurrentNesting[backToCurrentNestingIndex]++] = programCounter+1;
    }

    /**
     * With lastLoopTimeInit 3, the count falls to 2, then 1, with a jump back each time, then 0,
     * falling through: three passes. A count below -1 jumps to the command just before the "{".
     */
    public void blockEnd() {
        blockLoopCounts[--backToCurrentNesting[backToCurrentNestingIndex]]--;
        if(blockLoopCounts[backToCurrentNesting[backToCurrentNestingIndex]]>0)
            programCounter = blockStartsPC[backToCurrentNesting[backToCurrentNestingIndex]++] - 1; // Visszaálítja a kallt helyre
        else if(blockLoopCounts[backToCurrentNesting[backToCurrentNestingIndex]]<-1)
            programCounter = blockStartsPC[backToCurrentNesting[backToCurrentNestingIndex]]
                - 3;
    }

    public void reset() {
        programCounter = 0;
        backToCurrentNestingIndex = 0;
        backToCurrentNesting[0] = 0;
        backToCurrentNesting[1] = -1;
        backToCurrentNesting[2] = -1;
        backToCurrentNesting[3] = -1;
        lastLoopTimeInit = 0;
    }

    /**
     * Pushes a copy of the current depth; runOnce then skips until the depth returns to it.
     */
    public void skipNextBlock(ScriptRunner scriptRunner) {
        backToCurrentNestingIndex++;
        backToCurrentNesting[backToCurrentNestingIndex] = backToCurrentNesting[backToCurrentNestingIndex-1];
    }
    
}
