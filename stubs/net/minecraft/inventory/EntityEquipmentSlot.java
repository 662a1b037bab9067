// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.inventory;

/** The four armour slots, feet first; durabilityBase times a material's factor gives a piece's uses. */
public enum EntityEquipmentSlot {
    FEET(13), LEGS(15), CHEST(16), HEAD(11);

    public final int durabilityBase;

    EntityEquipmentSlot(int durabilityBase) { this.durabilityBase = durabilityBase; }
}
