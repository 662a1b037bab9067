// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item;

public class ItemAxe extends ItemTool {
    protected ItemAxe(Item.ToolMaterial material, float damage, float speed) {
        super(damage - material.attackDamage, speed, material);
    }
}
