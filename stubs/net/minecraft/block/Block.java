// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.Mirror;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class Block {
    /** Every block by registry name, as the game's block registry. */
    public static final BlockRegistry field_149771_c = new BlockRegistry();
    /** Numeric ids, in order of creation, for packing states into ints. */
    private static final List<Block> BY_ID = new ArrayList<Block>();
    protected static final AxisAlignedBB field_185505_j = new AxisAlignedBB(0, 0, 0, 1, 1, 1);

    protected final Material field_149764_J;
    protected final BlockStateContainer field_176227_L;
    private IBlockState defaultState;
    protected float field_149782_v;
    protected float field_149781_w;
    protected int field_149784_t;
    protected SoundType field_149762_H = SoundType.field_185851_d;
    protected boolean field_149789_z = true;
    private String unlocalizedName = "tile.null";
    private CreativeTabs tab;
    private ResourceLocation registryName;
    private String harvestTool;
    private int harvestLevel = -1;
    protected final Random RANDOM = new Random();

    public Block(Material material) {
        field_149764_J = material;
        // Each block gets its numeric id here, registered or not. In the game, ids come from the
        // block registry instead.
        synchronized (BY_ID) { BY_ID.add(this); }
        field_176227_L = func_180661_e();
        func_180632_j(field_176227_L.func_177621_b());
    }

    // ---- registry and names ----

    public final Block setRegistryName(String domain, String path) { return setRegistryName(new ResourceLocation(domain, path)); }
    public final Block setRegistryName(ResourceLocation name) {
        if (registryName != null) throw new IllegalStateException("Attempted to set registry name with existing registry name! New: " + name + " Old: " + registryName);
        registryName = name;
        // Registers the block at once. In Forge, setting the name adds nothing to the registry;
        // that happens when the block is handed to the registry event.
        field_149771_c.put(name, this);
        return this;
    }
    @Nullable public final ResourceLocation getRegistryName() { return registryName; }

    public static int func_149682_b(Block b) { synchronized (BY_ID) { return BY_ID.indexOf(b); } }
    public static Block func_149729_e(int id) {
        synchronized (BY_ID) { return id >= 0 && id < BY_ID.size() ? BY_ID.get(id) : Blocks.field_150350_a; }
    }
    /** Block id in the low 12 bits, metadata above. */
    public static int func_176210_f(IBlockState state) {
        if (state == null) return 0;
        Block b = state.func_177230_c();
        return func_149682_b(b) + (b.func_176201_c(state) << 12);
    }
    public static IBlockState func_176220_d(int id) {
        return func_149729_e(id & 4095).func_176203_a(id >> 12 & 15);
    }

    /** The block an item places, or air. */
    public static Block func_149634_a(Item item) {
        if (item == null) return Blocks.field_150350_a;
        for (Block b : field_149771_c.all()) if (Item.func_150898_a(b) == item) return b;
        return Blocks.field_150350_a;
    }

    public Block func_149663_c(String name) { unlocalizedName = "tile." + name; return this; }
    public String func_149739_a() { return unlocalizedName; }
    public String func_149732_F() { return I18n.func_74838_a(unlocalizedName + ".name"); }
    public Block func_149647_a(CreativeTabs tab) { this.tab = tab; return this; }

    // ---- properties ----

    public Block func_149711_c(float hardness) {
        field_149782_v = hardness;
        if (field_149781_w < hardness * 5.0F) field_149781_w = hardness * 5.0F;
        return this;
    }
    public Block func_149752_b(float resistance) { field_149781_w = resistance * 3.0F; return this; }
    public Block func_149722_s() { func_149711_c(-1.0F); return this; }
    public Block func_149715_a(float light) { field_149784_t = (int) (15.0F * light); return this; }
    public Block func_149672_a(SoundType sound) { field_149762_H = sound; return this; }

    public void setHarvestLevel(String tool, int level) { harvestTool = tool; harvestLevel = level; }

    public float func_176195_g(IBlockState state, World world, BlockPos pos) { return field_149782_v; }
    public float func_149638_a(Entity exploder) { return field_149781_w / 5.0F; }
    public Material func_149688_a(IBlockState state) { return field_149764_J; }

    // ---- states ----

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this); }
    public BlockStateContainer func_176194_O() { return field_176227_L; }
    protected final void func_180632_j(IBlockState state) { defaultState = state; }
    public final IBlockState func_176223_P() { return defaultState; }

    public IBlockState func_176203_a(int meta) { return func_176223_P(); }
    public int func_176201_c(IBlockState state) {
        if (state != null && !state.func_177227_a().isEmpty())
            throw new IllegalArgumentException("Don't know how to convert " + state + " back into data...");
        return 0;
    }
    public IBlockState func_176221_a(IBlockState state, IBlockAccess world, BlockPos pos) { return state; }
    public IBlockState getExtendedState(IBlockState state, IBlockAccess world, BlockPos pos) { return state; }
    public IBlockState func_185499_a(IBlockState state, Rotation rot) { return state; }
    public IBlockState func_185471_a(IBlockState state, Mirror mirror) { return state; }

    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hx, float hy, float hz, int meta, EntityLivingBase placer) {
        return func_176203_a(meta);
    }
    public IBlockState getStateForPlacement(World world, BlockPos pos, EnumFacing facing, float hx, float hy, float hz, int meta,
                                            EntityLivingBase placer, EnumHand hand) {
        return func_180642_a(world, pos, facing, hx, hy, hz, meta, placer);
    }

    // ---- shape and look ----

    public boolean func_149662_c(IBlockState state) { return field_149789_z; }
    public boolean func_149686_d(IBlockState state) { return true; }
    public boolean isAir(IBlockState state, IBlockAccess world, BlockPos pos) { return state.func_185904_a() == Material.field_151579_a; }
    public boolean func_176200_f(IBlockAccess world, BlockPos pos) { return world.func_180495_p(pos).func_185904_a().func_76222_j(); }
    public EnumBlockRenderType func_149645_b(IBlockState state) { return EnumBlockRenderType.MODEL; }
    public BlockRenderLayer func_180664_k() { return BlockRenderLayer.SOLID; }
    /**
     * Only asks whether the neighbour is an opaque cube. The game first shows the side when this
     * block's box stops short of it, then asks whether the neighbour's facing side blocks
     * rendering.
     */
    public boolean func_176225_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
        return !world.func_180495_p(pos.func_177972_a(side)).func_185914_p();
    }
    public int func_149750_m(IBlockState state) { return field_149784_t; }
    public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) { return func_149750_m(state); }
    public boolean func_149740_M(IBlockState state) { return false; }
    public int func_180641_l(IBlockState state, World world, BlockPos pos) { return 0; }
    public int func_180656_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) { return 0; }

    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos) { return field_185505_j; }
    @Nullable public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) { return state.func_185900_c(world, pos); }
    public AxisAlignedBB func_180640_a(IBlockState state, World world, BlockPos pos) { return state.func_185900_c(world, pos).func_186670_a(pos); }

    public void func_185477_a(IBlockState state, World world, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> boxes,
                              @Nullable Entity entity, boolean isActualState) {
        func_185492_a(pos, entityBox, boxes, state.func_185890_d(world, pos));
    }

    /** Adds the block-relative box, moved to pos, if it meets the entity's box. */
    protected static void func_185492_a(BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> boxes, @Nullable AxisAlignedBB box) {
        if (box == null) return;
        AxisAlignedBB at = box.func_186670_a(pos);
        if (entityBox.func_72326_a(at)) boxes.add(at);
    }

    @Nullable public RayTraceResult func_180636_a(IBlockState state, World world, BlockPos pos, Vec3d start, Vec3d end) {
        return func_185503_a(pos, start, end, state.func_185900_c(world, pos));
    }

    /** Traces the segment against a block-relative box at pos. */
    @Nullable protected RayTraceResult func_185503_a(BlockPos pos, Vec3d start, Vec3d end, AxisAlignedBB box) {
        Vec3d a = start.func_178788_d(new Vec3d(pos)), b = end.func_178788_d(new Vec3d(pos));
        RayTraceResult r = box.func_72327_a(a, b);
        return r == null ? null : new RayTraceResult(r.field_72307_f.func_178787_e(new Vec3d(pos)), r.field_178784_b, pos);
    }

    // ---- world hooks ----

    public void func_176213_c(World world, BlockPos pos, IBlockState state) { }
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        if (hasTileEntity(state)) world.func_175713_t(pos);
    }
    public void func_189540_a(IBlockState state, World world, BlockPos pos, Block block, BlockPos fromPos) { }
    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) { }
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side,
                                 float hx, float hy, float hz) {
        return false;
    }
    public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand) { }

    /**
     * Always false here, and createTileEntity always gives null. Forge answers from
     * ITileEntityProvider, so a block that only implements that interface gets no tile entity in
     * this stub.
     */
    public boolean hasTileEntity(IBlockState state) { return false; }
    @Nullable public TileEntity createTileEntity(World world, IBlockState state) { return null; }

    // ---- drops ----

    public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Item.func_150898_a(this); }
    public int func_149745_a(Random rand) { return 1; }
    public int func_180651_a(IBlockState state) { return 0; }

    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        Random rand = world instanceof World ? ((World) world).field_73012_v : RANDOM;
        // Uses the one-argument count directly. Forge reaches it through the state-and-fortune and
        // fortune-bonus variants, whose overrides this stub never calls.
        int count = func_149745_a(rand);
        for (int i = 0; i < count; i++) {
            Item item = func_180660_a(state, rand, fortune);
            if (item != null && item != Item.func_150898_a(Blocks.field_150350_a)) drops.add(new ItemStack(item, 1, func_180651_a(state)));
        }
    }

    public final void func_176226_b(World world, BlockPos pos, IBlockState state, int fortune) { func_180653_a(world, pos, state, 1.0F, fortune); }

    public void func_180653_a(World world, BlockPos pos, IBlockState state, float chance, int fortune) {
        // Fires no harvest-drops event, unlike Forge, whose listeners can change the drop list and
        // the chance.
        if (world.field_72995_K) return;
        NonNullList<ItemStack> drops = NonNullList.func_191196_a();
        getDrops(drops, world, pos, state, fortune);
        for (ItemStack s : drops) if (world.field_73012_v.nextFloat() <= chance) func_180635_a(world, pos, s);
    }

    /** Drops a stack as an item entity in the middle of the block, with a little scatter. */
    public static void func_180635_a(World world, BlockPos pos, ItemStack stack) {
        // The doTileDrops game rule is not checked here, although the game drops nothing when it
        // is off.
        if (world.field_72995_K || stack.func_190926_b()) return;
        double dx = world.field_73012_v.nextFloat() * 0.5F + 0.25D, dy = world.field_73012_v.nextFloat() * 0.5F + 0.25D,
                dz = world.field_73012_v.nextFloat() * 0.5F + 0.25D;
        EntityItem e = new EntityItem(world, pos.func_177958_n() + dx, pos.func_177956_o() + dy, pos.func_177952_p() + dz, stack);
        e.func_174867_a(10);
        world.func_72838_d(e);
    }

    protected boolean func_149700_E() { return func_176223_P().func_185913_b() && !hasTileEntity(func_176223_P()); }

    public void func_180657_a(World world, EntityPlayer player, BlockPos pos, IBlockState state, @Nullable TileEntity te, ItemStack tool) {
        // Drops with fortune 0 only. The game also counts the mined stat, adds exhaustion, gives
        // the block itself under silk touch and reads fortune from the tool.
        func_176226_b(world, pos, state, 0);
    }

    public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean willHarvest) {
        // Clears the block without first calling onBlockHarvested, which Forge does.
        return world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), world.field_72995_K ? 11 : 3);
    }

    public ItemStack func_185473_a(World world, BlockPos pos, IBlockState state) {
        Item item = Item.func_150898_a(this);
        return new ItemStack(item, 1, func_180651_a(state));
    }

    public ItemStack getPickBlock(IBlockState state, RayTraceResult target, World world, BlockPos pos, EntityPlayer player) {
        return func_185473_a(world, pos, state);
    }

    /** Tooltip lines for the block's item. */
    public void func_190948_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) { }

    @Override public String toString() { return "Block{" + registryName + "}"; }
}
