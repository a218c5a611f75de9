package com.syrarix.engine.script;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.util.GlobalEvents;

/**
 * Per-object interpreter state: the program counter, the block stack and five scratch variables.
 */
public class ScriptHolder
{
    public static final int MAX_BLOCK_NESTLING = 10;
    public Script script;
    public int programCounter;
    public int[] blockStartsPC = new int[MAX_BLOCK_NESTLING];
    public int[] blockStartsTimer = new int[MAX_BLOCK_NESTLING];
    public int lastLoopTimeInit;
    /**
     * Nesting depth for skipped blocks. Index 0 holds the current block depth, and each skip
     * pushes one slot, so at most three skips can nest.
     */
    private int[] backToCurrentNestling = new int[4];
    int backToCurrentNestlingIndex = 0;
    public float variable0,variable1,variable2,variable3,variable4;
    public static ScriptRunner emptyScritpRunner;
    public static GameObject empty;

    public ScriptHolder() {
        // These statics are replaced on every construction, and every holder shares the latest
        // ones.
        emptyScritpRunner = new ScriptRunner(new GlobalEvents(new NullEngineCallback()));
        empty = new GameObject(this);
        reset();
    }

    public void init(Script script1) {
        script = script1;
        programCounter = 0;
        variable0 = 0;
        variable1 = 0;
        variable2 = 0;
        variable3 = 0;
        variable4 = 0;
        reset();
    }

    public void runOnce(ScriptRunner scriptRunner,GameObject subject) {
        boolean wannaStay = true;
        // Steps through commands until one returns true, which ends this frame. The counter then
        // moves past that command so the next frame resumes after it.
        while(script.run(programCounter,scriptRunner,subject,this)!=wannaStay) // a játék ül az állapoton, freeze!!
        {
            programCounter++;
            if(backToCurrentNestlingIndex>0) {
                // After a skip has been pushed, the following commands run against the empty
                // object and the null-callback runner until the block depth returns to its level
                // before the skip, which discards the block body.
                script.run(programCounter,scriptRunner,empty,this);
                while(backToCurrentNestling[backToCurrentNestlingIndex-1]!=backToCurrentNestling[backToCurrentNestlingIndex]) {
                    programCounter++;
                    script.run(programCounter,emptyScritpRunner,empty,this);
                }
                programCounter++;
                backToCurrentNestling[backToCurrentNestlingIndex] = -1;
                backToCurrentNestlingIndex--;
            }
        }
        programCounter++;
    }

    public void blockStart() {
        // Records the loop count and the first command after "{" at the current depth, then goes
        // one level deeper.
        blockStartsTimer[backToCurrentNestling[backToCurrentNestlingIndex]] = lastLoopTimeInit;
        blockStartsPC[backToCurrentNestling[backToCurrentNestlingIndex]++] = programCounter+1;
    }

    public void blockEnd() {
        // Decrements the loop count at this depth. While it stays positive, execution jumps back
        // so the next command run is the first one in the block, and the depth is restored.
        blockStartsTimer[--backToCurrentNestling[backToCurrentNestlingIndex]]--;
        if(blockStartsTimer[backToCurrentNestling[backToCurrentNestlingIndex]]>0)
            programCounter = blockStartsPC[backToCurrentNestling[backToCurrentNestlingIndex]++] - 1; // Visszaálítja a kallt helyre
        else if(blockStartsTimer[backToCurrentNestling[backToCurrentNestlingIndex]]<-1)
            programCounter = blockStartsPC[backToCurrentNestling[backToCurrentNestlingIndex]]
                - 3;
    }

    public void reset() {
        programCounter = 0;
        backToCurrentNestlingIndex = 0;
        backToCurrentNestling[0] = 0;
        backToCurrentNestling[1] = -1;
        backToCurrentNestling[2] = -1;
        backToCurrentNestling[3] = -1;
        lastLoopTimeInit = 0;
    }

    public void skipNextBlock(ScriptRunner scriptRunner) {
        // Pushes a marker holding the current depth; runOnce drains commands until the depth
        // returns to it.
        backToCurrentNestlingIndex++;
        backToCurrentNestling[backToCurrentNestlingIndex] = backToCurrentNestling[backToCurrentNestlingIndex-1];
    }
    
}
