/*
 * SoundManager whose every update sets the second looping sound to rate 0.5 and marks it changed;
 * it needs at least two loops.
 */
package com.qualevo.android.pocketracing;

import com.qualevo.android.library.game.SoundEffect;
import com.qualevo.android.library.game.SoundManager;

public final class TrackMenuLayout extends SoundManager {
	public TrackMenuLayout(SoundEffect[] loops, SoundEffect[] oneShots) {
		super(loops, oneShots);
	}
	
	@Override
	public void update() {
		if (this.loopingSounds != null) {
			this.loopingSounds[1].rate = 0.5f;
			this.loopingSounds[1].rateChanged = true;
		}
	}
}
