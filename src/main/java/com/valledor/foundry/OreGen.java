package com.valledor.foundry;

import java.util.EnumMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.state.pattern.BlockMatcher;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraft.world.gen.feature.WorldGenMinable;
import net.minecraftforge.fml.common.IWorldGenerator;

/**
 * Ore generation: stone-replacing veins in the overworld by material tier,
 * optional bedrock deposits, and Veinite in the Nether's bedrock.
 */
public class OreGen implements IWorldGenerator {

    /** One spawn row: size = vein blocks, tries = attempts per chunk, chance = 0..1 per try. */
    private static class Tier {
        /**
         * Heights are in blocks. y is drawn from minY up to maxY - 1.
         */
        final int size, tries, minY, maxY;
        final float chance;   // roll against this before each vein; 1.0 = always
        Tier(int size, int tries, int minY, int maxY, float chance) {
            this.size = size; this.tries = tries;
            this.minY = minY; this.maxY = maxY;
            this.chance = chance;
        }
    }

    //                        size tries  minY maxY  chance
    private static final Tier COMMON      = new Tier(8, 4, 16, 80, 1.00f);  // ~4 veins/chunk
    private static final Tier UNCOMMON    = new Tier(6, 2,  8, 56, 1.00f);  // ~2 veins/chunk
    private static final Tier RARE        = new Tier(5, 1,  5, 36, 1.00f);  // ~1 vein/chunk
    private static final Tier VERY_RARE   = new Tier(3, 1,  4, 24, 0.40f);  // ~0.4 vein/chunk

    /** Chance per overworld chunk of a bedrock deposit. */
    private static final float DEPOSIT_CHANCE = 1f / 12f;

    /** Chance per Nether chunk of a bedrock Veinite block. */
    private static final float VEINITE_CHANCE = 0.025f;
    /**
     * Nether dimension id.
     */
    private static final int NETHER = -1;

    /**
     * Materials absent here never spawn veins or bedrock deposits.
     */
    private static final Map<Materials, Tier> TIERS = new EnumMap<Materials, Tier>(Materials.class);
    static {
        for (Materials m : new Materials[] {Materials.ALUMINIUM, Materials.COPPER, Materials.TIN, Materials.GRAPHITE})
            TIERS.put(m, COMMON);
        for (Materials m : new Materials[] {Materials.ZINC, Materials.LEAD, Materials.NICKEL, Materials.MANGANESE, Materials.MAGNESIUM, Materials.CHROMIUM, Materials.TITANIUM, Materials.VANADIUM, Materials.ANTIMONY, Materials.LITHIUM})
            TIERS.put(m, UNCOMMON);
        for (Materials m : new Materials[] {Materials.SILVER, Materials.COBALT, Materials.MOLYBDENUM, Materials.TUNGSTEN, Materials.BISMUTH, Materials.BERYLLIUM, Materials.THORIUM, Materials.URANIUM, Materials.TANTALUM})
            TIERS.put(m, RARE);
        for (Materials m : new Materials[] {Materials.PLATINUM, Materials.PALLADIUM, Materials.IRIDIUM, Materials.OSMIUM})
            TIERS.put(m, VERY_RARE);
    }

    /** Expected veins per chunk over all tiered materials. */
    public static float veinsPerChunk() {
        float total = 0;
        // Ignores config scaling and disabled ores. Currently 4×4 + 10×2 + 9×1 + 4×0.4 = 46.6.
        for (Map.Entry<Materials, Tier> e : TIERS.entrySet()) total += e.getValue().tries * e.getValue().chance;
        return total;
    }

    public static Tier tierOf(Materials m) { return TIERS.get(m); }
    /** False for materials that have no tier and so never generate as ore. */
    public static boolean hasTier(Materials m) { return TIERS.containsKey(m); }

    @Override
    public void generate(Random random, int chunkX, int chunkZ, World world,
                         IChunkGenerator chunkGenerator, IChunkProvider chunkProvider) {
        int dim = world.field_73011_w.getDimension();
        // The Nether gets only Veinite, never tiered veins or deposits.
        if (dim == NETHER) { netherVeinite(random, chunkX, chunkZ, world); return; }
        if (dim != 0) return;   // veins only in the overworld
        for (Materials m : Materials.values()) {
            Tier t = TIERS.get(m);
            if (t == null) continue;                    // no tier: does not generate
            if (FoundryConfig.oreDisabled(m)) continue; // turned off in the config
            Block ore = Registry.ore(m);
            if (ore == null) continue;          // no block registered for this material
            // Built per material per chunk, with the vein size scaled by config.
            WorldGenMinable gen = new WorldGenMinable(ore.func_176223_P(),
                    FoundryConfig.scaleSize(t.size),
                    BlockMatcher.func_177642_a(Blocks.field_150348_b));
            for (int i = 0; i < FoundryConfig.scaleTries(t.tries); i++) {
                // Each try rolls on its own. Tiers at 1.0 skip the roll, so they draw no extra
                // random number.
                if (t.chance < 1f && random.nextFloat() > t.chance) continue;
                // Positions stay inside this chunk. This also holds for negative chunk coords.
                int x = chunkX * 16 + random.nextInt(16);
                int z = chunkZ * 16 + random.nextInt(16);
                // Math.max avoids nextInt(0), which throws when maxY <= minY. In that case y is
                // always minY.
                int y = t.minY + random.nextInt(Math.max(1, t.maxY - t.minY));
                gen.func_180709_b(world, random, new BlockPos(x, y, z));
            }
        }
        // Deposits run after the veins and only in the overworld.
        if (FoundryConfig.generateBedrockDeposits) bedrockDeposits(random, chunkX, chunkZ, world);
    }

    /**
     * Occasionally replaces the highest bedrock block in one random column of
     * the bottom five rows with a bedrock ore.
     */
    private void bedrockDeposits(Random random, int chunkX, int chunkZ, World world) {
        // About one overworld chunk in twelve gets a deposit attempt.
        if (random.nextFloat() > DEPOSIT_CHANCE) return;
        Materials m = pickDeposit(random);
        if (m == null) return;
        Block deep = Registry.bedrockOre(m);
        if (deep == null) return;               // no bedrock ore for this material
        int x = chunkX * 16 + random.nextInt(16);
        int z = chunkZ * 16 + random.nextInt(16);
        // Takes the first bedrock found scanning down from y=4. A column with none there gets no
        // deposit. Flag 2 sends the change to clients without neighbour updates.
        for (int y = 4; y >= 0; y--) {          // the bed is the bottom five rows
            BlockPos at = new BlockPos(x, y, z);
            if (world.func_180495_p(at).func_177230_c() == Blocks.field_150357_h) {
                world.func_180501_a(at, deep.func_176223_P(), 2);
                return;
            }
        }
    }

    /** Weighted pick by tier among materials that have a bedrock ore. */
    private static Materials pickDeposit(Random random) {
        // Per-material weights: COMMON 40, UNCOMMON 20, RARE 10, VERY_RARE 4.
        int total = 0;
        for (Materials m : Materials.values()) {
            Tier t = TIERS.get(m);
            if (t != null && Registry.bedrockOre(m) != null) total += weight(t);
        }
        if (total <= 0) return null;
        // roll is in [0, total). The second loop subtracts in the same order the first summed, so
        // it always lands on a material while the registry is unchanged.
        int roll = random.nextInt(total);
        for (Materials m : Materials.values()) {
            Tier t = TIERS.get(m);
            if (t == null || Registry.bedrockOre(m) == null) continue;
            roll -= weight(t);
            if (roll < 0) return m;
        }
        return null;
    }

    /** Ten times the expected veins per chunk, rounded, at least 1. */
    private static int weight(Tier t) {
        // The floor of 1 keeps any tier that rounds to zero still pickable.
        return Math.max(1, Math.round(t.tries * t.chance * 10f));
    }

    /**
     * Occasionally replaces the highest bedrock block in one random column of
     * the Nether's bottom five rows with bedrock Veinite.
     */
    private void netherVeinite(Random random, int chunkX, int chunkZ, World world) {
        if (!FoundryConfig.generateNetherVeinite) return;
        // About one Nether chunk in forty.
        if (random.nextFloat() > VEINITE_CHANCE) return;
        Block deep = Registry.BEDROCK_VEINITE;
        if (deep == null) return;
        int x = chunkX * 16 + random.nextInt(16);
        int z = chunkZ * 16 + random.nextInt(16);
        for (int y = 4; y >= 0; y--) {          // bedrock layer, five rows again
            BlockPos at = new BlockPos(x, y, z);
            if (world.func_180495_p(at).func_177230_c() == Blocks.field_150357_h) {
                world.func_180501_a(at, deep.func_176223_P(), 2);
                return;
            }
        }
    }
}
