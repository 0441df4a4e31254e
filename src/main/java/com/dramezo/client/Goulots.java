package com.dramezo.client;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.Mth;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

/**
 * <p>Les goulots des engins, définis en JSON dans {@code goulots/}.</p>
 *
 * <p>Définis dans le repère de l'engin, tourné avec son lacet : position
 * et direction.</p>
 */
public final class Goulots extends SimpleJsonResourceReloadListener {

    private static final Logger JOURNAL = LogUtils.getLogger();

    /** Le goulot d'un engin : point, enfoncement, plongée et direction facultative. */
    public record Goulot(Vec3 point, double enfonce, float plongee, Vec3 vers) {}

    /** Plongée par défaut du pistolet. */
    public static final float PLONGEE = -50f;

    private static final Map<ResourceLocation, Goulot> PAR_ENGIN = new HashMap<>();

    private Goulots() {
        super(new Gson(), "goulots");
    }

    @SubscribeEvent
    static void inscrire(RegisterClientReloadListenersEvent evenement) {
        evenement.registerReloadListener(new Goulots());
    }

    protected void apply(Map<ResourceLocation, JsonElement> lus,
            ResourceManager ressources, ProfilerFiller profileur) {
        // Cleared before reading, so a definition removed from the resources falls back to the
        // default on reload.
        PAR_ENGIN.clear();
        lus.forEach((engin, json) -> {
            try {
                JsonObject objet = json.getAsJsonObject();
                // The "goulot" array is required and needs three numbers; a missing or short array
                // throws and that engine keeps the default.
                JsonArray point = GsonHelper.m_13933_(objet, "goulot");
                // Direction horizontale facultative, donnée en (x, z).
                Vec3 vers = null;
                if (objet.has("vers")) {
                    JsonArray v = GsonHelper.m_13933_(objet, "vers");
                    // The first value is x, the second is z; y is always 0, so the direction stays
                    // horizontal.
                    vers = new Vec3(
                            v.get(0).getAsDouble(), 0, v.get(1).getAsDouble());
                }
                PAR_ENGIN.put(engin, new Goulot(
                        new Vec3(point.get(0).getAsDouble(), point.get(1).getAsDouble(),
                                point.get(2).getAsDouble()),
                        GsonHelper.m_144742_(objet, "enfonce", 0),
                        GsonHelper.m_13820_(objet, "plongee", PLONGEE),
                        vers));
            } catch (RuntimeException illisible) {
                // Only this entry is dropped; the other files still load.
                JOURNAL.warn("Goulot illisible pour {} : {}", engin, illisible.getMessage());
            }
        });
    }

    /**
     * Both reload entry points end in the same parse.
     */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> lus,
            ResourceManager ressources, ProfilerFiller profileur) {
        apply(lus, ressources, profileur);
    }

    /** Le point du goulot, dans le repère de l'engin. */
    public static Vec3 local(Entity engin) {
        return de(engin).point();
    }

    /** Le goulot de l'engin, ou un défaut valant partout. */
    public static Goulot de(Entity engin) {
        Goulot declare = PAR_ENGIN.get(
                BuiltInRegistries.f_256780_
                        .m_7981_(engin.m_6095_()));
        // The default point sits on the entity's axis at 80% of its height: height 2.0 gives y
        // 1.6. A new record is built on every call.
        return declare != null ? declare
                : new Goulot(new Vec3(0, engin.m_20206_() * 0.8, 0), 0, PLONGEE, null);
    }

    /**
     * <p>Tourne un vecteur du repère de l'engin vers le monde, selon le lacet
     * interpolé de l'engin. Seulement la direction : la position de l'engin
     * n'est pas ajoutée.</p>
     */
    public static Vec3 directionDansLeMonde(Entity engin, float partiel, Vec3 ici) {
        // Passage du repère de l'engin au monde : angle pris en négatif, x inversé.
        double lacet = Math.toRadians(-Mth.m_14189_(partiel,
                engin.f_19859_, engin.m_146908_()));
        double cos = Math.cos(lacet);
        double sin = Math.sin(lacet);
        double x = -ici.f_82479_, z = ici.f_82481_;
        // y is kept as is. With a yaw of 0 the result is (-x, y, z). With a yaw of 90°, local (1,
        // 0, 0) becomes (0, 0, -1).
        return new Vec3(x * cos + z * sin, ici.f_82480_, -x * sin + z * cos);
    }

    /** Le goulot dans le monde : {@link #directionDansLeMonde} ajouté à la
     *  position interpolée de l'engin. */
    public static Vec3 dansLeMonde(Entity engin, float partiel) {
        // The offset is rotated before it is added, so the point follows the engine's position and
        // heading.
        return engin.m_20318_(partiel).m_82549_(
                directionDansLeMonde(engin, partiel, local(engin)));
    }
}
