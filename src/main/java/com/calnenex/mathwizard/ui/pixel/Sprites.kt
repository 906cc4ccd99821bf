/*
 * Builds the game's pixel-art sprites from text grids and colour palettes, then hands them out
 * through lookup functions and public icon properties. Each grid is a triple-quoted string passed
 * to template(). sprite() pairs a grid with a Palette, and icon() is a shortcut that fixes the
 * first palette colour. Many grids are reused with several palettes, so enemies, relics and
 * upgrades that share a shape differ only in colour. The object sets up its properties from top to
 * bottom, so each grid and shared icon is declared above the maps and values that read it.
 */
package com.calnenex.mathwizard.ui.pixel

import com.calnenex.mathwizard.engine.School

/** All pixel-art sprites for the game. */
object Sprites {

    // ---------------- Enemy templates ----------------

    /** Ember imp / ash goblin: horns, ragged cloak, arms. */
    private val IMP = template(
        """
        ..A..........A..
        ..AA........AA..
        ...AKKKKKKKKA...
        ..K1111111111K..
        .K112222222211K.
        .K122EE22EE221K.
        .K122EP22PE221K.
        .K112222222211K.
        .K111KKKKKK111K.
        ..K11KWKKWK11K..
        ...K11111111K...
        ..K3K111111K3K..
        .K3.K113311K.3K.
        .K..K11KK11K..K.
        ....K33K.K33K...
        ....KKK...KKK...
        """
    )

    /**
     * A 16x16 grid used only by "cinder_slime". Every row must be the same width as the others.
     */
    private val SLIME = template(
        """
        ................
        ................
        .......KK.......
        ......K22K......
        .....K2221K.....
        ....K222111K....
        ...K22111111K...
        ..K2211111111K..
        ..K21EE11EE11K..
        .K21EWP11EWP13K.
        .K111111111113K.
        .K11KK1111KK13K.
        .K111KKKKKK133K.
        .K311111111333K.
        ..K3333333333K..
        ...KKKKKKKKKK...
        """
    )

    /**
     * A 16x16 grid shared by "flame_wisp", "tide_sprite", "halo_wisp" and "echo_wraith". Editing
     * it changes all four enemies, since only their palettes differ.
     */
    private val WISP = template(
        """
        ......K..K......
        .....K2KK2K.....
        ....K22122K.....
        ...K2211112K....
        ...K2111111K....
        ..K211111112K...
        ..K21EE11EE1K...
        ..K1EWP11EWPK...
        ..K111111111K...
        ..K111KKK111K...
        ..K11111111K....
        ...K1111111K....
        ...K11311131K...
        ....K1K31K31K...
        ....K.K.K1K.K...
        .........K......
        """
    )

    /**
     * A 16x16 grid shared by "blaze_hound", "burrow_mole", "thorn_beast" and "shade_cat". The body
     * faces one way; its eye cells sit only on the left side.
     */
    private val BEAST = template(
        """
        ................
        ..KK......KK....
        .K2AK....KA2K...
        .K21KKKKKK12K...
        K2211111111K....
        K21EE11111111K..
        K1EWP111111111K.
        K11111111111113K
        .KWKWK11111111K.
        ..K.K.K1111113K.
        ......K1111133K.
        ......K11KK113K.
        .....K33K..K33K.
        .....K3K...K3K..
        ....KKK...KKK...
        ................
        """
    )

    /**
     * A 16x16 grid shared by "magma_golem", "stone_tortoise" and "mirror_knight". It fills all
     * sixteen columns at the shoulders, where the arms reach both edges.
     */
    private val GOLEM = template(
        """
        ....KKKKKKKK....
        ...K22222222K...
        ...K2EE11EE1K...
        ...K2EP11EP1K...
        ...K11111111K...
        .KKK1KKKKKK1KKK.
        K221K111111K122K
        K21K11122111K13K
        K11K11211111K13K
        K11K11111113K13K
        KKKK11111133KKKK
        ...K11KKKK13K...
        ...K11K..K13K...
        ..K111K..K133K..
        ..K333K..K333K..
        ..KKKKK..KKKKK..
        """
    )

    /**
     * A 16x16 grid shared by "mist_crab", "storm_beetle" and "void_spider". Its legs are single
     * 'K' cells spaced apart by '.' cells, so the gaps between them are part of the shape.
     */
    private val CRAWLER = template(
        """
        ................
        ................
        .....KKKKKK.....
        ...KK222222KK...
        ..K2221111111K..
        .K221EE11EE111K.
        .K21EWP11EWP11K.
        .K111111111113K.
        KK11111AA11113KK
        K.K1111111133K.K
        K..KK111113KK..K
        ..K..KKKKKK..K..
        .K..K.K..K.K..K.
        K..K..K..K..K..K
        ..K..K....K..K..
        ................
        """
    )

    /**
     * A 16x16 grid used by "spark_bat" and "prism_moth". The wing tips reach columns 0 and 15, so
     * the grid is exactly as wide as the sprite.
     */
    private val FLYER = template(
        """
        ................
        K..............K
        KK....K..K....KK
        K2K...KKKK...K2K
        K22K.K1111K.K22K
        K221KK1EE1KK122K
        K2211K1PP1K1122K
        .K221111111122K.
        .K2221111111222K
        ..K221KWWK1122K.
        ..K22K1111K22K..
        ...K2K.K11K.K2K.
        ...KK..K33K..KK.
        .......K33K.....
        ........KK......
        ................
        """
    )

    /**
     * A 16x16 grid used by "frost_eel" and "volt_serpent". The head sits in the top-left quarter,
     * and the coiled body spans the lower rows.
     */
    private val SERPENT = template(
        """
        ................
        ...KKKK.........
        ..K2222K........
        .K2EE22K........
        .K2WP221K.......
        .K111111K.......
        ..KKKK11K.......
        ..KAK.K11K......
        ......K11K......
        ...KKKK11KKKK...
        ..K2221111222K..
        .K221KKKKKK122K.
        .K11K......K11K.
        .K111KKKKKK113K.
        ..K3311111133K..
        ...KKKKKKKKKK...
        """
    )

    /**
     * A 24x24 grid, larger than the 16x16 standard enemies, used by "inferno_drake" and
     * "abyssal_leviathan". Any code that sizes enemies from this object gets a larger sprite for
     * these two ids.
     */
    private val DRAGON = template(
        """
        ......A..........A......
        .....AA..........AA.....
        ....AA.KKKKKKKKKK.AA....
        ....AKK2222222222KKA....
        ....K22211111111222K....
        ...K2211111111111122K...
        ...K211EEE1111EEE112K...
        ...K21EWWP1111EWWP12K...
        ...K211EEE1111EEE113K...
        ...K1111111111111113K...
        ....K11KKKKKKKKKK13K....
        ....K11KWKWKKWKWK13K....
        .KK..K11111111111K..KK..
        K22K..K111111113K..K22K.
        K222KKK1112222113KKK222K
        K2222K111122221113K2222K
        .K222K11112222113K3222K.
        ..KK2K111122221133K22KK.
        ....KK11112222113KKK....
        .....K11111111113K......
        .....K1133KKK1133K......
        ....K3333K...K3333K.....
        ....KKKKK.....KKKKK.....
        ........................
        """
    )

    /**
     * A 24x24 grid shared by four enemies: "thunder_titan", "mountain_giant", "solar_sphinx" and
     * "night_lich". Its last three rows are all '.', so the figure fills only the top 21 rows and
     * leaves empty space below it.
     */
    private val COLOSSUS = template(
        """
        ........KKKKKKKK........
        .......K22222222K.......
        ......K2211111122K......
        ......K21EE11EE112K.....
        ......K21WP11WP113K.....
        ......K21111111113K.....
        ......K11KKKKKK113K.....
        .......K11AAAAA13K......
        ...KKKKKK1111113KKKKK...
        ..K2222AK111113KA2222K..
        .K22111AK111113KA11122K.
        .K21111KK11AA13KK11113K.
        .K2111K1111AA1113K1113K.
        .K111K11111111113K113K..
        ..KKK.K1111111133K.KK...
        ......K1111111133K......
        ......K1111KK1133K......
        ......K111K..K133K......
        .....K1111K..K1333K.....
        .....K3333K..K3333K.....
        .....KKKKKK..KKKKKK.....
        ........................
        ........................
        ........................
        """
    )

    /**
     * A 16x16 grid used only by the public `wizard` sprite. The staff is the column of 'A' cells
     * near the right edge. 'W' cells fill the face, and the wizard's Palette is the only one here
     * that also sets the named `white` colour.
     */
    private val WIZARD = template(
        """
        .......KK.......
        ......K22K......
        .....K2122K..A..
        ....K211112K.A..
        ...K21111112KAK.
        ..KKKKKKKKKKKA..
        ....KWWWWWWK.A..
        ....KWPWWPWK.A..
        ....KWWWWWWK.A..
        ...KAAWWWWAAKA..
        ..K11AAAAAA11KA.
        ..K111AAAA111KA.
        ..K1111111111KA.
        ..K1111111111KA.
        ...KKKKKKKKKK.A.
        ....K3K..K3K..A.
        """
    )

    /**
     * Builds a Palette for small icons. Its first colour is fixed at 0xFF1A0D10, and base, light,
     * shadow, eye and accent follow in that order. eye and accent have defaults, so callers can
     * pass a fourth value by position to set eye, or use `eye =` and `accent =` to set one without
     * the other. For example, iron_ward passes `accent = 0xFFFACC15` and keeps the default eye
     * 0xFFFFF6E0. This file calls it only with 8x8 grids.
     */
    private fun icon(
        rows: List<String>,
        base: Long,
        light: Long,
        shadow: Long,
        eye: Long = 0xFFFFF6E0,
        accent: Long = 0xFFFDE68A,
    ) = sprite(rows, Palette(0xFF1A0D10, base, light, shadow, eye, accent))

    // ---------------- Enemy palettes by id ----------------

    private val enemies: Map<String, PixelSprite> = mapOf(
        "ember_imp" to sprite(IMP, Palette(0xFF2A0F1F, 0xFFE2533A, 0xFFFF8A4C, 0xFFA8322A, 0xFFFFE066, 0xFFF4D3A1)),
        "cinder_slime" to sprite(SLIME, Palette(0xFF2A0F1F, 0xFFC2410C, 0xFFFB923C, 0xFF7C2D12, 0xFFFFE066, 0xFFFDE68A)),
        "ash_goblin" to sprite(IMP, Palette(0xFF1C1917, 0xFF78716C, 0xFFA8A29E, 0xFF44403C, 0xFFFB923C, 0xFFFDBA74)),
        "flame_wisp" to sprite(WISP, Palette(0xFF2A0F1F, 0xFFF97316, 0xFFFDE047, 0xFFC2410C, 0xFFFFF7CC, 0xFFFDE68A)),
        "magma_golem" to sprite(GOLEM, Palette(0xFF1C0A0A, 0xFF57534E, 0xFFFF7A3D, 0xFF292524, 0xFFFDE047, 0xFFF97316)),
        "blaze_hound" to sprite(BEAST, Palette(0xFF2A0F1F, 0xFFDC2626, 0xFFFB923C, 0xFF7F1D1D, 0xFFFDE047, 0xFFFCD34D)),
        "inferno_drake" to sprite(DRAGON, Palette(0xFF2A0F1F, 0xFFDC2626, 0xFFFB923C, 0xFF7F1D1D, 0xFFFDE047, 0xFFFCD34D)),

        // Water tide
        "tide_sprite" to sprite(WISP, Palette(0xFF0C1A3A, 0xFF38BDF8, 0xFFBAE6FD, 0xFF0369A1, 0xFFFFFFFF, 0xFFA5F3FC)),
        "frost_eel" to sprite(SERPENT, Palette(0xFF0C1A3A, 0xFF60A5FA, 0xFFDBEAFE, 0xFF1D4ED8, 0xFFE0F2FE, 0xFFF472B6)),
        "mist_crab" to sprite(CRAWLER, Palette(0xFF0C1A3A, 0xFF22D3EE, 0xFFA5F3FC, 0xFF0E7490, 0xFFFDE047, 0xFFCFFAFE)),
        "abyssal_leviathan" to sprite(DRAGON, Palette(0xFF0A1230, 0xFF2563EB, 0xFF60A5FA, 0xFF1E3A8A, 0xFFA5F3FC, 0xFFBAE6FD)),

        // Lightning storm
        "spark_bat" to sprite(FLYER, Palette(0xFF1A1405, 0xFFA16207, 0xFFFACC15, 0xFF713F12, 0xFFFEF9C3, 0xFFFDE047)),
        "storm_beetle" to sprite(CRAWLER, Palette(0xFF111827, 0xFF64748B, 0xFFFACC15, 0xFF334155, 0xFFFDE047, 0xFFFEF08A)),
        "volt_serpent" to sprite(SERPENT, Palette(0xFF1A1405, 0xFFEAB308, 0xFFFEF08A, 0xFFA16207, 0xFFFFFFFF, 0xFFF472B6)),
        "thunder_titan" to sprite(COLOSSUS, Palette(0xFF111827, 0xFF475569, 0xFFFACC15, 0xFF1E293B, 0xFFFEF08A, 0xFFFDE047)),

        // Earth earthen
        "burrow_mole" to sprite(BEAST, Palette(0xFF1C1208, 0xFF92400E, 0xFFD97706, 0xFF451A03, 0xFFFDE68A, 0xFFFCD34D)),
        "stone_tortoise" to sprite(GOLEM, Palette(0xFF14140F, 0xFF65A30D, 0xFFA3E635, 0xFF3F6212, 0xFFFEF9C3, 0xFFD9F99D)),
        "thorn_beast" to sprite(BEAST, Palette(0xFF0F1A0A, 0xFF4D7C0F, 0xFF84CC16, 0xFF365314, 0xFFFDE047, 0xFFD9F99D)),
        "mountain_giant" to sprite(COLOSSUS, Palette(0xFF14140F, 0xFF78716C, 0xFFA3E635, 0xFF44403C, 0xFFFEF9C3, 0xFFBEF264)),

        // Light prism
        "prism_moth" to sprite(FLYER, Palette(0xFF1E1A0A, 0xFFF9A8D4, 0xFFFEF3C7, 0xFFDB2777, 0xFFFFFFFF, 0xFFFDE68A)),
        "halo_wisp" to sprite(WISP, Palette(0xFF2A2410, 0xFFFDE68A, 0xFFFFFBEB, 0xFFD97706, 0xFFFFFFFF, 0xFFFEF3C7)),
        "mirror_knight" to sprite(GOLEM, Palette(0xFF1F2937, 0xFFCBD5E1, 0xFFF8FAFC, 0xFF64748B, 0xFF7DD3FC, 0xFFFDE68A)),
        "solar_sphinx" to sprite(COLOSSUS, Palette(0xFF2A1A05, 0xFFF59E0B, 0xFFFDE68A, 0xFFB45309, 0xFFFFFFFF, 0xFFFEF3C7)),

        // Shadow umbral
        "shade_cat" to sprite(BEAST, Palette(0xFF0B0618, 0xFF6D28D9, 0xFFA78BFA, 0xFF3B0764, 0xFFE9D5FF, 0xFFC4B5FD)),
        "echo_wraith" to sprite(WISP, Palette(0xFF0B0618, 0xFF7C3AED, 0xFFC4B5FD, 0xFF3B0764, 0xFFF5F3FF, 0xFFDDD6FE)),
        "void_spider" to sprite(CRAWLER, Palette(0xFF0B0618, 0xFF4338CA, 0xFF818CF8, 0xFF312E81, 0xFFF0ABFC, 0xFFC4B5FD)),
        "night_lich" to sprite(COLOSSUS, Palette(0xFF05020D, 0xFF7E22CE, 0xFFC084FC, 0xFF3B0764, 0xFF86EFAC, 0xFFE9D5FF)),
    )

    // ---------------- Wizard ----------------

    val wizard: PixelSprite = sprite(
        WIZARD,
        Palette(0xFF140C2A, 0xFF5B21B6, 0xFF8B5CF6, 0xFF2E1065, 0xFFFDE047, 0xFFFDE68A, white = 0xFFF1F5F9)
    )

    // ---------------- HUD / UI / menu icons ----------------

    private val FLAME = template(
        """
        ...K....
        ..K2K...
        ..K21K..
        .K2112K.
        .K1EE1K.
        K11EE11K
        .K1111K.
        ..KKKK..
        """
    )

    /**
     * An 8x8 grid used only by the "quicksilver_quill" relic.
     */
    private val FEATHER = template(
        """
        ......KK
        .....K2K
        ....K21K
        ...K21K.
        ..K21K..
        .K21K...
        .KKK....
        K.......
        """
    )

    /**
     * An 8x8 grid that backs four sprites: `heart`, `branchVitality`, the "heartstone" relic and
     * the "vitality" upgrade. The last three pass the same three colours, but each icon() call
     * builds its own sprite.
     */
    private val HEART = template(
        """
        .KK..KK.
        K22KK21K
        K211111K
        K111111K
        .K1111K.
        ..K11K..
        ...KK...
        ........
        """
    )

    /**
     * An 8x8 grid used by "healing_draught" and "second_wind". Both pass 0xFFF0FDF4 by position as
     * the eye colour, and the grid has one 'E' cell.
     */
    private val POTION = template(
        """
        ...KK...
        ...KK...
        ..K22K..
        .K2111K.
        K211111K
        K1E1111K
        K111113K
        .KKKKKK.
        """
    )

    /**
     * An 8x8 grid whose centre is four 'A' cells. The "iron_ward" relic, its only user, sets
     * accent explicitly.
     */
    private val SHIELD = template(
        """
        KKKKKKKK
        K222211K
        K211111K
        K21AA11K
        K11AA13K
        .K1111K.
        ..K13K..
        ...KK...
        """
    )

    /**
     * An 8x8 grid used only through the private `lightning` icon. That icon serves both the
     * "swift_sigil" relic and School.ALGEBRA.
     */
    private val BOLT = template(
        """
        ....KKK.
        ...K22K.
        ..K22K..
        .K2222K.
        .KKK22K.
        ..K22K..
        .K22K...
        .KKK....
        """
    )

    /**
     * An 8x8 grid used by "combo_crown" and "starting_relic". The two share base, light and shadow
     * colours and differ only in the eye value passed fourth, which the two 'E' cells of the grid
     * use.
     */
    private val CROWN = template(
        """
        ........
        K..KK..K
        K2K22K2K
        K222222K
        K2E22E2K
        K111111K
        KKKKKKKK
        ........
        """
    )

    /**
     * An 8x8 grid used by "mana_shield" and `branchArcana` with the same five colours.
     */
    private val ORB = template(
        """
        ..KKKK..
        .K2211K.
        K221111K
        K211E11K
        K11EE11K
        K111113K
        .K1133K.
        ..KKKK..
        """
    )

    /**
     * An 8x8 grid behind both the private `water` icon (School.FRACTIONS) and the "vampiric_rune"
     * relic, which only recolours it.
     */
    private val DROP = template(
        """
        ...KK...
        ..K21K..
        ..K21K..
        .K2111K.
        .K2111K.
        K211111K
        K111113K
        .KKKKKK.
        """
    )

    /**
     * An 8x8 grid whose centre uses 'E' and 'P' cells. "oracle_eye" and "relic_insight" share
     * base, light and shadow colours and differ only in the eye argument.
     */
    private val EYE = template(
        """
        ........
        ..KKKK..
        .K2222K.
        K22EE22K
        K2EPPE2K
        .K2EE2K.
        ..KKKK..
        ........
        """
    )

    /**
     * An 8x8 grid used only by the "phoenix_feather" relic.
     */
    private val WING = template(
        """
        K.......
        KK....K.
        K2K..K2K
        K22KK22K
        .K2222K.
        ..K22K..
        ...KK...
        ...K....
        """
    )

    /**
     * An 8x8 grid whose hilt is drawn with 'A' cells. "giant_slayer", its only user, sets accent
     * by name.
     */
    private val SWORD = template(
        """
        ......KK
        .....K2K
        ....K2K.
        .K.K2K..
        ..K2K...
        .KAK....
        KAK.K...
        KK......
        """
    )

    /**
     * An 8x8 grid used only by the private `earth` icon, which stands for School.POWERS.
     */
    private val ROCK = template(
        """
        ........
        ..KKKK..
        .K2211K.
        K221111K
        K211113K
        K111133K
        .KKKKKK.
        ........
        """
    )

    /**
     * An 8x8 grid with no 'K' cells, unlike the other icons. It is drawn only with '2', 'E' and
     * 'A' cells on '.', and it is used only by the private `light` icon (School.GEOMETRY).
     */
    private val SUN = template(
        """
        ...A....
        .A.2.A..
        ..222...
        A22E22A.
        ..222...
        .A.2.A..
        ...A....
        ........
        """
    )

    /**
     * An 8x8 grid used only by the private `shadow` icon, which stands for School.SEQUENCES.
     */
    private val MOON = template(
        """
        ..KKKK..
        .K22KK..
        K22K....
        K21K....
        K21K....
        K211KKK.
        .K1111K.
        ..KKKK..
        """
    )

    /**
     * An 8x8 grid used only by the public `crystal` icon. upgrade() also returns that icon for any
     * id it cannot resolve.
     */
    private val CRYSTAL = template(
        """
        ..KKKK..
        .K2222K.
        K222211K
        K211111K
        .K1113K.
        ..K13K..
        ...KK...
        ........
        """
    )

    /**
     * An 8x8 grid for the bulb icon, with 'E' cells in the glass and 'A' cells at the base. `hint`
     * sets both eye and accent by name.
     */
    private val BULB = template(
        """
        ..KKKK..
        .K2EE2K.
        .K2EE1K.
        .K2111K.
        ..K11K..
        ..KAAK..
        ..KAAK..
        ...KK...
        """
    )

    /**
     * An 8x8 grid whose shackle interior is '.' cells. The only user, `lock`, passes 0xFF1A0D10 as
     * the eye colour for its two 'E' cells, the same value icon() always uses as the first palette
     * colour.
     */
    private val LOCK = template(
        """
        ..KKKK..
        .K....K.
        .K....K.
        KKKKKKKK
        K222211K
        K21EE11K
        K111113K
        KKKKKKKK
        """
    )

    /**
     * An 8x8 grid shared by the "focus" upgrade and `branchFocus`, with identical colour
     * arguments.
     */
    private val HOURGLASS = template(
        """
        KKKKKKKK
        .K2222K.
        ..K22K..
        ...KK...
        ..K1EK..
        .K1EE1K.
        KKKKKKKK
        ........
        """
    )

    /**
     * An 8x8 grid used only by `branchSchools`. The spine is the two middle 'K' columns.
     */
    private val BOOK = template(
        """
        ........
        .KKKKKK.
        K22KK22K
        K21KK12K
        K21KK12K
        K11KK11K
        KKKKKKKK
        ...KK...
        """
    )

    /**
     * An 8x8 grid whose sound waves are 'A' cells. `soundOn`, its only user, sets the accent by
     * name.
     */
    private val SPEAKER = template(
        """
        ...KK...
        ..K2K...
        KK21K.A.
        K221K..A
        K211K..A
        KK11K.A.
        ..K1K...
        ...KK...
        """
    )

    /**
     * Matches SPEAKER on the left half but draws 'E' marks in place of the 'A' waves. `soundOff`
     * passes its fourth colour as the eye value for those marks.
     */
    private val SPEAKER_OFF = template(
        """
        ...KK...
        ..K2K...
        KK21KE.E
        K221K.E.
        K211KE.E
        KK11K...
        ..K1K...
        ...KK...
        """
    )

    /**
     * An 8x8 grid used only by `musicOn`.
     */
    private val NOTE = template(
        """
        ...KKKKK
        ...K222K
        ...K...K
        ...K...K
        .KKK.KKK
        K22KK22K
        K11KK11K
        .KK..KK.
        """
    )

    /**
     * The NOTE grid with a diagonal of 'E' cells drawn over it. `musicOff` passes 0xFFFF4D6D as
     * its eye colour, the same value `soundOff` uses.
     */
    private val NOTE_OFF = template(
        """
        E..KKKKK
        .E.K222K
        ..EK...K
        ...E...K
        .KKKE.KK
        K22KKE2K
        K11KK1EK
        .KK..KKE
        """
    )

    /**
     * An 8x8 grid drawn only with 'K' and '1' cells, used only by `arrowUp`.
     */
    private val ARROW_UP = template(
        """
        ...KK...
        ..K11K..
        .K1111K.
        K111111K
        KKK11KKK
        ..K11K..
        ..K11K..
        ..KKKK..
        """
    )

    /**
     * An 8x8 grid drawn only with 'K' and '1' cells, pointing left, used only by `back`.
     */
    private val BACK = template(
        """
        ...KK...
        ..K1K...
        .K11KKKK
        K111111K
        K111111K
        .K11KKKK
        ..K1K...
        ...KK...
        """
    )

    /**
     * The first of the public icons that screens read directly. Each is built once, when the
     * object is initialized, and reused after that.
     */
    val heart: PixelSprite = icon(HEART, 0xFF2DD4BF, 0xFF99F6E4, 0xFF0F766E)
    val crystal: PixelSprite = icon(CRYSTAL, 0xFF38BDF8, 0xFFE0F2FE, 0xFF0369A1)
    /**
     * The same instance is also the value of the "hint" upgrade entry, so upgrade("hint") returns
     * this object.
     */
    val hint: PixelSprite = icon(BULB, 0xFFFACC15, 0xFFFEF9C3, 0xFFA16207, eye = 0xFFFFFFFF, accent = 0xFF94A3B8)
    val soundOn: PixelSprite = icon(SPEAKER, 0xFFE2E8F0, 0xFFFFFFFF, 0xFF94A3B8, accent = 0xFF5EEAD4)
    /**
     * Passes 0xFFFF4D6D fourth, which sets the eye colour for SPEAKER_OFF's 'E' marks. The accent
     * keeps its default.
     */
    val soundOff: PixelSprite = icon(SPEAKER_OFF, 0xFF94A3B8, 0xFFCBD5E1, 0xFF64748B, 0xFFFF4D6D)
    val musicOn: PixelSprite = icon(NOTE, 0xFFE2E8F0, 0xFFFFFFFF, 0xFF94A3B8)
    val musicOff: PixelSprite = icon(NOTE_OFF, 0xFF94A3B8, 0xFFCBD5E1, 0xFF64748B, 0xFFFF4D6D)
    /**
     * The fourth argument sets the eye colour of the lock's two 'E' cells.
     */
    val lock: PixelSprite = icon(LOCK, 0xFF94A3B8, 0xFFE2E8F0, 0xFF475569, 0xFF1A0D10)

    /** Placeholder art: a plain arrow for the climb button and one for going back. */
    val arrowUp: PixelSprite = icon(ARROW_UP, 0xFFFFF6E0, 0xFFFFFFFF, 0xFFB4ACD8)
    /**
     * Shares arrowUp's shadow value, 0xFFB4ACD8, but uses a different base.
     */
    val back: PixelSprite = icon(BACK, 0xFFF4EFFF, 0xFFFFFFFF, 0xFFB4ACD8)

    // Reward relics / node icons / misc
    private val fire = icon(FLAME, 0xFFF97316, 0xFFFDE047, 0xFFC2410C, eye = 0xFFFFF7CC)
    /**
     * Like `fire` above, these school icons must be declared before `relics`, `upgrades` and
     * school(), which reuse these instances.
     */
    private val water = icon(DROP, 0xFF38BDF8, 0xFFBAE6FD, 0xFF0369A1)
    private val lightning = icon(BOLT, 0xFFEAB308, 0xFFFEF08A, 0xFFA16207)
    private val earth = icon(ROCK, 0xFF65A30D, 0xFFA3E635, 0xFF3F6212)
    /**
     * Passes accent 0xFFFDE68A by name, which equals the icon() default, so only the eye override
     * changes anything here.
     */
    private val light = icon(SUN, 0xFFF59E0B, 0xFFFDE68A, 0xFFB45309, eye = 0xFFFFFFFF, accent = 0xFFFDE68A)
    private val shadow = icon(MOON, 0xFF7C3AED, 0xFFC4B5FD, 0xFF3B0764)

    /**
     * Maps relic ids to icons. mapOf keeps insertion order, so relicIds lists the ids in the order
     * written here. "ember_focus" and "swift_sigil" reuse the school icons fire and lightning
     * rather than building new sprites.
     */
    private val relics: Map<String, PixelSprite> = mapOf(
        "ember_focus" to fire,
        "quicksilver_quill" to icon(FEATHER, 0xFFCBD5E1, 0xFFF8FAFC, 0xFF64748B),
        "heartstone" to icon(HEART, 0xFFF43F5E, 0xFFFDA4AF, 0xFF9F1239),
        "healing_draught" to icon(POTION, 0xFF22C55E, 0xFFBBF7D0, 0xFF15803D, 0xFFF0FDF4),
        "iron_ward" to icon(SHIELD, 0xFF64748B, 0xFFCBD5E1, 0xFF334155, accent = 0xFFFACC15),
        "swift_sigil" to lightning,
        "combo_crown" to icon(CROWN, 0xFFEAB308, 0xFFFDE68A, 0xFFA16207, 0xFFF43F5E),
        "mana_shield" to icon(ORB, 0xFF6366F1, 0xFFC7D2FE, 0xFF3730A3, 0xFFE0E7FF),
        "vampiric_rune" to icon(DROP, 0xFFDC2626, 0xFFFCA5A5, 0xFF7F1D1D),
        "oracle_eye" to icon(EYE, 0xFFE0F2FE, 0xFFFFFFFF, 0xFF94A3B8, 0xFF38BDF8),
        "phoenix_feather" to icon(WING, 0xFFF97316, 0xFFFDE047, 0xFFC2410C),
        "giant_slayer" to icon(SWORD, 0xFF94A3B8, 0xFFF1F5F9, 0xFF475569, accent = 0xFFB45309),
    )

    /**
     * Maps upgrade ids to icons. upgrade() checks this map first, so an id listed here wins over
     * the "school_" pattern. "power" returns the same fire instance as School.ARITHMETIC.
     */
    private val upgrades: Map<String, PixelSprite> = mapOf(
        "vitality" to icon(HEART, 0xFFF43F5E, 0xFFFDA4AF, 0xFF9F1239),
        "second_wind" to icon(POTION, 0xFF22C55E, 0xFFBBF7D0, 0xFF15803D, 0xFFF0FDF4),
        "focus" to icon(HOURGLASS, 0xFFFDE68A, 0xFFFFFBEB, 0xFFD97706, 0xFFF59E0B),
        "hint" to hint,
        "power" to fire,
        "relic_insight" to icon(EYE, 0xFFE0F2FE, 0xFFFFFFFF, 0xFF94A3B8, 0xFFA855F7),
        "starting_relic" to icon(CROWN, 0xFFEAB308, 0xFFFDE68A, 0xFFA16207, 0xFF38BDF8),
    )

    /**
     * Branch icons repeat the colour arguments of the matching upgrades or relics, but each call
     * builds its own sprite.
     */
    val branchSchools: PixelSprite = icon(BOOK, 0xFF7C3AED, 0xFFDDD6FE, 0xFF4C1D95)
    val branchVitality: PixelSprite = icon(HEART, 0xFFF43F5E, 0xFFFDA4AF, 0xFF9F1239)
    val branchFocus: PixelSprite = icon(HOURGLASS, 0xFFFDE68A, 0xFFFFFBEB, 0xFFD97706, 0xFFF59E0B)
    val branchArcana: PixelSprite = icon(ORB, 0xFF6366F1, 0xFFC7D2FE, 0xFF3730A3, 0xFFE0E7FF)

    // ---------------- Lookups ----------------

    val enemyIds: Set<String> get() = enemies.keys
    /**
     * Unknown ids fall back to the "ember_imp" sprite. For example, enemy("missing") returns the
     * IMP grid in ember colours. getValue throws NoSuchElementException if its key is absent, so
     * "ember_imp" must stay in `enemies` or every unknown id will fail.
     */
    fun enemy(id: String): PixelSprite = enemies[id] ?: enemies.getValue("ember_imp")

    /**
     * The `when` is used as an expression over the enum, so it must cover every School entry.
     * Adding an entry without a branch stops compilation.
     */
    fun school(school: School): PixelSprite = when (school) {
        School.ARITHMETIC -> fire
        School.FRACTIONS -> water
        School.ALGEBRA -> lightning
        School.POWERS -> earth
        School.GEOMETRY -> light
        School.SEQUENCES -> shadow
    }

    /**
     * Returns the key set of the relics map, in its declaration order. Callers can use it to check
     * an id before calling relic().
     */
    val relicIds: Set<String> get() = relics.keys
    /**
     * Has no fallback, unlike enemy(). An id missing from `relics` makes getValue throw
     * NoSuchElementException.
     */
    fun relic(id: String): PixelSprite = relics.getValue(id)

    /**
     * Tries three steps in order: the upgrades map, then an id of the form "school_" plus the
     * lowercased enum name, then `crystal`. For example, "school_fractions" is not in the map,
     * matches School.FRACTIONS and returns the water icon, while "unknown" ends at crystal.
     * Because School.entries is scanned, any new school gets its "school_" id without edits here.
     */
    fun upgrade(id: String): PixelSprite = upgrades[id]
        ?: School.entries.firstOrNull { id == "school_${it.name.lowercase()}" }?.let { school(it) }
        ?: crystal
}
