// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityXPOrb extends Entity {
    public int field_70530_e;

    public EntityXPOrb(World world, double x, double y, double z, int value) {
        super(world);
        func_70105_a(0.5F, 0.5F);
        func_70107_b(x, y, z);
        field_70530_e = value;
    }

    @Override protected void func_70088_a() {}
    @Override protected void func_70037_a(NBTTagCompound tag) { field_70530_e = tag.func_74762_e("Value"); }
    /**
     * Saved as an int here; Minecraft writes Value as a short.
     */
    @Override protected void func_70014_b(NBTTagCompound tag) { tag.func_74768_a("Value", field_70530_e); }
}
