/*
 * Hard-difficulty hook that, from loop 1 onward, gives the three ebe types their loop-two scripts
 * and makes each new ebe2 add two ebe1 objects beside it. In loop 0 it changes nothing.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;

public class DifficultyHard implements Difficulty{

    @Override
    public void objectCreated(TwinTigerShark tts, GameObject gameObject, GameObject createdBy, Engine engine) {
        if (tts.currentLoop >= 1) {
            if ("ebe1.g2d".equals(gameObject.propertiesName)) {
                gameObject.scriptHolder.init(tts.ebe1Loop2Script);
            } else if ("ebe2.g2d".equals(gameObject.propertiesName)) {
                gameObject.scriptHolder.init(tts.ebe2Loop2Script);
                // Spawns two extra ebe1 objects from the shared ebe1Init template, at -2 and +2 from
                // the parent's angle.
                tts.ebe1Init.position.init(gameObject.position);
                // Both spawns reuse one shared template, so its angle is set before each addObject
                // call and is left at the +2 value afterwards.
                tts.ebe1Init.movement.angle = gameObject.movement.angle - 2;
                engine.gameObjectManager.addObject(1, tts.ebe1Init, tts.ebe1InitScript);
                tts.ebe1Init.movement.angle = gameObject.movement.angle + 2;
                engine.gameObjectManager.addObject(1, tts.ebe1Init, tts.ebe1InitScript);
            } else if ("ebe3.g2d".equals(gameObject.propertiesName)) {
                gameObject.scriptHolder.init(tts.ebe3Loop2Script);
            }
        }
    }
}
