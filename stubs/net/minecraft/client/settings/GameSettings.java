// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.settings;

/** The key bindings the mod reads (each on its own key code) and the view distance. */
public class GameSettings {
    public KeyBinding field_74351_w = new KeyBinding("field_74351_w", 1, "stand-in");
    public KeyBinding field_74370_x = new KeyBinding("field_74370_x", 2, "stand-in");
    public KeyBinding field_74368_y = new KeyBinding("field_74368_y", 3, "stand-in");
    public KeyBinding field_74366_z = new KeyBinding("field_74366_z", 4, "stand-in");
    public KeyBinding field_74314_A = new KeyBinding("field_74314_A", 5, "stand-in");
    public KeyBinding field_74311_E = new KeyBinding("field_74311_E", 6, "stand-in");
    public KeyBinding field_151444_V = new KeyBinding("field_151444_V", 7, "stand-in");
    public KeyBinding field_74312_F = new KeyBinding("field_74312_F", 8, "stand-in");
    public KeyBinding field_74313_G = new KeyBinding("field_74313_G", 9, "stand-in");
    public KeyBinding field_74322_I = new KeyBinding("field_74322_I", 10, "stand-in");
    public KeyBinding field_74316_C = new KeyBinding("field_74316_C", 11, "stand-in");
    public KeyBinding field_151445_Q = new KeyBinding("field_151445_Q", 12, "stand-in");
    public KeyBinding field_186718_X = new KeyBinding("field_186718_X", 13, "stand-in");
    /** View distance in chunks. */
    public int field_151451_c = 12;
}
