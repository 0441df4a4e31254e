package com.dramezo.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.dramezo.Dramezo;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.FuelTankBlockEntity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * La cuve : un réservoir multibloc de 3×2×3, empilable en modules superposés,
 * qui explose quand sa mèche est amorcée. Les cases autour de l'ancrage sont
 * tenues par des COQUILLES.
 */
public class FuelTankBlock extends Block implements EntityBlock, Machine, Utilisable {

    /** L'orientation horizontale de la cuve. */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /** Délai de la mèche, en ticks, avant l'explosion. */
    private static final int MECHE = 30;

    /** Vrai quand la mèche est allumée. */
    public static final BooleanProperty AMORCE = BooleanProperty.m_61465_("amorce");

    /** La place du module dans la pile. */
    public static final EnumProperty<FuelTank> PARTIE = EnumProperty.m_61587_("partie", FuelTank.class);

    /** La hauteur d'un module, en blocs. */
    public static final int HAUTEUR = 2;

    /**
     * Les 17 autres cases du multibloc, en (droite, haut, avant) vu du NORD :
     * deux étages de 3×3 autour de l'ancrage, l'ancrage ôté.
     */
    private static final int[][] CASES = new int[17][];

    static {
        // Two floors of 3×3 make 18 cells, and the anchor is skipped only on the lower floor, so
        // rang ends at exactly 17. Changing HAUTEUR means resizing CASES to 9 × HAUTEUR − 1.
        int rang = 0;
        for (int haut = 0; haut < HAUTEUR; haut++)
            for (int droite = -1; droite <= 1; droite++)
                for (int avant = -1; avant <= 1; avant++) {
                    if (droite == 0 && haut == 0 && avant == 0) continue;
                    CASES[rang++] = new int[]{droite, haut, avant};
                }
    }

    /**
     * Les BRIDES, en (droite, haut, avant) vu du NORD comme {@link #CASES} :
     * à l'est, à l'ouest et au sud de l'ancrage, chacune ouverte vers son flanc.
     */
    private static final int[][] BRIDES = {
            {1, 0, 0}, {-1, 0, 0}, {0, 0, 1}};
    private static final Direction[] BRIDES_VERS = {
            Direction.EAST, Direction.WEST, Direction.SOUTH};

    public FuelTankBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(PARTIE, FuelTank.SEUL)
                .m_61124_(AMORCE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING, PARTIE, AMORCE);
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    // === LA GEOMETRIE EN BLOCS ===

    /**
     * Le décalage (droite, haut, avant) d'une case du multibloc, vu depuis le
     * NORD, converti dans le repère de {@code face}.
     */
    public static BlockPos tourner(int droite, int haut, int avant, Direction face) {
        // This is a quarter-turn about the vertical axis, and the height never changes. The
        // right-hand cell (1,0,0) becomes (0,0,1) for EAST, (−1,0,0) for SOUTH and (0,0,−1) for
        // WEST. Any other face, including vertical ones, keeps the NORTH offsets.
        return switch (face) {
            case EAST  -> new BlockPos(-avant, haut, droite);
            case SOUTH -> new BlockPos(-droite, haut, -avant);
            case WEST  -> new BlockPos(avant, haut, -droite);
            default    -> new BlockPos(droite, haut, avant);
        };
    }

    /** Les 17 autres cases du multibloc, en positions absolues. */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        BlockPos[] cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++)
            cases[i] = ancrage.m_121955_(tourner(CASES[i][0], CASES[i][1], CASES[i][2], face));
        return cases;
    }

    /** Tourne une direction donnée vue du NORD dans le repère de {@code face}. */
    public static Direction tourner(Direction quoi, Direction face) {
        // Rotates the direction's unit vector and maps it back to a Direction. EAST seen from
        // NORTH, with face SOUTH, gives (−1,0,0), which is WEST.
        BlockPos t = tourner(quoi.m_122429_(), quoi.m_122430_(), quoi.m_122431_(), face);
        for (Direction cote : Direction.values())
            if (cote.m_122429_() == t.m_123341_() && cote.m_122430_() == t.m_123342_() && cote.m_122431_() == t.m_123343_())
                return cote;
        return quoi;
    }

    /**
     * Vrai si le côté {@code cote} de la case {@code ou} est une bride de la cuve
     * ancrée en {@code ancrage}.
     */
    public static boolean estUneBride(BlockPos ancrage, BlockState etat,
                                      BlockPos ou, @Nullable Direction cote) {
        // A flange needs both the right cell and the right side. A missing side never matches.
        if (cote == null) return false;
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        for (int i = 0; i < BRIDES.length; i++)
            if (ou.equals(ancrage.m_121955_(tourner(BRIDES[i][0], BRIDES[i][1], BRIDES[i][2], face)))
                    && cote == tourner(BRIDES_VERS[i], face))
                return true;
        return false;
    }

    /** Le module posé juste SOUS celui-ci, ou {@code null} s'il n'y en a pas. */
    @Nullable
    public static BlockPos dessous(Level monde, BlockPos ancrage) {
        BlockPos sous = ancrage.m_6625_(HAUTEUR);
        return monde.m_8055_(sous).m_60734_() instanceof FuelTankBlock ? sous : null;
    }

    /** Le module posé juste AU-DESSUS. */
    @Nullable
    public static BlockPos dessus(Level monde, BlockPos ancrage) {
        BlockPos sur = ancrage.m_6630_(HAUTEUR);
        return monde.m_8055_(sur).m_60734_() instanceof FuelTankBlock ? sur : null;
    }

    /** Le module du BAS de la pile à laquelle {@code ancrage} appartient. */
    public static BlockPos bas(Level monde, BlockPos ancrage) {
        // Walks down in HAUTEUR steps until the block there is no longer a tank. Shells never stop
        // or extend the walk, because they are a different block.
        BlockPos courant = ancrage, sous;
        while ((sous = dessous(monde, courant)) != null)
            courant = sous;
        return courant;
    }

    /** Combien de modules compte la pile dont {@code bas} est le rez-de-chaussée. */
    public static int modules(Level monde, BlockPos bas) {
        int combien = 0;
        BlockPos courant = bas;
        // The pre-increment counts the current module before stepping up, so a single module gives
        // 1 and three stacked modules give 3. The walk is bounded: a column taller than 256
        // modules yields 257.
        while (courant != null && ++combien <= 256)
            courant = dessus(monde, courant);
        return combien;
    }

    /**
     * Recolle la pile qui contient {@code quelconque} : chaque module prend sa
     * partie, et le module du bas sa taille. Appelé à chaque pose et chaque casse.
     */
    public static void recomposer(Level monde, BlockPos quelconque) {
        BlockPos bas = bas(monde, quelconque);
        int combien = modules(monde, bas), rang = 0;
        BlockPos courant = bas;
        while (courant != null) {
            BlockState etat = monde.m_8055_(courant);
            if (!(etat.m_60734_() instanceof FuelTankBlock)) break;
            // Parts follow the position in the column. One module is SEUL. Three modules read BAS,
            // MILIEU, HAUT from the bottom up.
            FuelTank partie = combien == 1 ? FuelTank.SEUL
                    : rang == 0 ? FuelTank.BAS : rang == combien - 1 ? FuelTank.HAUT : FuelTank.MILIEU;
            // The state is written only when the part differs. This avoids needless block updates
            // on modules that are already right.
            if (etat.m_61143_(PARTIE) != partie)
                monde.m_7731_(courant, etat.m_61124_(PARTIE, partie), 3);
            courant = dessus(monde, courant);
            rang++;
        }
        // Le module du bas prend la taille de la pile.
        if (monde.m_7702_(bas) instanceof FuelTankBlockEntity cuve)
            cuve.reprendreLaTaille(combien);
    }

    // === POSE ===

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        Level monde = contexte.m_43725_();
        BlockPos ou = contexte.m_8083_();
        // Tournée vers le joueur.
        BlockState pose = m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
        // Posée sur une cuve, elle en reprend l'orientation.
        BlockPos sous = dessous(monde, ou);
        // Copying the lower module's facing lines up its shells and flanges with those of the
        // column.
        if (sous != null) pose = pose.m_61124_(FACING, monde.m_8055_(sous).m_61143_(FACING));
        // Le multibloc tout entier doit trouver sa place, sinon on refuse la pose.
        for (BlockPos autre : autresCases(ou, pose))
            if (!monde.m_8055_(autre).m_247087_() || !monde.m_46739_(autre)) return null;
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells and column sizes are only built on the server.
        if (monde.m_5776_()) return;
        // Des coquilles occupent les autres cases du multibloc.
        for (BlockPos autre : autresCases(ou, etat)) {
            // Each shell records its anchor, so that a blown shell can reach this tank through
            // coquilleSoufflee.
            monde.m_7731_(autre, Dramezo.COQUILLE.get().m_49966_(), 3);
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille)
                coquille.dependDe(ou);
        }
        // Se reconstruit : calcule sa partie, et prend la taille de la pile si elle
        // n'est pas seule.
        recomposer(monde, ou);
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        // Un simple changement d'état ne défait pas le multibloc.
        if (etat.m_60713_(remplacant.m_60734_())) {
            super.m_6810_(etat, monde, ou, remplacant, bouge);
            return;
        }
        // Avant de détruire l'ancrage, on relit ce qui se passe au-dessus ET en dessous, et on les
        // recompose APRÈS coup : casser un module ne doit pas laisser les deux morceaux se croire
        // encore une seule cuve à la taille d'avant.
        BlockPos sous = dessous(monde, ou), sur = dessus(monde, ou);
        // Les coquilles disparaissent avec la cuve.
        for (BlockPos autre : autresCases(ou, etat))
            if (monde.m_8055_(autre).m_60713_(Dramezo.COQUILLE.get()))
                monde.m_7471_(autre, false);
        super.m_6810_(etat, monde, ou, remplacant, bouge);
        if (!monde.m_5776_()) {
            if (sous != null) recomposer(monde, sous);
            if (sur != null) recomposer(monde, sur);
        }
    }

    // === UTILISATION ===

    /** Ouvre la cuve ancrée en {@code ancrage} : c'est son entité qui sert le joueur. */
    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        return monde.m_7702_(ancrage) instanceof FuelTankBlockEntity cuve
                ? cuve.servir(monde, joueur, InteractionHand.MAIN_HAND)
                : InteractionResult.PASS;
    }

    /**
     * Pose un module de plus au sommet de la pile, en consommant {@code objet}
     * hors mode créatif.
     */
    public static InteractionResult empiler(Level monde, BlockPos ancrage, Player joueur, ItemStack objet) {
        BlockState etat = monde.m_8055_(ancrage);
        if (!(etat.m_60734_() instanceof FuelTankBlock)) return InteractionResult.PASS;
        // On pose juste au-dessus du sommet de la pile.
        BlockPos sommet = ancrage, sur;
        while ((sur = dessus(monde, sommet)) != null) sommet = sur;
        BlockPos pose = sommet.m_6630_(HAUTEUR);
        // The new module copies the top module's state, so its facing matches. PARTIE is set to
        // HAUT here and then corrected by recomposer.
        BlockState neuf = monde.m_8055_(sommet);
        // A blocked spot still returns CONSUME, so the click is not passed on and nothing else is
        // placed.
        if (!monde.m_8055_(pose).m_247087_() || !monde.m_46739_(pose)) return InteractionResult.CONSUME;
        // L'empreinte tout entière doit trouver sa place, sinon on ne pose rien.
        for (BlockPos autre : autresCases(pose, neuf))
            if (!monde.m_8055_(autre).m_247087_() || !monde.m_46739_(autre)) return InteractionResult.CONSUME;
        // The client stops here after the checks; only the server places blocks.
        if (monde.m_5776_()) return InteractionResult.SUCCESS;
        monde.m_7731_(pose, neuf.m_61124_(PARTIE, FuelTank.HAUT), 3);
        for (BlockPos autre : autresCases(pose, neuf)) {
            monde.m_7731_(autre, Dramezo.COQUILLE.get().m_49966_(), 3);
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille)
                coquille.dependDe(pose);
        }
        // Recolle toute la pile.
        recomposer(monde, pose);
        if (!joueur.m_150110_().f_35937_) objet.m_41774_(1);
        monde.m_5594_(null, pose, SoundEvents.f_12200_, SoundSource.BLOCKS, 0.8f, 0.9f);
        return InteractionResult.CONSUME;
    }

    /** Sans objet en main, on ouvre la cuve. */
    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        return ouvrirEn(monde, ou, joueur, ou);
    }

    /** Avec un objet en main, la cuve le sert ; sinon l'interaction par défaut suit. */
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        // Without a tank entity, or if the tank does not serve the item, the default interaction
        // takes over.
        if (!(monde.m_7702_(ou) instanceof FuelTankBlockEntity cuve)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        return cuve.servir(monde, joueur, main).m_19077_()
                ? ItemInteractionResult.sidedSuccess(monde.m_5776_()) : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    // === AMORÇAGE ===

    /** Arme la mèche de cette cuve. */
    public static void amorcer(Level monde, BlockPos ou) {
        BlockState etat = monde.m_8055_(ou);
        // The guard keeps the fuse from being re-armed and its tick from being rescheduled while
        // it is already burning.
        if (!(etat.m_60734_() instanceof FuelTankBlock) || etat.m_61143_(AMORCE) || monde.m_5776_()) return;
        monde.m_7731_(ou, etat.m_61124_(AMORCE, true), 3);
        // The fuse fires MECHE = 30 ticks later, in the scheduled tick below.
        monde.m_186460_(ou, etat.m_60734_(), MECHE);
        monde.m_5594_(null, ou, SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0f, 0.9f);
    }

    @Override
    public void m_214162_(BlockState etat, Level monde, BlockPos ou, RandomSource hasard) {
        if (!etat.m_61143_(AMORCE)) return;
        for (int i = 0; i < 3; i++) {
            // Smoke rises from the top of the module: x and z within ±0.6 of the centre, y between
            // HAUTEUR and HAUTEUR + 0.5.
            monde.m_7106_(ParticleTypes.f_123755_,
                    ou.m_123341_() + 0.5 + (hasard.m_188500_() - 0.5) * 1.2,
                    ou.m_123342_() + HAUTEUR + hasard.m_188500_() * 0.5,
                    ou.m_123343_() + 0.5 + (hasard.m_188500_() - 0.5) * 1.2,
                    0, 0.04, 0);
        }
        // There is a one-in-four chance per call of a second particle just under the top.
        if (hasard.m_188503_(4) == 0)
            monde.m_7106_(ParticleTypes.f_123744_,
                    ou.m_123341_() + 0.5, ou.m_123342_() + HAUTEUR - 0.1, ou.m_123343_() + 0.5,
                    0, 0.02, 0);
    }

    // === EXPLOSION ===

    @Override
    public void m_213897_(BlockState etat, ServerLevel monde, BlockPos ou, RandomSource hasard) {
        // The tank only explodes if the fuse is still lit when the tick arrives.
        if (etat.m_61143_(AMORCE)) exploser(monde, ou);
    }

    /** Une autre explosion qui touche la cuve l'arme plutôt que de la détruire. */
    @Override
    public void onBlockExploded(BlockState etat, Level monde, BlockPos ou, Explosion explosion) {
        if (monde.m_5776_()) return;
        // super is not called, so the tank survives the blast. It arms with a short fuse of 6 to
        // 15 ticks. If it is already armed, the pending tick is left as it is.
        if (!etat.m_61143_(AMORCE)) {
            monde.m_7731_(ou, etat.m_61124_(AMORCE, true), 3);
            monde.m_186460_(ou, this, 6 + monde.f_46441_.m_188503_(10));
        }
    }

    @Override
    public boolean canDropFromExplosion(BlockState etat, BlockGetter monde, BlockPos ou, Explosion explosion) {
        // Un réservoir en miettes ne donne rien à ramasser.
        return false;
    }

    /** Une coquille soufflée arme la mèche de la cuve dont elle dépend. */
    @Override
    public boolean coquilleSoufflee(Level monde, BlockPos ancrage, BlockPos ou) {
        BlockState etat = monde.m_8055_(ancrage);
        // This always returns true, whether or not it armed anything.
        if (!(etat.m_60734_() instanceof FuelTankBlock) || etat.m_61143_(AMORCE)) return true;
        monde.m_7731_(ancrage, etat.m_61124_(AMORCE, true), 3);
        monde.m_186460_(ancrage, this, 6 + monde.f_46441_.m_188503_(10));
        return true;
    }

    /**
     * Fait sauter la pile entière, avec une force qui dépend du fluide, du
     * remplissage et du nombre de modules.
     */
    public static void exploser(Level monde, BlockPos ou) {
        BlockState etat = monde.m_8055_(ou);
        if (!(etat.m_60734_() instanceof FuelTankBlock)) return;

        // Le module du bas porte le réservoir de TOUTE la pile : on y puise la puissance.
        BlockPos bas = bas(monde, ou);
        FluidStack contenu = FluidStack.EMPTY;
        int modules = 1;
        float remplissage = 0;
        if (monde.m_7702_(bas) instanceof FuelTankBlockEntity cuve) {
            // The contents are copied before the drain below empties the live tank.
            contenu = cuve.contenu().copy();
            modules = cuve.modules();
            remplissage = cuve.remplissage();
            // Le réservoir se vide dans le feu, s'il brûle.
            if (puissanceDe(contenu) > 0) cuve.cuve().drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.EXECUTE);
        }
        float puissance = puissanceDe(contenu);
        // Une cuve vide, ou d'un fluide qui ne brûle pas, n'explose pas : la mèche s'éteint.
        if (puissance <= 0 || remplissage <= 0) {
            // The fuse goes out, and the state is re-read so that only AMORCE changes.
            monde.m_7731_(ou, monde.m_8055_(ou).m_61124_(AMORCE, false), 3);
            monde.m_5594_(null, ou, SoundEvents.f_11937_, SoundSource.BLOCKS, 1.0f, 0.8f);
            return;
        }

        // L'explosion part du module du milieu de la pile.
        List<BlockPos> pile = new ArrayList<>();
        for (BlockPos courant = bas; courant != null; courant = dessus(monde, courant))
            pile.add(courant);
        // Index size/2 picks the module above the middle for an even count. One module gives index
        // 0, two give 1 and four give 2.
        BlockPos centre = pile.get(pile.size() / 2);

        // Tous les modules s'effacent.
        for (BlockPos courant : pile)
            monde.m_7471_(courant, false);

        // La force croît avec le remplissage et la hauteur de la pile.
        float force = puissance * (0.4f + 0.6f * Math.min(1, remplissage)) * (float) Math.sqrt(modules);
        monde.m_255391_(null, centre.m_123341_() + 0.5, centre.m_123342_() + HAUTEUR / 2.0, centre.m_123343_() + 0.5,
                force, true, Level.ExplosionInteraction.BLOCK);
        if (monde instanceof ServerLevel jeu) {
            fumeeNoire(jeu, centre, force);
            // Le naphta brûlé retombe en plastique.
            if (contenu.getFluid() == Dramezo.NAPHTA.source().get()) projeterDuPlastique(jeu, centre, force);
        }
    }

    /** Le panache noir de l'explosion, avec des gouttes qui retombent autour. */
    private static void fumeeNoire(ServerLevel monde, BlockPos centre, float force) {
        double x = centre.m_123341_() + 0.5, y = centre.m_123342_() + HAUTEUR * 0.5,
                z = centre.m_123343_() + 0.5;
        // Every particle count scales with force. At force 4.5 the spread is 2.7 and the passes
        // emit 180, 135 and 90 particles.
        double etendue = force * 0.6;
        monde.m_8767_(ParticleTypes.f_123755_, x, y, z, (int) (force * 40), etendue, etendue * 0.5, etendue, 0.02);
        monde.m_8767_(ParticleTypes.f_123762_, x, y, z, (int) (force * 30), etendue, etendue, etendue, 0.06);
        monde.m_8767_(ParticleTypes.f_123755_, x, y + 1.5, z, (int) (force * 20), 0.6, 0.6, 0.6, 0.35);
        // Des gouttes éparpillées autour du centre.
        RandomSource hasard = monde.f_46441_;
        // There are (int)force + 3 drop bursts, so force 4.5 gives 7. Each lands within ±spread of
        // the centre.
        for (int i = 0; i < (int) force + 3; i++) {
            double dx = (hasard.m_188500_() - 0.5) * etendue * 2;
            double dz = (hasard.m_188500_() - 0.5) * etendue * 2;
            monde.m_8767_(ParticleTypes.f_123778_, x + dx, y + 0.5, z + dz,
                    6, 0.2, 0.1, 0.2, 0.02);
        }
        monde.m_8767_(ParticleTypes.f_123744_, x, y, z, (int) (force * 8),
                etendue * 0.7, etendue * 0.4, etendue * 0.7, 0.12);
    }

    /** La puissance d'explosion d'un fluide ; zéro s'il ne brûle pas. */
    private static float puissanceDe(FluidStack contenu) {
        // An empty stack gives 0, so the fuse goes out instead of exploding.
        if (contenu.isEmpty()) return 0;
        if (contenu.getFluid() == Dramezo.ESSENCE.source().get()) return 7;
        if (contenu.getFluid() == Dramezo.NAPHTA.source().get()) return 4.5f;
        if (contenu.getFluid() == Dramezo.BRUT.get()) return 4;
        if (contenu.getFluid() == Dramezo.ETHYLENE.source().get()
                || contenu.getFluid() == Dramezo.PROPYLENE.source().get()
                || contenu.getFluid() == Dramezo.MELANGE.source().get()) return 4.5f;
        return 0;
    }

    /**
     * Le naphta brûlé retombe en blocs de {@link Dramezo#PLASTIQUES} qui tombent
     * autour du centre, là où il y a de la place.
     */
    private static void projeterDuPlastique(ServerLevel monde, BlockPos centre, float force) {
        RandomSource hasard = monde.f_46441_;
        // At force 4.5 there are 27 tries within ±7 blocks horizontally and 2 to 6 blocks up.
        // Occupied spots are skipped, so fewer blocks may fall.
        int combien = (int) (force * 6);
        int portee = (int) force + 3;
        for (int i = 0; i < combien; i++) {
            BlockPos ou = centre.m_7918_(
                    hasard.m_188503_(portee * 2 + 1) - portee, 2 + hasard.m_188503_(5),
                    hasard.m_188503_(portee * 2 + 1) - portee);
            if (!monde.m_8055_(ou).m_247087_()) continue;
            BlockState plastique = Dramezo.PLASTIQUES.get(hasard.m_188503_(Dramezo.PLASTIQUES.size())).get().m_49966_();
            FallingBlockEntity tombee = FallingBlockEntity.m_201971_(monde, ou, plastique);
            tombee.f_31942_ = 1;
            tombee.m_149656_(0, 0); // ne blesse personne en tombant
        }
    }

    // === GEOMETRIE ===

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // Mirroring is done as the rotation from the current facing, which only changes FACING.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new FuelTankBlockEntity(ou, etat);
    }

    /** Le clic droit, réparti entre {@link #useItemOn} et {@link #useWithoutItem}. */
    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        // Right-click is routed between useItemOn and useWithoutItem.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur, main, coup);
    }

    // Relais de l'interface Utilisable.
    @Override
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        return useItemOn(objet, etat, monde, ou, joueur, main, coup);
    }

    @Override
    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        return useWithoutItem(etat, monde, ou, joueur, coup);
    }
}
