package com.eldanex.player;

/**
 * Player constants shared by the player managers; none are needed yet.
 */
public interface PlayerConstants {
}
