/*
 * Builds the race screen sprite either as a GL texture sprite from all resource ids or as a bitmap
 * sprite from the first id, depending on glGame.
 */
package com.qualevo.android.pocketracing;

import android.content.Context;

import com.qualevo.android.library.game.RotatingSprite;
import com.qualevo.android.library.game.RotatingTextureSprite;

public final class GameScreen extends BitmapSprite {
    public GameScreen(Context context, boolean glGame, int[] res, int width, int height) {
        RotatingTextureSprite textureSprite = null;
        RotatingSprite bitmapSprite = null;

        if (glGame) {
            textureSprite = new RotatingTextureSprite(res, width, height);
        }
        else {
            // Only res[0] is loaded on this path, so res must hold at least one id; setSprite
            // always gets one null and one non-null argument.
            bitmapSprite = new RotatingSprite(SpriteSource.loadBitmap(context, res[0]), width, height);
        }

        setSprite(textureSprite, bitmapSprite);
    }
}
