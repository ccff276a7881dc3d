/* Stand-in for Minecraft's sound manager, for the stand-in host in stubs/: no audio, it reports the volume played at. */
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;

public class SoundManager {

    /** Plays the sound; returns the volume its getVolume() gives. */
    public float play(AbstractSoundInstance sound) {
        return sound.getVolume();
    }
}
