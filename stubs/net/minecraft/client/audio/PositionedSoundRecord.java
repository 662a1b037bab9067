// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.audio;

import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;

public class PositionedSoundRecord extends PositionedSound {
    /** A sound at the centre of the block. */
    public PositionedSoundRecord(SoundEvent event, SoundCategory category, float volume, float pitch, BlockPos pos) {
        super(event, category);
        this.field_147662_b = volume;
        this.field_147663_c = pitch;
        this.field_147660_d = pos.func_177958_n() + 0.5f;
        this.field_147661_e = pos.func_177956_o() + 0.5f;
        this.field_147658_f = pos.func_177952_p() + 0.5f;
    }

    private PositionedSoundRecord(SoundEvent event, SoundCategory category, float volume, float pitch) {
        super(event, category);
        this.field_147662_b = volume;
        this.field_147663_c = pitch;
    }

    /** A user-interface sound (no position) at a quarter volume with the given pitch. */
    public static PositionedSoundRecord func_184371_a(SoundEvent event, float pitch) {
        return new PositionedSoundRecord(event, null, 0.25f, pitch);
    }
}
