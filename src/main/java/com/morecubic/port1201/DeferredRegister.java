/*
 * Collects named entries for one registry during static initialisation and builds them later. Each
 * register call wraps a factory in a DeferredHolder keyed by modid:name. register(bus) then adds a
 * RegisterEvent listener that hands every holder's lier to Forge when that registry's event fires.
 * Blocks and Items add typed helpers that return DeferredBlock and DeferredItem. The two port-only
 * keys bypass Forge, so their holders build the value on the first get().
 */
package com.morecubic.port1201;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Registre différé : les entrées s'alignent pendant l'initialisation des champs statiques, et leurs
 * fabriques tournent quand l'hôte lance le RegisterEvent de ce registre.
 */
public class DeferredRegister<T> {
    /** Registres propres au portage : Forge 1.20.1 n'en a pas, les valeurs naissent au premier get(). */
    public static final ResourceKey<Registry<DataComponentType<?>>> DATA_COMPONENT_TYPE =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "data_component_type"));
    /**
     * estPropre compares by reference, so only these two key objects count as port-only; an equal
     * key created elsewhere is treated as a Forge registry.
     */
    public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES =
            ResourceKey.m_135788_(new ResourceLocation("neoforge", "attachment_types"));

    private final ResourceKey<? extends Registry<T>> cle;
    private final String modid;
    /**
     * Kept in call order, which is the order inscrire gives them to Forge.
     */
    private final List<DeferredHolder<T, ? extends T>> entrees = new ArrayList<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> cle, String modid) {
        this.cle = cle;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> cle, String modid) {
        return new DeferredRegister<>(cle, modid);
    }

    public static Blocks createBlocks(String modid) {
        return new Blocks(modid);
    }

    public static Items createItems(String modid) {
        return new Items(modid);
    }

    static boolean estPropre(ResourceKey<?> cle) {
        return cle == DATA_COMPONENT_TYPE || cle == ATTACHMENT_TYPES;
    }

    protected ResourceLocation id(String nom) {
        return new ResourceLocation(modid, nom);
    }

    /**
     * Returns its argument unchanged, so subclasses can hand back their typed holder after
     * recording it.
     */
    protected <H extends DeferredHolder<T, ? extends T>> H ajouter(H entree) {
        entrees.add(entree);
        return entree;
    }

    public <I extends T> DeferredHolder<T, I> register(String nom, Supplier<? extends I> fabrique) {
        return ajouter(new DeferredHolder<>(cle, id(nom), fabrique));
    }

    /** Branche ce registre sur le bus du mod. */
    public void register(IEventBus bus) {
        // No Forge event fires for these registries, so no listener is added; DeferredHolder.get
        // builds their values instead.
        if (estPropre(cle)) return;
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::inscrire);
    }

    private void inscrire(RegisterEvent evenement) {
        // The listener sees RegisterEvent for every registry, so events for other keys are ignored
        // here. lier is passed as the supplier and creates the value only once, so repeated calls
        // return the same object.
        if (!cle.equals(evenement.getRegistryKey())) return;
        for (DeferredHolder<T, ? extends T> entree : entrees) {
            evenement.register(cle, entree.getId(), entree::lier);
        }
    }

    /** Les blocs. */
    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String modid) {
            super(Registries.f_256747_, modid);
        }

        public <B extends Block> DeferredBlock<B> registerBlock(String nom,
                Function<BlockBehaviour.Properties, ? extends B> fabrique, BlockBehaviour.Properties proprietes) {
            // The properties are captured now, but the factory applies them only when lier runs
            // during registration.
            return ajouter(new DeferredBlock<B>(id(nom), () -> fabrique.apply(proprietes)));
        }

        public DeferredBlock<Block> registerSimpleBlock(String nom, BlockBehaviour.Properties proprietes) {
            return registerBlock(nom, Block::new, proprietes);
        }
    }

    /** Les objets. */
    public static class Items extends DeferredRegister<Item> {
        protected Items(String modid) {
            super(Registries.f_256913_, modid);
        }

        public <I extends Item> DeferredItem<I> registerItem(String nom, Function<Item.Properties, ? extends I> fabrique) {
            // The supplier builds a fresh Item.Properties each time it runs, and lier runs it once
            // per item.
            return ajouter(new DeferredItem<I>(id(nom), () -> fabrique.apply(new Item.Properties())));
        }

        public DeferredItem<Item> registerSimpleItem(String nom) {
            return registerItem(nom, Item::new);
        }

        public DeferredItem<Item> registerSimpleItem(String nom, Item.Properties proprietes) {
            // The given properties object is reused as is and shared with anything else that holds
            // it.
            return ajouter(new DeferredItem<Item>(id(nom), () -> new Item(proprietes)));
        }

        /** L'objet d'un bloc, sous le nom du bloc. */
        public DeferredItem<BlockItem> registerSimpleBlockItem(DeferredBlock<?> bloc) {
            // The item takes the block id's path under this register's modid. bloc.get() runs only
            // inside the factory and throws if the block holder has not been bound by then.
            return registerItem(bloc.getId().m_135815_(), proprietes -> new BlockItem(bloc.get(), proprietes));
        }
    }
}
