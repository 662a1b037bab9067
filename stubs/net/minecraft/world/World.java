// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.ChunkGeneratorPlain;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraft.world.storage.MapStorage;

/**
 * Block states and tile entities by position, in chunks loaded on demand; entities in a list.
 * setBlockState flags: 1 tells the neighbours, 2 sends the change to the clients (func_184138_a).
 */
public abstract class World implements IBlockAccess {
    public final boolean field_72995_K;
    public final Random field_73012_v = new Random();
    public final WorldProvider field_73011_w;
    public final List<Entity> field_72996_f = new ArrayList<Entity>();
    public final List<EntityPlayer> field_73010_i = new ArrayList<EntityPlayer>();
    public final List<TileEntity> field_147482_g = new ArrayList<TileEntity>();
    public final List<TileEntity> field_175730_i = new ArrayList<TileEntity>();
    protected final IChunkProvider field_73020_y;
    private final MapStorage mapStorage = new MapStorage();
    private final long seed;
    private long totalTime;

    protected World(WorldProvider provider, boolean isRemote, long seed) {
        field_73011_w = provider;
        field_72995_K = isRemote;
        this.seed = seed;
        field_73020_y = func_72970_h();
    }

    protected IChunkProvider func_72970_h() { return new ChunkProviderServer(this, new ChunkGeneratorPlain(this)); }

    public IChunkProvider func_72863_F() { return field_73020_y; }
    public long func_72905_C() { return seed; }
    public long func_82737_E() { return totalTime; }
    protected void advanceTime() { totalTime++; }
    @Nullable public MinecraftServer func_73046_m() { return null; }
    public MapStorage func_175693_T() { return mapStorage; }

    // ---- chunks ----

    private static boolean valid(BlockPos pos) {
        return pos.func_177956_o() >= 0 && pos.func_177956_o() < 256 && Math.abs(pos.func_177958_n()) < 30000000 && Math.abs(pos.func_177952_p()) < 30000000;
    }

    public Chunk func_72964_e(int cx, int cz) { return field_73020_y.func_186025_d(cx, cz); }
    public Chunk func_175726_f(BlockPos pos) { return func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4); }
    public boolean func_175667_e(BlockPos pos) {
        return valid(pos) && field_73020_y.func_186026_b(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4) != null;
    }

    // ---- blocks ----

    @Override public IBlockState func_180495_p(BlockPos pos) {
        if (!valid(pos)) return Blocks.field_150350_a.func_176223_P();
        return func_175726_f(pos).func_177435_g(pos);
    }

    public boolean func_175623_d(BlockPos pos) {
        IBlockState s = func_180495_p(pos);
        return s.func_177230_c().isAir(s, this, pos);
    }

    public boolean func_175656_a(BlockPos pos, IBlockState state) { return func_180501_a(pos, state, 3); }
    public boolean func_175698_g(BlockPos pos) { return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3); }

    /**
     * Sets a state. A new block replaces the old one's tile (its breakBlock runs first), gets its own
     * tile if it has one, and hears onBlockAdded; flag 1 then tells the six neighbours.
     */
    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        if (!valid(pos)) return false;
        pos = pos.func_185334_h();
        Chunk chunk = func_175726_f(pos);
        IBlockState old = chunk.func_177435_g(pos);
        if (old == state) return false;
        Block oldBlock = old.func_177230_c(), block = state.func_177230_c();
        // No light or height map is recomputed here, unlike Minecraft.
        chunk.setStateRaw(pos, state);
        if (oldBlock != block) {
            if (!field_72995_K) oldBlock.func_180663_b(this, pos, old);
            else if (oldBlock.hasTileEntity(old)) func_175713_t(pos);
        }
        if (chunk.func_177435_g(pos).func_177230_c() != block) return false;
        TileEntity te = chunk.tileAt(pos);
        if (te != null && te.shouldRefresh(this, pos, old, state)) func_175713_t(pos);
        if (block.hasTileEntity(state) && chunk.tileAt(pos) == null) {
            TileEntity made = block.createTileEntity(this, state);
            if (made != null) func_175690_a(pos, made);
        }
        if (!field_72995_K && oldBlock != block) block.func_176213_c(this, pos, state);
        if ((flags & 2) != 0) func_184138_a(pos, old, state, flags);
        if (!field_72995_K && (flags & 1) != 0) func_175685_c(pos, block, true);
        return true;
    }

    /**
     * Empty here; Minecraft passes block updates on to the world's event listeners.
     */
    public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) { }
    public void func_175704_b(BlockPos from, BlockPos to) { }
    /**
     * Always true and leaves light alone; Minecraft recomputes sky and block light around pos.
     */
    public boolean func_175664_x(BlockPos pos) { return true; }

    public void func_175685_c(BlockPos pos, Block block, boolean updateObservers) {
        // updateObservers is ignored; Minecraft then also tells observers facing pos.
        for (EnumFacing f : EnumFacing.field_82609_l) func_190524_a(pos.func_177972_a(f), block, pos);
    }

    /** A comparator reading at pos changed: its horizontal neighbours are told. */
    public void func_175666_e(BlockPos pos, Block block) {
        // Every horizontal neighbour hears it whatever its block; Minecraft also reaches one block
        // past a solid neighbour.
        for (EnumFacing f : EnumFacing.field_176754_o) func_190524_a(pos.func_177972_a(f), block, pos);
    }

    /** Tells the block at pos that the block at fromPos changed. */
    public void func_190524_a(BlockPos pos, Block block, BlockPos fromPos) {
        if (field_72995_K || !valid(pos)) return;
        IBlockState s = func_180495_p(pos);
        s.func_177230_c().func_189540_a(s, this, pos, block, fromPos);
    }

    /** Whether any neighbour gives power into pos. */
    public boolean func_175640_z(BlockPos pos) {
        for (EnumFacing f : EnumFacing.field_82609_l) {
            BlockPos at = pos.func_177972_a(f);
            IBlockState s = func_180495_p(at);
            // Only a neighbour's weak power counts; for a solid neighbour Minecraft asks instead
            // whether that block is strongly powered.
            if (s.func_177230_c().func_180656_a(s, this, at, f) > 0) return true;
        }
        return false;
    }

    /** The position just above the highest block in the column that blocks movement or is liquid. */
    public BlockPos func_175672_r(BlockPos pos) {
        Chunk c = func_175726_f(pos);
        for (int y = c.func_76625_h() + 16; y >= 0; y--) {
            BlockPos at = new BlockPos(pos.func_177958_n(), y, pos.func_177952_p());
            IBlockState s = c.func_177435_g(at);
            // Stops at liquid and at leaves too; Minecraft passes over liquid, leaves and foliage.
            if (s.func_185904_a().func_76230_c() || s.func_185904_a().func_76224_d()) return at.func_177984_a();
        }
        return new BlockPos(pos.func_177958_n(), 0, pos.func_177952_p());
    }

    // ---- tile entities ----

    @Override @Nullable public TileEntity func_175625_s(BlockPos pos) {
        if (!valid(pos)) return null;
        TileEntity te = func_175726_f(pos).tileAt(pos);
        return te == null || te.func_145837_r() ? null : te;
    }

    public void func_175690_a(BlockPos pos, @Nullable TileEntity te) {
        if (!valid(pos)) return;
        pos = pos.func_185334_h();
        // An existing tile is removed even for a null te; Minecraft does nothing with a null or
        // invalid one.
        func_175713_t(pos);
        if (te == null) return;
        te.func_145834_a(this);
        te.func_174878_a(pos);
        te.func_145829_t();
        func_175726_f(pos).putTile(pos, te);
        field_147482_g.add(te);
        if (te instanceof ITickable) field_175730_i.add(te);
        te.onLoad();
    }

    public void func_175713_t(BlockPos pos) {
        if (!valid(pos)) return;
        Chunk c = func_175726_f(pos);
        TileEntity te = c.tileAt(pos);
        if (te == null) return;
        te.func_145843_s();
        c.putTile(pos, null);
        field_147482_g.remove(te);
        field_175730_i.remove(te);
    }

    // ---- entities ----

    public boolean func_72838_d(Entity e) {
        if (e == null || field_72996_f.contains(e)) return false;
        e.field_70170_p = this;
        field_72996_f.add(e);
        if (e instanceof EntityPlayer) field_73010_i.add((EntityPlayer) e);
        return true;
    }

    public void func_72900_e(Entity e) {
        e.func_70106_y();
        // Leaves the entity list at once; Minecraft only kills a non-player here and drops it on
        // the next entity tick.
        field_72996_f.remove(e);
        field_73010_i.remove(e);
    }

    @Nullable public Entity func_73045_a(int id) {
        for (Entity e : field_72996_f) if (e.func_145782_y() == id) return e;
        return null;
    }

    /** Live entities of this class whose boxes meet the box. */
    public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box) {
        List<T> out = new ArrayList<T>();
        for (Entity e : new ArrayList<Entity>(field_72996_f)) {
            // Spectators are included; Minecraft's two-argument form leaves them out.
            if (type.isInstance(e) && !e.field_70128_L && e.func_174813_aQ().func_72326_a(box)) out.add(type.cast(e));
        }
        return out;
    }

    public List<Entity> func_72839_b(@Nullable Entity except, AxisAlignedBB box) {
        List<Entity> out = new ArrayList<Entity>();
        for (Entity e : func_72872_a(Entity.class, box)) if (e != except) out.add(e);
        return out;
    }

    /** One tick of entities (dead ones leave) and of the tickable tiles in loaded chunks. */
    public void func_72939_s() {
        for (Entity e : new ArrayList<Entity>(field_72996_f)) {
            if (!e.field_70128_L) e.func_70071_h_();
            if (e.field_70128_L) func_72900_e(e);
        }
        for (TileEntity te : new ArrayList<TileEntity>(field_175730_i)) {
            if (!te.func_145837_r() && te.func_145830_o() && func_175667_e(te.func_174877_v())) ((ITickable) te).func_73660_a();
            if (te.func_145837_r()) {
                field_175730_i.remove(te);
                field_147482_g.remove(te);
            }
        }
    }

    // ---- effects ----

    /**
     * Blows up the blocks within strength blocks of the centre that resist less than the blast left at
     * their distance (unbreakable ones never); what is blown up drops its items with chance 1/strength.
     */
    public Explosion func_72876_a(@Nullable Entity exploder, double x, double y, double z, float strength, boolean damagesTerrain) {
        Explosion ex = new Explosion(this, exploder, x, y, z, strength);
        if (field_72995_K || !damagesTerrain) return ex;
        // A plain sphere without random rays, and no entity is hurt; Minecraft casts randomised
        // rays and damages entities in range.
        int r = (int) Math.ceil(strength);
        BlockPos c = new BlockPos(x, y, z);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos at = c.func_177982_a(dx, dy, dz);
                    double d = Math.sqrt((at.func_177958_n() + 0.5 - x) * (at.func_177958_n() + 0.5 - x)
                            + (at.func_177956_o() + 0.5 - y) * (at.func_177956_o() + 0.5 - y) + (at.func_177952_p() + 0.5 - z) * (at.func_177952_p() + 0.5 - z));
                    if (d > strength) continue;
                    IBlockState s = func_180495_p(at);
                    Block b = s.func_177230_c();
                    if (b.isAir(s, this, at) || s.func_185887_b(this, at) < 0) continue;
                    if ((b.func_149638_a(exploder) + 0.3F) * 0.3F >= strength - d) continue;
                    b.func_180653_a(this, at, s, 1.0F / strength, 0);
                    func_180501_a(at, Blocks.field_150350_a.func_176223_P(), 3);
                }
        return ex;
    }

    /**
     * These four are empty here: no sound, particle or event reaches a listener, unlike Minecraft.
     */
    public void func_184133_a(@Nullable EntityPlayer player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) { }
    public void func_184148_a(@Nullable EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) { }
    public void func_175688_a(EnumParticleTypes type, double x, double y, double z, double dx, double dy, double dz, int... args) { }
    public void func_175718_b(int type, BlockPos pos, int data) { }
}
