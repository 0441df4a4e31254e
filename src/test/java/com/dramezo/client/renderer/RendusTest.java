/*
 * Checks that each block-entity renderer the mod registers draws something once its machine is
 * placed, and that fluid windows follow the fluid inside. rendre builds the registered renderer
 * for a block entity and draws it into a Tampons buffer that records every RenderType it asks for.
 * dessine turns one such draw into a single count of vertices, texts and models. Both tests build
 * a world through Essai, place machines by having a player use items against a floor block, and
 * fill tanks by clicking them with buckets through verser.
 */
package com.dramezo.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.junit.jupiter.api.Test;

class RendusTest {

    /** Un tampon qui retient les types de rendu demandés, pour compter ensuite leurs sommets. */
    private static final class Tampons extends MultiBufferSource.BufferSource {
        /**
         * Insertion order is kept so that the full-window test can take the first type requested
         * with iterator().next(). Being a set, a type asked for twice is also counted once in
         * dessine.
         */
        final Set<RenderType> types = new LinkedHashSet<>();

        @Override
        public com.mojang.blaze3d.vertex.VertexConsumer m_6299_(RenderType type) {
            types.add(type);
            return super.m_6299_(type);
        }
    }

    /** Le rendu enregistré pour le bloc-entité, dessiné dans des tampons neufs. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Tampons rendre(BlockEntity machine) {
        // Raw types are needed because the entity's type is only known as a wildcard. A null
        // renderer means none is registered for that type, and the assertion names the entity.
        BlockEntityRenderer rendu = BlockEntityRenderers.create((BlockEntityType) machine.m_58903_());
        assertNotNull(rendu, "aucun rendu pour " + machine);
        Tampons tampons = new Tampons();
        // Draws at partial tick 0.5 with a fresh pose stack into buffers that are new on each
        // call, so vertices from an earlier draw never enter the count.
        rendu.m_6922_(machine, 0.5f, new PoseStack(), tampons, 0xF000F0, 0);
        return tampons;
    }

    /** Ce que le rendu enregistré pour le bloc-entité dessine : sommets, modèles et textes. */
    private static int dessine(BlockEntity machine) {
        // Models drawn through this renderer go to a list held by the game instance that keeps
        // growing, so only the entries added by this draw are counted, its size after minus avant.
        var modeles = Minecraft.m_91087_().m_91289_().m_110937_().drawn;
        int avant = modeles.size();
        Tampons tampons = rendre(machine);
        int sommets = 0;
        for (RenderType type : tampons.types) sommets += tampons.vertices(type).size();
        // The sum has no weight per kind: a renderer that only writes one text or adds one model
        // still yields 1, and 0 means it drew nothing at all.
        return sommets + tampons.texts.size() + modeles.size() - avant;
    }

    /**
     * Each pass puts a fresh bucket in the main hand before clicking the south face, so fois is
     * exactly the number of buckets poured.
     */
    private static void verser(ServerPlayer joueur, Item seau, BlockPos ou, int fois) {
        for (int i = 0; i < fois; i++) {
            joueur.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(seau));
            Essai.cliquer(joueur, InteractionHand.MAIN_HAND, ou, Direction.SOUTH);
        }
    }

    @Test
    void chaqueRenduDessineSaMachinePoseeEtSuitSonEtat() {
        // Places one of each machine plus a bare geyser, asserts that each draws something, and
        // counts the distinct block-entity types seen.
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, 30));
        // Deux geysers : l'un pour la pompe, qui le coiffe, l'autre reste à dessiner.
        monde.m_7731_(new BlockPos(-12, 4, -10), Dramezo.GEYSER.get().m_49966_(), 3);
        // This second geyser, at (-4, 4, -10), matches the last entry of ou, whose null item makes
        // the floor block itself the one rendered.
        monde.m_7731_(new BlockPos(-4, 4, -10), Dramezo.GEYSER.get().m_49966_(), 3);
        // objets and ou are read in parallel by index, so both arrays must keep the same length
        // and order. machines is later read by fixed index: 4 for the column, and 2, 5, 6 and 7
        // for the tanks.
        Item[] objets = {Dramezo.POMPE_OBJET.get(), Dramezo.FOREUSE_OBJET.get(), Dramezo.FUEL_TANK_OBJET.get(),
                Dramezo.VAPOCRAQUEUR_OBJET.get(), Dramezo.COLONNE_OBJET.get(), Dramezo.FRACTIONNEUR_OBJET.get(),
                Dramezo.REACTEUR_OBJET.get(), Dramezo.EXTRUDEUSE_OBJET.get(), Dramezo.MOULEUSE_INJECTION_OBJET.get(),
                Dramezo.MOULEUSE_SOUFFLAGE_OBJET.get(), Dramezo.PANNEAU_PRIX_ESSENCE_OBJET.get(),
                Dramezo.DISTRIBUTEUR_OBJET.get(), null};
        int[][] ou = {{-13, -10}, {4, -10}, {12, -10}, {20, -10}, {28, -10}, {-12, 6}, {-4, 6}, {4, 6}, {12, 6},
                {20, 6}, {28, 6}, {-12, 22}, {-4, -10}};
        BlockPos[] machines = new BlockPos[objets.length];
        for (int i = 0; i < objets.length; i++) {
            // For example, {-13, -10} gives sous = (-13, 4, -10) for the first item, and the
            // machine is then read at sous.m_7494_().
            BlockPos sous = new BlockPos(ou[i][0], 4, ou[i][1]);
            // Le geyser (sans objet) est le bloc du sol lui-même.
            machines[i] = objets[i] == null ? sous : sous.m_7494_();
            if (objets[i] != null) Essai.poser(joueur, new ItemStack(objets[i]), sous);
        }

        // La colonne vide ne montre aucun hublot ; un seau de brut en allume un.
        BlockPos colonne = machines[4];
        // An empty column must draw nothing at all: no vertices, no texts and no models.
        assertEquals(0, dessine(monde.m_7702_(colonne)));
        verser(joueur, Dramezo.SEAU_DE_BRUT.get(), colonne, 1);
        assertTrue(dessine(monde.m_7702_(colonne)) > 0);

        // Les cuves à hublot, remplies pour que leur contenu se voie.
        verser(joueur, Dramezo.ESSENCE.seau().get(), machines[2], 4);
        verser(joueur, Dramezo.MELANGE.seau().get(), machines[5], 1);
        verser(joueur, Dramezo.PROPYLENE.seau().get(), machines[6], 1);
        verser(joueur, Dramezo.ETHYLENE.seau().get(), machines[7], 1);
        // Types are collected in a set, so positions sharing a type count once. Thirteen positions
        // must give thirteen types, which means no two machines here may share one.
        Set<BlockEntityType<?>> types = new HashSet<>();
        for (BlockPos ici : machines) {
            BlockEntity machine = monde.m_7702_(ici);
            types.add(machine.m_58903_());
            assertTrue(dessine(machine) > 0, "rien de dessiné pour " + machine);
        }
        // Les treize genres de blocs-entités du mod qui ont un rendu.
        assertEquals(13, types.size());
    }

    /** Un étage plein de la colonne et une cuve pleine montrent toute la largeur du sprite de leur fluide. */
    @Test
    void unHublotPleinCouvreTouteLaLargeurDeSonSprite() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, 30));
        // Both machines are placed against the neighbour given by m_7495_, so their block entities
        // are then read at colonne and cuve themselves.
        BlockPos colonne = new BlockPos(0, 5, 0), cuve = new BlockPos(12, 5, 0);
        Essai.poser(joueur, new ItemStack(Dramezo.COLONNE_OBJET.get()), colonne.m_7495_());
        Essai.poser(joueur, new ItemStack(Dramezo.FUEL_TANK_OBJET.get()), cuve.m_7495_());
        // 16 buckets of 1000 mB match the 16000 mB crude capacity shown in the panel test. If the
        // capacities change, these counts must follow or the windows are no longer full.
        verser(joueur, Dramezo.SEAU_DE_BRUT.get(), colonne, 16);
        verser(joueur, Dramezo.ESSENCE.seau().get(), cuve, 25);
        Tampons tampons = rendre(monde.m_7702_(colonne));
        // Only the first render type requested is checked, so the fluid window must be the
        // renderer's first draw. A result of 1 within 1e-4 means the quads span the whole width of
        // the fluid's sprite.
        assertEquals(1f, Essai.partDuSprite(Dramezo.BRUT.get(), tampons.vertices(tampons.types.iterator().next())), 1e-4f);
        tampons = rendre(monde.m_7702_(cuve));
        assertEquals(1f, Essai.partDuSprite(Dramezo.ESSENCE.source().get(), tampons.vertices(tampons.types.iterator().next())), 1e-4f);
    }
}
