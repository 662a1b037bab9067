/*
 * An eaten item that sets the player's CyberData calm time to at least NEUROBLOCKER_TICKS. A
 * running psychosis episode is ended through CyberEvents.endPsycho. When no episode is running,
 * the player gets a message and the data is saved. Use starts on right-click and finishes after 12
 * ticks with the EAT action.
 */
package com.valledor.foundry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumAction;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Consumable that ends a running cyberpsychosis episode and keeps new ones away for a while.
 */
public class ItemNeuroblocker extends Item {

    public ItemNeuroblocker() {
        setRegistryName("mechatronics", "neuroblocker");
        func_77655_b("mechatronics.neuroblocker");
        func_77625_d(16);
    }

    @Override
    public int func_77626_a(ItemStack stack) {
        // The item finishes 12 ticks after use starts.
        return 12;
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        return EnumAction.EAT;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        // Right-click only starts the use. The effect lands in the finish method below.
        player.func_184598_c(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase who) {
        // Runs only when field_72995_K is unset and the user is a player. Any other user gets the
        // stack back unchanged.
        if (!world.field_72995_K && who instanceof EntityPlayer) {
            EntityPlayer p = (EntityPlayer) who;
            CyberData d = CyberData.get(p);
            // Twenty minutes of calm (24000 ticks).
            d.calmTicks = Math.max(d.calmTicks, CyberData.NEUROBLOCKER_TICKS);
            // When an episode ends, endPsycho takes the data. The else branch saves it directly,
            // so the raised calm time is stored in both cases.
            if (d.psycho()) CyberEvents.endPsycho(p, d, true);
            else {
                p.func_146105_b(new TextComponentString("\u00a7bNeuroblocker active. \u00a77The noise stays quiet for a while."), true);
                d.save();
            }
            // One item is used up unless the player's field_75098_d flag is set.
            if (!p.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
        }
        return stack;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tip, ITooltipFlag flag) {
        tip.add("\u00a7bEnds cyberpsychosis instantly");
        tip.add("\u00a77No episodes for 20 minutes after");
    }
}
