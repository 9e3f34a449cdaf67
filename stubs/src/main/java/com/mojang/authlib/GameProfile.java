// Stand-in for the authentication library's player profile (GameProfile).
package com.mojang.authlib;

import java.util.UUID;

/**
 * A player's identity: UUID and name.
 */
public record GameProfile(UUID id, String name) {
}
