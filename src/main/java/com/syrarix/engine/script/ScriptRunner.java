/*
 * Drives scripts one frame at a time. Each call hands itself to the object's ScriptHolder, so
 * commands can reach globalEvents.
 */
package com.syrarix.engine.script;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.util.GlobalEvents;

public class ScriptRunner
{
    public GlobalEvents globalEvents;    
    
    public ScriptRunner(GlobalEvents ge) {
        globalEvents = ge;
    }

    public void runFrame(GameObject subject) {
        subject.scriptHolder.runOnce(this,subject);
    }

    /**
     * Runs the given number of frames in a row; zero or a negative count runs none.
     */
    public void runFrames(GameObject subject,int frames) {
        for(int i=0; i<frames; i++)
            runFrame(subject);
    }

    public void reset(GameObject subject) {
        subject.scriptHolder.reset();
    }
}
