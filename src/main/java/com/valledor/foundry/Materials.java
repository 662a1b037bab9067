/*
 * Metal materials, each fixed by one constructor call whose positional arguments fill the public
 * final fields in declaration order. Every constant with the gear flag set has nonzero tool and
 * armor stats, and every constant without it has all of them zero. Callers read the fields
 * directly, and armorSplit turns armorTotal into per-slot points.
 */
package com.valledor.foundry;

/** Metal materials: ore, gear and alloy flags plus tool and armor stats. */
public enum Materials {
    COPPER("copper", true, true, false,
            2, 190, 6.0F, 2.0F, 12, 5, 15),
    BRONZE("bronze", false, true, true,
            2, 375, 7.0F, 2.5F, 14, 6, 18),
    BRASS("brass", false, false, true,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    ELECTRUM("electrum", false, false, true,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    CONSTANTAN("constantan", false, false, true,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    STEEL("steel", false, true, true,
            2, 800, 8.0F, 3.0F, 12, 8, 20),
    BISMUTH("bismuth", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    MANGANESE("manganese", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    NICKEL("nickel", true, true, false,
            2, 540, 7.0F, 2.5F, 10, 6, 17),
    TITANIUM("titanium", true, true, false,
            3, 1400, 9.0F, 3.5F, 14, 9, 22),
    PLATINUM("platinum", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    IRIDIUM("iridium", true, true, false,
            4, 2800, 11.0F, 4.5F, 16, 11, 26),
    URANIUM("uranium", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    MAGNESIUM("magnesium", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    BERYLLIUM("beryllium", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    VANADIUM("vanadium", true, true, false,
            3, 1100, 8.5F, 3.2F, 13, 8, 20),
    THORIUM("thorium", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    CHROMIUM("chromium", true, true, false,
            3, 1250, 9.0F, 3.2F, 15, 8, 21),
    ZINC("zinc", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    SILVER("silver", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    ANTIMONY("antimony", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    TUNGSTEN("tungsten", true, true, false,
            4, 2200, 10.0F, 4.0F, 12, 10, 24),
    GRAPHITE("graphite", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    TIN("tin", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    ALUMINIUM("aluminium", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    OSMIUM("osmium", true, true, false,
            4, 2500, 10.5F, 4.2F, 14, 10, 25),
    COBALT("cobalt", true, true, false,
            3, 1600, 9.5F, 3.6F, 16, 9, 22),
    MOLYBDENUM("molybdenum", true, true, false,
            3, 1300, 8.8F, 3.3F, 13, 8, 21),
    PALLADIUM("palladium", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    TANTALUM("tantalum", true, true, false,
            3, 1500, 9.2F, 3.4F, 14, 9, 22),
    LEAD("lead", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0),
    DARK_STEEL("dark_steel", false, true, true,
            4, 2600, 9.5F, 4.2F, 15, 11, 25),
    LITHIUM("lithium", true, false, false,
            0, 0, 0.0F, 0.0F, 0, 0, 0);

    /**
     * Lowercase id such as "dark_steel", separate from the enum's own name(), which still returns
     * the constant name "DARK_STEEL".
     */
    public final String name;
    /**
     * Each constant sets exactly one of ore and alloy: ore for mined metals, alloy for mixed ones
     * like bronze and steel.
     */
    public final boolean ore, gear, alloy;
    /** Tool harvest level. */
    public final int harvestLevel;
    /** Tool durability in uses. */
    public final int durability;
    /**
     * Tool mining speed; zero for materials without gear.
     */
    public final float efficiency;
    /**
     * Tool attack damage bonus; zero for materials without gear.
     */
    public final float damage;
    /**
     * Shared by tools and armor; zero for materials without gear.
     */
    public final int enchantability;
    /** Armor durability base per slot. */
    public final int armorDurability;
    /** Total armor value across the four slots. */
    public final int armorTotal;

    /**
     * Argument order must match the constant lists above exactly, because several neighbouring
     * arguments share a type and a swap would still compile.
     */
    Materials(String name, boolean ore, boolean gear, boolean alloy,
                 int harvestLevel, int durability, float efficiency,
                 float damage, int enchantability, int armorDurability,
                 int armorTotal) {
        this.name = name;
        this.ore = ore;
        this.gear = gear;
        this.alloy = alloy;
        this.harvestLevel = harvestLevel;
        this.durability = durability;
        this.efficiency = efficiency;
        this.damage = damage;
        this.enchantability = enchantability;
        this.armorDurability = armorDurability;
        this.armorTotal = armorTotal;
    }

    /** Armor points per slot: boots, legs, chest, helm, each at least 1. */
    public int[] armorSplit() {
        // Boots get a sixth, legs a quarter and chest two fifths, all rounded down, and helm takes
        // the rest. For copper (15) that gives 2, 3, 6 and 4, summing to 15.
        int t = armorTotal;
        int boots = Math.max(1, t / 6);
        int legs = Math.max(1, t * 5 / 20);
        int chest = Math.max(1, t * 8 / 20);
        // The helm absorbs the rounding so the four normally sum to armorTotal. At zero, every
        // slot is forced to 1, so the result is {1,1,1,1}, summing to 4.
        int helm = Math.max(1, t - boots - legs - chest);
        return new int[] { boots, legs, chest, helm };
    }
}
