// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity;

import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.RangedAttribute;

public class SharedMonsterAttributes {
    /**
     * These carry no default value, unlike Minecraft's attributes, so each base comes only from a
     * registerAttribute call.
     */
    public static final IAttribute field_111267_a = new RangedAttribute("generic.maxHealth", 0.0D, 1024.0D);
    public static final IAttribute field_111266_c = new RangedAttribute("generic.knockbackResistance", 0.0D, 1.0D);
    public static final IAttribute field_111263_d = new RangedAttribute("generic.movementSpeed", 0.0D, 1024.0D);
    public static final IAttribute field_111264_e = new RangedAttribute("generic.attackDamage", 0.0D, 2048.0D);
    public static final IAttribute field_188790_f = new RangedAttribute("generic.attackSpeed", 0.0D, 1024.0D);
    public static final IAttribute field_188791_g = new RangedAttribute("generic.armor", 0.0D, 30.0D);
    public static final IAttribute field_189429_h = new RangedAttribute("generic.armorToughness", 0.0D, 20.0D);
}
