// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;

/** A mining tool: one stack, worn by use, fast on the materials it is made for. */
public class ItemTool extends Item {
    private final Item.ToolMaterial material;
    private final float efficiency, attackDamage, attackSpeed;
    private final Material[] effective;

    protected ItemTool(float attackDamage, float attackSpeed, Item.ToolMaterial material, Material... effective) {
        this.material = material;
        this.efficiency = material.efficiency;
        this.attackDamage = attackDamage + material.attackDamage;
        this.attackSpeed = attackSpeed;
        this.effective = effective;
        func_77656_e(material.maxUses);
        func_77625_d(1);
    }

    @Override
    public float func_150893_a(ItemStack stack, IBlockState state) {
        Material m = state.func_185904_a();
        for (Material e : effective) if (e == m) return efficiency;
        return 1.0f;
    }
}
