package com.dramezo.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.morecubic.port1201.Composants;
import com.morecubic.port1201.StreamCodec;
import com.dramezo.Dramezo;
import com.dramezo.block.entity.DistributeurBlockEntity;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

import org.jetbrains.annotations.Nullable;

/**
 * Le pistolet d'un distributeur, relié à sa pompe par un flexible. Tenu en
 * main et à portée, il reste décroché ; rangé, lâché ou emporté trop loin, il
 * se raccroche à la pompe et disparaît.
 */
public class PistoletItem extends Item {

    /** La portée du flexible, en blocs. */
    public static final double PORTEE = 6.0;

    /**
     * Ce qui relie un pistolet à sa pompe : la position de la pompe, le rang
     * de la buse et un jeton.
     */
    public record Bec(BlockPos pompe, int rang, int jeton) {

        /**
         * These field names are the saved keys. Renaming them stops older pistols from loading
         * their link.
         */
        public static final Codec<Bec> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BlockPos.f_121852_.fieldOf("pompe").forGetter(Bec::pompe),
                Codec.INT.fieldOf("rang").forGetter(Bec::rang),
                Codec.INT.fieldOf("jeton").forGetter(Bec::jeton)
        ).apply(instance, Bec::new));

        /**
         * The network order is position, rank, then token; encoding and decoding follow this
         * order.
         */
        public static final StreamCodec<ByteBuf, Bec> FLUX = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, Bec::pompe,
                ByteBufCodecs.VAR_INT, Bec::rang,
                ByteBufCodecs.VAR_INT, Bec::jeton,
                Bec::new
        );
    }

    public PistoletItem(Properties proprietes) {
        // One pistol per slot.
        super(proprietes.m_41487_(1));
    }

    /** Un pistolet neuf pour la buse {@code rang} de cette pompe. */
    public static ItemStack pour(BlockPos pompe, int rang, int jeton) {
        ItemStack pistolet = new ItemStack(Dramezo.PISTOLET.get());
        Composants.set(pistolet, Dramezo.BEC.get(), new Bec(pompe, rang, jeton));
        return pistolet;
    }

    /** Le bec de ce pistolet ; {@code null} s'il n'en a pas. */
    @Nullable
    public static Bec bec(ItemStack pile) {
        return Composants.get(pile, Dramezo.BEC.get());
    }

    /** La pompe du bec ; {@code null} si son chunk n'est pas chargé ou qu'elle n'y est plus. */
    @Nullable
    private static DistributeurBlockEntity pompe(Level monde, Bec bec) {
        // The loaded check comes first, so a pump in an unloaded chunk reads as absent and its
        // chunk is not loaded.
        return monde.m_46749_(bec.pompe()) && monde.m_7702_(bec.pompe())
                instanceof DistributeurBlockEntity pompe ? pompe : null;
    }

    @Override
    public void m_6883_(ItemStack pile, Level monde, Entity porteur, int slot,
            boolean choisie) {
        // Runs only on the server and only in a player's inventory.
        if (monde.m_5776_() || !(porteur instanceof Player joueur)) return;

        Bec bec = bec(pile);
        DistributeurBlockEntity pompe = bec == null ? null : pompe(monde, bec);
        if (pompe == null || !pompe.reconnait(bec)) {
            // Pompe absente ou bec qu'elle ne reconnaît plus : le pistolet disparaît.
            pile.m_41764_(0);
            return;
        }

        // Compares the very stack objects, not their contents; only the held stack itself counts
        // as in hand.
        boolean enMain = joueur.m_21205_() == pile || joueur.m_21206_() == pile;
        // Distance from the player to the centre of the pump block. For example, 6.5 blocks is
        // beyond the 6-block reach.
        boolean tendu = joueur.m_20182_().m_82554_(Vec3.m_82512_(bec.pompe())) > PORTEE;
        if (enMain && !tendu) {
            // Called on every tick while the pistol is held within reach.
            pompe.signe(bec.rang());
            return;
        }

        // Hors de la main ou hors de portée : il se raccroche à la pompe.
        pompe.raccrocher(bec.rang());
        pile.m_41764_(0);
        if (tendu) {
            joueur.m_5661_(Component.m_237115_("message.moreindustry_petrol.flexible_tendu"), true);
        }
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack pile, ItemEntity entite) {
        // Au sol, l'entité disparaît aussitôt.
        entite.m_146870_();
        // Returning true skips the rest of the dropped item's update, so it never lies on the
        // ground.
        return true;
    }

    @Override
    public boolean onDroppedByPlayer(ItemStack pile, Player joueur) {
        // Ne se lâche pas : hors de la main, il se raccroche au prochain tic.
        return false;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level monde, Player joueur, InteractionHand main) {
        ItemStack pistolet = joueur.m_21120_(main);
        InteractionHand autreMain = main == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack autre = joueur.m_21120_(autreMain);

        // Le récipient tenu dans l'autre main.
        IFluidHandlerItem recipient = Caps.get(autre, Capabilities.FluidHandler.ITEM);
        // Without a fluid container in the other hand, nothing happens and the use fails. The
        // message is sent only from the server.
        if (recipient == null) {
            if (!monde.m_5776_()) {
                joueur.m_5661_(Component.m_237115_("message.moreindustry_petrol.autre_main"), true);
            }
            return InteractionResultHolder.m_19100_(pistolet);
        }

        // Côté serveur : remplit le récipient puis rend sa pile modifiée.
        if (!monde.m_5776_()) {
            remplir(pistolet, joueur, recipient);
            // The other hand receives the handler's container stack, so the new contents stay in
            // the player's hand.
            joueur.m_21008_(autreMain, recipient.getContainer());
        }
        // Success on the client and consume on the server.
        return InteractionResultHolder.m_19092_(pistolet, monde.m_5776_());
    }

    /** Plante ce bec dans l'engin ; vrai si la pompe l'accepte. */
    public static boolean planter(ItemStack pistolet, Player joueur, Entity engin) {
        Bec bec = bec(pistolet);
        if (bec == null) return false;
        DistributeurBlockEntity pompe = pompe(joueur.m_9236_(), bec);
        // Here the pump's own planter receives the link and decides whether to accept it.
        return pompe != null && pompe.planter(bec, engin, joueur);
    }

    /** Verse le carburant de la pompe dans un réservoir. */
    public static void remplir(ItemStack pistolet, Player joueur, IFluidHandler reservoir) {
        Bec bec = bec(pistolet);
        if (bec == null) return;
        DistributeurBlockEntity pompe = pompe(joueur.m_9236_(), bec);
        // Fuel is poured only if the pump still recognises this link.
        if (pompe != null && pompe.reconnait(bec)) {
            pompe.verser(bec.rang(), reservoir, joueur);
        }
    }

    @Override
    public Component m_7626_(ItemStack pile) {
        // Sans bec, le nom ordinaire ; sinon, le nom suivi du carburant.
        Bec bec = bec(pile);
        // The name template takes the fuel name of this nozzle's rank as its argument.
        return bec == null ? super.m_7626_(pile)
                : Component.m_237110_(m_5524_(),
                        Component.m_237115_(DistributeurBlockEntity.nomDuCarburant(bec.rang())));
    }

    @Override
    public void m_7373_(ItemStack pile, @Nullable Level monde, List<Component> lignes,
            TooltipFlag drapeau) {
        lignes.add(Component.m_237115_("tooltip.moreindustry_petrol.pistolet"));
    }
}
