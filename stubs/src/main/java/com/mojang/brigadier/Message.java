// Stand-in for Brigadier's Message: just what Espiritual Magic calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
