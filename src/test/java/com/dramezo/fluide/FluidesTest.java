/*
 * Checks the seven fluids of the mod: that each one's registry entries point at each other, and
 * that buckets place sources which spread at different paces. The first test looks up each name in
 * the fluid, fluid type, block and item registries and uses assertSame, so every link must return
 * the very same registered object. The second test pours crude and diesel with a player facing the
 * ground, advances the world with Essai.ticks, and measures how far each has spread with portee.
 */
package com.dramezo.fluide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Le brut et les six coupes : leurs cinq inscriptions, le seau qui les pose, leur écoulement. */
class FluidesTest {

    @Test
    void chaqueFluideASonGenreSonEcoulementSonBlocEtSonSeau() {
        // Called only for its set-up; the returned world is not used here.
        Essai.monde();
        for (String nom : List.of("dramezo_brut", "naphta", "diesel", "essence", "ethylene", "propylene",
                "melange_olefines")) {
            ResourceLocation id = new ResourceLocation(Dramezo.MODID, nom);
            ForgeFlowingFluid source = (ForgeFlowingFluid) BuiltInRegistries.of(Registries.f_256808_).m_7745_(id);
            // Each flowing fluid is registered under the source name plus _qui_coule, and the
            // source and flowing entries must point at each other in both directions.
            Fluid coule = BuiltInRegistries.of(Registries.f_256808_).m_7745_(new ResourceLocation(Dramezo.MODID, nom + "_qui_coule"));
            // The fluid type is registered under the same id as the source fluid.
            assertSame(BuiltInRegistries.of(ForgeRegistries.Keys.FLUID_TYPES).m_7745_(id), source.getFluidType(), nom);
            assertSame(coule, source.m_5615_(), nom);
            assertSame(source, ((ForgeFlowingFluid) coule).m_5613_(), nom);
            LiquidBlock bloc = (LiquidBlock) BuiltInRegistries.of(Registries.f_256747_).m_7745_(id);
            assertSame(source, bloc.getFluid(), nom);
            // The chain m_76145_, m_76188_, m_60734_ must lead back to the very block registered
            // under the fluid's id.
            assertSame(bloc, source.m_76145_().m_76188_().m_60734_(), nom);
            // Le seau du brut garde son vieux nom « seau_de_dramezo ».
            String seau = nom.equals("dramezo_brut") ? "seau_de_dramezo" : "seau_de_" + nom;
            // Buckets are looked up by item id and must link to the source both ways, through
            // getFluid and m_6859_.
            BucketItem objet = (BucketItem) BuiltInRegistries.of(Registries.f_256913_).m_7745_(new ResourceLocation(Dramezo.MODID, seau));
            assertSame(source, objet.getFluid(), nom);
            assertSame(objet, source.m_6859_(), nom);
        }
    }

    @Test
    void unSeauPoseUneSourceEtLeBrutCouleMoinsViteEtMoinsLoinQuUneCoupe() {
        ServerLevel monde = Essai.monde();
        BlockPos brut = new BlockPos(-8, 5, -8);
        // The two pours are 28 blocks apart on each axis, so neither spread reaches the other
        // within the 7 blocks measured.
        BlockPos diesel = new BlockPos(20, 5, 20);
        vider(monde, Dramezo.SEAU_DE_BRUT.get(), brut);
        vider(monde, Dramezo.DIESEL.seau().get(), diesel);
        FluidState pose = monde.m_6425_(brut);
        // The poured fluid must be a source, not a flowing state.
        assertTrue(pose.m_76170_());
        assertSame(Dramezo.BRUT.get(), pose.m_76152_());
        assertSame(Dramezo.DIESEL.source().get(), monde.m_6425_(diesel).m_76152_());

        // Le brut attend 20 ticks entre deux pas, une coupe 5.
        Essai.ticks(monde, 20);
        // At tick 20, crude has taken one step east (20 / 20) and diesel four (20 / 5).
        assertEquals(1, portee(monde, brut, Dramezo.BRUT.get()));
        assertEquals(4, portee(monde, diesel, Dramezo.DIESEL.source().get()));
        // Le brut perd 2 niveaux par case (8, 6, 4, 2), une coupe 1.
        Essai.ticks(monde, 200);
        // By tick 220 both reaches have stopped growing: 3 blocks for crude and 7 for diesel.
        assertEquals(3, portee(monde, brut, Dramezo.BRUT.get()));
        assertEquals(7, portee(monde, diesel, Dramezo.DIESEL.source().get()));
    }

    /** Un joueur regarde le sol à ses pieds et vide le seau, comme au jeu (use). */
    private static void vider(ServerLevel monde, BucketItem seau, BlockPos ou) {
        ServerPlayer joueur = Essai.joueur(monde, ou);
        // With the value 90 the player faces the ground at its feet, so the bucket use targets ou.
        joueur.m_146926_(90);
        joueur.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(seau));
        // The use hands back the held item, which must be the empty vanilla bucket to show that
        // the fluid was poured.
        ItemStack reste = joueur.m_21120_(InteractionHand.MAIN_HAND).m_41682_(monde, joueur, InteractionHand.MAIN_HAND).m_19095_();
        assertSame(Items.f_42446_, reste.m_41720_());
    }

    /** Jusqu'où le fluide s'est étendu vers l'est, au niveau de la source. */
    private static int portee(ServerLevel monde, BlockPos source, Fluid fluide) {
        // Counts consecutive blocks from x + 1 at the source's height whose fluid passes m_6212_
        // against fluide. It stops at the first gap, so a hole in the line cuts the count short.
        int n = 0;
        while (monde.m_6425_(source.m_7918_(n + 1, 0, 0)).m_76152_().m_6212_(fluide)) n++;
        return n;
    }
}
