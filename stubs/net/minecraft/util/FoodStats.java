// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util;

public class FoodStats {
    private int food = 20;

    public int func_75116_a() { return food; }
}
