/*
 * Immutable record of one spell: id, display name, school, archetype, element, energy cost, color
 * and description.
 */
package com.gardeto.spell;

public record SpellDefinition(
        String id,
        String displayName,
        SpellSchool school,
        SpellArchetype archetype,
        SpellElement element,
        int spiritualEnergyCost,
        int color,
        String description
) {
}
