package com.morecubic.port1201;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.EventPriority;

/**
 * Inscrit les fournisseurs de capacités, lancé par le portage quand les registres sont remplis. Ils
 * sont attachés par AttachCapabilitiesEvent aux blocs-entités et aux piles : Forge (getCapability,
 * FluidUtil) les voit. Plusieurs fournisseurs d'un même type sont interrogés dans l'ordre
 * d'inscription, le premier qui répond autre chose que null l'emporte.
 */
public final class RegisterCapabilitiesEvent {
    private static final ResourceLocation CLE = new ResourceLocation("port1201", "capacites");
    private static final Map<BlockEntityType<?>, List<Fourni<BlockEntity>>> BLOCS = new HashMap<>();
    private static final Map<Item, List<Fourni<ItemStack>>> OBJETS = new HashMap<>();

    /** Ce que répond un fournisseur pour un objet et un contexte (côté, ou rien). */
    @FunctionalInterface
    public interface Fournisseur<O, C, T> {
        @Nullable
        T getCapability(O objet, C contexte);
    }

    private record Fourni<O>(Capacite<?, ?> capacite, Fournisseur<O, Object, ?> fournisseur) {
    }

    RegisterCapabilitiesEvent() {
        // A new registration run replaces the previous one.
        BLOCS.clear();
        OBJETS.clear();
    }

    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capacite,
            BlockEntityType<BE> type, Fournisseur<? super BE, C, T> fournisseur) {
        BLOCS.computeIfAbsent(type, t -> new ArrayList<>())
                .add(new Fourni<>(capacite, (Fournisseur<BlockEntity, Object, ?>) fournisseur));
    }

    @SuppressWarnings("unchecked")
    public <T, C> void registerItem(ItemCapability<T, C> capacite, Fournisseur<ItemStack, C, T> fournisseur,
            ItemLike... objets) {
        for (ItemLike objet : objets) {
            OBJETS.computeIfAbsent(objet.m_5456_(), o -> new ArrayList<>())
                    .add(new Fourni<>(capacite, (Fournisseur<ItemStack, Object, ?>) fournisseur));
        }
    }

    /** Attache les fournisseurs aux blocs-entités et aux piles quand Forge les crée. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void brancher() {
        MinecraftForge.EVENT_BUS.addGenericListener(BlockEntity.class, EventPriority.NORMAL, false,
                (Class<AttachCapabilitiesEvent<BlockEntity>>) (Class) AttachCapabilitiesEvent.class, e -> {
                    BlockEntity entite = e.getObject();
                    attacher(e, entite, BLOCS.get(entite.m_58903_()));
                });
        MinecraftForge.EVENT_BUS.addGenericListener(ItemStack.class, EventPriority.NORMAL, false,
                (Class<AttachCapabilitiesEvent<ItemStack>>) (Class) AttachCapabilitiesEvent.class, e -> {
                    ItemStack pile = e.getObject();
                    attacher(e, pile, OBJETS.get(pile.m_41720_()));
                });
    }

    private static <O> void attacher(AttachCapabilitiesEvent<?> evenement, O objet, @Nullable List<Fourni<O>> liste) {
        if (liste == null) return;
        evenement.addCapability(CLE, new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> demandee, @Nullable Direction cote) {
                for (Fourni<O> fourni : liste) {
                    if (fourni.capacite().forge() != demandee) continue;
                    Object valeur = fourni.fournisseur().getCapability(objet, fourni.capacite().contexte(cote));
                    if (valeur != null) return LazyOptional.of(() -> valeur).cast();
                }
                return LazyOptional.empty();
            }
        });
    }
}
