/*
 * Starts the mod through Essai.monde, then compares the mod ids found in each registry with lists
 * built from the shared name strings. Each block that has an item must map back to the same block,
 * and painting sizes and the creative tab order must match exactly. The component and attachment
 * suppliers must resolve, and the two price game rules must hold their defaults. noms and ids both
 * return sorted sets of full ids, so each equality ignores order.
 */
package com.dramezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Le démarrage : le mod chargé par l'hôte remplit chacun de ses registres. */
class DramezoTest {

    /**
     * Reused to build the fluid names, their flowing forms and the bucket order further down.
     */
    private static final String COUPES = "naphta diesel essence ethylene propylene melange_olefines";
    /** Les blocs sans objet à leur nom : la coquille, le geyser et les fluides (ceux-là ont un seau). */
    private static final String SANS_OBJET = "coquille geyser_de_brut dramezo_brut " + COUPES;
    private static final String MACHINES = "fuel_tank fractionneur reacteur extrudeuse distributeur mouleuse_injection"
            + " mouleuse_soufflage reservoir_granules colonne vapocraqueur pompe foreuse";

    @Test
    void leDemarrageRemplitChaqueRegistre() {
        // The mod starts first; every registry read below depends on it.
        ServerLevel monde = Essai.monde();

        Set<String> blocs = noms(Registries.f_256747_);
        assertEquals(ids(SANS_OBJET + " terre_suintante panneau_prix_essence panneau_prix_diesel " + MACHINES
                + " bloc_de_plastique bloc_de_polyethylene bloc_de_polypropylene"), blocs);
        Registry<Block> registreBlocs = BuiltInRegistries.of(Registries.f_256747_);
        Registry<Item> registreObjets = BuiltInRegistries.of(Registries.f_256913_);
        for (String bloc : blocs) {
            // Blocks listed in SANS_OBJET are skipped. Every other block must have a BlockItem
            // with the same id whose block is that same instance; an item that is not a BlockItem
            // fails the cast.
            if (ids(SANS_OBJET).contains(bloc)) continue;
            Item objet = registreObjets.m_7745_(new ResourceLocation(bloc));
            assertSame(registreBlocs.m_7745_(new ResourceLocation(bloc)), ((BlockItem) objet).m_40614_(), bloc);
        }

        assertEquals(ids("dramezo_brut " + COUPES), noms(ForgeRegistries.Keys.FLUID_TYPES));
        // The flowing names come from the replace: "naphta diesel" becomes "naphta_qui_coule
        // diesel", and appending "_qui_coule" completes the last word.
        assertEquals(ids("dramezo_brut dramezo_brut_qui_coule " + COUPES + " " + COUPES.replace(" ", "_qui_coule ")
                + "_qui_coule"), noms(Registries.f_256808_));
        // The machine list with panneau_prix inserted right after distributeur, plus geyser and
        // coquille.
        assertEquals(ids(MACHINES.replace("distributeur", "distributeur panneau_prix") + " geyser coquille"),
                noms(Registries.f_256922_));
        assertEquals(ids("panneau"), noms(Registries.f_256798_));
        assertEquals(ids("suintement nappe_souterraine"), noms(Registries.f_256833_));
        assertEquals(ids("goutte_de_brut"), noms(Registries.f_256890_));

        // Les tableaux, en pixels : deux affiches de 2 × 3 blocs, la station de 3 × 2.
        Registry<PaintingVariant> tableaux = BuiltInRegistries.of(Registries.f_256836_);
        assertEquals(ids("pub_diesel pub_essence station_service"), noms(Registries.f_256836_));
        // Each entry is id:size. For example, "pub_diesel:32x48" splits into the id pub_diesel and
        // the expected text 32x48, which is compared with the two size getters joined by x.
        for (String t : List.of("pub_diesel:32x48", "pub_essence:32x48", "station_service:48x32")) {
            PaintingVariant v = tableaux.m_7745_(new ResourceLocation(Dramezo.MODID, t.split(":")[0]));
            assertEquals(t.split(":")[1], v.m_218908_() + "x" + v.m_218909_());
        }

        // L'onglet : ses entrées dans l'ordre du code ; les seaux des coupes dans l'ordre de COUPES.
        CreativeModeTab onglet = BuiltInRegistries.of(Registries.f_279569_).m_7745_(new ResourceLocation(Dramezo.MODID, "dramezo"));
        // Maps each displayed stack to the path of its item id, so the list comparison checks both
        // the ids and their exact order.
        List<String> entrees = onglet.displayItems().stream()
                .map(pile -> registreObjets.m_7981_(pile.m_41720_()).m_135815_()).toList();
        assertEquals(List.of("livre", "seau_de_dramezo", "terre_suintante", "pompe", "foreuse", "vapocraqueur", "colonne",
                "fractionneur", "fuel_tank", "reacteur", "granules_polypropylene", "extrudeuse", "profile_polyethylene",
                "mouleuse_injection", "reservoir_granules", "piece_polypropylene", "mouleuse_soufflage",
                "piece_polyethylene", "pot_plastique_vide", "distributeur", "panneau_prix_essence", "panneau_prix_diesel",
                "jerrycan", "bloc_de_plastique", "bloc_de_polyethylene", "bloc_de_polypropylene", "seau_de_diesel",
                "seau_de_essence", "seau_de_naphta", "seau_de_ethylene", "seau_de_propylene",
                "seau_de_melange_olefines"), entrees);
        // Tout objet du mod y est, sauf le pistolet, qui se prend aux crochets du distributeur.
        Set<String> objets = noms(Registries.f_256913_);
        // Taking the tab entries away from all mod items must leave only pistolet.
        objets.removeAll(ids(String.join(" ", entrees)));
        assertEquals(ids("pistolet"), objets);
        // Compared by identity: the stack read from the tab must hold the registered jerrycan item
        // itself.
        assertSame(Dramezo.JERRYCAN.get(), onglet.m_40787_().m_41720_());

        // Les composants et les attaches du portage naissent à la demande.
        assertNotNull(Dramezo.CONTENU.get());
        // Only non-null values are checked, so calling get is enough for these to resolve.
        assertNotNull(Dramezo.BEC.get());
        assertNotNull(Dramezo.DEJA_POMPE.get());
        assertNotNull(Dramezo.GISEMENT_POSE.get());

        // Les prix par défaut, lus par leur nom dans les règles du monde.
        GameRules regles = monde.m_46469_();
        // The two integer rules must hold their defaults of 189 and 179.
        assertEquals(189, regles.m_46215_(cle("prixEssence")));
        assertEquals(179, regles.m_46215_(cle("prixDiesel")));
    }

    @SuppressWarnings("unchecked")
    private static GameRules.Key<GameRules.IntegerValue> cle(String nom) {
        // Looks the key up by rule name and casts it unchecked to an integer rule key.
        return (GameRules.Key<GameRules.IntegerValue>) GameRules.keys().get(nom);
    }

    /** Les ids du mod dans un registre. */
    private static <T> Set<String> noms(ResourceKey<? extends Registry<T>> cle) {
        // Keeps only ids whose namespace equals the mod id and sorts them as strings, so equality
        // with ids ignores registry order.
        return BuiltInRegistries.of(cle).keys().stream().filter(id -> id.m_135827_().equals(Dramezo.MODID))
                .map(ResourceLocation::toString).collect(Collectors.toCollection(TreeSet::new));
    }

    private static Set<String> ids(String noms) {
        // Trims the text and splits it on runs of spaces, so extra spaces add no empty name.
        // Set.of throws on a repeated name, so each list must name every id only once.
        return Set.of(noms.trim().split(" +")).stream().map(n -> Dramezo.MODID + ":" + n)
                .collect(Collectors.toCollection(TreeSet::new));
    }
}
