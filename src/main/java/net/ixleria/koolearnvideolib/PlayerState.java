package net.ixleria.koolearnvideolib;

/** Where the second player's video stands: nothing loaded, being prepared, or ready. */
public enum PlayerState {
	PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
}
