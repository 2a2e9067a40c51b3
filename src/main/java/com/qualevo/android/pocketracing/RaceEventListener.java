package com.qualevo.android.pocketracing;

/**
 * Race events from the game thread and the in-race menu, handled by the game activity.
 */
public interface RaceEventListener {
	/** The race is over; called on the game thread. */
	public void onRaceFinished();

	/** Any other race event by its code (5: the game loop failed); called on the game thread. */
	public void onRaceEvent(int event);

	/** The restart button was tapped in the pause menu. */
	public void onMenuConfirm();

	/** A menu choice or a posted race event: 1 quit, 2 race finished, 5 loop failed. */
	public void onMenuOption(int option);
}
