/*
 * Lists the two schools a spell can belong to.
 */
package com.gardeto.spell;

public enum SpellSchool {
    COMMON,
    DEMONIC
}
