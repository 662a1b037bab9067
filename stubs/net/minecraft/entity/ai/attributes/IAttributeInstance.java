// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public interface IAttributeInstance {
    double func_111126_e();
    AttributeModifier func_111127_a(UUID id);
    void func_111121_a(AttributeModifier m);
    void func_188479_b(UUID id);
}
