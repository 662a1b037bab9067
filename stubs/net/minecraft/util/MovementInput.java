// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util;

/** What the player's controls ask for this tick. */
public class MovementInput {
    public float field_78902_a, field_192832_b;
    public boolean field_187255_c, field_187256_d, field_187257_e, field_187258_f, field_78901_c, field_78899_d;
}
