package com.jalnedor.mixin;

import com.jalnedor.JalneDor;
import com.jalnedor.audio.SoundVolumeApplier;
import com.jalnedor.config.VolumeConfig;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Scale sound volume per affected mob by hooking {@link AbstractSoundInstance#getVolume()}.
 *
 * If {@code SoundVolumeApplier.resolveEntityType} returns null, the id
 * doesn't map to a mob we control (BGM, blocks, ambient, other mods). We
 * pass through untouched.
 *
 * For mob we do control, settings 0..100 are linear scalar. 100..300
 * uses {@code 1 + tanh((percent-100)/100)} so 300 produces ~1.96x gain
 * and 100 produces 1.0x. Final volume is capped at 3.0f.
 */
@Mixin(AbstractSoundInstance.class)
public abstract class AbstractSoundInstanceVolumeMixin {

    /**
     * Debug-dumps the first {@value #DEBUG_LOG_LIMIT} non-default volume
     * scalings to the log for verification.
     */
    private static int debugScaledCount = 0;
    private static final int DEBUG_LOG_LIMIT = 5;

    @Inject(method = "getVolume", at = @At("RETURN"), cancellable = true)
    private void jalnedor$scaleVolume(CallbackInfoReturnable<Float> cir) {
        try {
            AbstractSoundInstance self = (AbstractSoundInstance) (Object) this;
            Identifier id = self.getIdentifier();
            if (id == null) return;

            // Lazy-load the config if it hasn't been loaded yet.
            if (!VolumeConfig.isLoaded()) {
                // If loading fails, the sound keeps its original volume and the load is retried on
                // the next call.
                if (!tryLazyLoad()) return;
            }

            EntityType<?> type = SoundVolumeApplier.resolveEntityType(id);
            if (type == null) return;

            int percent = VolumeConfig.getPercent(type);
            // Returning here leaves the vanilla value exactly as computed.
            if (percent == 100) return;  // exact neutral — skip the work

            // Linear 0..100 and compressed 100..300 multipliers (see class
            // javadoc).
            float multiplier;
            if (percent <= 100) {
                // 50% gives 0.5x. A negative percent gives a negative multiplier, which is clamped
                // to 0 below.
                multiplier = percent / 100.0f;
            } else {
                float over100 = (percent - 100) / 100.0f;
                // 200% gives 1 + tanh(1) ≈ 1.76x. The multiplier stays below 2 for any percent, so
                // MAX_GAIN only applies when the original exceeds 1.5.
                multiplier = 1.0f + (float) Math.tanh(over100);
            }

            float original = cir.getReturnValueF();
            float scaled = original * multiplier;
            // Clamp the result to [0, MAX_GAIN].
            boolean hitCeiling = false;
            if (scaled < 0f) scaled = 0f;
            if (scaled > VolumeConfig.MAX_GAIN) {
                scaled = VolumeConfig.MAX_GAIN;
                hitCeiling = true;
            }
            // The counter is static, so the limit covers all sound instances for the whole
            // session.
            if (debugScaledCount < DEBUG_LOG_LIMIT) {
                JalneDor.LOGGER.debug(
                        "[JalneDor] VOL SCALED: id={} percent={}% orig={} -> scaled={}{}",
                        id, percent, original, scaled,
                        hitCeiling ? " (clamped to MAX_GAIN)" : "");
                debugScaledCount++;
            }
            cir.setReturnValue(scaled);
            cir.cancel();
        } catch (Throwable t) {
            // On any error, the return value stays as vanilla computed it.
            JalneDor.LOGGER.warn("[JalneDor] Volume mixin error: {}", t.toString());
        }
    }

    private static boolean tryLazyLoad() {
        try {
            VolumeConfig.load();
            return VolumeConfig.isLoaded();
        } catch (Throwable t) {
            // Any exception during loading counts as not loaded.
            return false;
        }
    }
}
