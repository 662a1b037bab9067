// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

/** A key: whether it is held, and how many presses are queued. */
public class KeyBinding {
    private static final List<KeyBinding> ALL = new ArrayList<KeyBinding>();
    private final String description;
    private final int keyCode;
    private boolean pressed;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
        ALL.add(this);
    }

    /** Sets the held state of every binding on that key; a press also queues one click. */
    public static void func_74510_a(int keyCode, boolean held) {
        for (KeyBinding k : ALL) {
            if (k.keyCode != keyCode) continue;
            if (held && !k.pressed) k.pressTime++;
            k.pressed = held;
        }
    }

    public int func_151463_i() { return keyCode; }

    /** Takes one queued press, if any. */
    public boolean func_151468_f() {
        if (pressTime == 0) return false;
        pressTime--;
        return true;
    }

    @Override
    public String toString() { return description; }
}
