package com.valledor.foundry;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraftforge.common.config.Configuration;

/**
 * The config file: what a pack tunes without recompiling. It is read on load
 * and saved back when reading it added or changed anything.
 */
public final class FoundryConfig
{
    /**
     * Null until load() runs, so raw() returns null before then.
     */
    private static Configuration cfg;

    // world generation
    public static boolean generateOres = true;
    public static String[] disabledOres = {};
    public static float veinSize = 1f;
    public static float veinFrequency = 1f;
    public static boolean generateBedrockDeposits = true;
    public static boolean generateNetherVeinite = true;
    public static boolean generateMeteors = true;
    /** Zero keeps the shipped spacing; a number here is how many chunks per site. */
    public static int meteorChunksPerSite = 0;

    /** Most cells one powercell's bank will count before it stops looking. */
    public static int powercellMaxBlob = 256;
    /** Tallest stack of tanks that functions as one tank. */
    public static int tankMaxColumn = 64;
    public static int powercellCapacity = 4_000_000;

    // research
    public static double researchPointMultiplier = 1.0;

    // cybernetics
    public static boolean cyberpsychosis = true;
    public static boolean cyberpsychosisAi = true;

    // audio, client only
    public static boolean machineSounds = true;
    public static float machineSoundVolume = 1f;

    private static Set<String> disabled = new HashSet<String>();

    /**
     * read() adds any missing key with its default, which marks the file changed. That is what
     * makes the save below write a complete file on first run, and skip writing when nothing is
     * new.
     */
    public static void load(File file)
    {
        cfg = new Configuration(file);
        cfg.load();
        read();
        if (cfg.hasChanged()) cfg.save();
    }

    /**
     * Each getter clamps the value to its range, so code reading these fields can rely on the
     * bounds given here. For example, veinSize always falls in 0.1 to 4.
     */
    private static void read()
    {
        String worldgen = "worldgen";
        cfg.addCustomCategoryComment(worldgen,
                "What this mod puts in the ground. Turn ores off here rather than\n"
                + "editing recipes: the machines take any mod's copper (ore dictionary),\n"
                + "so removing ours costs you nothing but the worldgen.");
        generateOres = cfg.getBoolean("generateOres", worldgen, true, "Generate this mod's ores at all");
        disabledOres = cfg.getStringList("disabledOres", worldgen, new String[0],
                "Ores to skip, by material name (copper, tin, lead, ...)");
        veinSize = cfg.getFloat("veinSize", worldgen, 1f, 0.1f, 4f, "Vein size, against the shipped numbers");
        veinFrequency = cfg.getFloat("veinFrequency", worldgen, 1f, 0f, 4f, "Veins tried per chunk, against the shipped numbers");
        generateBedrockDeposits = cfg.getBoolean("generateBedrockDeposits", worldgen, true, "Bedrock-layer deposits (what the Drill taps)");
        generateNetherVeinite = cfg.getBoolean("generateNetherVeinite", worldgen, true, "Veinite ore in the Nether");
        generateMeteors = cfg.getBoolean("generateMeteors", worldgen, true, "Meteor crash sites (the only surface source of veinite)");
        meteorChunksPerSite = cfg.getInt("meteorChunksPerSite", worldgen, 0, 0, 100000,
                "Chunks per crash site; 0 keeps the shipped spacing");
        // Rebuilds the lookup set from the list just read. Without this call, oreDisabled keeps
        // matching the previous list, or nothing at all.
        reload();

        String machines = "machines";
        powercellMaxBlob = cfg.getInt("powercellMaxBlob", machines, 256, 1, 4096,
                "Most powercells one cell will count as its bank");
        tankMaxColumn = cfg.getInt("tankMaxColumn", machines, 64, 1, 256,
                "Tallest stack of tanks that acts as one tank");
        powercellCapacity = cfg.getInt("powercellCapacity", machines, 4_000_000, 1000, Integer.MAX_VALUE,
                "FE a single powercell holds");

        String research = "research";
        // Read as a float, so a double field holds only float precision. The range is 0.01 to 100.
        researchPointMultiplier = cfg.getFloat("researchPointMultiplier", research, 1f, 0.01f, 100f,
                "Research points earned, against the shipped rates.\n"
                + "Above 1 shortens the grind; below 1 lengthens it.");

        String cybernetics = "cybernetics";
        cyberpsychosis = cfg.getBoolean("cyberpsychosis", cybernetics, true,
                "Cyberpsychosis episodes. Off means implants have no downside.");
        // The file key is "aiTakeover", not the field name. Renaming the key makes existing files
        // lose their setting and get the default written back.
        cyberpsychosisAi = cfg.getBoolean("aiTakeover", cybernetics, true,
                "The AI taking your controls during an episode.\n"
                + "Off keeps the episode (effects, aggression) but leaves you driving.");

        String client = "client";
        machineSounds = cfg.getBoolean("machineSounds", client, true, "Machine ambient loops (hums, fans)");
        machineSoundVolume = cfg.getFloat("machineSoundVolume", client, 1f, 0f, 2f,
                "How loud those loops are, against the shipped levels");
    }

    /**
     * With generateOres off, every material counts as disabled. The name is lowercased with the
     * root locale to match how reload() stores entries, so "Copper" in the file matches.
     */
    public static boolean oreDisabled(Materials mat)
    {
        return !generateOres || disabled.contains(mat.name.toLowerCase(Locale.ROOT));
    }

    /** Scale a shipped vein size by the config, never below one block. */
    public static int scaleSize(int size)
    {
        // Example: shipped size 3 at veinSize 0.1 gives 0.3, which rounds to 0 and is raised to 1.
        // Size 8 at 1.5 gives 12.
        return Math.max(1, Math.round(size * veinSize));
    }

    /** Scale a shipped try count by the config, which may well come out zero. */
    public static int scaleTries(int tries)
    {
        // Example: 3 tries at 0.1 gives 0.3, which rounds to 0, so no veins in that chunk. 3 tries
        // at 1.5 gives 4.5, which rounds up to 5.
        return Math.max(0, Math.round(tries * veinFrequency));
    }

    /** For anything else that wants to read a key this class doesn't bind. */
    public static Configuration raw()
    {
        return cfg;
    }

    public static void reload()
    {
        // Builds a new set rather than clearing the old one. Entries are trimmed and lowercased,
        // so " Tin " in the file matches tin.
        disabled = new HashSet<String>();
        for (String ore : disabledOres) disabled.add(ore.trim().toLowerCase(Locale.ROOT));
    }

    private FoundryConfig() {}
}
