// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.potion;

public class PotionEffect {
    private final Potion potion;
    private int duration;
    private final int amplifier;
    private final boolean ambient, particles;

    public PotionEffect(Potion potion, int duration, int amplifier) { this(potion, duration, amplifier, false, true); }

    public PotionEffect(Potion potion, int duration, int amplifier, boolean ambient, boolean particles) {
        this.potion = potion; this.duration = duration; this.amplifier = amplifier;
        this.ambient = ambient; this.particles = particles;
    }

    public Potion func_188419_a() { return potion; }
    public int func_76459_b() { return duration; }
    public int func_76458_c() { return amplifier; }

    /** One tick of the effect; false once it has run out. */
    public boolean tick() { return --duration > 0; }

    /**
     * This format differs from Minecraft, which writes ", Duration: " before the ticks and leaves
     * out " x1" at amplifier 0.
     */
    @Override public String toString() {
        return potion + " x" + (amplifier + 1) + ", " + duration + (ambient ? " ambient" : "") + (particles ? "" : " hidden");
    }
}
