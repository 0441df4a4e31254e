package com.dramezo;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.Demarrage;

/** Ce que les essais partagent : le mod démarré par l'hôte, un monde plat, un joueur, un clic, des ticks. */
public final class Essai {
    private Essai() {
    }

    /** Le mod chargé une fois, comme le jeu le charge, puis un monde plat neuf (sol en y 0..4). */
    public static ServerLevel monde() {
        Demarrage.demarrer();
        return Demarrage.mondePlat(20261217L);
    }

    /** Un joueur debout en {@code ou}, regardant vers le sud (lacet 0). */
    public static ServerPlayer joueur(ServerLevel monde, BlockPos ou) {
        ServerPlayer joueur = new ServerPlayer(monde, "Essai");
        joueur.m_6034_(ou.m_123341_() + 0.5, ou.m_123342_(), ou.m_123343_() + 0.5);
        return joueur;
    }

    /** Un clic droit sur la face {@code face} du bloc {@code ou}, comme le serveur le traite : le bloc, puis l'objet. */
    public static InteractionResult cliquer(ServerPlayer joueur, InteractionHand main, BlockPos ou, Direction face) {
        ServerLevel monde = joueur.m_284548_();
        BlockHitResult coup = new BlockHitResult(Vec3.m_82512_(ou), face, ou, false);
        ItemStack objet = joueur.m_21120_(main);
        boolean contourne = joueur.m_6144_()
                && !(joueur.m_21120_(InteractionHand.MAIN_HAND).m_41619_() && joueur.m_21120_(InteractionHand.OFF_HAND).m_41619_());
        if (!contourne) {
            BlockState etat = monde.m_8055_(ou);
            InteractionResult resultat = etat.m_60664_(monde, joueur, main, coup);
            if (resultat.m_19077_()) return resultat;
        }
        return objet.m_41619_() ? InteractionResult.PASS : objet.m_41661_(new UseOnContext(joueur, main, coup));
    }

    /** Pose l'objet tenu en main sur le dessus du bloc {@code sous}, comme le jeu (placement, setBlock, setPlacedBy). */
    public static BlockState poser(ServerPlayer joueur, ItemStack objet, BlockPos sous) {
        joueur.m_21008_(InteractionHand.MAIN_HAND, objet);
        cliquer(joueur, InteractionHand.MAIN_HAND, sous, Direction.UP);
        return joueur.m_284548_().m_8055_(sous.m_7494_());
    }

    public static void ticks(ServerLevel monde, int n) {
        for (int i = 0; i < n; i++) monde.tick();
    }

    /** La part de la largeur du sprite fixe du fluide que couvrent ces sommets (1 : toute la largeur). */
    public static float partDuSprite(Fluid fluide, List<BufferBuilder.Vertex> sommets) {
        TextureAtlasSprite image = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_)
                .apply(IClientFluidTypeExtensions.of(fluide).getStillTexture(new FluidStack(fluide, 1)));
        double min = sommets.stream().mapToDouble(BufferBuilder.Vertex::u).min().orElse(0);
        double max = sommets.stream().mapToDouble(BufferBuilder.Vertex::u).max().orElse(0);
        return (float) ((max - min) / (image.m_118410_() - image.m_118409_()));
    }

    /** Combien l'inventaire du joueur (hors main secondaire) tient de {@code quoi}. */
    public static int compter(ServerPlayer joueur, Item quoi) {
        int n = 0;
        for (int i = 0; i < 36; i++) {
            ItemStack pile = joueur.m_150109_().m_8020_(i);
            if (pile.m_150930_(quoi)) n += pile.m_41613_();
        }
        return n;
    }

    /** Combien de {@code quoi} gisent au sol aux pieds du joueur. */
    public static int tombes(ServerPlayer joueur, Item quoi) {
        return joueur.m_284548_().entities().stream().filter(e -> e instanceof ItemEntity objet
                && objet.m_32055_().m_150930_(quoi) && objet.m_20270_(joueur) < 2)
                .mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum();
    }

    /** Les textes reçus par le joueur, traduits. */
    public static List<String> messages(ServerPlayer joueur) {
        return joueur.messageTexts();
    }
}
