// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Item {
    /** Block to its item, filled as ItemBlocks are made. */
    static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<>();

    /** The item registry by name: a view on the Forge item registry, null for an unknown name. */
    public static final NameLookup field_150901_e = new NameLookup();

    public static final class NameLookup {
        private NameLookup() {}

        public Item func_82594_a(ResourceLocation name) {
            Items.init();
            if (name == null) return null;
            Item it = ForgeRegistries.ITEMS.getValue(name);
            return it != null && name.equals(it.getRegistryName()) ? it : null;
        }
    }

    /** A tool material: harvest level, uses, mining speed, attack damage, enchantability. */
    public static final class ToolMaterial {
        final String name;
        final int harvestLevel, maxUses, enchantability;
        final float efficiency, attackDamage;

        public ToolMaterial(String name, int harvestLevel, int maxUses, float efficiency, float attackDamage,
                            int enchantability) {
            this.name = name; this.harvestLevel = harvestLevel; this.maxUses = maxUses;
            this.efficiency = efficiency; this.attackDamage = attackDamage; this.enchantability = enchantability;
        }

        @Override public String toString() { return name; }
    }

    private ResourceLocation registryName;
    private String unlocalizedName;
    private CreativeTabs tab;
    private int maxStackSize = 64;
    private int maxDamage;
    private boolean canRepair = true;
    private Item containerItem;

    public Item() {}

    public static Item func_150898_a(Block block) {
        Items.init();
        Item it = BLOCK_TO_ITEM.get(block);
        return it != null ? it : BLOCK_TO_ITEM.get(Blocks.field_150350_a);
    }

    // ---- registry names -------------------------------------------------------------------
    public final Item setRegistryName(String name) {
        if (registryName != null) throw new IllegalStateException("Registry name already set: " + registryName);
        // A name without a domain gets no mod id prefix here, unlike Forge, which adds the active
        // mod's id.
        registryName = new ResourceLocation(name);
        return this;
    }
    public final Item setRegistryName(String domain, String path) { return setRegistryName(domain + ":" + path); }
    public final Item setRegistryName(ResourceLocation name) { return setRegistryName(name.toString()); }
    public final ResourceLocation getRegistryName() { return registryName; }

    // ---- names -----------------------------------------------------------------------------
    public Item func_77655_b(String name) { unlocalizedName = name; return this; }
    public String func_77658_a() { return "item." + unlocalizedName; }
    String unlocalizedName(ItemStack stack) { return func_77658_a(); }

    public String func_77653_i(ItemStack stack) {
        return I18n.func_74838_a(unlocalizedName(stack) + ".name").trim();
    }

    // ---- stack size and damage ---------------------------------------------------------------
    public Item func_77625_d(int size) { maxStackSize = size; return this; }
    public int getItemStackLimit(ItemStack stack) { return maxStackSize; }

    /**
     * Unlike vanilla setMaxDamage, a positive value here also forces the stack limit to 1.
     */
    public Item func_77656_e(int damage) { maxDamage = damage; if (damage > 0) maxStackSize = 1; return this; }
    public boolean func_77645_m() { return maxDamage > 0; }
    public int getDamage(ItemStack stack) { return stack.damage; }
    public void setDamage(ItemStack stack, int damage) { stack.damage = Math.max(0, damage); }
    public boolean showDurabilityBar(ItemStack stack) { return func_77645_m() && stack.damage > 0; }

    public Item setNoRepair() { canRepair = false; return this; }

    // ---- container items (a water bucket leaves a bucket) ------------------------------------
    public Item setContainerItem(Item container) { containerItem = container; return this; }
    public boolean hasContainerItem(ItemStack stack) { return containerItem != null; }
    public ItemStack getContainerItem(ItemStack stack) {
        return containerItem == null ? ItemStack.field_190927_a : new ItemStack(containerItem);
    }

    // ---- creative tabs -----------------------------------------------------------------------
    public Item func_77637_a(CreativeTabs tab) { this.tab = tab; return this; }
    /**
     * The search tab never matches here, unlike vanilla, where every item that has a tab is also
     * listed under search.
     */
    protected boolean func_194125_a(CreativeTabs target) { return target != null && target == tab; }

    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        if (func_194125_a(tab)) items.add(new ItemStack(this));
    }

    // ---- hooks the mod overrides: plain defaults ---------------------------------------------
    public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {}

    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        return new ActionResult<ItemStack>(EnumActionResult.PASS, player.func_184586_b(hand));
    }

    /** The stack used on a clicked block (after the block itself did not take the click). */
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing side,
                                          float hitX, float hitY, float hitZ) {
        return EnumActionResult.PASS;
    }

    public EnumActionResult onItemUseFirst(EntityPlayer player, World world, BlockPos pos, EnumFacing side,
                                           float hitX, float hitY, float hitZ, EnumHand hand) {
        return EnumActionResult.PASS;
    }

    public boolean func_111207_a(ItemStack stack, EntityPlayer player, EntityLivingBase target, EnumHand hand) {
        return false;
    }

    public EnumAction func_77661_b(ItemStack stack) { return EnumAction.NONE; }
    public int func_77626_a(ItemStack stack) { return 0; }
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase user) { return stack; }

    public float func_150893_a(ItemStack stack, net.minecraft.block.state.IBlockState state) { return 1.0f; }

    public ICapabilityProvider initCapabilities(ItemStack stack, NBTTagCompound nbt) { return null; }

    @Override public String toString() { return registryName == null ? super.toString() : registryName.toString(); }
}
