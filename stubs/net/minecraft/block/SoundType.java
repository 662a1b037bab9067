// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

/** How a block sounds: stone, metal or glass here. */
public class SoundType {
    public static final SoundType field_185851_d = new SoundType("stone");
    public static final SoundType field_185852_e = new SoundType("metal");
    public static final SoundType field_185853_f = new SoundType("glass");

    private final String name;

    private SoundType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
