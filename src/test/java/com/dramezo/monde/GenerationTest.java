package com.dramezo.monde;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.morecubic.port1201.Attaches;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.fml.Demarrage;
import org.junit.jupiter.api.Test;

/** Les caractères du monde : la tache de suintement et la nappe de brut, pris au registre comme le jeu les prend. */
class GenerationTest {

    @SuppressWarnings("unchecked")
    private static Feature<NoneFeatureConfiguration> caractere(String nom) {
        return (Feature<NoneFeatureConfiguration>) BuiltInRegistries.of(Registries.f_256833_)
                .m_7745_(new ResourceLocation(Dramezo.MODID, nom));
    }

    private static boolean poser(String nom, ServerLevel monde, BlockPos origine) {
        return caractere(nom).place(NoneFeatureConfiguration.f_67816_, monde, RandomSource.m_216335_(7L), origine);
    }

    private static JsonObject donnee(String chemin) throws Exception {
        try (Reader r = new InputStreamReader(GenerationTest.class.getClassLoader()
                .getResourceAsStream("data/moreindustry_petrol/" + chemin), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    @Test
    void suintementEtNappeSeGenerentEtSontNommesEnDonnees() throws Exception {
        Demarrage.demarrer();
        // Graine 98 : le chunk 0, 0 tire 208 611 mB, d'où un rayon de 2 + round(4 × 0,437) = 4.
        ServerLevel monde = Demarrage.mondePlat(98L);
        assertEquals(208_611, Gisement.total(monde, new BlockPos(8, 4, 8)));
        assertTrue(poser("suintement", monde, new BlockPos(8, 5, 8)));
        for (int dx = -6; dx <= 6; dx++) {
            for (int dz = -6; dz <= 6; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                boolean tache = monde.m_8055_(new BlockPos(8 + dx, 4, 8 + dz)).m_60713_(Dramezo.TERRE_SUINTANTE.get());
                if (d <= 2.5) assertTrue(tache, dx + "," + dz); // le cœur est plein
                if (d > 4) assertFalse(tache, dx + "," + dz);   // rien hors du rayon
            }
        }
        assertTrue(monde.m_8055_(new BlockPos(8, 5, 8)).m_60713_(Dramezo.GEYSER.get()));

        // La nappe : les 21 cases du disque, sur l'herbe, deviennent du brut.
        assertTrue(poser("nappe_souterraine", monde, new BlockPos(0, 9, 0)));
        int brut = 0;
        for (int dx = -3; dx <= 3; dx++)
            for (int dz = -3; dz <= 3; dz++)
                if (monde.m_8055_(new BlockPos(dx, 4, dz)).m_60713_(Dramezo.BRUT_BLOC.get())) brut++;
        assertEquals(21, brut);
        assertTrue(monde.m_8055_(new BlockPos(2, 4, 2)).m_60713_(Blocks.f_50440_)); // les coins restent

        // Les données nomment ces caractères, et le modificateur de biome les ajoute.
        for (String nom : new String[] {"suintement", "nappe_souterraine"}) {
            String id = Dramezo.MODID + ":" + nom;
            assertEquals(id, donnee("worldgen/configured_feature/" + nom + ".json").get("type").getAsString());
            assertEquals(id, donnee("worldgen/placed_feature/" + nom + ".json").get("feature").getAsString());
            JsonObject modif = donnee("forge/biome_modifier/" + nom + ".json");
            assertEquals("forge:add_features", modif.get("type").getAsString());
            assertEquals(id, modif.get("features").getAsString());
        }
    }

    @Test
    void sansGisementNiCuvetteRienNEstPose() {
        // Le monde commun : aucun gisement tiré sous le chunk 0, 0 ; une valeur posée n'y fait pas de tache.
        ServerLevel monde = Essai.monde();
        Attaches.setData(monde.m_46745_(new BlockPos(8, 4, 8)), Dramezo.GISEMENT_POSE, 200_000);
        assertFalse(poser("suintement", monde, new BlockPos(8, 5, 8)));
        assertTrue(monde.m_8055_(new BlockPos(8, 4, 8)).m_60713_(Blocks.f_50440_));
        assertTrue(monde.m_8055_(new BlockPos(8, 5, 8)).m_60795_());

        // Au coin du sol plat (x, z ≥ -16) : en (-15, -15) il reste juste 8 cases bordées de sol, assez ;
        // en (-16, -16) il n'en reste que 3, et rien n'est versé.
        assertTrue(poser("nappe_souterraine", monde, new BlockPos(-15, 5, -15)));
        assertTrue(monde.m_8055_(new BlockPos(-13, 4, -14)).m_60713_(Dramezo.BRUT_BLOC.get()));
        assertFalse(monde.m_8055_(new BlockPos(-16, 4, -15)).m_60713_(Dramezo.BRUT_BLOC.get()));
        ServerLevel autre = Essai.monde();
        assertFalse(poser("nappe_souterraine", autre, new BlockPos(-16, 5, -16)));
        assertTrue(autre.m_8055_(new BlockPos(-15, 4, -15)).m_60713_(Blocks.f_50440_));
        // Au-dessus du vide, pas de fond à moins de 24 blocs.
        assertFalse(poser("nappe_souterraine", autre, new BlockPos(100, 5, 100)));
    }
}
