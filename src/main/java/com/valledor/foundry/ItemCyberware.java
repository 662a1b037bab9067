/*
 * An item standing for one Cyberware entry. Its registry name and unlocalized name come from the
 * entry's path, and its display name comes from the entry's title. The tooltip lists the entry's
 * effect, limb slot and humanity cost.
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

public class ItemCyberware extends Item {

    /**
     * Each item has one Cyberware entry; every name and tooltip value is read from it.
     */
    public final Cyberware ware;

    public ItemCyberware(Cyberware ware) {
        this.ware = ware;
        setRegistryName("mechatronics", ware.path());
        func_77655_b("mechatronics." + ware.path());
        func_77625_d(1);
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        // Returns the entry's title for every stack, whatever NBT the stack carries.
        return ware.title;
    }

    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tip, ITooltipFlag flag) {
        tip.add("\u00a7b" + ware.effect);
        tip.add("\u00a77Slot: \u00a7f" + ware.limb.title);
        // The humanity cost is printed with a leading minus, so a strain of 3 reads "-3".
        tip.add("\u00a77Humanity cost: \u00a7c-" + ware.strain);
        tip.add("\u00a78Install at a Cybernetics Station");
    }
}
