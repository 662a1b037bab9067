// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util;

public enum EnumParticleTypes {
    LAVA, SPELL_MOB, END_ROD
}
