/*
 * Insane-difficulty hook that gives the three ebe types their loop-two scripts from the very first
 * loop and, from loop 1 on, adds extra ebe1 objects around them. The extras come from the shared
 * ebe1Init template. Its position and angle are set before each spawn, and its marker is cleared
 * afterwards so later uses of the template start unmarked.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;

public class DifficultyInsane implements Difficulty{

    @Override
    public void objectCreated(TwinTigerShark tts, GameObject gameObject, GameObject createdBy, Engine engine) {

        if ("ebe1.g2d".equals(gameObject.propertiesName)) {

            // The loop-two script applies even in loop 0, unlike in the Hard hook.
            gameObject.scriptHolder.init(tts.ebe1Loop2Script);
            // extraInteger 12345 marks extra bullets spawned here, so they don't spawn more
            if (tts.currentLoop >= 1 && gameObject.extraInteger != 12345) {
                // This splits one object into a pair: with angle 10, the original turns to 9 and
                // the extra gets 9 + 2 = 11.
                gameObject.movement.angle -= 1;
                tts.ebe1Init.extraInteger = 12345;
                tts.ebe1Init.position.init(gameObject.position);
                tts.ebe1Init.movement.angle = gameObject.movement.angle + 2;
                engine.gameObjectManager.addObject(1, tts.ebe1Init, tts.ebe1InitScript);
                tts.ebe1Init.extraInteger = 0;
            }
        } else if ("ebe2.g2d".equals(gameObject.propertiesName)) {
            // Unlike ebe1 and ebe3, ebe2 adds the ±2 pair in every loop, so it brings two extras
            // in loop 0 and four from loop 1 on.
            gameObject.scriptHolder.init(tts.ebe2Loop2Script);
            tts.ebe1Init.extraInteger = 12345;
            tts.ebe1Init.position.init(gameObject.position);
            // A pair at -2 and +2 from the original angle, and in later loops another at -1 and +1.
            tts.ebe1Init.movement.angle = gameObject.movement.angle - 2;
            engine.gameObjectManager.addObject(1, tts.ebe1Init, tts.ebe1InitScript);
            tts.ebe1Init.movement.angle = gameObject.movement.angle + 2;
            engine.gameObjectManager.addObject(1, tts.ebe1Init, tts.ebe1InitScript);
            if (tts.currentLoop >= 1) {
                tts.ebe1Init.position.init(gameObject.position);
                tts.ebe1Init.movement.angle = gameObject.movement.angle - 1;
                engine.gameObjectManager.addObject(1, tts.ebe1Init, tts.ebe1InitScript);
                tts.ebe1Init.movement.angle = gameObject.movement.angle + 1;
                engine.gameObjectManager.addObject(1, tts.ebe1Init, tts.ebe1InitScript);
            }
            tts.ebe1Init.extraInteger = 0;
        } else if ("ebe3.g2d".equals(gameObject.propertiesName)) {
            // In loop 0, ebe3 spawns nothing and only receives the loop-two script.
            gameObject.scriptHolder.init(tts.ebe3Loop2Script);
            if (tts.currentLoop >= 1) {
                tts.ebe1Init.extraInteger = 12345;
                tts.ebe1Init.position.init(gameObject.position);
                // A pair at -1 and +1 from the original angle.
                tts.ebe1Init.movement.angle = gameObject.movement.angle - 1;
                engine.gameObjectManager.addObject(1, tts.ebe1Init, tts.ebe1InitScript);
                tts.ebe1Init.movement.angle = gameObject.movement.angle + 1;
                engine.gameObjectManager.addObject(1, tts.ebe1Init, tts.ebe1InitScript);
                tts.ebe1Init.extraInteger = 0;
            }
        }
    }
}
