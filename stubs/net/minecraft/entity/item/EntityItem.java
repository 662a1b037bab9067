// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/** A stack lying in the world. It despawns after 6000 ticks. */
public class EntityItem extends Entity {
    private ItemStack stack = ItemStack.field_190927_a;
    private int pickupDelay;
    private int age;

    public EntityItem(World world) {
        super(world);
        func_70105_a(0.25F, 0.25F);
    }

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        this(world);
        func_70107_b(x, y, z);
        this.stack = stack;
    }

    public ItemStack func_92059_d() { return stack; }
    public void func_174867_a(int ticks) { pickupDelay = ticks; }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (pickupDelay > 0) pickupDelay--;
        // No expire event fires here; Forge posts one at the lifespan's end that can extend it.
        if (stack.func_190926_b() || ++age >= 6000) func_70106_y();
    }

    @Override protected void func_70088_a() {}

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        age = tag.func_74762_e("Age");
        pickupDelay = tag.func_74762_e("PickupDelay");
        stack = new ItemStack(tag.func_74775_l("Item"));
        if (stack.func_190926_b()) func_70106_y();
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        // Written as ints here; Minecraft stores Age and PickupDelay as shorts.
        tag.func_74768_a("Age", age);
        tag.func_74768_a("PickupDelay", pickupDelay);
        if (!stack.func_190926_b()) tag.func_74782_a("Item", stack.func_77955_b(new NBTTagCompound()));
    }
}
