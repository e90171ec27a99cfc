/*
 * Draws 16-pixel spell and element icons into a GUI through GuiGraphicsExtractor, either by
 * stretching a PNG texture or by painting stacks of solid rectangles. Callers use the public draw
 * overloads with a spell id string, or drawElement with a SpellElement. Both dispatch to private
 * helpers and keep no mutable state, since every texture Identifier is built once when the class
 * initialises. Textured spells honour the requested size, while the rectangle-painted icons always
 * cover a fixed 16 by 16 cell and are only shifted to sit centred inside larger boxes. In each
 * painted helper later fills overwrite earlier ones, so the order of the fill calls shapes the
 * picture.
 */
package com.gardeto.client;

import com.gardeto.spell.SpellElement;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class SpellIconRenderer {
    /**
     * Each string passed to spellTexture here matches the id that draw compares against for the
     * same icon. Adding a textured spell therefore needs both a constant here and a branch in
     * draw.
     */
    private static final Identifier FIREBALL_TEXTURE = spellTexture("fireball");
    private static final Identifier ICE_KNIFE_TEXTURE = spellTexture("ice_knife");
    private static final Identifier WATER_BOMB_TEXTURE = spellTexture("water_bomb");
    private static final Identifier LIGHTNING_KNIFE_TEXTURE = spellTexture("lightning_knife");
    private static final Identifier THUNDERSTRIKE_TEXTURE = spellTexture("thunderstrike");
    private static final Identifier EARTHQUAKE_TEXTURE = spellTexture("earthquake");
    private static final Identifier FLAME_TORRENT_TEXTURE = spellTexture("flame_torrent");
    private static final Identifier WHITE_LILY_TEXTURE = spellTexture("white_lily");
    private static final Identifier BLIZZARD_TEXTURE = spellTexture("blizzard");
    private static final Identifier STORM_TEXTURE = spellTexture("storm");
    private static final Identifier WHIRLPOOL_TEXTURE = spellTexture("whirlpool");
    private static final Identifier BLOOD_SPIKE_TEXTURE = spellTexture("blood_spike");
    private static final Identifier PENTAGRAM_TEXTURE = spellTexture("pentagram");
    private static final Identifier HEPHAESTUS_ARROW_TEXTURE = spellTexture("hephaestus_arrow");
    private static final Identifier VAMPIRIC_RAY_TEXTURE = spellTexture("vampiric_ray");
    private static final Identifier SHARK_FRENZY_TEXTURE = spellTexture("shark_frenzy");
    private static final Identifier BLOOD_WHIP_TEXTURE = spellTexture("blood_whip");
    private static final Identifier FALLEN_WINTER_TEXTURE = spellTexture("fallen_winter");
    private static final Identifier TIDAL_WAVE_TEXTURE = spellTexture("tidal_wave");
    private static final Identifier WATER_PRISON_TEXTURE = spellTexture("water_prison");
    private static final Identifier EARTH_WALL_TEXTURE = spellTexture("earth_wall");
    private static final Identifier VINES_TEXTURE = spellTexture("vines");
    private static final Identifier GALAXY_IMPACT_TEXTURE = spellTexture("galaxy_impact");
    private static final Identifier ICE_PRISON_TEXTURE = spellTexture("ice_prison");
    private static final Identifier PUPPETEERING_TEXTURE = spellTexture("puppeteering");
    private static final Identifier ELECTRIC_SPEAR_TEXTURE = spellTexture("electric_spear");
    private static final Identifier THORN_BODY_TEXTURE = spellTexture("thorn_body");
    private static final Identifier MOON_RABBIT_TEXTURE = spellTexture("moon_rabbit");
    private static final Identifier AVALANCHE_TEXTURE = spellTexture("avalanche");
    private static final Identifier STELLAR_BEAM_TEXTURE = spellTexture("stellar_beam");
    private static final Identifier BLOOD_ROSE_TEXTURE = spellTexture("blood_rose");

    /**
     * The private constructor keeps the class a holder of static helpers only.
     */
    private SpellIconRenderer() {
    }

    /**
     * Draws at the default 16-pixel size, where the centring offset computed in the full overload
     * comes out as zero.
     */
    public static void draw(final GuiGraphicsExtractor graphics, final String spellId, final int x, final int y) {
        draw(graphics, spellId, x, y, 16);
    }

    /**
     * Looks the id up in a fixed chain of equals tests. An id that matches none, including null,
     * falls through every branch and draws nothing, because a string literal's equals returns
     * false for null. The size only stretches textured icons; painted ones stay at 16 pixels.
     */
    public static void draw(final GuiGraphicsExtractor graphics, final String spellId, final int x, final int y, final int size) {
        // Painted icons are always 16 pixels wide, so this offset centres them in a larger box:
        // size 24 gives (24 - 16) / 2 = 4, so the icon starts 4 pixels in on each axis. Below 16
        // the result is negative and is clamped to 0: size 10 gives -3, then 0, so the icon is
        // anchored at x, y and overflows the box by 6 pixels. Odd surpluses round down, so size 17
        // gives 0.
        final int centeredOffset = Math.max(0, (size - 16) / 2);
        // Textured branches get x, y and size unchanged, because the texture is stretched to fill
        // the whole box rather than centred.
        if ("fireball".equals(spellId)) {
            drawTexture(graphics, FIREBALL_TEXTURE, x, y, size);
        } else if ("ice_knife".equals(spellId)) {
            drawTexture(graphics, ICE_KNIFE_TEXTURE, x, y, size);
        } else if ("water_bomb".equals(spellId)) {
            drawTexture(graphics, WATER_BOMB_TEXTURE, x, y, size);
        } else if ("spores".equals(spellId)) {
            // Spores has no texture constant and is painted with rectangles, so it gets the
            // centred origin instead of the size.
            drawSpores(graphics, x + centeredOffset, y + centeredOffset);
        } else if ("lightning_knife".equals(spellId)) {
            drawTexture(graphics, LIGHTNING_KNIFE_TEXTURE, x, y, size);
        } else if ("thunderstrike".equals(spellId)) {
            drawTexture(graphics, THUNDERSTRIKE_TEXTURE, x, y, size);
        } else if ("stone_shard".equals(spellId)) {
            // This uses the same stone painter that drawElement uses for EARTH, so stone_shard and
            // the earth element icon match apart from centring.
            drawStone(graphics, x + centeredOffset, y + centeredOffset);
        } else if ("earthquake".equals(spellId)) {
            drawTexture(graphics, EARTHQUAKE_TEXTURE, x, y, size);
        } else if ("flame_torrent".equals(spellId)) {
            drawTexture(graphics, FLAME_TORRENT_TEXTURE, x, y, size);
        } else if ("white_lily".equals(spellId)) {
            drawTexture(graphics, WHITE_LILY_TEXTURE, x, y, size);
        } else if ("blizzard".equals(spellId)) {
            drawTexture(graphics, BLIZZARD_TEXTURE, x, y, size);
        } else if ("storm".equals(spellId)) {
            drawTexture(graphics, STORM_TEXTURE, x, y, size);
        } else if ("whirlpool".equals(spellId)) {
            drawTexture(graphics, WHIRLPOOL_TEXTURE, x, y, size);
        } else if ("blood_spike".equals(spellId)) {
            drawTexture(graphics, BLOOD_SPIKE_TEXTURE, x, y, size);
        } else if ("pentagram".equals(spellId)) {
            drawTexture(graphics, PENTAGRAM_TEXTURE, x, y, size);
        } else if ("hephaestus_arrow".equals(spellId)) {
            drawTexture(graphics, HEPHAESTUS_ARROW_TEXTURE, x, y, size);
        } else if ("vampiric_ray".equals(spellId)) {
            drawTexture(graphics, VAMPIRIC_RAY_TEXTURE, x, y, size);
        } else if ("shark_frenzy".equals(spellId)) {
            drawTexture(graphics, SHARK_FRENZY_TEXTURE, x, y, size);
        } else if ("blood_whip".equals(spellId)) {
            drawTexture(graphics, BLOOD_WHIP_TEXTURE, x, y, size);
        } else if ("fallen_winter".equals(spellId)) {
            drawTexture(graphics, FALLEN_WINTER_TEXTURE, x, y, size);
        } else if ("tidal_wave".equals(spellId)) {
            drawTexture(graphics, TIDAL_WAVE_TEXTURE, x, y, size);
        } else if ("water_prison".equals(spellId)) {
            drawTexture(graphics, WATER_PRISON_TEXTURE, x, y, size);
        } else if ("earth_wall".equals(spellId)) {
            drawTexture(graphics, EARTH_WALL_TEXTURE, x, y, size);
        } else if ("vines".equals(spellId)) {
            drawTexture(graphics, VINES_TEXTURE, x, y, size);
        } else if ("shooting_star".equals(spellId)) {
            // The four star and moon ids from here down are painted rather than textured, each at
            // the centred origin.
            drawShootingStar(graphics, x + centeredOffset, y + centeredOffset);
        } else if ("zero_gravity".equals(spellId)) {
            drawZeroGravity(graphics, x + centeredOffset, y + centeredOffset);
        } else if ("blood_moon".equals(spellId)) {
            drawBloodMoon(graphics, x + centeredOffset, y + centeredOffset);
        } else if ("star_walk".equals(spellId)) {
            drawStarWalk(graphics, x + centeredOffset, y + centeredOffset);
        } else if ("galaxy_impact".equals(spellId)) {
            drawTexture(graphics, GALAXY_IMPACT_TEXTURE, x, y, size);
        } else if ("ice_prison".equals(spellId)) {
            drawTexture(graphics, ICE_PRISON_TEXTURE, x, y, size);
        } else if ("puppeteering".equals(spellId)) {
            drawTexture(graphics, PUPPETEERING_TEXTURE, x, y, size);
        } else if ("electric_spear".equals(spellId)) {
            drawTexture(graphics, ELECTRIC_SPEAR_TEXTURE, x, y, size);
        } else if ("thorn_body".equals(spellId)) {
            drawTexture(graphics, THORN_BODY_TEXTURE, x, y, size);
        } else if ("moon_rabbit".equals(spellId)) {
            drawTexture(graphics, MOON_RABBIT_TEXTURE, x, y, size);
        } else if ("avalanche".equals(spellId)) {
            drawTexture(graphics, AVALANCHE_TEXTURE, x, y, size);
        } else if ("stellar_beam".equals(spellId)) {
            drawTexture(graphics, STELLAR_BEAM_TEXTURE, x, y, size);
        } else if ("blood_rose".equals(spellId)) {
            drawTexture(graphics, BLOOD_ROSE_TEXTURE, x, y, size);
        }
    }

    /**
     * Element icons are always painted at 16 pixels with x, y as the top-left corner, with no size
     * or centring. The switch throws NullPointerException for a null element. Any constant not
     * listed reaches the empty default and draws nothing.
     */
    public static void drawElement(final GuiGraphicsExtractor graphics, final SpellElement element, final int x, final int y) {
        switch (element) {
            case FIRE -> drawFireball(graphics, x, y);
            // ICE reuses the parameterised crystal painter and supplies its dark, mid and light
            // shades here. The crystal still adds several fixed shades of its own.
            case ICE -> drawCrystal(graphics, x, y, 0xFF0C2F46, 0xFF67DFFF, 0xFFE9FCFF);
            case WATER -> drawWaterDrop(graphics, x, y);
            case PLANT -> drawLeafSigil(graphics, x, y);
            case LIGHTNING -> drawLightningSigil(graphics, x, y);
            case EARTH -> drawStone(graphics, x, y);
            case BLOOD -> drawBloodSpike(graphics, x, y);
            case MOON -> drawMoonSigil(graphics, x, y);
            default -> {
            }
        }
    }

    /**
     * Builds an Identifier in the espiritual_magic namespace, so "fireball" becomes
     * textures/gui/spells/fireball.png there. It is called only from the field initialisers.
     */
    private static Identifier spellTexture(final String name) {
        return Identifier.fromNamespaceAndPath("espiritual_magic", "textures/gui/spells/" + name + ".png");
    }

    /**
     * Draws the texture at its native 16 pixels.
     */
    private static void drawTexture(final GuiGraphicsExtractor graphics, final Identifier texture, final int x, final int y) {
        drawTexture(graphics, texture, x, y, 16);
    }

    private static void drawTexture(final GuiGraphicsExtractor graphics, final Identifier texture, final int x, final int y, final int size) {
        // Samples the 16 by 16 region starting at UV 0,0 of a texture declared as 16 by 16 and
        // draws it into a size by size square, so any size scales the whole image. The final -1
        // has every bit set and is passed as the colour.
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, size, size, 16, 16, 16, 16, -1);
    }

    /**
     * Paints a flame-shaped ball in a 16-pixel cell. It first lays out a tall body banded from the
     * bright top to the dark bottom, then overlays highlights. No bound goes past x + 16 or y +
     * 16, the cell's outer edge.
     */
    private static void drawFireball(final GuiGraphicsExtractor graphics, final int x, final int y) {
        final int shadow = 0xFF3A0904;
        final int deep = 0xFF7A1606;
        final int red = 0xFFE43A0A;
        final int orange = 0xFFFF7A16;
        final int gold = 0xFFFFC94A;
        final int light = 0xFFFFF0A5;
        final int ember = 0xFFFF4A0A;

        // The first six fills form the silhouette, each band drawn from the top down. The fills
        // after them paint over parts of it, so moving one of them above this group would hide it.
        graphics.fill(x + 6, y + 1, x + 10, y + 3, gold);
        graphics.fill(x + 5, y + 3, x + 12, y + 5, orange);
        graphics.fill(x + 3, y + 5, x + 13, y + 8, red);
        graphics.fill(x + 2, y + 8, x + 15, y + 12, deep);
        graphics.fill(x + 4, y + 12, x + 13, y + 15, shadow);
        graphics.fill(x + 6, y + 14, x + 10, y + 16, 0xFF170302);

        graphics.fill(x + 8, y + 4, x + 13, y + 6, gold);
        graphics.fill(x + 9, y + 6, x + 15, y + 9, orange);
        graphics.fill(x + 10, y + 9, x + 16, y + 12, red);
        graphics.fill(x + 3, y + 6, x + 7, y + 8, orange);
        graphics.fill(x + 1, y + 9, x + 4, y + 12, ember);
        // The gold square and the light square inside it make a two-step core. Gold covers columns
        // and rows 6 to 10 and light covers 7 to 9, which leaves a one-pixel gold ring.
        graphics.fill(x + 6, y + 6, x + 11, y + 11, gold);
        graphics.fill(x + 7, y + 7, x + 10, y + 10, light);
        graphics.fill(x + 5, y + 11, x + 9, y + 13, orange);
        graphics.fill(x + 11, y + 12, x + 13, y + 14, red);
        graphics.fill(x + 3, y + 12, x + 5, y + 14, 0xFF5D0D05);
        graphics.fill(x + 13, y + 7, x + 14, y + 8, light);
        graphics.fill(x + 4, y + 4, x + 5, y + 5, gold);
    }

    /**
     * Paints a diagonal blade running from the top-right corner toward the bottom-left. The
     * caller's three shades colour the blade, while the glint and the lower-left end use fixed
     * colours.
     */
    private static void drawKnife(
        final GuiGraphicsExtractor graphics,
        final int x,
        final int y,
        final int dark,
        final int mid,
        final int light
    ) {
        graphics.fill(x + 12, y, x + 15, y + 2, light);
        graphics.fill(x + 10, y + 2, x + 15, y + 4, light);
        graphics.fill(x + 8, y + 4, x + 14, y + 6, mid);
        graphics.fill(x + 6, y + 6, x + 13, y + 8, mid);
        graphics.fill(x + 4, y + 8, x + 12, y + 11, dark);
        graphics.fill(x + 2, y + 11, x + 9, y + 14, dark);
        // This white glint sits over the light tip at columns 11 and 12, rows 3 and 4, and does
        // not depend on the colours passed in.
        graphics.fill(x + 11, y + 3, x + 13, y + 5, 0xFFFFFFFF);
        graphics.fill(x + 8, y + 6, x + 10, y + 8, light);
        graphics.fill(x + 5, y + 9, x + 7, y + 11, mid);
        // These three fixed colours ignore the parameters, so every caller gets the same
        // lower-left end.
        graphics.fill(x + 8, y + 11, x + 11, y + 13, 0xFF5D3719);
        graphics.fill(x + 5, y + 12, x + 8, y + 15, 0xFF2A1309);
        graphics.fill(x + 3, y + 14, x + 6, y + 16, 0xFF120704);
        graphics.fill(x + 1, y + 9, x + 2, y + 10, light);
        graphics.fill(x + 14, y + 5, x + 15, y + 6, light);
    }

    /**
     * Paints overlapping clusters of squares in the dark, green, mid and light shades, then adds
     * small specks near the edges.
     */
    private static void drawSpores(final GuiGraphicsExtractor graphics, final int x, final int y) {
        final int dark = 0xFF254817;
        final int green = 0xFF68B84A;
        final int mid = 0xFF91D85B;
        final int light = 0xFFC8F07A;

        // Order matters here. The dark cluster is laid after the green one and overlaps it at
        // columns 6 and 7, row 9. The mid square drawn next, covering columns 5 to 8 and rows 7 to
        // 10, paints over that seam.
        graphics.fill(x + 6, y + 4, x + 12, y + 10, green);
        graphics.fill(x + 8, y + 2, x + 14, y + 7, light);
        graphics.fill(x + 2, y + 9, x + 8, y + 15, dark);
        graphics.fill(x + 10, y + 9, x + 16, y + 15, green);
        graphics.fill(x + 5, y + 7, x + 9, y + 11, mid);
        graphics.fill(x + 8, y + 6, x + 11, y + 9, 0xFFE8FFD1);
        graphics.fill(x + 12, y + 11, x + 15, y + 14, light);
        graphics.fill(x + 3, y + 11, x + 6, y + 14, 0xFF172B0D);
        graphics.fill(x + 1, y + 6, x + 3, y + 8, light);
        graphics.fill(x + 14, y + 4, x + 16, y + 6, 0xFFDEF7B1);
        graphics.fill(x + 4, y + 3, x + 5, y + 4, mid);
        graphics.fill(x + 12, y + 15, x + 13, y + 16, dark);
    }

    /**
     * Shared by the stone_shard spell icon and the EARTH element icon. It draws a lit top slab
     * over a dark base, then thin darker lines and a moss patch.
     */
    private static void drawStone(final GuiGraphicsExtractor graphics, final int x, final int y) {
        final int edge = 0xFF463B31;
        final int stone = 0xFF8F7A62;
        final int light = 0xFFD0B48C;
        final int warm = 0xFFA98A62;
        final int moss = 0xFF567340;

        graphics.fill(x + 6, y + 2, x + 13, y + 5, light);
        graphics.fill(x + 4, y + 5, x + 15, y + 9, warm);
        graphics.fill(x + 2, y + 9, x + 14, y + 14, edge);
        graphics.fill(x + 5, y + 8, x + 13, y + 12, stone);
        graphics.fill(x + 8, y + 5, x + 12, y + 7, 0xFFE4CA9B);
        graphics.fill(x + 5, y + 11, x + 9, y + 14, moss);
        graphics.fill(x + 12, y + 9, x + 15, y + 12, 0xFF2C251F);
        graphics.fill(x + 4, y + 7, x + 5, y + 10, 0xFF3A3028);
        // Together with the next fill this forms a one-pixel L-shaped line: row 10 from column 7
        // to 10, then column 10 down rows 11 and 12.
        graphics.fill(x + 7, y + 10, x + 11, y + 11, 0xFF59483A);
        graphics.fill(x + 10, y + 11, x + 11, y + 13, 0xFF59483A);
        graphics.fill(x + 3, y + 14, x + 8, y + 16, 0xFF211B16);
    }

    /**
     * Paints a gem that is narrow at the top, widest across columns 3 to 13 on rows 5 to 9, and
     * tapers to a two-pixel tip on row 15. Dark, mid and light come from the caller, but the white
     * facet, the side shade, the tip and two edge specks are fixed.
     */
    private static void drawCrystal(
        final GuiGraphicsExtractor graphics,
        final int x,
        final int y,
        final int dark,
        final int mid,
        final int light
    ) {
        graphics.fill(x + 7, y, x + 11, y + 2, light);
        graphics.fill(x + 5, y + 2, x + 13, y + 5, mid);
        graphics.fill(x + 3, y + 5, x + 14, y + 10, mid);
        graphics.fill(x + 5, y + 10, x + 12, y + 15, dark);
        graphics.fill(x + 8, y + 15, x + 10, y + 16, 0xFF081620);
        graphics.fill(x + 8, y + 3, x + 12, y + 5, 0xFFFFFFFF);
        graphics.fill(x + 6, y + 5, x + 9, y + 12, light);
        graphics.fill(x + 11, y + 7, x + 14, y + 11, 0xFF1C6D8B);
        graphics.fill(x + 2, y + 8, x + 4, y + 11, 0xFFBDF5FF);
        graphics.fill(x + 13, y + 3, x + 15, y + 5, light);
        graphics.fill(x + 1, y + 13, x + 3, y + 15, 0xFF5CCAE8);
    }

    /**
     * Paints a leaf body in bands, then draws a fixed-colour strip over it in columns 8 and 9 from
     * row 5 to 14. A dark vein and light specks follow.
     */
    private static void drawLeafSigil(final GuiGraphicsExtractor graphics, final int x, final int y) {
        final int dark = 0xFF1E3D12;
        final int green = 0xFF5FB743;
        final int mid = 0xFF91DD5A;
        final int light = 0xFFD7F58A;

        graphics.fill(x + 8, y + 1, x + 13, y + 4, light);
        graphics.fill(x + 5, y + 4, x + 15, y + 8, mid);
        graphics.fill(x + 2, y + 8, x + 13, y + 13, green);
        graphics.fill(x + 5, y + 13, x + 10, y + 16, dark);
        graphics.fill(x + 8, y + 5, x + 10, y + 15, 0xFF4B3015);
        graphics.fill(x + 9, y + 6, x + 14, y + 7, dark);
        graphics.fill(x + 5, y + 10, x + 10, y + 11, light);
        graphics.fill(x + 1, y + 5, x + 3, y + 7, light);
        graphics.fill(x + 13, y + 12, x + 16, y + 15, mid);
    }

    /**
     * Paints a zig-zag bolt from bands offset left and then right, bright at the top and darkest
     * through the middle.
     */
    private static void drawLightningSigil(final GuiGraphicsExtractor graphics, final int x, final int y) {
        final int shadow = 0xFF3A2504;
        final int gold = 0xFFFFB51B;
        final int yellow = 0xFFFFE05A;
        final int white = 0xFFFFFFFF;

        graphics.fill(x + 8, y, x + 14, y + 2, white);
        graphics.fill(x + 6, y + 2, x + 13, y + 5, yellow);
        graphics.fill(x + 5, y + 5, x + 11, y + 8, gold);
        graphics.fill(x + 3, y + 8, x + 10, y + 11, shadow);
        graphics.fill(x + 7, y + 9, x + 13, y + 12, gold);
        graphics.fill(x + 6, y + 12, x + 10, y + 16, yellow);
        graphics.fill(x + 9, y + 4, x + 11, y + 6, white);
        graphics.fill(x + 1, y + 7, x + 3, y + 9, white);
        graphics.fill(x + 13, y + 11, x + 16, y + 13, yellow);
    }

    /**
     * Paints a drop that is narrow at the top and widest across rows 8 to 12. It has a white
     * highlight at the upper left (columns and rows 6 to 8) and a darker patch at the lower right.
     */
    private static void drawWaterDrop(final GuiGraphicsExtractor graphics, final int x, final int y) {
        final int dark = 0xFF064B88;
        final int mid = 0xFF1CA7E8;
        final int light = 0xFF77E8FF;
        final int shine = 0xFFCFFFFF;

        graphics.fill(x + 7, y + 1, x + 10, y + 4, shine);
        graphics.fill(x + 5, y + 4, x + 12, y + 8, light);
        graphics.fill(x + 3, y + 8, x + 14, y + 13, mid);
        graphics.fill(x + 5, y + 13, x + 12, y + 16, dark);
        graphics.fill(x + 6, y + 6, x + 9, y + 9, 0xFFFFFFFF);
        graphics.fill(x + 10, y + 9, x + 13, y + 12, 0xFF0A7CC5);
        graphics.fill(x + 4, y + 11, x + 6, y + 14, 0xFF40C8FF);
    }

    /**
     * Paints a spike angled from the top right to the bottom left, shading from shine at the tip
     * through bright, red and deep to black at the base. Highlights are laid over it afterwards.
     */
    private static void drawBloodSpike(final GuiGraphicsExtractor graphics, final int x, final int y) {
        final int black = 0xFF160104;
        final int deep = 0xFF4A0612;
        final int red = 0xFF9E1028;
        final int bright = 0xFFE23A54;
        final int shine = 0xFFFF9AAA;

        graphics.fill(x + 10, y, x + 13, y + 3, shine);
        graphics.fill(x + 8, y + 3, x + 14, y + 6, bright);
        graphics.fill(x + 6, y + 6, x + 13, y + 9, red);
        graphics.fill(x + 4, y + 9, x + 12, y + 12, deep);
        graphics.fill(x + 2, y + 12, x + 9, y + 15, black);
        graphics.fill(x + 7, y + 5, x + 9, y + 9, shine);
        graphics.fill(x + 10, y + 8, x + 13, y + 11, bright);
        graphics.fill(x + 5, y + 11, x + 8, y + 13, red);
        graphics.fill(x + 12, y + 12, x + 14, y + 14, 0xFF6B0818);
        graphics.fill(x + 1, y + 7, x + 3, y + 9, bright);
        graphics.fill(x + 14, y + 5, x + 16, y + 7, 0xFF7A0A1B);
    }

    /**
     * Paints a round body in light and mid, then overpaints its right side with two fixed dark
     * blocks: columns 8 to 13 on rows 4 to 7, and columns 9 to 13 on rows 8 to 11. Only a curved
     * band on the left stays lit. The tiny star is drawn last so it stays on top, centred at
     * column 13, row 3.
     */
    private static void drawMoonSigil(final GuiGraphicsExtractor graphics, final int x, final int y) {
        final int shadow = 0xFF25304E;
        final int mid = 0xFF8EA8E8;
        final int light = 0xFFE8F0FF;

        graphics.fill(x + 5, y + 2, x + 12, y + 4, light);
        graphics.fill(x + 3, y + 4, x + 14, y + 8, mid);
        graphics.fill(x + 2, y + 8, x + 13, y + 13, mid);
        graphics.fill(x + 5, y + 13, x + 11, y + 15, shadow);
        graphics.fill(x + 8, y + 4, x + 14, y + 8, 0xFF111827);
        graphics.fill(x + 9, y + 8, x + 14, y + 12, 0xFF111827);
        graphics.fill(x + 2, y + 6, x + 4, y + 8, light);
        graphics.fill(x + 4, y + 12, x + 6, y + 14, light);
        drawTinyStar(graphics, x + 12, y + 2, 0xFFFFFFFF);
    }

    /**
     * Paints a trail of three bands stepping up from the lower left, ending at a gold head on the
     * right.
     */
    private static void drawShootingStar(final GuiGraphicsExtractor graphics, final int x, final int y) {
        final int gold = 0xFFFFF0A0;
        final int blue = 0xFF9DB7FF;
        final int white = 0xFFFFFFFF;

        graphics.fill(x + 2, y + 11, x + 8, y + 13, blue);
        graphics.fill(x + 4, y + 8, x + 10, y + 10, blue);
        graphics.fill(x + 6, y + 5, x + 12, y + 7, 0xFFE8F0FF);
        // The star is drawn after the top band, so its plus shape covers that band at column 11
        // and row 5. None of the fills after it reach rows 4 to 6, so the star stays intact.
        drawTinyStar(graphics, x + 10, y + 4, gold);
        graphics.fill(x + 12, y + 7, x + 14, y + 9, white);
        graphics.fill(x + 9, y + 7, x + 12, y + 11, gold);
        graphics.fill(x + 11, y + 9, x + 15, y + 12, 0xFFFFD45D);
    }

    /**
     * Paints a stack of bands mirrored about the line between columns 7 and 8, narrow at the top
     * and bottom with a dark band in the middle. Two tiny stars sit at the upper-right and
     * lower-left corners.
     */
    private static void drawZeroGravity(final GuiGraphicsExtractor graphics, final int x, final int y) {
        final int blue = 0xFF9DB7FF;
        final int light = 0xFFE8F0FF;

        graphics.fill(x + 7, y + 1, x + 9, y + 4, light);
        graphics.fill(x + 4, y + 5, x + 12, y + 7, blue);
        graphics.fill(x + 3, y + 8, x + 13, y + 10, 0xFF31406E);
        graphics.fill(x + 5, y + 12, x + 11, y + 14, blue);
        graphics.fill(x + 7, y + 14, x + 9, y + 16, light);
        drawTinyStar(graphics, x + 12, y + 2, light);
        drawTinyStar(graphics, x + 1, y + 11, blue);
    }

    /**
     * Paints a disc that is red on top and deep below, with a light spot, a dark spot and two
     * specks just outside the disc.
     */
    private static void drawBloodMoon(final GuiGraphicsExtractor graphics, final int x, final int y) {
        final int deep = 0xFF4A0612;
        final int red = 0xFFD44A6A;
        final int light = 0xFFFF9AAA;

        graphics.fill(x + 5, y + 2, x + 12, y + 4, red);
        graphics.fill(x + 3, y + 4, x + 14, y + 9, red);
        graphics.fill(x + 4, y + 9, x + 13, y + 13, deep);
        graphics.fill(x + 6, y + 13, x + 10, y + 15, deep);
        graphics.fill(x + 5, y + 5, x + 7, y + 7, light);
        graphics.fill(x + 10, y + 4, x + 12, y + 6, 0xFF7A0A1B);
        graphics.fill(x + 8, y + 9, x + 12, y + 11, 0xFF23040A);
        graphics.fill(x + 2, y + 14, x + 4, y + 16, red);
        graphics.fill(x + 13, y + 12, x + 15, y + 14, light);
    }

    /**
     * Paints a tiny star at the left covering columns 2 to 4, then blue and light bands, a larger
     * gold cross over them and a dark band at the lower left.
     */
    private static void drawStarWalk(final GuiGraphicsExtractor graphics, final int x, final int y) {
        final int gold = 0xFFFFF0A0;
        final int blue = 0xFF9DB7FF;

        drawTinyStar(graphics, x + 2, y + 9, gold);
        graphics.fill(x + 6, y + 8, x + 13, y + 10, blue);
        graphics.fill(x + 9, y + 5, x + 15, y + 8, 0xFFE8F0FF);
        // This fill and the next use the same colour and cross at columns 11 and 12, rows 6 and 7,
        // forming the larger star over the bands drawn before them.
        graphics.fill(x + 11, y + 3, x + 13, y + 12, 0xFFFFD45D);
        graphics.fill(x + 8, y + 6, x + 16, y + 8, 0xFFFFD45D);
        graphics.fill(x + 13, y + 1, x + 14, y + 3, 0xFFFFFFFF);
        graphics.fill(x + 3, y + 13, x + 9, y + 15, 0xFF31406E);
    }

    /**
     * Paints a plus shape three pixels across with its bounding top-left corner at x, y. The
     * vertical bar runs down column x + 1 over rows y to y + 2, and the horizontal bar runs along
     * row y + 1 over columns x to x + 2, so both paint the centre pixel. Placed at offset 12, it
     * reaches column 14, still inside a 16-pixel cell.
     */
    private static void drawTinyStar(final GuiGraphicsExtractor graphics, final int x, final int y, final int color) {
        graphics.fill(x + 1, y, x + 2, y + 3, color);
        graphics.fill(x, y + 1, x + 3, y + 2, color);
    }
}
