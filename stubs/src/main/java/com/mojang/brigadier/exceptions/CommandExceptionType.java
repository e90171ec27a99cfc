// Stand-in for Brigadier's CommandExceptionType: just what Espiritual Magic calls.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
