// Stand-in for the host (Minecraft 1.20.1 / Forge 47): ParticleEngine; providers by type, sprites listed by particles/<name>.json.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public class ParticleEngine {
    private static final ResourceLocation ATLAS = new ResourceLocation("minecraft", "textures/atlas/particles.png");
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    /** Stand-in: the living particles. */
    public final List<Particle> particles = new ArrayList<>();

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    public <T extends ParticleOptions> void m_107378_(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        List<TextureAtlasSprite> sprites = sprites(type);
        providers.put(type, registration.m_107419_(
                (age, lifetime) -> sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime))));
    }

    private static List<TextureAtlasSprite> sprites(ParticleType<?> type) {
        ResourceLocation id = BuiltInRegistries.of(Registries.f_256890_).m_7981_(type);
        TextureAtlas atlas = Minecraft.m_91087_().m_91304_().m_119428_(ATLAS);
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        Optional<Resource> json = Minecraft.m_91087_().m_91098_()
                .m_213713_(new ResourceLocation(id.m_135827_(), "particles/" + id.m_135815_() + ".json"));
        if (json.isPresent()) {
            try (Reader reader = json.get().m_215508_()) {
                for (JsonElement t : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures"))
                    sprites.add(atlas.m_118316_(new ResourceLocation(t.getAsString())));
            } catch (Exception unreadable) {
                sprites.clear();
            }
        }
        if (sprites.isEmpty()) sprites.add(atlas.m_118316_(id));
        return sprites;
    }

    /** Stand-in: what ClientLevel.addParticle does; null when no provider is registered for the type. */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends ParticleOptions> Particle add(ClientLevel level, T options, double x, double y, double z,
                                                   double dx, double dy, double dz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        Particle particle = provider == null ? null : provider.m_6966_(options, level, x, y, z, dx, dy, dz);
        if (particle != null) particles.add(particle);
        return particle;
    }
}
