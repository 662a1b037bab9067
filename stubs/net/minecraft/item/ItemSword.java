// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item;

public class ItemSword extends Item {
    private final Item.ToolMaterial material;
    private final float attackDamage;

    public ItemSword(Item.ToolMaterial material) {
        this.material = material;
        this.attackDamage = 3.0f + material.attackDamage;
        func_77656_e(material.maxUses);
        func_77625_d(1);
    }
}
