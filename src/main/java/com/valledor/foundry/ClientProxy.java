/*
 * Client-side sounds, particles, renderers and screens for the mod's machines and blocks. preInit
 * registers the client event handler, the moving-door entity renderer and one special renderer per
 * tile class. machineTick runs for each machine tick. It reports activity to AnimationCulling,
 * spawns assembler particles, plays one strike per press cycle, or starts a looping MachineSound
 * that is remembered per tile in MACHINE_SOUNDS. MachineSound.stop and machineTick share the
 * tile's soundPlaying flag to decide when a new loop is needed. ambientLoop keeps at most one live
 * BlockLoopSound per position through LOOPING and LOOP_SOUNDS, and each sound clears its own
 * entries when it ends.
 */
package com.valledor.foundry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.MovingSound;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class ClientProxy extends CommonProxy {

    /**
     * Shared by the press pitch jitter and the assembler particle offsets.
     */
    private static final Random RAND = new Random();

    /** Last looping sound queued for each machine. */
    private static final Map<TileMachine, MachineSound> MACHINE_SOUNDS = new WeakHashMap<>();

    /**
     * Returns false for null, so callers can pass a map lookup that misses and treat it as not
     * playing.
     */
    private static boolean isPlaying(ISound s) {
        return s != null && Minecraft.func_71410_x().func_147118_V().func_147692_c(s);
    }

    /** Looping machine sound at the tile; stops once the block is unloaded or no
     *  longer ACTIVE, and follows the configured machine sound volume. */
    private static class MachineSound extends MovingSound {
        /**
         * Multiplied by the tile's factor and the configured volume; for example, a factor of 1.0
         * and a config volume of 0.5 give 0.275.
         */
        private static final float BASE_VOLUME = 0.55f;
        private final BlockPos pos;
        private final TileMachine tile;

        MachineSound(SoundEvent event, TileMachine tile) {
            super(event, SoundCategory.BLOCKS);
            this.tile = tile;
            // The position is cached once, and each update checks the world block at this spot
            // rather than asking the tile.
            this.pos = tile.func_174877_v();
            this.field_147659_g = true;
            this.field_147665_h = 0;
            // Computed here and again on every update, so a config change takes effect while the
            // loop is playing.
            this.field_147662_b = BASE_VOLUME * FoundrySounds.volumeFor(tile)
                    * FoundryConfig.machineSoundVolume;
            this.field_147663_c = 1.0f;
            // Each block coordinate plus 0.5 puts the sound at the centre of the block.
            this.field_147660_d = pos.func_177958_n() + 0.5f;
            this.field_147661_e = pos.func_177956_o() + 0.5f;
            this.field_147658_f = pos.func_177952_p() + 0.5f;
        }

        @Override
        public void func_73660_a() {
            Minecraft mc = Minecraft.func_71410_x();
            World w = mc.field_71441_e;
            if (w == null || !w.func_175667_e(pos)) { stop(); return; }
            IBlockState st = w.func_180495_p(pos);
            // The instanceof test comes first, so the ACTIVE property is only read from a
            // BlockMachine state.
            if (!(st.func_177230_c() instanceof BlockMachine)
                    || !st.func_177229_b(BlockMachine.ACTIVE)) {
                stop(); return;
            }
            this.field_147662_b = BASE_VOLUME * FoundrySounds.volumeFor(tile)
                    * FoundryConfig.machineSoundVolume;
        }

        /**
         * Clearing soundPlaying lets the next active machineTick queue a fresh MachineSound
         * instead of assuming this one still plays.
         */
        private void stop() { this.field_147668_j = true; tile.soundPlaying = false; }
    }

    @Override
    public void preInit() {
        MinecraftForge.EVENT_BUS.register(new ClientModelEvents());
        RenderingRegistry.registerEntityRenderingHandler(
                EntityMovingDoor.class, new RenderMovingDoor.Factory());
        ClientRegistry.bindTileEntitySpecialRenderer(TilePlatePress.class, new TESRMachine());
        ClientRegistry.bindTileEntitySpecialRenderer(TileAlloySmelter.class, new TESRMachine());
        ClientRegistry.bindTileEntitySpecialRenderer(TileCoalGenerator.class, new TESRMachine());
        ClientRegistry.bindTileEntitySpecialRenderer(TileIndustrialSmelter.class, new TESRMachine());
        ClientRegistry.bindTileEntitySpecialRenderer(TileReferenceController.class, new TESRMultiblock());
        ClientRegistry.bindTileEntitySpecialRenderer(TileECUController.class, new TESRMultiblock());
        ClientRegistry.bindTileEntitySpecialRenderer(TileECUCore.class, new TESRMachine());
        ClientRegistry.bindTileEntitySpecialRenderer(TileMobBay.class, new TESRMobBay());
        ClientRegistry.bindTileEntitySpecialRenderer(TileBin.class, new TESRBin());
        ClientRegistry.bindTileEntitySpecialRenderer(TileTank.class, new TESRTank());
        ClientRegistry.bindTileEntitySpecialRenderer(TilePowercellScreen.class, new TESRPowercellScreen());
        ClientRegistry.bindTileEntitySpecialRenderer(TileECUPort.class, new TESRPort());
        ClientRegistry.bindTileEntitySpecialRenderer(TileChunkMiner.class, new TESRMachine());
        ClientRegistry.bindTileEntitySpecialRenderer(TileCropFarmer.class, new TESRCropFarmer());
        ClientRegistry.bindTileEntitySpecialRenderer(TileElectronicsAssembler.class, new TESREuvFab());
        ClientRegistry.bindTileEntitySpecialRenderer(TileElectricBoiler.class, new TESRMultiblock());
        ClientRegistry.bindTileEntitySpecialRenderer(TileElectricBoilerT2.class, new TESRMultiblock());
        ClientRegistry.bindTileEntitySpecialRenderer(TileElectricBoilerT3.class, new TESRMultiblock());
        ClientRegistry.bindTileEntitySpecialRenderer(TileLavaBoiler.class, new TESRMultiblock());
        ClientRegistry.bindTileEntitySpecialRenderer(TileAutocrafter.class, new TESRMachine());
        ClientRegistry.bindTileEntitySpecialRenderer(TileFusionReactor.class, new TESRMultiblock());
        ClientRegistry.bindTileEntitySpecialRenderer(TileVeiniteReactor.class, new TESRMultiblock());
        ClientRegistry.bindTileEntitySpecialRenderer(TileIsotopeCentrifuge.class, new TESRMultiblock());
        ClientRegistry.bindTileEntitySpecialRenderer(TileBreederBlanket.class, new TESRMultiblock());
        ClientRegistry.bindTileEntitySpecialRenderer(TileServer.class, new TESRServerRack());
        ClientRegistry.bindTileEntitySpecialRenderer(TileDrill.class, new TESRMachine());
        ClientRegistry.bindTileEntitySpecialRenderer(TileSingularityAssembler.class, new TESRMultiblock());
        ClientRegistry.bindTileEntitySpecialRenderer(TileVeiniteAssembler.class, new TESRMultiblock());
        ClientRegistry.bindTileEntitySpecialRenderer(TileChipAssembler.class, new TESRMultiblock());
    }

    @Override
    public void openResearchTree() {
        Minecraft.func_71410_x()
                .func_147108_a(new GuiResearchTree());
    }

    // ---- ambient looping block sounds, one per position -------------------

    private static final Set<BlockPos> LOOPING = new HashSet<>();
    /**
     * LOOPING marks positions that have a queued loop, and LOOP_SOUNDS keeps that sound, so
     * ambientLoop can check whether it is actually still playing.
     */
    private static final Map<BlockPos, BlockLoopSound> LOOP_SOUNDS = new HashMap<>();

    /** Looping sound emitted from a single block. Stops on unload, when the block
     *  changes, or when the player walks out of range. Deduped by pos. */
    private static class BlockLoopSound extends MovingSound {
        private final BlockPos pos;
        /**
         * This is the block found at the position when the sound started; a different block there
         * ends the loop.
         */
        private final Block want;
        /**
         * The range is stored squared so it can be compared directly with the squared distance;
         * range 24 becomes 576.
         */
        private final double rangeSq;

        BlockLoopSound(SoundEvent event, BlockPos pos,
                Block want, float volume, double range) {
            super(event, SoundCategory.BLOCKS);
            this.pos = pos;
            this.want = want;
            this.rangeSq = range * range;
            this.field_147659_g = true;
            this.field_147665_h = 0;
            this.field_147662_b = volume;
            this.field_147663_c = 1.0f;
            this.field_147660_d = pos.func_177958_n() + 0.5f;
            this.field_147661_e = pos.func_177956_o() + 0.5f;
            this.field_147658_f = pos.func_177952_p() + 0.5f;
        }

        @Override
        public void func_73660_a() {
            Minecraft mc = Minecraft.func_71410_x();
            World w = mc.field_71441_e;
            if (w == null || mc.field_71439_g == null || !w.func_175667_e(pos)
                    || w.func_180495_p(pos).func_177230_c() != want
                    || mc.field_71439_g.func_174818_b(pos) > rangeSq) {
                this.field_147668_j = true;
                LOOPING.remove(pos);
                // The two-argument remove only deletes the entry while it still maps to this
                // sound, so a newer sound registered at the same position is kept.
                LOOP_SOUNDS.remove(pos, this);
            }
        }
    }

    @Override
    public void ambientLoop(World world, BlockPos pos, String sound,
            float volume, double range) {
        // Exits quietly when machine sounds are off, the scaled volume is zero or less, the world
        // is null or its field_72995_K flag is false, or no sound name is given.
        if (!FoundryConfig.machineSounds) return;
        // Scaling happens before the zero check, so a config volume of 0 gives 0.45 × 0 = 0 and
        // suppresses the sound.
        volume *= FoundryConfig.machineSoundVolume;
        if (volume <= 0f) return;
        if (world == null || !world.field_72995_K || sound == null) return;
        // The normalised key is used for LOOPING, for LOOP_SOUNDS and as the sound's own position,
        // so all three match.
        BlockPos key = pos.func_185334_h();
        // A position is skipped only while its recorded sound still plays; a flagged position
        // whose sound has ended is started again.
        if (LOOPING.contains(key) && isPlaying(LOOP_SOUNDS.get(key))) return;
        // Names are looked up in the "mechatronics" namespace. An unknown name returns before
        // anything is flagged, so no stale entry is left.
        SoundEvent event =
                SoundEvent.field_187505_a.func_82594_a(
                        new ResourceLocation("mechatronics", sound));
        if (event == null) return;
        LOOPING.add(key);
        // The sound is tied to the block present now, and the loop stops once that block is
        // replaced.
        BlockLoopSound s = new BlockLoopSound(event, key, world.func_180495_p(key).func_177230_c(),
                        volume, range);
        LOOP_SOUNDS.put(key, s);
        Minecraft.func_71410_x().func_147118_V().func_147682_a(s);
    }

    /** Aim-sensitive cable box: only the part under the crosshair, so looking at one
     *  stub outlines just that stub. */
    @Override
    public AxisAlignedBB cableOutline(BlockPos pos) {
        // Only a block hit from the current ray trace counts; anything else gives no outline.
        RayTraceResult r = Minecraft.func_71410_x().field_71476_x;
        if (r == null || r.field_72313_a != RayTraceResult.Type.BLOCK) return null;
        // The outline is given only when the hit is on this cable and has a non-negative subHit.
        // The box for that sub-part is moved to the cable's position; otherwise the result is
        // null.
        if (pos.equals(r.func_178782_a()) && r.subHit >= 0) {
            return BlockCable.boxFor(r.subHit).func_186670_a(pos);
        }
        return null;
    }

    @Override
    public void machineTick(TileMachine te) {
        World w = te.func_145831_w();
        if (w == null) return;
        IBlockState st = w.func_180495_p(te.func_174877_v());
        boolean active = st.func_177230_c() instanceof BlockMachine
                && st.func_177229_b(BlockMachine.ACTIVE);

        // Report this tick's activity to the animation culling.
        AnimationCulling.saw(te, active);

        // Extra particles while the assembler is active.
        if (active && te instanceof TileElectronicsAssembler) {
            // Particles are spawned only on ticks where the assembler is active.
            euvVfx((TileElectronicsAssembler) te);
        }

        // The press plays one strike sound per press cycle instead of a looping sound.
        if (te instanceof TilePlatePress) {
            // The press never keeps a loop. Its flag is forced false every tick, and a sound is
            // played only on ticks where ClientEmissive.pressStrikeTick() reports a strike.
            te.soundPlaying = false;
            if (active && ClientEmissive.pressStrikeTick()) {
                // Small random pitch jitter per strike.
                float pitch = 0.90f + RAND.nextFloat() * 0.22f; // 0.90–1.12
                Minecraft.func_71410_x().func_147118_V().func_147682_a(
                        new PositionedSoundRecord(FoundrySounds.PLATE_PRESS,
                                SoundCategory.BLOCKS, 0.95f, pitch,
                                te.func_174877_v()));
            }
            // Returning here keeps the press out of the looping-sound logic below.
            return;
        }

        // A null result means this tile has no loop, so only the inactive branch can run.
        SoundEvent loop = FoundrySounds.forTile(te);
        // A new loop is queued when the tile is active and either the flag is clear or the
        // remembered sound has stopped, for example if it ended without stop() running. The put
        // replaces the previous entry for the tile.
        if (active && loop != null && (!te.soundPlaying || !isPlaying(MACHINE_SOUNDS.get(te)))) {
            te.soundPlaying = true;
            MachineSound s = new MachineSound(loop, te);
            MACHINE_SOUNDS.put(te, s);
            Minecraft.func_71410_x().func_147118_V().func_147682_a(s);
        } else if (!active) {
            te.soundPlaying = false;
        }
    }

    /** Particles at one point of the assembler: lava and spell sparks every tick,
     *  plus a ring of END_ROD particles every 8 ticks. */
    private void euvVfx(TileElectronicsAssembler fab) {
        // All effects come from one point: the centre of pattern offset (-2, 1, 2) rotated to the
        // assembler's facing.
        World w = fab.func_145831_w();
        EnumFacing f = fab.facing();
        double[] psc = center(fab.func_174877_v(), -2, 1, 2, f);

        // The bound is drawn again on every pass. The first pass always runs, the second runs half
        // the time and a third never runs, so one or two lava particles appear, each within ±0.2
        // of the centre on every axis.
        for (int i = 0; i < 1 + RAND.nextInt(2); i++) {
            w.func_175688_a(EnumParticleTypes.LAVA,
                    psc[0] + (RAND.nextDouble() - .5) * 0.4,
                    psc[1] + (RAND.nextDouble() - .5) * 0.4,
                    psc[2] + (RAND.nextDouble() - .5) * 0.4, 0, 0, 0);
        }
        // One SPELL_MOB particle 0.2 above the centre, spread ±0.15 horizontally.
        w.func_175688_a(EnumParticleTypes.SPELL_MOB,
                psc[0] + (RAND.nextDouble() - .5) * 0.3, psc[1] + 0.2,
                psc[2] + (RAND.nextDouble() - .5) * 0.3, 0.45, 0.85, 1.0);
        if ((w.func_82737_E() % 8) == 0) {
            for (int i = 0; i < 6; i++) {
                // Each of the six particles gets its own random angle, so the ring is not evenly
                // spaced. Each one moves 0.06 horizontally and 0.03 upward.
                double ang = RAND.nextDouble() * Math.PI * 2;
                w.func_175688_a(EnumParticleTypes.END_ROD, psc[0], psc[1], psc[2],
                        Math.cos(ang) * 0.06, 0.03, Math.sin(ang) * 0.06);
            }
        }
    }

    /** World centre of a pattern offset, rotated to the facing through the shared rotate(). */
    private static double[] center(BlockPos base, int ox, int oy, int oz, EnumFacing f) {
        // The rotated offset is added to the base and each axis is centred by adding 0.5; with
        // base (10, 64, 10) and the offset (-2, 1, 2) left as is, the result is (8.5, 65.5, 12.5).
        BlockPos p = base.func_177971_a(MultiblockPattern.rotate(new BlockPos(ox, oy, oz), f));
        return new double[]{p.func_177958_n() + 0.5, p.func_177956_o() + 0.5, p.func_177952_p() + 0.5};
    }

    @Override
    public int localCyber(Cyberware c) {
        // Delegates to CyberClient.count instead of returning the common proxy's 0.
        return CyberClient.count(c);
    }
}
