package com.valledor.foundry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.fml.common.IWorldGenerator;

/**
 * Meteorite craters in the overworld: roughly one site per
 * meteorChunksPerSite chunks. Each site is a sphere of radius 5-7 carved
 * to air and lined one block out with {@link BlockMeteorite}, with a
 * small meteorite ball below the centre that holds up to
 * {@link #VEINITE_PER_SITE} veinite ores.
 */
public class MeteorGen implements IWorldGenerator {

    /** Default spacing when FoundryConfig.meteorChunksPerSite is not positive. */
    public static final int CHUNKS_PER_SITE = 64;
    /** Veinite ores seeded per crater. */
    public static final int VEINITE_PER_SITE = 32;

    /** Radius of the meteorite core ball. */
    private static final int CORE_R = 3;

    @Override
    public void generate(Random random, int chunkX, int chunkZ, World world,
                         IChunkGenerator chunkGenerator, IChunkProvider chunkProvider) {
        // Craters are placed only in dimension 0.
        if (world.field_73011_w.getDimension() != 0) return;

        // A non-positive setting falls back to 64, which also keeps nextInt from getting zero.
        int spacing = FoundryConfig.meteorChunksPerSite > 0
                ? FoundryConfig.meteorChunksPerSite : CHUNKS_PER_SITE;
        if (random.nextInt(spacing) != 0) return; // one roll per chunk

        int x = chunkX * 16 + random.nextInt(16);
        int z = chunkZ * 16 + random.nextInt(16);
        BlockPos top = world.func_175672_r(new BlockPos(x, 0, z));
        BlockPos ground = top.func_177977_b();
        if (ground.func_177956_o() < 12) return; // too low for a crater
        if (world.func_180495_p(ground).func_185904_a().func_76224_d()) return;

        place(world, random, ground);
    }

    /** Host material a crater is allowed to eat: anything but bedrock, its own blocks and bedrock ores. */
    private static boolean soft(IBlockState st) {
        // Bedrock, veinite, meteorite and bedrock ores are never replaced, so overlapping craters
        // keep each other's lining and ore.
        return st.func_177230_c() != Blocks.field_150357_h
                && st.func_177230_c() != Registry.VEINITE_ORE
                && st.func_177230_c() != Registry.METEORITE
                && !(st.func_177230_c() instanceof BlockBedrockOre);
    }

    private void place(World world, Random rand, BlockPos ground) {
        int r = 5 + rand.nextInt(3); // crater radius 5-7
        // Offset is max(1, r/2): 2 for r=5, 3 for r=6 or 7.
        BlockPos centre = ground.func_177981_b(Math.max(1, r / 2)); // pit dips below grade

        // Pass 1: punch a sphere to air and line its solid shell, one
        // block out, with meteorite.
        for (int dx = -r - 1; dx <= r + 1; dx++) {
            for (int dy = -r - 1; dy <= r + 1; dy++) {
                for (int dz = -r - 1; dz <= r + 1; dz++) {
                    // Squared distances: d2 <= r*r is cleared, d2 up to (r+1)*(r+1) is shell; r=5
                    // gives 25 and 36.
                    int d2 = dx * dx + dy * dy + dz * dz;
                    BlockPos at = centre.func_177982_a(dx, dy, dz);
                    // Cells below y 3 or above 250 are never changed.
                    if (at.func_177956_o() < 3 || at.func_177956_o() > 250) continue;
                    IBlockState st = world.func_180495_p(at);
                    if (!soft(st)) continue;
                    if (d2 <= r * r) {
                        if (!world.func_175623_d(at)) world.func_175698_g(at);
                    } else if (d2 <= (r + 1) * (r + 1) && st.func_185904_a().func_76220_a()) {
                        world.func_180501_a(at, Registry.METEORITE.func_176223_P(), 2);
                    }
                }
            }
        }

        // Pass 2: a meteorite ball below the centre, with veinite
        // scattered through it.
        BlockPos core = centre.func_177979_c(r - 1);
        // The core sits r-1 from the centre, so its radius-3 ball reaches r+2, one past the
        // lining.
        List<BlockPos> body = new ArrayList<BlockPos>();
        for (int dx = -CORE_R; dx <= CORE_R; dx++) {
            for (int dy = -CORE_R; dy <= CORE_R; dy++) {
                for (int dz = -CORE_R; dz <= CORE_R; dz++) {
                    // A full radius-3 ball has 123 cells, about four per ore at 32.
                    if (dx * dx + dy * dy + dz * dz > CORE_R * CORE_R) continue;
                    BlockPos at = core.func_177982_a(dx, dy, dz);
                    // Air counts as soft, so core cells inside the pit are filled too; cells below
                    // y 2 are left out.
                    if (at.func_177956_o() >= 2 && soft(world.func_180495_p(at))) {
                        body.add(at);
                    }
                }
            }
        }
        if (body.isEmpty()) return;

        // Fill the ball with meteorite, then swap a random subset to ore.
        for (int i = 0; i < body.size(); i++) {
            world.func_180501_a(body.get(i),
                    Registry.METEORITE.func_176223_P(), 2);
        }

        // Shuffling then taking the first n picks distinct cells; n drops below 32 only when the
        // ball is clipped to fewer cells.
        Collections.shuffle(body, rand);
        int n = Math.min(VEINITE_PER_SITE, body.size());
        for (int i = 0; i < n; i++) {
            world.func_180501_a(body.get(i),
                    Registry.VEINITE_ORE.func_176223_P(), 2);
        }
    }
}
