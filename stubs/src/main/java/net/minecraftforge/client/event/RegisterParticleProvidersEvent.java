// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's RegisterParticleProvidersEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterParticleProvidersEvent extends Event implements IModBusEvent {
    private final ParticleEngine engine;

    public RegisterParticleProvidersEvent(ParticleEngine engine) {
        this.engine = engine;
    }

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
                                                              ParticleEngine.SpriteParticleRegistration<T> registration) {
        engine.m_107378_(type, registration);
    }
}
