/*
 * One item class serves for both blank and written mob disks. A blank disk used on a living target
 * whose entity id is in MobDisks.all() loses one from its stack, and a written disk for that id
 * goes to the player. Written disks get their name and tooltip from the id that MobDisks.of reads
 * back from the stack. The creative tab lists one written disk per known id.
 */
package com.valledor.foundry;

import java.util.List;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** A blank disk is written by right-clicking a mob with it; a written disk carries that mob's id. */
public class ItemMobDisk extends Item {

    /**
     * Fixed at construction. It chooses between the blank and written behaviour in every method.
     */
    private final boolean blank;

    public ItemMobDisk(String name, boolean blank) {
        this.blank = blank;
        setRegistryName("mechatronics", name);
        func_77655_b("mechatronics." + name);
        // Blank disks stack to 16 and written ones to 1.
        func_77625_d(blank ? 16 : 1);
        func_77637_a(Registry.TAB_ELECTRONICS);
    }

    /** Display name of a mob: its translated name, or a humanized registry path. */
    public static String mobName(ResourceLocation id) {
        if (id == null) return "Unknown";
        String key = MobDisks.translationKey(id);
        String tr = net.minecraft.util.text.translation.I18n.func_74838_a(key);
        // A result equal to the key counts as untranslated, which sends the name to the fallback
        // below.
        if (tr != null && !tr.equals(key)) return tr;
        // No translation: humanize the path so it still reads sensibly.
        String path = id.func_110623_a().replace('_', ' ');
        // A path such as "cave_spider" becomes "Cave spider". An empty path falls back to the full
        // id string.
        return path.isEmpty() ? id.toString() : Character.toUpperCase(path.charAt(0)) + path.substring(1);
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        if (blank) return "Blank Mob Disk";
        ResourceLocation id = MobDisks.of(stack);
        return id == null ? "Mob Disk" : "Mob Disk: " + mobName(id);
    }

    @Override
    public boolean func_111207_a(ItemStack stack, EntityPlayer player, EntityLivingBase target, EnumHand hand) {
        // Returning false for written disks lets the interaction go on as usual. Blank disks only
        // write while the target's world has field_72995_K unset.
        if (!blank || target.field_70170_p.field_72995_K) return false;
        ResourceLocation id = EntityList.func_191301_a(target);
        // Ids outside MobDisks.all() are refused but still return true, so the click is used up
        // with nothing consumed.
        if (id == null || !MobDisks.all().contains(id)) {
            player.func_146105_b(new TextComponentString("\u00a7cThat cannot be written to a disk"), true);
            return true;
        }
        stack.func_190918_g(1);
        ItemStack written = MobDisks.disk(id);
        // When func_70441_a reports false, the written disk is passed to func_71019_a instead.
        if (!player.field_71071_by.func_70441_a(written)) {
            player.func_71019_a(written, false);
        }
        player.func_146105_b(new TextComponentString("\u00a7aWrote " + mobName(id) + " to a disk"), true);
        target.field_70170_p.func_184133_a(null, target.func_180425_c(), SoundEvents.field_187685_dH,
                SoundCategory.PLAYERS, 0.7F, 1.6F);
        return true;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, World world, List<String> lines, ITooltipFlag flag) {
        if (blank) {
            lines.add("\u00a77Right-click a mob to write it");
            return;
        }
        ResourceLocation id = MobDisks.of(stack);
        if (id == null) {
            lines.add("\u00a7cUnwritten");
            return;
        }
        // Hostile is checked first, so an id that is both hostile and passive reads "Hostile". An
        // id that is neither reads "Neutral".
        lines.add("\u00a77" + (MobDisks.hostile(id) ? "Hostile" : MobDisks.passive(id) ? "Passive" : "Neutral"));
        if (flag.func_194127_a()) lines.add("\u00a78" + id);
    }

    @Override
    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        if (!func_194125_a(tab)) return;
        if (blank) {
            items.add(new ItemStack(this));
            return;
        }
        // Written disks appear once per id, in the order MobDisks.all() yields them.
        for (ResourceLocation id : MobDisks.all()) items.add(MobDisks.disk(id));
    }
}
