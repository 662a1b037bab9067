// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** The vanilla sounds the mod plays, registered in the Forge sound registry. */
public class SoundEvents {
    public static final SoundEvent field_187534_aX = make("block.end_portal.spawn");
    public static final SoundEvent field_187638_cR = make("block.lever.click");
    public static final SoundEvent field_187685_dH = make("entity.experience_orb.pickup");
    public static final SoundEvent field_187855_gD = make("entity.wither.spawn");
    public static final SoundEvent field_187909_gi = make("ui.button.click");
    public static final SoundEvent field_189107_dL = make("block.note.chime");
    public static final SoundEvent field_191263_gW = make("item.totem.use");

    /**
     * Creates and registers each sound, whereas Minecraft's SoundEvents only looks up sounds
     * already registered and throws for a missing one.
     */
    private static SoundEvent make(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        SoundEvent s = new SoundEvent(id);
        s.setRegistryName(id);
        ForgeRegistries.SOUND_EVENTS.register(s);
        return s;
    }
}
