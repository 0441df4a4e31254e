package com.dramezo.commande;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.morecubic.port1201.Attaches;
import com.dramezo.Dramezo;
import com.dramezo.monde.Gisement;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * « /dramezo gisement [seaux] » pose un gisement de {@code seaux} seaux (300
 * par défaut) sous le chunk du joueur et le couvre de terre suintante.
 * « /dramezo info » dit ce qu'il reste.
 */
public final class CommandesDramezo {

    /** Taille du gisement quand la commande ne la précise pas. */
    private static final int SEAUX_PAR_DEFAUT = 300;

    /** Rayon de la plus petite tache... */
    private static final int RAYON_MINIMAL = 2;

    /** ... et de la plus grande, atteinte à partir de 400 seaux. */
    private static final int RAYON_MAXIMAL = 6;

    private CommandesDramezo() {
    }

    @SubscribeEvent
    public static void enregistrer(RegisterCommandsEvent evenement) {
        // Only sources with permission level 2 or higher can see and run the command. The bucket
        // argument is bounded to 1..100000, so the conversion to millibuckets below cannot
        // overflow an int.
        evenement.getDispatcher().register(Commands.m_82127_("dramezo")
                .requires(source -> source.m_6761_(2))

                .then(Commands.m_82127_("gisement")
                        .executes(contexte -> poser(contexte.getSource(),
                                SEAUX_PAR_DEFAUT))
                        .then(Commands.m_82129_("seaux",
                                        IntegerArgumentType.integer(1, 100_000))
                                .executes(contexte -> poser(contexte.getSource(),
                                        IntegerArgumentType.getInteger(contexte, "seaux")))))

                .then(Commands.m_82127_("info")
                        .executes(contexte -> dire(contexte.getSource()))));
    }

    private static int poser(CommandSourceStack source, int seaux) {
        ServerLevel monde = source.m_81372_();
        BlockPos ou = BlockPos.m_274446_(source.m_81371_());
        LevelChunk chunk = monde.m_46745_(ou);

        // At most 100000 buckets × 1000 = 100,000,000 mB, well within int range.
        int millibuckets = seaux * 1000;
        Attaches.setData(chunk, Dramezo.GISEMENT_POSE, millibuckets);
        // Un gisement neuf : rien n'en a encore été pompé.
        Attaches.setData(chunk, Dramezo.DEJA_POMPE, 0);
        // Flags the chunk as changed so the new values are written when it is saved.
        chunk.m_8092_(true);

        // Sa tache : de la terre suintante en surface, au-dessus de la réserve.
        int poses = peindre(monde, chunk.m_7697_(), millibuckets);

        // Passing true also relays this feedback to other operators.
        source.m_288197_(() -> Component.m_237113_("Gisement de " + seaux
                + " seaux sous le chunk " + chunk.m_7697_().f_45578_ + ", "
                + chunk.m_7697_().f_45579_ + " (" + poses
                + " blocs de terre suintante)"), true);
        return 1;
    }

    private static int dire(CommandSourceStack source) {
        ServerLevel monde = source.m_81372_();
        BlockPos ou = BlockPos.m_274446_(source.m_81371_());
        ChunkPos chunk = new ChunkPos(ou);
        int total = Gisement.total(monde, ou);
        int reste = Gisement.restant(monde, ou);

        // A total of 0 means no deposit. Amounts are shown in whole buckets and integer division
        // truncates, so 1999 mB shows as 1.
        source.m_288197_(() -> Component.m_237113_(total == 0
                ? "Chunk " + chunk.f_45578_ + ", " + chunk.f_45579_ + " : pas de dramezo."
                : "Chunk " + chunk.f_45578_ + ", " + chunk.f_45579_
                        + " : " + reste / 1000
                        + " seaux restants sur " + total / 1000), false);
        return 1;
    }

    /**
     * Pose la tache de terre suintante d'un gisement neuf. Plus la poche est
     * grande, plus la tache s'étend ; renvoie le nombre de blocs posés.
     */
    private static int peindre(ServerLevel monde, ChunkPos chunk, int total) {
        // De 0 (60 seaux ou moins) à 1 (400 seaux ou plus).
        float ampleur = Mth.m_14036_((total - Gisement.MAIGRE) / (float) (Gisement.RICHE - Gisement.MAIGRE), 0.0F, 1.0F);
        // Worked example: 230 buckets gives (230000 − 60000) / 340000 = 0.5, so the radius is 2 +
        // round(4 × 0.5) = 4. The default 300 buckets gives about 0.71, so the radius is 2 +
        // round(2.82) = 5.
        int rayon = RAYON_MINIMAL + Math.round((RAYON_MAXIMAL - RAYON_MINIMAL) * ampleur);

        RandomSource hasard = monde.m_213780_();
        BlockState tache = Dramezo.TERRE_SUINTANTE.get().m_49966_();
        BlockPos centre = chunk.m_151394_(0);
        int poses = 0;

        for (int dx = -rayon; dx <= rayon; dx++) {
            for (int dz = -rayon; dz <= rayon; dz++) {
                double distance = Math.sqrt(dx * dx + dz * dz);
                if (distance > rayon) continue;
                // Les bords ne sont couverts qu'en partie, au hasard, pour
                // que la tache ne soit pas un disque net.
                if (distance > rayon - 1.5 && hasard.m_188501_() > 0.45F) continue;

                // Le bloc de sol juste sous la surface, feuillages ignorés.
                BlockPos sol = monde.m_5452_(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        centre.m_7918_(dx, 0, dz)).m_7495_();
                // The block below the top surface at this column; each column is looked up
                // independently.
                BlockState dessous = monde.m_8055_(sol);
                // Ne peint que du sol plein, sans fluide ni eau.
                if (dessous.m_60795_() || !dessous.m_60819_().m_76178_()
                        || dessous.m_60713_(Blocks.f_49990_)
                        || !dessous.m_60804_(monde, sol)) {
                    continue;
                }
                // Flag 3 updates neighbours and sends the change to clients.
                monde.m_7731_(sol, tache, 3);
                poses++;
            }
        }
        // Counts only the blocks actually replaced, so it is 0 if nothing in the area could be
        // painted.
        return poses;
    }
}
