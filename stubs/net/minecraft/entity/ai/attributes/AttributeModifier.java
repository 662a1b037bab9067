// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    final UUID id;
    final String name;
    final double amount;
    final int op;
    private boolean saved = true;

    public AttributeModifier(UUID id, String name, double amount, int op) {
        // Takes any name and op here; Minecraft rejects an empty name or an op outside 0 to 2.
        this.id = id; this.name = name; this.amount = amount; this.op = op;
    }

    public double func_111164_d() { return amount; }

    public AttributeModifier func_111168_a(boolean saved) { this.saved = saved; return this; }

    @Override public String toString() { return name + " " + amount + " op " + op + (saved ? "" : " (unsaved)"); }
}
