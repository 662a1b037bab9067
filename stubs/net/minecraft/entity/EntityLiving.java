// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;

/** A mob: it has an attack target and walks where its navigator sends it. */
public abstract class EntityLiving extends EntityLivingBase {
    private EntityLivingBase target;
    private final PathNavigate navigator = new PathNavigate(this);
    /** The registry id this mob was made as, when one class stands for several kinds. */
    ResourceLocation kind;

    public EntityLiving(World world) { super(world); }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        registerAttribute(SharedMonsterAttributes.field_111264_e, 2.0D);
    }

    public EntityLivingBase func_70638_az() { return target; }

    public void func_70624_b(EntityLivingBase t) {
        target = t;
        MinecraftForge.EVENT_BUS.post(new LivingSetAttackTargetEvent(this, t));
    }

    public PathNavigate func_70661_as() { return navigator; }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (target != null && !target.func_70089_S()) target = null;
        if (!field_70170_p.field_72995_K) navigator.tick();
    }

    @Override
    protected List<ItemStack> dropsOnDeath() {
        List<ItemStack> out = super.dropsOnDeath();
        out.addAll(EntityList.loot(EntityList.func_191301_a(this)));
        return out;
    }
}
