package com.qualevo.android.library.game;

/**
 * Base of the objects the game loop moves each step.
 */
public abstract class GameEntity {
}
