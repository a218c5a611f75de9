/*
 * Easy-difficulty hook that switches the three ebe object types to easier scripts when they are
 * created during loop 0.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;

public class DifficultyEasy implements Difficulty{

    @Override
    public void objectCreated(TwinTigerShark tts, GameObject gameObject, GameObject createdBy, Engine engine) {
        if ("ebe1.g2d".equals(gameObject.propertiesName)) {
            // From loop 1 onward the object keeps the script it was created with, and any other
            // object type is left untouched.
            if (tts.currentLoop >= 1) return;
            gameObject.scriptHolder.init(tts.ebe1EasyScript);
        } else if ("ebe2.g2d".equals(gameObject.propertiesName)) {
            if (tts.currentLoop >= 1) return;
            gameObject.scriptHolder.init(tts.ebe2EasyScript);
        } else if ("ebe3.g2d".equals(gameObject.propertiesName)) {
            if (tts.currentLoop >= 1) return;
            gameObject.scriptHolder.init(tts.ebe3EasyScript);
        }
    }
}
