// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item;

public class ItemHoe extends Item {
    private final Item.ToolMaterial material;

    public ItemHoe(Item.ToolMaterial material) {
        this.material = material;
        func_77656_e(material.maxUses);
        func_77625_d(1);
    }
}
