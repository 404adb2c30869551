package com.eldanex.commerce.sdk.room.pack;

/**
 * Constants of the room stack (UP/RLSP/RLS/...); its users need none so far.
 */
public interface PackConstants {
}
