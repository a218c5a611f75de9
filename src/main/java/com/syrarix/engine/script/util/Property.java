package com.syrarix.engine.script.util;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.script.ScriptHolder;

/**
 * A named value of the subject a script row reads or writes. Any other name (a number, a file, a
 * window, a whole row) is kept as text: it reads as 0 and ignores writes.
 */
public class Property
{
    // The mapper takes the first name the row's second token contains, so no name may be part of
    // a name after it. The index in this array selects the field in get and set.
    public static String[] properties = {
        "position.x",            // 0
        "position.y",            // 1
        "movement.speed",        // 2
        "movement.angle",        // 3
        "movement.acceleration", // 4
        "rotation",              // 5
        "alpha",                 // 6
        "scale.x",               // 7
        "scale.y",               // 8
        "energy",                // 9
        "score",                 // 10
        "extraInteger",          // 11
        "animation",             // 12
        "variable0",             // 13
        "variable1",             // 14
        "variable2",             // 15
        "variable3",             // 16
        "variable4",             // 17
        "z"                      // 18
    };
    public String name;
    /**
     * The index stays -1 for a name not in properties. get then returns 0 and set does nothing.
     */
    int index = -1;

    /**
     * value and gameObjectManager are not used here; the name alone picks the field.
     */
    public Property(String name,ValueInterface value,GameObjectManager gameObjectManager) {
        this(name);
    }

    public Property(String name) {
        this.name = name;
        // The whole name must match exactly, case included. The listed names are distinct, so at
        // most one matches.
        for(int i=0;i<properties.length;i++)
            if(properties[i].equals(name))
                index = i;
    }

    public float get(GameObject subject,ScriptHolder holder) {
        // The cases follow the order of properties. A new name needs a case at the same index in
        // both get and set.
        switch(index) {
            case 0: return subject.position.x;
            case 1: return subject.position.y;
            case 2: return subject.movement.speed;
            case 3: return subject.movement.angle;
            case 4: return subject.movement.acceleration;
            case 5: return subject.rotation;
            case 6: return subject.alpha;
            case 7: return subject.scale.x;
            case 8: return subject.scale.y;
            case 9: return subject.energy;
            case 10: return subject.score;
            case 11: return subject.extraInteger;
            case 12: return subject.animationRunnerVariables.animation;
            // The variables live in the holder, not the subject, so each holder keeps its own
            // five.
            case 13: return holder.variable0;
            case 14: return holder.variable1;
            case 15: return holder.variable2;
            case 16: return holder.variable3;
            case 17: return holder.variable4;
            case 18: return subject.z;
            default: return 0;
        }
    }

    /**
     * Integer fields take the value cut towards zero; a new animation restarts through
     * setAnimation.
     */
    public void set(GameObject subject,ScriptHolder holder,float value) {
        switch(index) {
            case 0: subject.position.x = value; break;
            case 1: subject.position.y = value; break;
            case 2: subject.movement.speed = value; break;
            case 3: subject.movement.angle = value; break;
            case 4: subject.movement.acceleration = value; break;
            case 5: subject.rotation = value; break;
            case 6: subject.alpha = value; break;
            case 7: subject.scale.x = value; break;
            case 8: subject.scale.y = value; break;
            // The cast cuts towards zero: -2.7 gives -2. Values beyond the int range clamp to
            // Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
            case 9: subject.energy = (int)value; break;
            case 10: subject.score = (int)value; break;
            case 11: subject.extraInteger = (int)value; break;
            // This goes through setAnimation rather than a plain field write, and the value is cut
            // to int first.
            case 12: subject.animationRunnerVariables.setAnimation((int)value); break;
            case 13: holder.variable0 = value; break;
            case 14: holder.variable1 = value; break;
            case 15: holder.variable2 = value; break;
            case 16: holder.variable3 = value; break;
            case 17: holder.variable4 = value; break;
            case 18: subject.z = value; break;
        }
    }
}
