// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ITickable;

/**
 * Plays sounds; the stand-in has no audio, so nothing is heard. A tickable sound is held and ticked
 * each client tick until it is done; any other sound plays once and is gone.
 */
public class SoundHandler implements ITickable {
    private final List<ITickableSound> ticking = new ArrayList<ITickableSound>();

    public void func_147682_a(ISound sound) {
        if (sound instanceof ITickableSound) ticking.add((ITickableSound) sound);
    }

    /** Whether the sound is playing: a tickable sound until it is done; any other is over once played. */
    public boolean func_147692_c(ISound sound) { return ticking.contains(sound); }

    /** The client tick: each held sound updates itself, and those done are dropped. */
    @Override
    public void func_73660_a() {
        for (ITickableSound s : new ArrayList<ITickableSound>(ticking)) {
            s.func_73660_a();
            if (s.func_147667_k()) ticking.remove(s);
        }
    }

    /** Not a Minecraft member: the tickable sounds now playing, for a check to look at. */
    public List<ITickableSound> playing() { return new ArrayList<ITickableSound>(ticking); }
}
