// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.audio;

import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

/** A sound at a place, with its volume, pitch and repeat settings. */
public abstract class PositionedSound implements ISound {
    protected final SoundEvent event;
    protected float field_147662_b = 1.0f;
    protected float field_147663_c = 1.0f;
    protected float field_147660_d;
    protected float field_147661_e;
    protected float field_147658_f;
    protected boolean field_147659_g;
    protected int field_147665_h;

    protected PositionedSound(SoundEvent event, SoundCategory category) {
        this.event = event;
    }
}
