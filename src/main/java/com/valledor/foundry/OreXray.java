package com.valledor.foundry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.renderer.vertex.VertexBuffer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

/**
 * Client ore imager. While a scanner is active it highlights every loaded block whose ore is
 * selected, plus the bedrock veins (all of them in deep mode), in two colours.
 *
 * Loaded chunks are scanned once into a cache of hits, so the render path does no scanning
 * and draws through a cached VertexBuffer that is rebuilt only when the discovered set
 * changes. Per-tick scanning is budgeted and centre-out, and only runs while a scanner is held.
 */
@Mod.EventBusSubscriber(modid = "mechatronics", value = Side.CLIENT)
@SideOnly(Side.CLIENT)
public final class OreXray {

    /** Packed chunk X/Z -> hits inside that chunk. */
    private static final Map<Long, List<Hit>> CACHE = new HashMap<>();
    /** Selected ore blocks; cleared and rebuilt only when the selection changes. */
    private static final Set<Block> WANT = new HashSet<>();
    /**
     * -1 means no selection is recorded, so the first active tick after clear() rebuilds the
     * wanted set.
     */
    private static int lastSelection = -1;
    /** World the cache was scanned in; a different world drops every cached hit. */
    private static WorldClient lastWorld;
    /**
     * Set whenever CACHE changes; onTick rebakes the VBO at most once per tick when it is set.
     */
    private static boolean dirty;

    private static VertexBuffer vbo;
    /**
     * Zero means nothing to draw; the VBO may still hold stale data.
     */
    private static int vboVerts;
    /** Origin the VBO is baked around, so the draw offset stays small (less float jitter). */
    private static BlockPos vboBase = BlockPos.field_177992_a;

    /**
     * Emits one GL_LINES segment as two vertices, each position then colour.
     */
    private static void line(BufferBuilder b, double ax, double ay, double az, double bx, double by, double bz, float[] c) {
        b.func_181662_b(ax, ay, az).func_181666_a(c[0], c[1], c[2], c[3]).func_181675_d();
        b.func_181662_b(bx, by, bz).func_181666_a(c[0], c[1], c[2], c[3]).func_181675_d();
    }

    /**
     * A unit cube outline: 12 edges of 2 vertices, 24 vertices per box, matching written * 24 in
     * rebuild.
     */
    private static void box(BufferBuilder b, double x, double y, double z, float[] c) {
        double x1 = x + 1, y1 = y + 1, z1 = z + 1;
        line(b, x, y, z, x1, y, z, c); line(b, x1, y, z, x1, y, z1, c);
        line(b, x1, y, z1, x, y, z1, c); line(b, x, y, z1, x, y, z, c);
        line(b, x, y1, z, x1, y1, z, c); line(b, x1, y1, z, x1, y1, z1, c);
        line(b, x1, y1, z1, x, y1, z1, c); line(b, x, y1, z1, x, y1, z, c);
        line(b, x, y, z, x, y1, z, c); line(b, x1, y, z, x1, y1, z, c);
        line(b, x1, y, z1, x1, y1, z1, c); line(b, x, y, z1, x, y1, z1, c);
    }

    /** One discovered block: world coords, whether it is a vein (true) or an ore (false). */
    private static final class Hit {
        /**
         * Absolute world coordinates; rebuild subtracts vboBase from x and z only.
         */
        final int x, y, z;
        final boolean vein;
        Hit(int x, int y, int z, boolean vein) { this.x = x; this.y = y; this.z = z; this.vein = vein; }
    }

    private OreXray() {}

    private static final float[] ORE_RGBA = { 0.94f, 0.66f, 0.28f, 0.85f };
    private static final float[] VEIN_RGBA = { 0.78f, 0.48f, 0.95f, 0.95f };

    /** Cap on cached highlight blocks, so a pathological selection cannot eat memory. */
    private static final int MAX_HITS = 60_000;
    /** Block reads scanned per tick, across all chunks still being discovered. */
    private static final int BUDGET = 220_000;
    /** Vein band top, inclusive — cheap early-out above any hidden-vein layer. */
    private static final int BAND_TOP = 4;

    /**
     * cx goes in the high 32 bits, and cz is masked so its sign does not spill into them, e.g. cx
     * = 1, cz = -1 gives 0x00000001_FFFFFFFF.
     */
    private static long key(int cx, int cz) {
        return ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
    }

    /**
     * The main hand wins over the off hand; with neither active this returns the empty stack,
     * never null.
     */
    private static ItemStack activeScanner(EntityPlayer p) {
        ItemStack m = p.func_184614_ca();
        if (!m.func_190926_b() && m.func_77973_b() instanceof ItemOreScanner && ItemOreScanner.active(m)) return m;
        ItemStack o = p.func_184592_cb();
        if (!o.func_190926_b() && o.func_77973_b() instanceof ItemOreScanner && ItemOreScanner.active(o)) return o;
        return ItemStack.field_190927_a;
    }

    /** Is any selected ore something other than a bedrock vein? */
    private static boolean wantsSurface() {
        for (Block b : WANT) if (!OreCatalogue.isBedrock(b)) return true;
        return false;
    }

    /**
     * Scans one chunk into {@code out}. When any non-vein ore is selected, every non-empty
     * section is walked directly; otherwise only the bottom layers up to {@link #BAND_TOP},
     * where the veins live, are read. Returns the block reads spent, charged against the
     * tick budget.
     */
    private static int scan(Chunk chunk, boolean vein, List<Hit> out) {
        // Chunk coordinates times 16 give the block origin, e.g. chunk -3 starts at block -48.
        int bx = chunk.field_76635_g << 4, bz = chunk.field_76647_h << 4;
        int reads = 0;
        boolean surface = wantsSurface();
        if (surface) {
            ExtendedBlockStorage[] sections = chunk.func_76587_i();
            for (int s = 0; s < sections.length; s++) {
                ExtendedBlockStorage sec = sections[s];
                // Skipped sections cost no reads, so the budget counts only blocks actually
                // visited.
                if (sec == null || sec.func_76663_a()) continue; // fully empty section
                // Section index times 16 is its base height, so section 0 starts at y 0.
                int y0 = s << 4;
                for (int y = 0; y < 16; y++) {
                    for (int x = 0; x < 16; x++) {
                        for (int z = 0; z < 16; z++) {
                            reads++;
                            IBlockState st = sec.func_177485_a(x, y, z);
                            Block blk = st.func_177230_c();
                            if (blk == Blocks.field_150350_a) continue;
                            boolean v = OreCatalogue.isBedrock(blk);
                            // Veins count in deep mode or when their tag is selected;
                            // everything else only when its tag is in the selection.
                            if (v ? (vein || WANT.contains(blk)) : WANT.contains(blk)) {
                                out.add(new Hit(bx + x, y0 + y, bz + z, v));
                            }
                        }
                    }
                }
            }
        } else {
            // Vein-only selection: the veins live in the bottom few layers, so read only
            // those and skip the whole-volume walk.
            for (int y = 0; y <= BAND_TOP; y++) {
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        reads++;
                        Block blk = chunk.func_186032_a(bx + x, y, bz + z).func_177230_c();
                        if (OreCatalogue.isBedrock(blk) && (vein || WANT.contains(blk))) {
                            // This branch matches only bedrock blocks, so every hit is a vein.
                            out.add(new Hit(bx + x, y, bz + z, true));
                        }
                    }
                }
            }
        }
        // Every visited cell counts, hit or not: 4096 per non-empty section, or 5 * 256 = 1280 in
        // the vein-only branch.
        return reads;
    }

    /** Discovers chunks centre-out within budget and retires ones that left the area. */
    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent ev) {
        // Runs once per tick, on the END phase only.
        if (ev.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayerSP p = mc.field_71439_g;
        // With no player or world, every cached hit and the selection are dropped.
        if (p == null || mc.field_71441_e == null) { clear(); lastWorld = null; return; }
        if (mc.field_71441_e != lastWorld) { clear(); lastWorld = mc.field_71441_e; }

        ItemStack scanner = activeScanner(p);
        if (scanner.func_190926_b()) { clear(); return; } // only render while actually held

        // Selection change (tags or deep mode) -> rebuild the wanted set and flush the cache
        // for a rescan.
        List<String> sel = ItemOreScanner.selected(scanner);
        boolean vein = ItemOreScanner.deep(scanner);
        // The deep flag is folded into the hash, so toggling deep mode alone also forces a rescan.
        int selHash = sel.hashCode() * 31 + (vein ? 1 : 0);
        if (selHash != lastSelection) {
            WANT.clear();
            for (String t : sel) {
                Block b = OreCatalogue.byKey(t);
                // Keys the catalogue does not resolve are skipped, so the wanted set can be
                // smaller than the selection.
                if (b != null) WANT.add(b);
            }
            // Cached hits were matched against the old selection, so every chunk must be scanned
            // again.
            CACHE.clear();
            lastSelection = selHash;
            dirty = true;
        }
        // With no selected ore and deep mode off, no block can match, so scanning is skipped
        // entirely.
        if (WANT.isEmpty() && !vein) { clear(); return; } // nothing selected -> nothing to scan

        // The scan radius follows the render distance in chunks, but is never below 2.
        int radius = Math.max(2, mc.field_71474_y.field_151451_c);
        // Floor before the shift so negative coordinates land in the right chunk, e.g. x = -0.5
        // gives -1, and -1 >> 4 gives chunk -1.
        int pcx = ((int) Math.floor(p.field_70165_t)) >> 4;
        int pcz = ((int) Math.floor(p.field_70161_v)) >> 4;

        // Retire chunks that drifted out of range — rebuild the mesh once.
        Iterator<Map.Entry<Long, List<Hit>>> it = CACHE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, List<Hit>> e = it.next();
            // Reverses key(): the arithmetic shift restores a signed cx, and the int cast keeps
            // the low 32 bits as cz.
            int cx = (int) (e.getKey() >> 32), cz = (int) (long) e.getKey();
            // Range is a square in chunk units, the same shape the ring loop below walks.
            if (Math.abs(cx - pcx) > radius || Math.abs(cz - pcz) > radius) {
                it.remove();
                dirty = true;
            }
        }

        // Discover about BUDGET block reads centre-out, so the nearest ground highlights
        // first and the far rim fills behind it.
        int budget = BUDGET, total = 0;
        // Hits already cached count toward MAX_HITS, so retained chunks shrink the room for new
        // ones.
        for (List<Hit> h : CACHE.values()) total += h.size();
        // The budget is only checked before a chunk starts, so a chunk is always scanned whole and
        // budget can end negative.
        for (int ring = 0; ring <= radius && budget > 0 && total < MAX_HITS; ring++) {
            for (int cx = pcx - ring; cx <= pcx + ring && budget > 0; cx++) {
                for (int cz = pcz - ring; cz <= pcz + ring && budget > 0; cz++) {
                    // Walks the full square and keeps only its border, so ring 0 is the player's
                    // own chunk and ring r is the cells at Chebyshev distance r.
                    if (Math.max(Math.abs(cx - pcx), Math.abs(cz - pcz)) != ring) continue;
                    long k = key(cx, cz);
                    // Chunks already scanned cost no budget.
                    if (CACHE.containsKey(k)) continue;
                    Chunk c = mc.field_71441_e.func_72863_F().func_186026_b(cx, cz); // loaded chunks only
                    // Unloaded chunks are not cached, so they are retried on later ticks.
                    if (c == null) continue;
                    List<Hit> hits = new ArrayList<>();
                    budget -= scan(c, vein, hits);
                    // An empty list is cached too, so a chunk without hits is not scanned again.
                    CACHE.put(k, hits);
                    total += hits.size();
                    dirty = true;
                }
            }
        }

        // Retirements and discoveries in the same tick share a single rebuild.
        if (dirty) rebuild(p);
    }

    /**
     * The VBO stays allocated; zeroing vboVerts is what stops onRender from drawing.
     */
    private static void clear() {
        CACHE.clear();
        WANT.clear();
        lastSelection = -1;
        vboVerts = 0;
        dirty = false;
    }

    /** Re-bakes the cached hits into a VBO of block outlines. */
    private static void rebuild(EntityPlayer p) {
        // Cleared first, so an empty cache still leaves the flag reset.
        dirty = false;
        int total = 0;
        for (List<Hit> h : CACHE.values()) total += h.size();
        vboVerts = 0;
        // No hits leaves vboVerts at 0, so onRender skips the stale VBO contents.
        if (total == 0) return;
        if (total > MAX_HITS) total = MAX_HITS; // the last scanned chunk can push past the cap

        // Only x and z are rebased; hit y values go in unchanged, which the -iy draw offset relies
        // on.
        vboBase = new BlockPos(p.field_70165_t, 0, p.field_70161_v);
        // 24 vertices of 16 bytes each (12 for the float position, 4 for the colour) per box, plus
        // slack, e.g. 1000 hits need 384,064 bytes.
        BufferBuilder b = new BufferBuilder(total * 24 * 16 + 64);
        b.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f); // POS_COLOR

        int written = 0;
        for (List<Hit> chunk : CACHE.values()) {
            // The cap runs across chunks in map order, so which chunk's hits get cut is not fixed.
            for (int i = 0; i < chunk.size() && written < total; i++, written++) {
                Hit o = chunk.get(i);
                box(b, o.x - vboBase.func_177958_n(), o.y, o.z - vboBase.func_177952_p(),
                        o.vein ? VEIN_RGBA : ORE_RGBA);
            }
        }
        b.func_178977_d();
        if (vbo == null) vbo = new VertexBuffer(DefaultVertexFormats.field_181706_f);
        vbo.func_181722_a(b.func_178966_f());
        // Uses the boxes actually written, which never exceed the capped total.
        vboVerts = written * 24;
    }

    @SubscribeEvent
    public static void onRender(RenderWorldLastEvent ev) {
        // Returns before touching GL state when nothing is baked.
        if (vbo == null || vboVerts == 0) return;
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayerSP p = mc.field_71439_g;
        if (p == null || mc.field_71441_e == null) return;

        double pt = ev.getPartialTicks();
        // Blends the previous and current tick positions by the partial tick, so the outlines stay
        // fixed to the world between ticks.
        double ix = p.field_70142_S + (p.field_70165_t - p.field_70142_S) * pt;
        double iy = p.field_70137_T + (p.field_70163_u - p.field_70137_T) * pt;
        double iz = p.field_70136_U + (p.field_70161_v - p.field_70136_U) * pt;

        GlStateManager.func_179094_E();
        // Vertices are relative to vboBase, so shift by base minus eye; y was not rebased, hence
        // just -iy.
        GlStateManager.func_179137_b(vboBase.func_177958_n() - ix, -iy, vboBase.func_177952_p() - iz);
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        // Depth test and depth writes are off so outlines show through terrain and do not hide
        // later geometry.
        GlStateManager.func_179097_i();
        GlStateManager.func_179132_a(false);
        GL11.glLineWidth(1.6f);

        vbo.func_177359_a();
        GlStateManager.func_187410_q(GL11.GL_VERTEX_ARRAY);
        // A 16-byte stride with position at offset 0 and the colour bytes at 12 must match the
        // POSITION_COLOR layout baked in rebuild.
        GlStateManager.func_187420_d(3, GL11.GL_FLOAT, 16, 0);
        GlStateManager.func_187410_q(GL11.GL_COLOR_ARRAY);
        GlStateManager.func_187406_e(4, GL11.GL_UNSIGNED_BYTE, 16, 12);
        vbo.func_177358_a(GL11.GL_LINES);
        GlStateManager.func_187429_p(GL11.GL_COLOR_ARRAY);
        GlStateManager.func_187429_p(GL11.GL_VERTEX_ARRAY);
        vbo.func_177361_b();

        // Restores the states changed above, then pops the matrix pushed at the start.
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179126_j();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();
    }
}
