/*
 * Checks client-side registrations made at startup and a few world renderings.
 * Demarrage.demarrer() runs the client setup, and Minecraft.m_91087_() returns the shared game
 * instance that every test then reads. client() installs a fresh client level and local player on
 * that instance. etape() posts one world-render stage on the Forge bus and returns only the
 * vertices that posting added under a given render type. The tests cover fluid textures and
 * layers, geyser particles, nozzle tint, extra models, the pump placement ghost, the hose of a
 * held nozzle and outlet points read from resources.
 */
package com.dramezo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.client.particule.GoutteDeBrut;
import com.dramezo.client.renderer.DistributeurRenderer;
import com.dramezo.client.renderer.PompeRenderer;
import com.dramezo.client.renderer.VapocraqueurRenderer;
import com.dramezo.fluide.Brut;
import com.dramezo.fluide.Coupe;
import com.dramezo.item.PistoletItem;
import com.morecubic.port1201.Composants;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.Demarrage;
import org.junit.jupiter.api.Test;

class ExtrasClientTest {

    /**
     * Replaces the game's current level and player on each call, so a test starts from an empty
     * client world.
     */
    private static LocalPlayer client(Minecraft jeu) {
        ClientLevel niveau = new ClientLevel(1);
        jeu.f_91073_ = niveau;
        LocalPlayer joueur = new LocalPlayer(niveau, "Joueur");
        joueur.m_6034_(0.5, 5, 3.5);
        // The player is added to the level as well as set on the game, so code that walks the
        // level's entities finds it.
        niveau.m_7967_(joueur);
        jeu.f_91074_ = joueur;
        return joueur;
    }

    /** Les sommets qu'une étape du rendu du monde ajoute sous un type de rendu. */
    private static List<BufferBuilder.Vertex> etape(RenderLevelStageEvent.Stage quand, RenderType type) {
        // The buffers are shared and keep growing across calls, so the size is read before posting
        // and the returned sublist starts after it; the sublist is a view of the live list.
        var tampons = Minecraft.m_91087_().m_91269_().m_110104_();
        int avant = tampons.vertices(type).size();
        // Partial tick 0 and a new camera: only the stage and the active render type matter for
        // what gets drawn.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(quand, new PoseStack(), 0, new Camera()));
        List<BufferBuilder.Vertex> tous = tampons.vertices(type);
        return tous.subList(avant, tous.size());
    }

    @Test
    void fluidesParticuleTeinteEtModelesEnregistresALaMiseEnRoute() {
        // Runs the client setup before any registration is read; every test calls it first.
        Demarrage.demarrer();
        Minecraft jeu = Minecraft.m_91087_();
        // Textures de chaque genre de fluide et couche translucide, source et écoulement.
        assertEquals(Brut.NAPPE, IClientFluidTypeExtensions.of(Dramezo.BRUT.get()).getStillTexture());
        assertEquals(RenderType.m_110466_(), ItemBlockRenderTypes.layerOf(Dramezo.BRUT_QUI_COULE.get()));
        for (Coupe coupe : Dramezo.COUPES) {
            // Compared on the path only: for each cut the flowing texture is "block/" plus its
            // name plus "_coulee".
            assertEquals("block/" + coupe.nom() + "_coulee",
                    IClientFluidTypeExtensions.of(coupe.ecoulement().get()).getFlowingTexture().m_135815_());
            assertEquals(RenderType.m_110466_(), ItemBlockRenderTypes.layerOf(coupe.source().get()));
            assertEquals(RenderType.m_110466_(), ItemBlockRenderTypes.layerOf(coupe.ecoulement().get()));
        }

        // Un geyser sur un niveau client crache des gouttes de brut.
        ClientLevel niveau = new ClientLevel(1);
        // The particle list is shared, so only entries added after this count are searched.
        int avant = jeu.f_91061_.particles.size();
        BlockPos geyser = new BlockPos(0, 4, 0);
        // A random source seeded with 7 makes the geyser's draws the same on every run.
        Dramezo.GEYSER.get().m_214162_(Dramezo.GEYSER.get().m_49966_(), niveau, geyser, RandomSource.m_216335_(7));
        assertTrue(jeu.f_91061_.particles.subList(avant, jeu.f_91061_.particles.size()).stream()
                .anyMatch(p -> p instanceof GoutteDeBrut));

        // La poignée du pistolet : calque 1 teint selon le rang du bec, vert sans bec ; les autres calques blancs.
        ItemStack pistolet = new ItemStack(Dramezo.PISTOLET.get());
        // With no Bec component, layer 1 is 0xFF48B04A and layer 0 is opaque white.
        assertEquals(0xFF48B04A, jeu.itemColors.m_92676_(pistolet, 1));
        assertEquals(0xFFFFFFFF, jeu.itemColors.m_92676_(pistolet, 0));
        // A Bec whose second value is 5 turns layer 1 to 0xFFF0841E.
        Composants.set(pistolet, Dramezo.BEC.get(), new PistoletItem.Bec(new BlockPos(0, 0, 0), 5, 0));
        assertEquals(0xFFF0841E, jeu.itemColors.m_92676_(pistolet, 1));

        // Les modèles que seuls les rendus vont chercher.
        var enPlus = jeu.m_91304_().additional;
        // These extra models must be in the model manager's additional set, or the renderers would
        // have nothing to look up.
        assertTrue(enPlus.contains(PompeRenderer.BALANCIER) && enPlus.containsAll(List.of(DistributeurRenderer.PISTOLETS))
                && enPlus.containsAll(List.of(DistributeurRenderer.PLANTES))
                && enPlus.containsAll(List.of(VapocraqueurRenderer.TAMBOUR)));
    }

    @Test
    void fantomeDeLaPompeEtFlexibleDuPistoletTenu() {
        Demarrage.demarrer();
        Minecraft jeu = Minecraft.m_91087_();
        LocalPlayer joueur = client(jeu);
        ClientLevel niveau = jeu.f_91073_;
        BlockPos sol = new BlockPos(0, 4, 0);
        niveau.m_7731_(sol, Blocks.f_50440_.m_49966_(), 3);
        // The crosshair targets the top face of the ground block, which is where the ghost is laid
        // out.
        jeu.f_91077_ = new BlockHitResult(Vec3.m_82512_(sol), Direction.UP, sol, false);
        RenderLevelStageEvent.Stage apres = RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS;
        // Sans pompe en main, pas de fantôme.
        assertEquals(0, etape(apres, RenderType.m_110504_()).size());

        // The pump in the off hand is enough to show the ghost.
        joueur.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Dramezo.POMPE_OBJET.get()));
        List<BufferBuilder.Vertex> rouge = etape(apres, RenderType.m_110504_());
        // A geyser placed at (-2, 4, -2) counts as a found well on the next pass.
        niveau.m_7731_(new BlockPos(-2, 4, -2), Dramezo.GEYSER.get().m_49966_(), 3);
        List<BufferBuilder.Vertex> vert = etape(apres, RenderType.m_110504_());
        // 24 sommets par boîte : l'emprise, plus le puits trouvé.
        assertEquals(24 * 20, rouge.size());
        assertEquals(24 * 21, vert.size());
        // The first vertex is red-dominant before the geyser is placed and green-dominant after.
        assertTrue(rouge(rouge.get(0)) > vert(rouge.get(0)) && vert(vert.get(0)) > rouge(vert.get(0)));

        // Le flexible d'un pistolet branché sur un distributeur, rien pour un bec vers un autre bloc.
        RenderLevelStageEvent.Stage entites = RenderLevelStageEvent.Stage.AFTER_ENTITIES;
        BlockPos distributeur = new BlockPos(3, 5, 0);
        niveau.m_7731_(distributeur, Dramezo.DISTRIBUTEUR.get().m_49966_(), 3);
        ItemStack pistolet = new ItemStack(Dramezo.PISTOLET.get());
        // A Bec aimed at the ground block, which is no dispenser, draws no hose.
        Composants.set(pistolet, Dramezo.BEC.get(), new PistoletItem.Bec(sol, 0, 0));
        joueur.m_21008_(InteractionHand.MAIN_HAND, pistolet);
        assertEquals(0, etape(entites, RenderType.m_110475_()).size());
        Composants.set(pistolet, Dramezo.BEC.get(), new PistoletItem.Bec(distributeur, 0, 0));
        assertTrue(etape(entites, RenderType.m_110475_()).size() > 0);
    }

    @Test
    void lesGoulotsSontLusDansLesRessources() {
        Demarrage.demarrer();
        LocalPlayer joueur = client(Minecraft.m_91087_());
        // Expected values are those read from the resources for a player.
        Goulots.Goulot goulot = Goulots.de(joueur);
        assertEquals(new Vec3(0.25, 1.5, -0.5), goulot.point());
        assertEquals(-30f, goulot.plongee());
        assertEquals(new Vec3(1, 0, 0), goulot.vers());
        // Un goulot illisible garde le défaut : sur l'axe, à 80 % de la hauteur.
        ItemEntity objet = new ItemEntity(joueur.m_9236_(), 0, 5, 0, new ItemStack(Dramezo.PISTOLET.get()));
        // A dropped item is 0.25 high, so the default point is (0, 0.2, 0).
        assertEquals(new Vec3(0, 0.25 * 0.8, 0), Goulots.de(objet).point());
    }

    private static int rouge(BufferBuilder.Vertex v) {
        // The colour is packed ARGB: shifting by 16 and masking 255 keeps the red byte, for
        // example 0xFFF0841E gives 240.
        return v.color() >> 16 & 255;
    }

    private static int vert(BufferBuilder.Vertex v) {
        // Shifting by 8 and masking 255 keeps the green byte, for example 0xFF48B04A gives 176.
        return v.color() >> 8 & 255;
    }
}
