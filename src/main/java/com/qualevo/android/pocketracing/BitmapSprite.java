/*
 * SpriteSource subclass adding no members; only its default constructor exists.
 */
package com.qualevo.android.pocketracing;

public class BitmapSprite extends SpriteSource {
}
