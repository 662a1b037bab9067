// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** A base value plus modifiers: op 0 adds, op 1 adds a share of the sum, op 2 multiplies. */
public class ModifiableAttributeInstance implements IAttributeInstance {
    private final IAttribute attribute;
    /**
     * Fixed once built here, whereas Minecraft's instance lets the base value be set later.
     */
    private final double base;
    private final Map<UUID, AttributeModifier> mods = new LinkedHashMap<UUID, AttributeModifier>();

    public ModifiableAttributeInstance(IAttribute attribute, double base) {
        this.attribute = attribute; this.base = base;
    }

    @Override
    public double func_111126_e() {
        double x = base;
        for (AttributeModifier m : mods.values()) if (m.op == 0) x += m.amount;
        double y = x;
        for (AttributeModifier m : mods.values()) if (m.op == 1) y += x * m.amount;
        for (AttributeModifier m : mods.values()) if (m.op == 2) y *= 1.0 + m.amount;
        if (attribute instanceof RangedAttribute) {
            RangedAttribute r = (RangedAttribute) attribute;
            y = Math.max(r.min, Math.min(r.max, y));
        }
        return y;
    }

    @Override public AttributeModifier func_111127_a(UUID id) { return mods.get(id); }

    @Override
    public void func_111121_a(AttributeModifier m) {
        if (mods.containsKey(m.id)) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        mods.put(m.id, m);
    }

    @Override public void func_188479_b(UUID id) { mods.remove(id); }
}
