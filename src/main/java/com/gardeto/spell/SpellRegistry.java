/*
 * Fixed catalog of all spells: string id constants plus one SpellDefinition per id in an
 * unmodifiable list, looked up by id with a linear scan. SpellManager resolves requested and
 * equipped ids through get. Its own id lists decide which spells spawn on the caster, aim at a
 * point or dash. The list holds 37 spells, 4 of the DEMONIC school and the rest COMMON. Costs
 * range from 12 for Piedra pequena to 120 for Galaxy impact.
 */
package com.gardeto.spell;

import java.util.List;
import java.util.Optional;

public final class SpellRegistry {
    /**
     * Common fire projectile costing 25. It takes the plain projectile path from the eyes.
     */
    public static final String FIREBALL_ID = "fireball";
    /**
     * Common ice projectile at 18, tied with Espina de sangre.
     */
    public static final String ICE_KNIFE_ID = "ice_knife";
    /**
     * Common water projectile costing 28.
     */
    public static final String WATER_BOMB_ID = "water_bomb";
    /**
     * Common plant projectile at 14, the second-cheapest spell after Piedra pequena.
     */
    public static final String SPORES_ID = "spores";
    /**
     * Common lightning projectile costing 20.
     */
    public static final String LIGHTNING_KNIFE_ID = "lightning_knife";
    /**
     * Listed as a PROJECTILE, yet SpellManager treats it as both a persistent self spell and a
     * dash spell. beginCast starts the dash, and cast spawns an area on the caster for 42 energy.
     */
    public static final String THUNDERSTRIKE_ID = "thunderstrike";
    /**
     * The cheapest spell at 12: a common earth projectile.
     */
    public static final String STONE_SHARD_ID = "stone_shard";
    /**
     * Common earth AREA at 55, centered on the point the caster aims at within 18 blocks.
     */
    public static final String EARTHQUAKE_ID = "earthquake";
    /**
     * Common fire AREA at 60, placed at the aimed point.
     */
    public static final String FLAME_TORRENT_ID = "flame_torrent";
    /**
     * Common plant AREA at 45, placed at the aimed point.
     */
    public static final String WHITE_LILY_ID = "white_lily";
    /**
     * Common ice AREA at 48, placed at the aimed point.
     */
    public static final String BLIZZARD_ID = "blizzard";
    /**
     * Common lightning AREA at 65, placed at the aimed point.
     */
    public static final String STORM_ID = "storm";
    /**
     * Common water AREA at 52, placed at the aimed point.
     */
    public static final String WHIRLPOOL_ID = "whirlpool";
    /**
     * Common fire projectile costing 50, launched from the eyes.
     */
    public static final String HEPHAESTUS_ARROW_ID = "hephaestus_arrow";
    /**
     * DEMONIC blood PROJECTILE at 54. It is in the persistent self list, so it spawns as an area
     * on the caster rather than as a flying projectile.
     */
    public static final String VAMPIRIC_RAY_ID = "vampiric_ray";
    /**
     * Common water UTILITY at 35. It is a persistent self spell, so it spawns centered on the
     * caster.
     */
    public static final String SHARK_FRENZY_ID = "shark_frenzy";
    /**
     * COMMON school despite the BLOOD element, so it draws on the common school's unlock count. It
     * is a projectile costing 26.
     */
    public static final String BLOOD_WHIP_ID = "blood_whip";
    /**
     * Common ice AREA at 58. Unlike most AREA spells it centers on the caster, because it is in
     * the persistent self list.
     */
    public static final String FALLEN_WINTER_ID = "fallen_winter";
    /**
     * Common water projectile costing 30.
     */
    public static final String TIDAL_WAVE_ID = "tidal_wave";
    /**
     * Common water AREA at 62. It is listed as targeted control and placed at the aimed point.
     */
    public static final String WATER_PRISON_ID = "water_prison";
    /**
     * Common earth UTILITY at 38, spawned on the caster as a persistent self spell.
     */
    public static final String EARTH_WALL_ID = "earth_wall";
    /**
     * Common plant AREA at 48. It is listed as targeted control and placed at the aimed point.
     */
    public static final String VINES_ID = "vines";
    /**
     * DEMONIC blood projectile at 18, the cheapest spell of that school.
     */
    public static final String BLOOD_SPIKE_ID = "blood_spike";
    /**
     * DEMONIC blood AREA at 46 that centers on the caster rather than the aimed point.
     */
    public static final String PENTAGRAM_ID = "pentagram";
    /**
     * Common moon projectile costing 34.
     */
    public static final String SHOOTING_STAR_ID = "shooting_star";
    /**
     * Common moon UTILITY at 38, spawned on the caster.
     */
    public static final String ZERO_GRAVITY_ID = "zero_gravity";
    /**
     * MOON element despite the name. It is a common AREA at 68, placed at the aimed point.
     */
    public static final String BLOOD_MOON_ID = "blood_moon";
    /**
     * Common moon UTILITY at 30. It is one of the three dash spells started in beginCast and also
     * spawns on the caster in cast.
     */
    public static final String STAR_WALK_ID = "star_walk";
    /**
     * The most expensive spell at 120. It is a common moon UTILITY that dashes in beginCast and
     * spawns on the caster in cast. Unless energy is infinite, both steps need at least 120 energy
     * to proceed.
     */
    public static final String GALAXY_IMPACT_ID = "galaxy_impact";
    /**
     * Common ice projectile at 58.
     */
    public static final String ICE_PRISON_ID = "ice_prison";
    /**
     * DEMONIC blood AREA at 72, the costliest spell of that school, placed at the aimed point.
     */
    public static final String PUPPETEERING_ID = "puppeteering";
    /**
     * Common lightning projectile costing 44.
     */
    public static final String ELECTRIC_SPEAR_ID = "electric_spear";
    /**
     * Common plant UTILITY at 42, spawned on the caster.
     */
    public static final String THORN_BODY_ID = "thorn_body";
    /**
     * Common moon AREA at 64 that spawns on the caster, not at the aimed point.
     */
    public static final String MOON_RABBIT_ID = "moon_rabbit";
    /**
     * Common earth projectile at 66, the costliest spell that takes the plain projectile path from
     * the eyes.
     */
    public static final String AVALANCHE_ID = "avalanche";
    /**
     * Common moon PROJECTILE at 76 that spawns on the caster as a persistent self spell instead of
     * flying from the eyes.
     */
    public static final String STELLAR_BEAM_ID = "stellar_beam";
    /**
     * Common blood PROJECTILE at 70, the last entry in the list. It is routed to an area spawn on
     * the caster.
     */
    public static final String BLOOD_ROSE_ID = "blood_rose";

    /**
     * List.of keeps the entries in this order and rejects changes. The order differs from the
     * constant order above, for example Rayo vampirico comes after Espina de sangre, and all()
     * exposes the list order. Ids are not checked for uniqueness, and get would return the first
     * match.
     */
    private static final List<SpellDefinition> SPELLS = List.of(
            new SpellDefinition(
                    FIREBALL_ID,
                    "Fireball",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.FIRE,
                    25,
                    0xFF6A1A,
                    "Lanza una bola de fuego basica."
            ),
            new SpellDefinition(
                    ICE_KNIFE_ID,
                    "Cuchillo de hielo",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.ICE,
                    18,
                    0x9DEAFF,
                    "Impacta y aplica debilidad breve."
            ),
            new SpellDefinition(
                    WATER_BOMB_ID,
                    "Bomba de agua",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.WATER,
                    28,
                    0x40C8FF,
                    "Lanza una burbuja que explota al impactar y causa dano extra en area pequena."
            ),
            new SpellDefinition(
                    SPORES_ID,
                    "Esporas",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.PLANT,
                    14,
                    0x78C850,
                    "Lanza esporas con veneno y lentitud leves."
            ),
            new SpellDefinition(
                    LIGHTNING_KNIFE_ID,
                    "Cuchillo electrico",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.LIGHTNING,
                    20,
                    0xFFE45A,
                    "Electrocuta al objetivo unos segundos."
            ),
            new SpellDefinition(
                    THUNDERSTRIKE_ID,
                    "Thunderstrike",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.LIGHTNING,
                    42,
                    0xFFE45A,
                    "Te lanzas como esfera electrica controlable y paralizas brevemente al impactar."
            ),
            new SpellDefinition(
                    STONE_SHARD_ID,
                    "Piedra pequena",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.EARTH,
                    12,
                    0x9A7956,
                    "Golpea con una roca pequena y empuja."
            ),
            new SpellDefinition(
                    EARTHQUAKE_ID,
                    "Terremoto",
                    SpellSchool.COMMON,
                    SpellArchetype.AREA,
                    SpellElement.EARTH,
                    55,
                    0x9A7956,
                    "Sacude un area de 5x5 durante 15 segundos y causa dano constante."
            ),
            new SpellDefinition(
                    FLAME_TORRENT_ID,
                    "Torrente flameante",
                    SpellSchool.COMMON,
                    SpellArchetype.AREA,
                    SpellElement.FIRE,
                    60,
                    0xFF6A1A,
                    "Invoca una cascada de fuego durante 5 segundos y deja quemaduras breves."
            ),
            new SpellDefinition(
                    WHITE_LILY_ID,
                    "Lirio blanco",
                    SpellSchool.COMMON,
                    SpellArchetype.AREA,
                    SpellElement.PLANT,
                    45,
                    0xDDF7C8,
                    "Hace brotar lirios en un area de 5x5 durante 10 segundos que curan aliados."
            ),
            new SpellDefinition(
                    BLIZZARD_ID,
                    "Ventisca",
                    SpellSchool.COMMON,
                    SpellArchetype.AREA,
                    SpellElement.ICE,
                    48,
                    0x9DEAFF,
                    "Crea una rafaga helada de 4x4 durante 5 segundos que empuja y ralentiza enemigos."
            ),
            new SpellDefinition(
                    STORM_ID,
                    "Tormenta",
                    SpellSchool.COMMON,
                    SpellArchetype.AREA,
                    SpellElement.LIGHTNING,
                    65,
                    0xFFE45A,
                    "Hace caer rayos en posiciones aleatorias dentro de un area de 5x5."
            ),
            new SpellDefinition(
                    WHIRLPOOL_ID,
                    "Remolino",
                    SpellSchool.COMMON,
                    SpellArchetype.AREA,
                    SpellElement.WATER,
                    52,
                    0x40C8FF,
                    "Atrapa enemigos en un remolino de agua durante 5 segundos donde estas apuntando."
            ),
            new SpellDefinition(
                    HEPHAESTUS_ARROW_ID,
                    "Flecha de Hefesto",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.FIRE,
                    50,
                    0xFF6A1A,
                    "Dispara una flecha de fuego veloz que invoca lluvia ardiente sobre el impacto."
            ),
            new SpellDefinition(
                    SHARK_FRENZY_ID,
                    "Frenesi de tiburon",
                    SpellSchool.COMMON,
                    SpellArchetype.UTILITY,
                    SpellElement.WATER,
                    35,
                    0x40C8FF,
                    "Ganas fuerza y velocidad moderadas, pero quedas cansado al terminar."
            ),
            new SpellDefinition(
                    FALLEN_WINTER_ID,
                    "Invierno caido",
                    SpellSchool.COMMON,
                    SpellArchetype.AREA,
                    SpellElement.ICE,
                    58,
                    0x9DEAFF,
                    "Invoca Strays temporales para atacar enemigos cercanos."
            ),
            new SpellDefinition(
                    TIDAL_WAVE_ID,
                    "Maremoto",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.WATER,
                    30,
                    0x40C8FF,
                    "Lanza una ola que empuja al enemigo hacia atras."
            ),
            new SpellDefinition(
                    WATER_PRISON_ID,
                    "Prision de agua",
                    SpellSchool.COMMON,
                    SpellArchetype.AREA,
                    SpellElement.WATER,
                    62,
                    0x40C8FF,
                    "Encierra al enemigo en agua durante 10 segundos y lo deja indefenso."
            ),
            new SpellDefinition(
                    EARTH_WALL_ID,
                    "Muro de tierra",
                    SpellSchool.COMMON,
                    SpellArchetype.UTILITY,
                    SpellElement.EARTH,
                    38,
                    0x9A7956,
                    "Levanta un muro que bloquea proyectiles que no sean de fuego o rayo."
            ),
            new SpellDefinition(
                    VINES_ID,
                    "Lianas",
                    SpellSchool.COMMON,
                    SpellArchetype.AREA,
                    SpellElement.PLANT,
                    48,
                    0x78C850,
                    "Atrapa al enemigo con lianas e impide que castee durante 15 segundos."
            ),
            new SpellDefinition(
                    BLOOD_SPIKE_ID,
                    "Espina de sangre",
                    SpellSchool.DEMONIC,
                    SpellArchetype.PROJECTILE,
                    SpellElement.BLOOD,
                    18,
                    0xB3132D,
                    "Dispara sangre endurecida y marca al objetivo."
            ),
            new SpellDefinition(
                    VAMPIRIC_RAY_ID,
                    "Rayo vampirico",
                    SpellSchool.DEMONIC,
                    SpellArchetype.PROJECTILE,
                    SpellElement.BLOOD,
                    54,
                    0xB3132D,
                    "Canaliza un laser por 5 segundos que roba vida y la convierte en corazones temporales."
            ),
            new SpellDefinition(
                    BLOOD_WHIP_ID,
                    "Latigo de sangre",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.BLOOD,
                    26,
                    0xB3132D,
                    "Golpea a distancia con un latigo de sangre."
            ),
            new SpellDefinition(
                    PENTAGRAM_ID,
                    "Pentagrama",
                    SpellSchool.DEMONIC,
                    SpellArchetype.AREA,
                    SpellElement.BLOOD,
                    46,
                    0xB3132D,
                    "Traza un pentagrama giratorio y convoca Vexes malignos temporales contra enemigos cercanos."
            ),
            new SpellDefinition(
                    SHOOTING_STAR_ID,
                    "Estrella fugaz",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.MOON,
                    34,
                    0xD9E7FF,
                    "Lanza una estrella fugaz veloz que estalla con polvo lunar al impactar."
            ),
            new SpellDefinition(
                    ZERO_GRAVITY_ID,
                    "Gravedad 0",
                    SpellSchool.COMMON,
                    SpellArchetype.UTILITY,
                    SpellElement.MOON,
                    38,
                    0xC7D8FF,
                    "Reduce tu gravedad durante 15 segundos para saltar mucho mas alto y caer suavemente."
            ),
            new SpellDefinition(
                    BLOOD_MOON_ID,
                    "Luna de sangre",
                    SpellSchool.COMMON,
                    SpellArchetype.AREA,
                    SpellElement.MOON,
                    68,
                    0xD44A6A,
                    "Invoca una luna roja sobre un area de 6x6 que oprime y dana a los enemigos."
            ),
            new SpellDefinition(
                    STAR_WALK_ID,
                    "Caminata lunar",
                    SpellSchool.COMMON,
                    SpellArchetype.UTILITY,
                    SpellElement.MOON,
                    30,
                    0xE8F0FF,
                    "Te impulsas desde una estrella brillante para hacer un dash rapido."
            ),
            new SpellDefinition(
                    GALAXY_IMPACT_ID,
                    "Galaxy impact",
                    SpellSchool.COMMON,
                    SpellArchetype.UTILITY,
                    SpellElement.MOON,
                    120,
                    0xD9E7FF,
                    "Carga energia cosmica en el aire y te lanzas con un golpe devastador que explota en estrellas."
            ),
            new SpellDefinition(
                    ICE_PRISON_ID,
                    "Prision helada",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.ICE,
                    58,
                    0x9DEAFF,
                    "Lanza un bloque de hielo que atrapa al enemigo durante 5 segundos con dano de congelacion."
            ),
            new SpellDefinition(
                    PUPPETEERING_ID,
                    "Titiriteo",
                    SpellSchool.DEMONIC,
                    SpellArchetype.AREA,
                    SpellElement.BLOOD,
                    72,
                    0xB3132D,
                    "Controla mobs hostiles cercanos con hilos oscuros para que ataquen por ti temporalmente."
            ),
            new SpellDefinition(
                    ELECTRIC_SPEAR_ID,
                    "Lanza electrica",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.LIGHTNING,
                    44,
                    0xFFE45A,
                    "Lanza una jabalina de rayo que deja un campo electrico al impactar."
            ),
            new SpellDefinition(
                    THORN_BODY_ID,
                    "Cuerpo de espinas",
                    SpellSchool.COMMON,
                    SpellArchetype.UTILITY,
                    SpellElement.PLANT,
                    42,
                    0x78C850,
                    "Tu cuerpo refleja dano como espinas naturales durante un tiempo."
            ),
            new SpellDefinition(
                    MOON_RABBIT_ID,
                    "Conejo lunar",
                    SpellSchool.COMMON,
                    SpellArchetype.AREA,
                    SpellElement.MOON,
                    64,
                    0xE8F0FF,
                    "Invoca una manada de conejos lunares que hostiga a los enemigos cercanos."
            ),
            new SpellDefinition(
                    AVALANCHE_ID,
                    "Avalancha",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.EARTH,
                    66,
                    0x9A7956,
                    "Levanta piedras del suelo y las arroja en rafaga hacia el enemigo."
            ),
            new SpellDefinition(
                    STELLAR_BEAM_ID,
                    "Stellar beam",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.MOON,
                    76,
                    0xD9E7FF,
                    "Canaliza un poderoso rayo estelar que perfora a los enemigos frente a ti."
            ),
            new SpellDefinition(
                    BLOOD_ROSE_ID,
                    "Rosa de sangre",
                    SpellSchool.COMMON,
                    SpellArchetype.PROJECTILE,
                    SpellElement.BLOOD,
                    70,
                    0xB3132D,
                    "Invoca una rosa gigante de sangre y dispara una rafaga de espinas hacia el enemigo."
            )
    );

    private SpellRegistry() {
    }

    /**
     * Returns the shared unmodifiable list itself, so callers see the list order and cannot add or
     * remove spells.
     */
    public static List<SpellDefinition> all() {
        return SPELLS;
    }

    /**
     * Scans in list order and returns the first definition whose id equals the argument. An
     * unknown id, an empty id or null gives an empty Optional, which SpellManager turns into null
     * through orElse.
     */
    public static Optional<SpellDefinition> get(String id) {
        return SPELLS.stream().filter(spell -> spell.id().equals(id)).findFirst();
    }
}
