/*
 * An item standing for one Modules entry. Its names come from the entry's path. The tooltip shows
 * the entry's RP yield, formatted by ResearchRegistry.exact, and its FE/t draw.
 */
package com.valledor.foundry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class ItemModule extends Item {

    /**
     * Each item has one Modules entry, used for its names and tooltip values.
     */
    public final Modules type;

    public ItemModule(Modules type) {
        this.type = type;
        setRegistryName("mechatronics", type.path());
        func_77655_b("mechatronics." + type.path());
        func_77625_d(16);
    }

    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tip, ITooltipFlag flag) {
        tip.add("\u00a77Server module");
        // The yield is shown per second, and the draw is shown per tick from fePerTick.
        tip.add("\u00a78Generates " + ResearchRegistry.exact(type.rpYield) + " RP a second while powered");
        tip.add("\u00a78Draws " + type.fePerTick + " FE/t");
    }
}
