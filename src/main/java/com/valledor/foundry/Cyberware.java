package com.valledor.foundry;

/**
 * Cyberware implants. Each one is fitted to a limb, which has a fixed number
 * of slots, and costs neural strain.
 */
public enum Cyberware {
    // LEGS: jump and run.
    SPRING_JUMP ("Spring-Loaded Jump Actuators", Limb.LEGS, 10, "Jump much higher"),
    SPRINT_SERVOS("Sprint Servos",               Limb.LEGS, 8,  "+25% movement speed"),
    HYDRAULIC_KNEES("Hydraulic Knees",           Limb.LEGS, 6,  "Half fall damage, resist knockback"),

    // FEET: landings and footing.
    SHOCK_ABSORBERS("Shock Absorbers",           Limb.FEET, 6,  "Fall damage cut by 80%"),
    STEP_ASSIST    ("Step-Assist Servos",        Limb.FEET, 4,  "Walk straight up full blocks"),

    // SKIN: armour.
    IRON_PLATING    ("Iron Subdermal Plating",    Limb.SKIN, 6,  "+3 armour"),
    STEEL_PLATING   ("Steel Subdermal Plating",   Limb.SKIN, 9,  "+5 armour, +1 toughness"),
    TITANIUM_PLATING("Titanium Subdermal Plating",Limb.SKIN, 12, "+7 armour, +2 toughness"),
    VEINITE_PLATING ("Veinite Subdermal Plating", Limb.SKIN, 16, "+10 armour, +4 toughness, fireproof"),

    // ARMS: force and reach.
    GORILLA_ARMS   ("Gorilla Arms",              Limb.ARMS, 10, "+4 melee damage"),
    MANTIS_BLADES  ("Mantis Blades",             Limb.ARMS, 16, "+6 melee damage, faster swings"),
    TITAN_REACH    ("Telescoping Forearms",      Limb.ARMS, 8,  "+2 block reach"),

    // HANDS: mining and punching.
    GRIP_ENHANCERS ("Grip Enhancers",            Limb.HANDS, 6, "Mine 50% faster"),
    ARC_KNUCKLES   ("Arc Knuckles",              Limb.HANDS, 8, "Punches burn and hit harder"),

    // EYES: sight.
    NIGHT_OPTICS   ("Night Optics",              Limb.EYES, 5,  "Permanent night vision"),
    THREAT_SCANNER ("Threat Scanner Optics",     Limb.EYES, 7,  "Hostiles nearby glow"),

    // BRAIN: reflexes, pain and learning.
    REFLEX_BOOSTER ("Reflex Booster",            Limb.BRAIN, 10, "+25% attack speed"),
    PAIN_EDITOR    ("Pain Editor",               Limb.BRAIN, 12, "Take 20% less damage"),
    SANDEVISTAN    ("Sandevistan",               Limb.BRAIN, 18, "When hit: burst of speed and haste"),
    NEURAL_LINK    ("Neural Link",               Limb.BRAIN, 6,  "+50% experience"),

    // TORSO: survival and health.
    SECOND_HEART("Second Heart",          Limb.TORSO, 15, "Cheat death once every 10 minutes"),
    SYNTHETIC_LUNGS("Synthetic Lungs",    Limb.TORSO, 5,  "Never run out of air"),
    BLOOD_PUMP("Blood Pump",              Limb.TORSO, 12, "Slowly regenerate health"),
    ADRENAL_BOOSTER("Adrenal Booster",    Limb.TORSO, 10, "+6 max health");

    /**
     * Slot layout of the body. Slots are numbered by walking these constants in declaration order,
     * so reordering them or changing a count renumbers every slot: BRAIN 0-1, EYES 2, TORSO 3-4,
     * SKIN 5, ARMS 6-7, HANDS 8, LEGS 9-10, FEET 11.
     */
    public enum Limb {
        BRAIN("Brain", 2), EYES("Eyes", 1), TORSO("Torso", 2), SKIN("Skin", 1),
        ARMS("Arms", 2), HANDS("Hands", 1), LEGS("Legs", 2), FEET("Feet", 1);
        public final String title; public final int slots;
        Limb(String t, int s) { title = t; slots = s; }
        /** First slot index of this limb, walking the limbs in order. */
        public int first() {
            int i = 0;
            // Example: TORSO.first() is 2 + 1 = 3. The loop always returns, since this is one of
            // values().
            for (Limb l : values()) { if (l == this) return i; i += l.slots; }
            return i;
        }
        /**
         * Limb that owns the given slot index. Any slot at or past total(), which is 12 with the
         * counts above, gives null.
         */
        public static Limb ofSlot(int slot) {
            int i = 0;
            for (Limb l : values()) { if (slot < i + l.slots) return l; i += l.slots; }
            return null;
        }
        public static int total() { int n = 0; for (Limb l : values()) n += l.slots; return n; }
    }

    public final String title;
    public final Limb limb;
    public final int strain;
    public final String effect;

    Cyberware(String title, Limb limb, int strain, String effect) {
        this.title = title; this.limb = limb; this.strain = strain; this.effect = effect;
    }

    /**
     * Lower-case constant name, such as "spring_jump", so renaming a constant changes its path.
     */
    public String path() { return name().toLowerCase(); }

    /** The implant with the given path, or null if there is none. */
    public static Cyberware byPath(String path) {
        // Linear search. A null or unknown path matches nothing and gives null.
        for (Cyberware c : values()) if (c.path().equals(path)) return c;
        return null;
    }
}
