package com.dramezo.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.dramezo.block.ColonneBlock;
import com.dramezo.block.ExtrudeuseBlock;
import com.dramezo.block.FractionneurBlock;
import com.dramezo.block.ReacteurBlock;
import com.dramezo.menu.PanneauMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

/**
 * Les cinq machines de la chaîne du brut au plastique, posées comme le jeu les pose. Le joueur
 * d'Essai a un lacet de 0 : il regarde le sud, la machine regarde le nord, et les décalages
 * locaux du code sont ceux du monde. L'ancrage est toujours en A.
 */
class RaffinageTest {

    private static final BlockPos A = new BlockPos(0, 5, 0);

    private static BlockPos a(int dx, int dy, int dz) {
        return A.m_7918_(dx, dy, dz);
    }

    /** Pose la machine en A (sur l'herbe en y 4) ; le joueur reste à l'écart, au sud. */
    private static ServerPlayer poser(ServerLevel monde, ItemLike objet) {
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(4, 5, 6));
        Essai.poser(joueur, new ItemStack(objet), A.m_7495_());
        return joueur;
    }

    private static IFluidHandler fluide(ServerLevel monde, BlockPos ou, Direction cote) {
        BlockEntity bloc = monde.m_7702_(ou);
        return bloc == null ? null : bloc.getCapability(ForgeCapabilities.FLUID_HANDLER, cote).resolve().orElse(null);
    }

    private static IEnergyStorage courant(ServerLevel monde, BlockPos ou, Direction cote) {
        BlockEntity bloc = monde.m_7702_(ou);
        return bloc == null ? null : bloc.getCapability(ForgeCapabilities.ENERGY, cote).resolve().orElse(null);
    }

    private static IItemHandler objets(ServerLevel monde, BlockPos ou, Direction cote) {
        return monde.m_7702_(ou).getCapability(ForgeCapabilities.ITEM_HANDLER, cote).resolve().orElse(null);
    }

    /** Remplit le stock de courant par la face donnée, appel après appel (chaque appel est borné). */
    private static void alimenter(ServerLevel monde, BlockPos ou, Direction cote) {
        IEnergyStorage stock = courant(monde, ou, cote);
        while (stock.receiveEnergy(Integer.MAX_VALUE, false) > 0) {
        }
    }

    private static int verser(ServerLevel monde, BlockPos ou, Direction cote, Fluid quoi, int combien) {
        return fluide(monde, ou, cote).fill(new FluidStack(quoi, combien), IFluidHandler.FluidAction.EXECUTE);
    }

    private static FluidStack lire(ServerLevel monde, BlockPos ou, Direction cote) {
        return fluide(monde, ou, cote).getFluidInTank(0);
    }

    /** Un clic main nue sur une case de la machine : son panneau s'ouvre. */
    private static PanneauMenu panneau(ServerPlayer joueur, BlockPos ou) {
        joueur.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Essai.cliquer(joueur, InteractionHand.MAIN_HAND, ou, Direction.UP);
        return (PanneauMenu) joueur.f_36096_;
    }

    // ---------------------------------------------------------------------
    // Une marche par machine
    // ---------------------------------------------------------------------

    @Test
    void laColonneDistilleLeBrutEtSesPurgesVidentLesCoupes() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poser(monde, Dramezo.COLONNE_OBJET.get());
        assertEquals(Direction.NORTH, monde.m_8055_(A).m_61143_(ColonneBlock.FACING));
        // Le courant entre par n'importe quelle face, même d'une coquille en haut.
        alimenter(monde, a(1, 4, 1), Direction.UP);
        assertEquals(16_000, courant(monde, A, Direction.DOWN).getEnergyStored());
        // Étage 0 (le brut) : le hublot de l'ancrage, face ouest.
        assertEquals(1000, verser(monde, A, Direction.WEST, Dramezo.BRUT.get(), 1000));

        // Chauffe 1, 2, 3 aux ticks 60, 120, 180 ; la charge de 30 ticks finit au tick 209.
        Essai.ticks(monde, 208);
        assertTrue(monde.m_8055_(A).m_61143_(ColonneBlock.EN_MARCHE));
        assertTrue(lire(monde, a(0, 1, 0), Direction.WEST).isEmpty());
        Essai.ticks(monde, 1);
        assertEquals(900, lire(monde, A, Direction.WEST).getAmount());
        FluidStack diesel = lire(monde, a(0, 1, 0), Direction.WEST);
        assertEquals(Dramezo.DIESEL.source().get(), diesel.getFluid());
        assertEquals(30, diesel.getAmount());
        // Le hublot sud du même étage mène à la même cuve.
        assertEquals(35, lire(monde, a(0, 2, 1), Direction.SOUTH).getAmount());
        assertEquals(Dramezo.NAPHTA.source().get(), lire(monde, a(0, 2, 0), Direction.WEST).getFluid());
        assertEquals(25, lire(monde, a(0, 3, 0), Direction.WEST).getAmount());
        assertEquals(16_000 - 209 * 20, courant(monde, A, null).getEnergyStored());

        // Le panneau, ouvert depuis une coquille : bouton 1 deux fois, la purge du naphta vide tout.
        PanneauMenu menu = panneau(joueur, a(1, 0, 0));
        assertTrue(menu.m_6366_(joueur, 1));
        assertTrue(menu.m_6366_(joueur, 1));
        assertEquals(ColonneBlockEntity.EVACUER, menu.donnee(ColonneBlockEntity.DONNEE_MODES + 1));
        Essai.ticks(monde, 1);
        assertTrue(lire(monde, a(0, 2, 0), Direction.WEST).isEmpty());
        assertEquals(30, lire(monde, a(0, 1, 0), Direction.WEST).getAmount());
    }

    @Test
    void leVapocraqueurFaitDuMelangeEtSaSortieSeVide() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poser(monde, Dramezo.VAPOCRAQUEUR_OBJET.get());
        alimenter(monde, A, Direction.NORTH);
        assertEquals(1000, verser(monde, a(0, 0, 1), Direction.WEST, Fluids.f_76193_, 1000));
        assertEquals(1000, verser(monde, a(1, 1, 0), Direction.NORTH, Dramezo.NAPHTA.source().get(), 1000));

        // 66 ticks par degré : chaud au tick 198, la fournée de 40 ticks sort au tick 237.
        Essai.ticks(monde, 237);
        FluidStack gaz = lire(monde, a(1, 1, 2), Direction.SOUTH);
        assertEquals(Dramezo.MELANGE.source().get(), gaz.getFluid());
        assertEquals(85, gaz.getAmount());
        assertEquals(900, lire(monde, a(1, 1, 0), Direction.NORTH).getAmount());
        assertEquals(960, lire(monde, a(0, 0, 1), Direction.WEST).getAmount());
        assertEquals(20_000 - 237 * 40, courant(monde, a(1, 1, 2), Direction.EAST).getEnergyStored());

        // Bouton 0 : trop-plein (rien sous 85 % de 8000), puis vidange à 40 mB par tick.
        PanneauMenu menu = panneau(joueur, A);
        menu.m_6366_(joueur, 0);
        Essai.ticks(monde, 1);
        assertEquals(85, lire(monde, a(1, 1, 2), Direction.SOUTH).getAmount());
        menu.m_6366_(joueur, 0);
        assertEquals(Evacuation.EVACUER, menu.donnee(6));
        Essai.ticks(monde, 1);
        assertEquals(45, lire(monde, a(1, 1, 2), Direction.SOUTH).getAmount());
    }

    @Test
    void leFractionneurSepareLeMelangeEtChaqueSortieASonMode() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poser(monde, Dramezo.FRACTIONNEUR_OBJET.get());
        alimenter(monde, a(1, 3, 1), Direction.UP);
        // Une des quatre entrées du mélange : sur le toit.
        assertEquals(1000, verser(monde, a(1, 3, 1), Direction.UP, Dramezo.MELANGE.source().get(), 1000));

        // 50 ticks par degré : chaud au tick 150, la charge de 30 ticks sort au tick 179.
        Essai.ticks(monde, 179);
        assertEquals(900, lire(monde, a(1, 0, 0), Direction.NORTH).getAmount());
        FluidStack ethylene = lire(monde, a(0, 1, 0), Direction.NORTH);
        assertEquals(Dramezo.ETHYLENE.source().get(), ethylene.getFluid());
        assertEquals(60, ethylene.getAmount());
        assertEquals(35, lire(monde, a(0, 1, 1), Direction.SOUTH).getAmount());
        assertTrue(monde.m_8055_(A).m_61143_(FractionneurBlock.ALIMENTE));

        // Bouton 0 deux fois : l'éthylène se vidange ; bouton 1 une fois : le propylène en trop-plein.
        PanneauMenu menu = panneau(joueur, A);
        menu.m_6366_(joueur, 0);
        menu.m_6366_(joueur, 0);
        menu.m_6366_(joueur, 1);
        assertEquals(Evacuation.EVACUER, menu.donnee(7));
        assertEquals(Evacuation.EXCES, menu.donnee(8));
        Essai.ticks(monde, 1);
        assertEquals(20, lire(monde, a(0, 1, 0), Direction.NORTH).getAmount());
        assertEquals(35, lire(monde, a(0, 1, 1), Direction.SOUTH).getAmount());
    }

    @Test
    void leReacteurFaitDesGranulesQueLeBoutonDonne() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poser(monde, Dramezo.REACTEUR_OBJET.get());
        alimenter(monde, a(0, 2, 0), Direction.UP);
        assertEquals(500, verser(monde, a(1, 1, 0), Direction.EAST, Dramezo.PROPYLENE.source().get(), 500));

        // 50 ticks par degré, 40 ticks la poignée : un granule au tick 189.
        Essai.ticks(monde, 188);
        assertTrue(objets(monde, A, Direction.UP).getStackInSlot(0).m_41619_());
        Essai.ticks(monde, 1);
        ItemStack bac = objets(monde, a(1, 0, 0), Direction.DOWN).getStackInSlot(0);
        assertTrue(bac.m_150930_(Dramezo.GRANULES.get()));
        assertEquals(1, bac.m_41613_());
        assertEquals(12_000 - 189 * 24, courant(monde, A, Direction.EAST).getEnergyStored());

        PanneauMenu menu = panneau(joueur, a(0, 1, 0));
        assertEquals(1, menu.donnee(1));
        menu.m_6366_(joueur, 0);
        assertEquals(1, Essai.compter(joueur, Dramezo.GRANULES.get()));
        assertTrue(objets(monde, A, Direction.UP).getStackInSlot(0).m_41619_());

        // Trois granules de plus, place pour un seul : les deux autres tombent aux pieds du joueur.
        verser(monde, a(1, 1, 0), Direction.EAST, Dramezo.PROPYLENE.source().get(), 500);
        Essai.ticks(monde, 120);
        assertEquals(3, objets(monde, A, Direction.UP).getStackInSlot(0).m_41613_());
        for (int i = 1; i < 36; i++) joueur.m_150109_().m_6836_(i, new ItemStack(Items.f_42446_, 16));
        joueur.m_150109_().m_6836_(0, new ItemStack(Dramezo.GRANULES.get(), 63));
        menu.m_6366_(joueur, 0);
        assertEquals(64, Essai.compter(joueur, Dramezo.GRANULES.get()));
        assertEquals(2, Essai.tombes(joueur, Dramezo.GRANULES.get()));
    }

    @Test
    void lExtrudeuseFaitDesProfilesQueLeBoutonDonne() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poser(monde, Dramezo.EXTRUDEUSE_OBJET.get());
        alimenter(monde, a(0, 0, -1), Direction.NORTH);
        // L'entrée est l'ancrage même, par l'arrière (sud).
        assertEquals(500, verser(monde, A, Direction.SOUTH, Dramezo.ETHYLENE.source().get(), 500));

        Essai.ticks(monde, 189);
        ItemStack stock = objets(monde, a(0, 1, 0), Direction.UP).getStackInSlot(0);
        assertTrue(stock.m_150930_(Dramezo.PROFILE.get()));
        assertEquals(1, stock.m_41613_());
        assertEquals(250, fluide(monde, A, Direction.SOUTH).getFluidInTank(0).getAmount());
        assertTrue(monde.m_8055_(A).m_61143_(ExtrudeuseBlock.EN_MARCHE));

        panneau(joueur, A).m_6366_(joueur, 0);
        assertEquals(1, Essai.compter(joueur, Dramezo.PROFILE.get()));
        assertTrue(objets(monde, A, Direction.UP).getStackInSlot(0).m_41619_());
    }

    // ---------------------------------------------------------------------
    // Les règles
    // ---------------------------------------------------------------------

    /** Les fluides ne passent qu'au bon raccord : bonne case et bonne face ; le courant, partout. */
    @Test
    void uneMauvaiseFaceNExposeAucuneCuve() {
        ServerLevel monde = Essai.monde();
        poser(monde, Dramezo.COLONNE_OBJET.get());
        assertNotNull(fluide(monde, A, Direction.WEST));
        assertNull(fluide(monde, A, Direction.NORTH));
        assertNull(fluide(monde, A, null));
        assertNull(fluide(monde, a(1, 1, 0), Direction.WEST));
        assertNotNull(courant(monde, a(1, 4, 0), null));

        monde = Essai.monde();
        poser(monde, Dramezo.VAPOCRAQUEUR_OBJET.get());
        assertNull(fluide(monde, a(0, 0, 1), Direction.NORTH));
        assertNull(fluide(monde, A, Direction.WEST));

        monde = Essai.monde();
        poser(monde, Dramezo.FRACTIONNEUR_OBJET.get());
        assertNull(fluide(monde, a(0, 1, 0), Direction.SOUTH));
        assertNull(fluide(monde, a(0, 1, 1), Direction.NORTH));

        monde = Essai.monde();
        poser(monde, Dramezo.REACTEUR_OBJET.get());
        assertNull(fluide(monde, a(1, 1, 0), Direction.NORTH));
        assertNull(fluide(monde, a(1, 1, 0), null));

        monde = Essai.monde();
        poser(monde, Dramezo.EXTRUDEUSE_OBJET.get());
        assertNull(fluide(monde, A, Direction.NORTH));
        assertNull(fluide(monde, a(0, 1, 0), Direction.SOUTH));
        assertNotNull(courant(monde, a(0, 1, 0), Direction.UP));

        // Posée par un joueur qui regarde l'ouest, la colonne regarde l'est : son hublot de brut
        // tourne de l'ouest au nord.
        monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(6, 5, 4));
        joueur.m_146922_(90f);
        Essai.poser(joueur, new ItemStack(Dramezo.COLONNE_OBJET.get()), A.m_7495_());
        assertEquals(Direction.EAST, monde.m_8055_(A).m_61143_(ColonneBlock.FACING));
        assertNull(fluide(monde, A, Direction.WEST));
        assertEquals(100, verser(monde, A, Direction.NORTH, Dramezo.BRUT.get(), 100));
        // Le hublot sud de l'étage 1 : local (0, 1, 1) tourné en (-1, 1, 0), face ouest.
        assertNotNull(fluide(monde, a(-1, 1, 0), Direction.WEST));
    }

    /** Chaque cuve ne prend que son fluide ; les sorties ne se remplissent pas, les entrées ne se vident pas. */
    @Test
    void lesCuvesTrientLeursFluidesEtLeurSens() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poser(monde, Dramezo.COLONNE_OBJET.get());
        assertEquals(0, verser(monde, A, Direction.WEST, Dramezo.DIESEL.source().get(), 100));
        assertEquals(0, verser(monde, a(0, 1, 0), Direction.WEST, Dramezo.DIESEL.source().get(), 100));
        // Un seau plein, d'eau ou de diesel, n'entre dans aucune coupe : le panneau s'ouvre.
        for (Item seau : new Item[]{Items.f_42447_, Dramezo.DIESEL.seau().get()}) {
            joueur.m_6915_();
            joueur.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(seau));
            Essai.cliquer(joueur, InteractionHand.MAIN_HAND, A, Direction.UP);
            assertTrue(joueur.f_36096_ instanceof PanneauMenu);
            assertTrue(joueur.m_21120_(InteractionHand.MAIN_HAND).m_150930_(seau));
            assertTrue(lire(monde, a(0, 1, 0), Direction.WEST).isEmpty());
        }
        // Un seau vide se remplit d'une coupe (1000 mB de diesel, posés par le chargement).
        BlockEntity colonne = monde.m_7702_(A);
        CompoundTag etat = colonne.m_187482_();
        etat.m_128365_("coupe1", new FluidStack(Dramezo.DIESEL.source().get(), 1000).writeToNBT(new CompoundTag()));
        colonne.m_142466_(etat);
        joueur.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_));
        Essai.cliquer(joueur, InteractionHand.MAIN_HAND, A, Direction.UP);
        assertTrue(joueur.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Dramezo.DIESEL.seau().get()));
        assertTrue(lire(monde, a(0, 1, 0), Direction.WEST).isEmpty());

        monde = Essai.monde();
        poser(monde, Dramezo.VAPOCRAQUEUR_OBJET.get());
        assertEquals(0, verser(monde, a(0, 0, 1), Direction.WEST, Dramezo.NAPHTA.source().get(), 100));
        assertEquals(0, verser(monde, a(1, 1, 2), Direction.SOUTH, Dramezo.MELANGE.source().get(), 100));

        monde = Essai.monde();
        poser(monde, Dramezo.FRACTIONNEUR_OBJET.get());
        assertEquals(0, verser(monde, a(1, 0, 0), Direction.NORTH, Dramezo.ETHYLENE.source().get(), 100));

        monde = Essai.monde();
        poser(monde, Dramezo.REACTEUR_OBJET.get());
        assertEquals(0, verser(monde, a(1, 1, 0), Direction.EAST, Dramezo.ETHYLENE.source().get(), 100));
        assertEquals(100, verser(monde, a(1, 1, 0), Direction.EAST, Dramezo.PROPYLENE.source().get(), 100));
        assertTrue(fluide(monde, a(1, 1, 0), Direction.EAST).drain(100, IFluidHandler.FluidAction.EXECUTE).isEmpty());
        // Le bac ne prend rien du dehors.
        ItemStack offert = new ItemStack(Dramezo.GRANULES.get());
        assertEquals(1, objets(monde, A, null).insertItem(0, offert, false).m_41613_());

        monde = Essai.monde();
        poser(monde, Dramezo.EXTRUDEUSE_OBJET.get());
        assertEquals(0, verser(monde, A, Direction.SOUTH, Dramezo.PROPYLENE.source().get(), 100));
    }

    /** Sans courant, rien ne chauffe ; sans matière, le courant n'est pas dépensé ; le brut fini, elle refroidit. */
    @Test
    void sansCourantNiMatiereRienNeTourne() {
        ServerLevel monde = Essai.monde();
        poser(monde, Dramezo.COLONNE_OBJET.get());
        verser(monde, A, Direction.WEST, Dramezo.BRUT.get(), 1000);
        Essai.ticks(monde, 300);
        ColonneBlockEntity colonne = (ColonneBlockEntity) monde.m_7702_(A);
        assertEquals(0, colonne.chauffe());
        assertEquals(1000, lire(monde, A, Direction.WEST).getAmount());
        assertFalse(monde.m_8055_(A).m_61143_(ColonneBlock.EN_MARCHE));

        // Du courant sans éthylène : l'extrudeuse se dit alimentée mais ne dépense rien.
        monde = Essai.monde();
        poser(monde, Dramezo.EXTRUDEUSE_OBJET.get());
        alimenter(monde, A, Direction.UP);
        Essai.ticks(monde, 200);
        assertEquals(16_000, courant(monde, A, Direction.UP).getEnergyStored());
        assertTrue(monde.m_8055_(A).m_61143_(ExtrudeuseBlock.ALIMENTE));
        assertEquals(0, ((ExtrudeuseBlockEntity) monde.m_7702_(A)).chauffe());

        // Une seule charge de brut : la colonne distille, s'arrête, puis redescend d'un degré.
        monde = Essai.monde();
        poser(monde, Dramezo.COLONNE_OBJET.get());
        alimenter(monde, A, Direction.UP);
        verser(monde, A, Direction.WEST, Dramezo.BRUT.get(), 100);
        Essai.ticks(monde, 210);
        colonne = (ColonneBlockEntity) monde.m_7702_(A);
        assertTrue(lire(monde, A, Direction.WEST).isEmpty());
        assertFalse(monde.m_8055_(A).m_61143_(ColonneBlock.EN_MARCHE));
        int reste = courant(monde, A, null).getEnergyStored();
        Essai.ticks(monde, 60);
        assertEquals(2, colonne.chauffe());
        assertEquals(reste, courant(monde, A, null).getEnergyStored());
    }

    /** Les boutons hors jeu ne font rien : numéro négatif refusé, purge inexistante, bac vide. */
    @Test
    void lesBoutonsHorsJeuNeFontRien() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poser(monde, Dramezo.COLONNE_OBJET.get());
        PanneauMenu menu = panneau(joueur, A);
        assertFalse(menu.m_6366_(joueur, -1));
        menu.m_6366_(joueur, 3);
        for (int i = 0; i < 3; i++) assertEquals(ColonneBlockEntity.INACTIF, menu.donnee(ColonneBlockEntity.DONNEE_MODES + i));
        // Trois appuis reviennent au repos.
        for (int i = 0; i < 3; i++) menu.m_6366_(joueur, 2);
        assertEquals(ColonneBlockEntity.INACTIF, menu.donnee(ColonneBlockEntity.DONNEE_MODES + 2));

        monde = Essai.monde();
        joueur = poser(monde, Dramezo.REACTEUR_OBJET.get());
        panneau(joueur, A).m_6366_(joueur, 0);
        assertEquals(0, Essai.compter(joueur, Dramezo.GRANULES.get()));
        assertTrue(monde.entities().stream().noneMatch(e -> e instanceof ItemEntity));
    }

    /** Cuves, chauffe, modes et courant de la colonne passent la sauvegarde du chunk. */
    @Test
    void laColonneGardeSonEtatAuRechargement() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poser(monde, Dramezo.COLONNE_OBJET.get());
        alimenter(monde, A, Direction.UP);
        verser(monde, A, Direction.WEST, Dramezo.BRUT.get(), 1000);
        Essai.ticks(monde, 209);
        panneau(joueur, A).m_6366_(joueur, 0);
        int courantAvant = courant(monde, A, null).getEnergyStored();

        monde.reloadChunk(new ChunkPos(A));
        ColonneBlockEntity colonne = (ColonneBlockEntity) monde.m_7702_(A);
        assertEquals(3, colonne.chauffe());
        assertEquals(900, lire(monde, A, Direction.WEST).getAmount());
        assertEquals(30, lire(monde, a(0, 1, 0), Direction.WEST).getAmount());
        assertEquals(25, lire(monde, a(0, 3, 1), Direction.SOUTH).getAmount());
        assertEquals(ColonneBlockEntity.EVACUER_EXCES, colonne.jauges().m_6413_(ColonneBlockEntity.DONNEE_MODES));
        assertEquals(courantAvant, courant(monde, A, null).getEnergyStored());
        // Les coquilles retrouvent leur ancrage : le courant répond encore par le haut.
        assertEquals(courantAvant, courant(monde, a(1, 4, 1), Direction.UP).getEnergyStored());
    }

    /** Casser une coquille du réacteur emporte la machine entière et lâche ses granules. */
    @Test
    void casserUneCoquilleEmporteLeReacteurEtSesGranules() {
        ServerLevel monde = Essai.monde();
        poser(monde, Dramezo.REACTEUR_OBJET.get());
        alimenter(monde, A, Direction.UP);
        verser(monde, a(1, 1, 0), Direction.EAST, Dramezo.PROPYLENE.source().get(), 500);
        Essai.ticks(monde, 189);
        monde.m_46961_(a(0, 2, 0), false);
        assertTrue(monde.m_8055_(A).m_60795_());
        for (BlockPos autre : ReacteurBlock.autresCases(A, Dramezo.REACTEUR.get().m_49966_())) {
            assertTrue(monde.m_8055_(autre).m_60795_(), autre.toString());
        }
        assertTrue(monde.entities().stream().anyMatch(e -> e instanceof ItemEntity objet
                && objet.m_32055_().m_150930_(Dramezo.GRANULES.get())));
    }
}
