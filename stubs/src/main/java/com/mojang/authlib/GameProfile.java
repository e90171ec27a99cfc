// Stand-in for authlib's GameProfile: just what Espiritual Magic calls.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
