// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.SoundEvent;

public class ItemArmor extends Item {
    /** An armour material: durability factor, protection per piece, enchantability, toughness. */
    public static final class ArmorMaterial {
        final String name, textureName;
        final int durability, enchantability;
        final int[] reductions;
        final SoundEvent sound;
        final float toughness;

        public ArmorMaterial(String name, String textureName, int durability, int[] reductions,
                             int enchantability, SoundEvent sound, float toughness) {
            this.name = name; this.textureName = textureName; this.durability = durability;
            this.reductions = reductions == null ? new int[4] : reductions.clone();
            this.enchantability = enchantability; this.sound = sound; this.toughness = toughness;
        }

        @Override public String toString() { return name; }
    }

    private final EntityEquipmentSlot slot;
    private final int protection, renderIndex;
    private final ArmorMaterial material;

    public ItemArmor(ArmorMaterial material, int renderIndex, EntityEquipmentSlot slot) {
        this.material = material;
        this.slot = slot;
        this.renderIndex = renderIndex;
        this.protection = material.reductions.length > slot.ordinal() ? material.reductions[slot.ordinal()] : 0;
        func_77656_e(material.durability * slot.durabilityBase);
        // No creative tab is set here, unlike vanilla, where every armour piece is put in the
        // combat tab.
        func_77625_d(1);
    }
}
