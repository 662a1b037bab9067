// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.player;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.RangedAttribute;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.FoodStats;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public abstract class EntityPlayer extends EntityLivingBase {
    protected static final Logger LOG = LogManager.getLogger("Player");
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    public static final IAttribute REACH_DISTANCE = new RangedAttribute("generic.reachDistance", 0.0D, 1024.0D);

    private final GameProfile profile;
    private final FoodStats food = new FoodStats();
    private int sinceSwing;
    private int windowId;
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    /** The open screen's container, or null. */
    public Container field_71070_bA;

    public EntityPlayer(World world, GameProfile profile) {
        super(world);
        this.profile = profile;
        setUniqueId(profile.getId());
        func_70105_a(0.6F, 1.8F);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        registerAttribute(SharedMonsterAttributes.field_111264_e, 1.0D);
        registerAttribute(SharedMonsterAttributes.field_188790_f, 4.0D);
        registerAttribute(REACH_DISTANCE, 5.0D);
    }

    @Override public String func_70005_c_() { return profile.getName(); }
    @Override public float func_70047_e() { return 1.62F; }

    public boolean func_184812_l_() { return field_71075_bZ.field_75098_d; }
    public boolean func_175149_v() { return false; }
    public FoodStats func_71024_bL() { return food; }

    // ---- hands are inventory slots ----

    @Override public ItemStack func_184614_ca() {
        int i = field_71071_by.field_70461_c;
        return i >= 0 && i < 9 ? field_71071_by.field_70462_a.get(i) : ItemStack.field_190927_a;
    }

    @Override public ItemStack func_184592_cb() { return field_71071_by.field_184439_c.get(0); }

    public void func_184611_a(EnumHand hand, ItemStack st) {
        if (hand == EnumHand.OFF_HAND) field_71071_by.field_184439_c.set(0, st);
        else field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, st);
    }

    /** Puts the stack in the inventory; true if all of it went in. */
    public boolean func_191521_c(ItemStack st) { return field_71071_by.func_70441_a(st); }

    /** Throws the stack on the ground in front of the player. */
    public EntityItem func_71019_a(ItemStack st, boolean traceItem) {
        if (st.func_190926_b()) return null;
        EntityItem e = new EntityItem(field_70170_p, field_70165_t, field_70163_u + func_70047_e() - 0.3, field_70161_v, st);
        e.func_174867_a(40);
        if (!field_70170_p.field_72995_K) field_70170_p.func_72838_d(e);
        return e;
    }

    // ---- attacking ----

    /** 0..1: how far the attack cooldown has recovered. */
    public float func_184825_o(float partial) {
        double period = 20.0 / func_110148_a(SharedMonsterAttributes.field_188790_f).func_111126_e();
        return (float) Math.max(0.0, Math.min(1.0, (sinceSwing + partial) / period));
    }

    /** A melee hit with the held item, scaled by the cooldown. */
    public void func_71059_n(Entity target) {
        float dmg = (float) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        float cool = func_184825_o(0.5F);
        sinceSwing = 0;
        target.func_70097_a(DamageSource.func_76365_a(this), dmg * (0.2F + cool * cool * 0.8F));
    }

    @Override
    public void func_70071_h_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.func_70071_h_();
        sinceSwing++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    // ---- messages and screens ----

    @Override
    public void func_145747_a(TextComponentString msg) { LOG.info("[chat to {}] {}", func_70005_c_(), msg); }

    public void func_146105_b(TextComponentString msg, boolean actionBar) {
        LOG.info("[{} to {}] {}", actionBar ? "status" : "chat", func_70005_c_(), msg);
    }

    /**
     * Opens the mod's screen with this id: on the server, the handler's container becomes the open one
     * with the next window id (1 to 100); the local client shows its screen for that window.
     */
    public void openGui(Object mod, int id, World world, int x, int y, int z) {
        if (world.field_72995_K) return;
        Object c = NetworkRegistry.INSTANCE.getServerGuiElement(id, this, mod, world, x, y, z);
        if (!(c instanceof Container)) return;
        field_71070_bA = (Container) c;
        field_71070_bA.field_75152_c = windowId = windowId % 100 + 1;
        // The local client's player: the client opens the matching screen, as the real game's open-window packet makes it.
        NetHandlerPlayServer local = FMLCommonHandler.instance().getClientToServerConnection();
        boolean shown = local != null && local.field_147369_b == this;
        if (shown) host.Client.openGui(mod, id, windowId, x, y, z);
        // A server player listens to the container it opened: its slots and properties go to that window.
        if (this instanceof IContainerListener) field_71070_bA.func_75132_a((IContainerListener) this);
        if (shown) host.Client.frame();
    }

    // ---- NBT ----

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        field_71071_by.field_70461_c = tag.func_74762_e("SelectedItemSlot");
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("SelectedItemSlot", field_71071_by.field_70461_c);
    }
}
