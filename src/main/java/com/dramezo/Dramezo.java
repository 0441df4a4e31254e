/*
 * Declares the blocks, items, fluids, block entity types, menu, creative tab, world features,
 * particle, attachment types, data components and game rules of the mod, and queues them on
 * deferred registers named after the mod id. Static fields initialize top to bottom, so each
 * register must be declared above its first use, while the registration suppliers run later, when
 * the constructor has handed the registers to the mod bus and the registries fire. Those suppliers
 * may call get on holders declared anywhere in the class, because by then every field holds its
 * value. Refined cuts come in sets of five entries built by coupe, and the crude oil is wired by
 * hand the same way.
 */
package com.dramezo;

import com.mojang.serialization.Codec;
import com.morecubic.port1201.AttachmentType;
import com.morecubic.port1201.DataComponentType;
import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.DeferredRegister;
import com.morecubic.port1201.Port;
import com.morecubic.port1201.SimpleFluidContent;
import com.dramezo.block.ColonneBlock;
import com.dramezo.block.CoquilleBlock;
import com.dramezo.block.DistributeurBlock;
import com.dramezo.block.ExtrudeuseBlock;
import com.dramezo.block.ForeuseBlock;
import com.dramezo.block.FractionneurBlock;
import com.dramezo.block.FuelTankBlock;
import com.dramezo.block.GeyserDeBrut;
import com.dramezo.block.MouleuseInjectionBlock;
import com.dramezo.block.MouleuseSoufflageBlock;
import com.dramezo.block.PanneauPrixBlock;
import com.dramezo.block.PompeBlock;
import com.dramezo.block.ReacteurBlock;
import com.dramezo.block.ReservoirBlock;
import com.dramezo.block.TerreSuintante;
import com.dramezo.block.VapocraqueurBlock;
import com.dramezo.block.entity.ColonneBlockEntity;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.DistributeurBlockEntity;
import com.dramezo.block.entity.ExtrudeuseBlockEntity;
import com.dramezo.block.entity.ForeuseBlockEntity;
import com.dramezo.block.entity.FractionneurBlockEntity;
import com.dramezo.block.entity.FuelTankBlockEntity;
import com.dramezo.block.entity.GeyserBlockEntity;
import com.dramezo.block.entity.MouleuseInjectionBlockEntity;
import com.dramezo.block.entity.MouleuseSoufflageBlockEntity;
import com.dramezo.block.entity.PanneauPrixBlockEntity;
import com.dramezo.block.entity.PompeBlockEntity;
import com.dramezo.block.entity.ReacteurBlockEntity;
import com.dramezo.block.entity.ReservoirBlockEntity;
import com.dramezo.block.entity.VapocraqueurBlockEntity;
import com.dramezo.fluide.Coupe;
import com.dramezo.item.FuelTankItem;
import com.dramezo.item.JerrycanItem;
import com.dramezo.item.PistoletItem;
import com.dramezo.item.ReservoirGranulesItem;
import com.dramezo.livre.LivreItem;
import com.dramezo.menu.PanneauMenu;
import com.dramezo.monde.NappeSouterraineFeature;
import com.dramezo.monde.SuintementFeature;
import com.dramezo.port.Tableaux;

import java.util.List;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The mod id appears here, in MODID, in the COMPOSANTS register and inside the
 * "block.moreindustry_petrol." and "itemGroup.moreindustry_petrol" keys; all of these must stay
 * equal.
 */
@Mod("moreindustry_petrol")
public class Dramezo {
    /**
     * Namespace for nearly every register below and for LivreItem; registry names such as
     * "fuel_tank" become moreindustry_petrol:fuel_tank.
     */
    public static final String MODID = "moreindustry_petrol";

    /**
     * Typed register whose registerBlock takes a name, a factory receiving the built properties,
     * and the properties, and returns a DeferredBlock usable before the block exists.
     */
    public static final DeferredRegister.Blocks BLOCS =
            DeferredRegister.createBlocks(MODID);
    /**
     * Item counterpart of BLOCS; registerSimpleBlockItem wraps an existing DeferredBlock, and
     * registerItem takes a factory that receives fresh item properties.
     */
    public static final DeferredRegister.Items OBJETS =
            DeferredRegister.createItems(MODID);
    /**
     * Register for creative tabs; its only entry is ONGLET.
     */
    public static final DeferredRegister<CreativeModeTab> ONGLETS =
            DeferredRegister.create(Registries.f_279569_, MODID);
    /**
     * Register for block entity types; each entry names the block or blocks its block entities may
     * sit in.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCS_ENTITES =
            DeferredRegister.create(Registries.f_256922_, MODID);
    /**
     * Register for menu types; PANNEAU_MENU is its only entry.
     */
    public static final DeferredRegister<MenuType<?>> PANNEAUX =
            DeferredRegister.create(Registries.f_256798_, MODID);
    /**
     * IForgeMenuType.create yields a menu type whose factory also receives the extra data buffer
     * the server sends on opening, so PanneauMenu::new must accept that buffer argument.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<PanneauMenu>> PANNEAU_MENU =
            PANNEAUX.register("panneau",
                    () -> IForgeMenuType.create(PanneauMenu::new));

    /**
     * No item is registered for this block, so it does not appear in ONGLET; its block entity type
     * COQUILLE_BE is registered near the end of the class.
     */
    public static final DeferredBlock<CoquilleBlock> COQUILLE =
            BLOCS.registerBlock("coquille", CoquilleBlock::new,
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                            .m_60978_(4.0f).m_60999_().m_60918_(SoundType.f_56743_)
                            .m_60955_().m_222994_());

    /**
     * Fluid types live in their own Forge registry, apart from the fluids; each fluid here gets a
     * type under the same name.
     */
    public static final DeferredRegister<FluidType> GENRES_DE_FLUIDE =
            DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, MODID);
    /**
     * Holds both the source and the flowing variant of every fluid, so each fluid name takes two
     * entries here.
     */
    public static final DeferredRegister<Fluid> FLUIDES =
            DeferredRegister.create(Registries.f_256808_, MODID);

    /**
     * The crude's physical numbers sit above every cut's: density 900 against 260–840 and
     * viscosity 3000 against 200–1400. It is the only type here that calls canExtinguish(false).
     */
    public static final DeferredHolder<FluidType, FluidType> BRUT_GENRE =
            GENRES_DE_FLUIDE.register("dramezo_brut",
                    () -> new FluidType(FluidType.Properties.create()
                            .descriptionId("block.moreindustry_petrol.dramezo_brut")
                            .density(900)
                            .viscosity(3000)
                            .temperature(300)
                            .canSwim(false)
                            .canDrown(true)
                            .canExtinguish(false)
                            .sound(SoundActions.BUCKET_FILL, SoundEvents.f_11781_)
                            .sound(SoundActions.BUCKET_EMPTY, SoundEvents.f_11778_)));

    /**
     * proprietesDuBrut is called once here and once for the flowing form, so the two fluids
     * receive separate Properties objects that point at the same holders.
     */
    public static final DeferredHolder<Fluid, ForgeFlowingFluid.Source> BRUT =
            FLUIDES.register("dramezo_brut",
                    () -> new ForgeFlowingFluid.Source(proprietesDuBrut()));
    /**
     * Registered as "dramezo_brut_qui_coule", the same suffix coupe appends for the cuts' flowing
     * fluids.
     */
    public static final DeferredHolder<Fluid, ForgeFlowingFluid.Flowing> BRUT_QUI_COULE =
            FLUIDES.register("dramezo_brut_qui_coule",
                    () -> new ForgeFlowingFluid.Flowing(proprietesDuBrut()));

    /**
     * The block shares the name "dramezo_brut" with the fluid type and the fluid. They live in
     * different registries, so the names do not clash, and the description id of BRUT_GENRE matches
     * this block's translation key.
     */
    public static final DeferredBlock<LiquidBlock> BRUT_BLOC = BLOCS.registerBlock("dramezo_brut",
            proprietes -> new LiquidBlock(BRUT.get(), proprietes),
            BlockBehaviour.Properties.m_60926_(Blocks.f_49990_)
                    .m_284180_(MapColor.f_283927_).m_278788_()
                    .m_278166_(PushReaction.DESTROY).m_222994_());

    /**
     * This item is named "seau_de_dramezo", not "seau_de_" plus the fluid name the way the cuts'
     * buckets are. Item ids are stored in saves, so renaming it breaks existing stacks.
     */
    public static final DeferredItem<BucketItem> SEAU_DE_BRUT =
            OBJETS.registerItem("seau_de_dramezo",
                    proprietes -> new BucketItem(BRUT.get(),
                            proprietes.m_41495_(Items.f_42446_).m_41487_(1)));

    /**
     * BRUT_BLOC and SEAU_DE_BRUT are declared further down. This works only because the method is
     * called from inside registration suppliers, which run after class initialization has
     * finished. Calling it directly from a static initializer would capture null holders. The
     * crude's rates differ from the refined cuts' (proprietes): tickRate 20 against 5, so it updates
     * four times more slowly. With levelDecreasePerBlock 2 the level drops 8 → 6 → 4 → 2, so it
     * reaches 3 blocks from the source instead of 7.
     */
    private static ForgeFlowingFluid.Properties proprietesDuBrut() {
        // The constructor takes holders rather than fluids, so the source and the flowing fluid
        // can name each other before either object exists.
        return new ForgeFlowingFluid.Properties(BRUT_GENRE, BRUT, BRUT_QUI_COULE)
                .block(BRUT_BLOC)
                .bucket(SEAU_DE_BRUT)
                .tickRate(20)
                .slopeFindDistance(3)
                .levelDecreasePerBlock(2);
    }

    // Les suintements de pétrole brut à la surface.
    public static final DeferredRegister<Feature<?>> CARACTERES =
            DeferredRegister.create(Registries.f_256833_, MODID);
    /**
     * Register for particle types; GOUTTE is its only entry.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICULES =
            DeferredRegister.create(Registries.f_256890_, MODID);
    // Goutte de pétrole qui suinte.
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GOUTTE =
            PARTICULES.register("goutte_de_brut", () -> new SimpleParticleType(false));
    // Terre gorgée de brut.
    public static final DeferredBlock<TerreSuintante> TERRE_SUINTANTE =
            BLOCS.registerBlock("terre_suintante", TerreSuintante::new,
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50546_)
                            .m_284180_(MapColor.f_283927_)
                            .m_60978_(0.6f)
                            .m_60977_());
    /**
     * Plain block item for TERRE_SUINTANTE; it is listed in ONGLET.
     */
    public static final DeferredItem<BlockItem> TERRE_SUINTANTE_OBJET =
            OBJETS.registerSimpleBlockItem(TERRE_SUINTANTE);
    // Geyser de brut.
    public static final DeferredBlock<GeyserDeBrut> GEYSER =
            BLOCS.registerBlock("geyser_de_brut", GeyserDeBrut::new,
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_)
                            .m_60978_(1.2f).m_60918_(SoundType.f_56750_)
                            .m_60955_().m_60977_().m_222994_());
    /**
     * Uses the configuration type that carries no fields, so every placement of this feature runs
     * with the same settings.
     */
    public static final DeferredHolder<Feature<?>, SuintementFeature> SUINTEMENT =
            CARACTERES.register("suintement",
                    () -> new SuintementFeature(NoneFeatureConfiguration.f_67815_));
    /**
     * Same empty configuration as SUINTEMENT; only the feature class and registry name differ.
     */
    public static final DeferredHolder<Feature<?>, NappeSouterraineFeature> NAPPE =
            CARACTERES.register("nappe_souterraine",
                    () -> new NappeSouterraineFeature(NoneFeatureConfiguration.f_67815_));
    /**
     * Register for data attachment types; DEJA_POMPE and GISEMENT_POSE are its entries.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHES =
            DeferredRegister.create(DeferredRegister.ATTACHMENT_TYPES, MODID);
    /**
     * Integer attachment whose default supplier returns 0, so a holder that never had it set reads
     * 0; Codec.INT makes the value saved with its holder.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> DEJA_POMPE =
            ATTACHES.register("deja_pompe",
                    () -> AttachmentType
                            .builder(() -> 0).serialize(
                                    Codec.INT).build());
    /**
     * Built exactly like DEJA_POMPE: an integer that defaults to 0 and is saved through Codec.INT.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> GISEMENT_POSE =
            ATTACHES.register("gisement_pose",
                    () -> AttachmentType
                            .builder(() -> 0).serialize(
                                    Codec.INT).build());

    // --- Fabrique d'une coupe : un fluide (densité, viscosité,
    //     température, couleur), son bloc et son seau ---------------
    private static Coupe coupe(String nom,
                                                  int densite, int viscosite, int temperature,
                                                  MapColor couleur) {
        // Lambdas cannot capture a local that is assigned later, so the Coupe travels in a
        // one-element array. It is filled just before coupe returns, and the fluid suppliers below only read it
        // when the fluid registry fires, which happens after coupe has returned. Any supplier run
        // before then would hand null to proprietes.
        final Coupe[] boite = new Coupe[1];
        // Unlike BRUT_GENRE, no canExtinguish call is made here; the description id
        // "block.moreindustry_petrol." + nom equals the translation key of the block registered
        // under nom.
        var genre = GENRES_DE_FLUIDE.register(nom,
                () -> new FluidType(FluidType.Properties.create()
                        .descriptionId("block.moreindustry_petrol." + nom)
                        .density(densite)
                        .viscosity(viscosite)
                        .temperature(temperature)
                        .canSwim(false)
                        .canDrown(true)
                        .sound(SoundActions.BUCKET_FILL, SoundEvents.f_11781_)
                        .sound(SoundActions.BUCKET_EMPTY, SoundEvents.f_11778_)));
        // The supplier reads boite[0] only when it runs, so it picks up the Coupe assigned at the
        // end of this method.
        var source = FLUIDES.register(nom,
                () -> new ForgeFlowingFluid.Source(proprietes(boite[0])));
        // The flowing fluid's name is the cut's name plus "_qui_coule", for example
        // "diesel_qui_coule".
        var ecoulement = FLUIDES.register(nom + "_qui_coule",
                () -> new ForgeFlowingFluid.Flowing(proprietes(boite[0])));
        // The LiquidBlock shares the cut's name and calls source.get() inside its factory, so the
        // source fluid has to be created before the block is built.
        var bloc = BLOCS.registerBlock(nom,
                proprietes -> new LiquidBlock(source.get(), proprietes),
                BlockBehaviour.Properties.m_60926_(Blocks.f_49990_)
                        .m_284180_(couleur).m_278788_()
                        .m_278166_(PushReaction.DESTROY).m_222994_());
        // Bucket ids take the prefix "seau_de_", for example "seau_de_essence"; the factory, like
        // the block's, reads source.get() only when the item is built.
        var seau = OBJETS.registerItem("seau_de_" + nom,
                proprietes -> new BucketItem(source.get(),
                        proprietes.m_41495_(Items.f_42446_).m_41487_(1)));
        // The record gathers the five holders; filling boite here is what lets the two fluid
        // suppliers above find the holders.
        boite[0] = new Coupe(nom, genre, source, ecoulement, bloc, seau);
        return boite[0];
    }

    /**
     * Every cut's source and flowing fluid goes through this method, so all six share one set of
     * flow rates and differ only through their FluidType numbers. With a drop of 1 per block,
     * level 8 reaches 7 blocks out.
     */
    private static ForgeFlowingFluid.Properties proprietes(Coupe coupe) {
        return new ForgeFlowingFluid.Properties(coupe.genre(), coupe.source(), coupe.ecoulement())
                .block(coupe.bloc()).bucket(coupe.seau())
                .tickRate(5).slopeFindDistance(4).levelDecreasePerBlock(1);
    }

    // Produits du raffinage : de vrais fluides, en seau.
    public static final Coupe NAPHTA =
            coupe("naphta", 700, 800, 300, MapColor.f_283761_);
    /**
     * Each coupe call queues five entries. For example, "diesel" gives a fluid type and a source
     * fluid named diesel, a flowing fluid diesel_qui_coule, a block diesel and an item
     * seau_de_diesel. These fields must stay below GENRES_DE_FLUIDE, FLUIDES, BLOCS and OBJETS,
     * which coupe calls while the class initializes.
     */
    public static final Coupe DIESEL =
            coupe("diesel", 840, 1400, 300, MapColor.f_283748_);
    public static final Coupe ESSENCE =
            coupe("essence", 740, 600, 300, MapColor.f_283895_);
    /**
     * Lightest of the cuts, with density 260 and viscosity 200; all six use temperature 300.
     */
    public static final Coupe ETHYLENE =
            coupe("ethylene", 260, 200, 300, MapColor.f_283772_);
    public static final Coupe PROPYLENE =
            coupe("propylene", 320, 240, 300, MapColor.f_283889_);
    /**
     * The cut's registry name is "melange_olefines", so its bucket is "seau_de_melange_olefines"
     * and its flowing fluid "melange_olefines_qui_coule".
     */
    public static final Coupe MELANGE =
            coupe("melange_olefines", 290, 220, 300, MapColor.f_283743_);
    /**
     * This order differs from the declaration order above. It sets the order in which the cuts'
     * buckets are listed in the tab (in ONGLET), and any code that picks a cut by position depends
     * on it.
     */
    public static final List<Coupe> COUPES =
            List.of(DIESEL, ESSENCE, NAPHTA, ETHYLENE, PROPYLENE, MELANGE);

    /**
     * Block with a custom item below instead of registerSimpleBlockItem; its block entity type
     * shares the name "fuel_tank".
     */
    public static final DeferredBlock<FuelTankBlock> FUEL_TANK =
            BLOCS.registerBlock("fuel_tank", FuelTankBlock::new,
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                            .m_60978_(4.0f).m_60999_().m_60918_(SoundType.f_56743_)
                            .m_60955_());
    /**
     * FuelTankItem receives the block through FUEL_TANK.get() inside the factory, so the block has
     * to exist before items are built.
     */
    public static final DeferredItem<FuelTankItem> FUEL_TANK_OBJET =
            OBJETS.registerItem("fuel_tank",
                    proprietes -> new FuelTankItem(FUEL_TANK.get(), proprietes));
    /**
     * Block entities of this type are accepted only in FUEL_TANK; putting the type on another
     * block requires adding that block to this builder call.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FuelTankBlockEntity>> FUEL_TANK_BE =
            BLOCS_ENTITES.register("fuel_tank",
                    () -> BlockEntityType.Builder.m_155273_(FuelTankBlockEntity::new,
                            FUEL_TANK.get()).m_58966_(null));

    /**
     * Same pattern as most machines below: a block, a plain block item, and a block entity type
     * under one name, with the type bound to that one block.
     */
    public static final DeferredBlock<FractionneurBlock> FRACTIONNEUR = BLOCS.registerBlock("fractionneur",
            FractionneurBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283779_)
                    .m_60978_(4.0f).m_60999_().m_60918_(SoundType.f_56743_)
                    .m_60955_());
    /**
     * Plain block item, listed in ONGLET after COLONNE_OBJET.
     */
    public static final DeferredItem<BlockItem> FRACTIONNEUR_OBJET = OBJETS.registerSimpleBlockItem(FRACTIONNEUR);
    /**
     * Valid only for FRACTIONNEUR, resolved through get when the block entity registry fires.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FractionneurBlockEntity>> FRACTIONNEUR_BE =
            BLOCS_ENTITES.register("fractionneur",
                    () -> BlockEntityType.Builder.m_155273_(FractionneurBlockEntity::new,
                            FRACTIONNEUR.get()).m_58966_(null));
    /**
     * Shares its MapColor and strength settings with FUEL_TANK, EXTRUDEUSE and most of the other
     * machines.
     */
    public static final DeferredBlock<ReacteurBlock> REACTEUR = BLOCS.registerBlock("reacteur",
            ReacteurBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                    .m_60978_(4.0f).m_60999_().m_60918_(SoundType.f_56743_)
                    .m_60955_());
    /**
     * Plain block item, listed in ONGLET between FUEL_TANK_OBJET and GRANULES.
     */
    public static final DeferredItem<BlockItem> REACTEUR_OBJET = OBJETS.registerSimpleBlockItem(REACTEUR);
    /**
     * Valid only for REACTEUR.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ReacteurBlockEntity>> REACTEUR_BE =
            BLOCS_ENTITES.register("reacteur",
                    () -> BlockEntityType.Builder.m_155273_(ReacteurBlockEntity::new,
                            REACTEUR.get()).m_58966_(null));
    // Le granulé : le polymère, en l'état.
    public static final DeferredItem<Item> GRANULES = OBJETS.registerSimpleItem("granules_polypropylene");

    /**
     * Another block, item and block entity trio named "extrudeuse".
     */
    public static final DeferredBlock<ExtrudeuseBlock> EXTRUDEUSE = BLOCS.registerBlock("extrudeuse",
            ExtrudeuseBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                    .m_60978_(4.0f).m_60999_().m_60918_(SoundType.f_56743_)
                    .m_60955_());
    /**
     * Plain block item, listed in ONGLET right after GRANULES.
     */
    public static final DeferredItem<BlockItem> EXTRUDEUSE_OBJET = OBJETS.registerSimpleBlockItem(EXTRUDEUSE);
    /**
     * Valid only for EXTRUDEUSE.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ExtrudeuseBlockEntity>> EXTRUDEUSE_BE =
            BLOCS_ENTITES.register("extrudeuse",
                    () -> BlockEntityType.Builder.m_155273_(ExtrudeuseBlockEntity::new,
                            EXTRUDEUSE.get()).m_58966_(null));
    /**
     * Plain item registered as "profile_polyethylene"; the field and registry names differ.
     */
    public static final DeferredItem<Item> PROFILE = OBJETS.registerSimpleItem("profile_polyethylene");

    /**
     * Passes the mod id as a literal instead of MODID, so the two must be changed together.
     */
    public static final DeferredRegister<DataComponentType<?>> COMPOSANTS =
            DeferredRegister.create(DeferredRegister.DATA_COMPONENT_TYPE, "moreindustry_petrol");
    /**
     * Stack component holding a SimpleFluidContent: the persistent codec saves it with the stack,
     * and the stream codec sends it to clients.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<SimpleFluidContent>> CONTENU =
            COMPOSANTS.register("contenu",
                    () -> DataComponentType.<SimpleFluidContent>builder()
                            .persistent(SimpleFluidContent.CODEC)
                            .networkSynchronized(SimpleFluidContent.STREAM_CODEC)
                            .build());
    // Le bec du pistolet, posé sur l'item.
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<PistoletItem.Bec>> BEC =
            COMPOSANTS.register("bec",
                    () -> DataComponentType.<PistoletItem.Bec>builder()
                            .persistent(PistoletItem.Bec.CODEC)
                            .networkSynchronized(PistoletItem.Bec.FLUX)
                            .build());
    /**
     * Also the icon of ONGLET.
     */
    public static final DeferredItem<JerrycanItem> JERRYCAN =
            OBJETS.registerItem("jerrycan", JerrycanItem::new);

    /**
     * Block, item and block entity trio named "distributeur".
     */
    public static final DeferredBlock<DistributeurBlock> DISTRIBUTEUR = BLOCS.registerBlock("distributeur",
            DistributeurBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_)
                    .m_60978_(4.0f).m_60999_().m_60918_(SoundType.f_56743_)
                    .m_60955_());
    /**
     * Plain block item, listed in ONGLET after POT_PLASTIQUE_VIDE.
     */
    public static final DeferredItem<BlockItem> DISTRIBUTEUR_OBJET = OBJETS.registerSimpleBlockItem(DISTRIBUTEUR);
    /**
     * Valid only for DISTRIBUTEUR.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DistributeurBlockEntity>> DISTRIBUTEUR_BE =
            BLOCS_ENTITES.register("distributeur",
                    () -> BlockEntityType.Builder.m_155273_(DistributeurBlockEntity::new,
                            DISTRIBUTEUR.get()).m_58966_(null));

    // Le prix des pompes : une gamerule par carburant. Par défaut 189
    // pour l'essence et 179 pour le diesel.
    public static final GameRules.Key<GameRules.IntegerValue>
            PRIX_ESSENCE = GameRules.m_46189_("prixEssence",
            GameRules.Category.MISC,
            GameRules.IntegerValue.m_46312_(189));
    /**
     * Game rules are created by a static call while the class initializes, not through a deferred
     * register; "prixDiesel" is the name the rule is known by in game.
     */
    public static final GameRules.Key<GameRules.IntegerValue>
            PRIX_DIESEL = GameRules.m_46189_("prixDiesel",
            GameRules.Category.MISC,
            GameRules.IntegerValue.m_46312_(179));
    // Le panneau d'affichage : un bloc par carburant.
    public static final DeferredBlock<PanneauPrixBlock> PANNEAU_PRIX_ESSENCE = panneauDePrix(PanneauPrixBlock.Carburant.ESSENCE);
    /**
     * Both price boards come from panneauDePrix; the fuel constant alone tells them apart.
     */
    public static final DeferredBlock<PanneauPrixBlock> PANNEAU_PRIX_DIESEL = panneauDePrix(PanneauPrixBlock.Carburant.DIESEL);
    /**
     * Registry names are "panneau_prix_" plus the fuel's nom(), so two Carburant values with the
     * same nom would register one name twice. The fuel is passed into each PanneauPrixBlock it
     * builds.
     */
    private static DeferredBlock<PanneauPrixBlock> panneauDePrix(PanneauPrixBlock.Carburant carburant) {
        // The lambda captures carburant, so each block built from this registration carries the
        // fuel it was created for.
        return BLOCS.registerBlock("panneau_prix_" + carburant.nom(),
                p -> new PanneauPrixBlock(p, carburant),
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                        .m_60978_(1.5f).m_60918_(SoundType.f_56743_)
                        .m_60955_());
    }
    /**
     * Plain block item for the essence board.
     */
    public static final DeferredItem<BlockItem> PANNEAU_PRIX_ESSENCE_OBJET = OBJETS.registerSimpleBlockItem(PANNEAU_PRIX_ESSENCE);
    /**
     * Plain block item for the diesel board.
     */
    public static final DeferredItem<BlockItem> PANNEAU_PRIX_DIESEL_OBJET = OBJETS.registerSimpleBlockItem(PANNEAU_PRIX_DIESEL);
    // Une BE unique pour les deux panneaux.
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PanneauPrixBlockEntity>> PANNEAU_PRIX_BE =
            BLOCS_ENTITES.register("panneau_prix",
                    () -> BlockEntityType.Builder.m_155273_(PanneauPrixBlockEntity::new,
                            PANNEAU_PRIX_ESSENCE.get(), PANNEAU_PRIX_DIESEL.get()).m_58966_(null));
    /**
     * Item built straight from its properties, with no block.
     */
    public static final DeferredItem<PistoletItem> PISTOLET =
            OBJETS.registerItem("pistolet", PistoletItem::new);

    /**
     * Block, item and block entity trio named "mouleuse_injection".
     */
    public static final DeferredBlock<MouleuseInjectionBlock> MOULEUSE_INJECTION = BLOCS.registerBlock("mouleuse_injection",
            MouleuseInjectionBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                    .m_60978_(4.0f).m_60999_().m_60918_(SoundType.f_56743_)
                    .m_60955_());
    /**
     * Plain block item, listed in ONGLET after PROFILE.
     */
    public static final DeferredItem<BlockItem> MOULEUSE_INJECTION_OBJET = OBJETS.registerSimpleBlockItem(MOULEUSE_INJECTION);
    /**
     * Valid only for MOULEUSE_INJECTION.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MouleuseInjectionBlockEntity>> MOULEUSE_INJECTION_BE =
            BLOCS_ENTITES.register("mouleuse_injection",
                    () -> BlockEntityType.Builder.m_155273_(MouleuseInjectionBlockEntity::new,
                            MOULEUSE_INJECTION.get()).m_58966_(null));

    /**
     * Block, item and block entity trio named "mouleuse_soufflage".
     */
    public static final DeferredBlock<MouleuseSoufflageBlock> MOULEUSE_SOUFFLAGE = BLOCS.registerBlock("mouleuse_soufflage",
            MouleuseSoufflageBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283779_)
                    .m_60978_(4.0f).m_60999_().m_60918_(SoundType.f_56743_)
                    .m_60955_());
    /**
     * Plain block item, listed in ONGLET after PIECE_POLYPROPYLENE.
     */
    public static final DeferredItem<BlockItem> MOULEUSE_SOUFFLAGE_OBJET = OBJETS.registerSimpleBlockItem(MOULEUSE_SOUFFLAGE);
    /**
     * Valid only for MOULEUSE_SOUFFLAGE.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MouleuseSoufflageBlockEntity>> MOULEUSE_SOUFFLAGE_BE =
            BLOCS_ENTITES.register("mouleuse_soufflage",
                    () -> BlockEntityType.Builder.m_155273_(MouleuseSoufflageBlockEntity::new,
                            MOULEUSE_SOUFFLAGE.get()).m_58966_(null));

    /**
     * Its registry name "reservoir_granules" is also used by the item and by the block entity
     * type.
     */
    public static final DeferredBlock<ReservoirBlock> RESERVOIR = BLOCS.registerBlock("reservoir_granules",
            ReservoirBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                    .m_60978_(2.5f).m_60918_(SoundType.f_56743_)
                    .m_60955_());
    /**
     * Custom block item built around RESERVOIR.get(), in place of the plain block item the other
     * machines use.
     */
    public static final DeferredItem<ReservoirGranulesItem> RESERVOIR_GRANULES =
            OBJETS.registerItem("reservoir_granules",
                    proprietes -> new ReservoirGranulesItem(RESERVOIR.get(), proprietes));
    /**
     * Valid only for RESERVOIR.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ReservoirBlockEntity>> RESERVOIR_BE =
            BLOCS_ENTITES.register("reservoir_granules",
                    () -> BlockEntityType.Builder.m_155273_(ReservoirBlockEntity::new,
                            RESERVOIR.get()).m_58966_(null));

    /**
     * Plain item with default properties.
     */
    public static final DeferredItem<Item> PIECE_POLYPROPYLENE =
            OBJETS.registerSimpleItem("piece_polypropylene");
    /**
     * Plain item with default properties.
     */
    public static final DeferredItem<Item> PIECE_POLYETHYLENE =
            OBJETS.registerSimpleItem("piece_polyethylene");
    /**
     * The only simple item here given its own Properties object.
     */
    public static final DeferredItem<Item> POT_PLASTIQUE_VIDE =
            OBJETS.registerSimpleItem("pot_plastique_vide",
                    new Item.Properties().m_41487_(16));

    /**
     * Three plain blocks with no block entity; List.of fixes their order, which PLASTIQUES_OBJETS
     * and the tab follow.
     */
    public static final List<DeferredBlock<Block>> PLASTIQUES =
            List.of(BLOCS.registerSimpleBlock("bloc_de_plastique",
                            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283919_)
                                    .m_60978_(1.2f).m_60918_(SoundType.f_56742_)),
                    BLOCS.registerSimpleBlock("bloc_de_polyethylene",
                            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283869_)
                                    .m_60978_(1.2f).m_60918_(SoundType.f_56742_)),
                    BLOCS.registerSimpleBlock("bloc_de_polypropylene",
                            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283761_)
                                    .m_60978_(1.2f).m_60918_(SoundType.f_56742_)));
    /**
     * One block item per plastic block, in the same order as PLASTIQUES. The tab lists them in
     * that order.
     */
    public static final List<DeferredItem<BlockItem>> PLASTIQUES_OBJETS =
            PLASTIQUES.stream().map(OBJETS::registerSimpleBlockItem).toList();

    /**
     * Block, item and block entity trio named "colonne".
     */
    public static final DeferredBlock<ColonneBlock> COLONNE = BLOCS.registerBlock("colonne",
            ColonneBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283779_)
                    .m_60978_(4.0f).m_60999_().m_60918_(SoundType.f_56743_)
                    .m_60955_());
    /**
     * Plain block item, listed in ONGLET after VAPOCRAQUEUR_OBJET.
     */
    public static final DeferredItem<BlockItem> COLONNE_OBJET = OBJETS.registerSimpleBlockItem(COLONNE);
    /**
     * Valid only for COLONNE.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ColonneBlockEntity>> COLONNE_BE =
            BLOCS_ENTITES.register("colonne",
                    () -> BlockEntityType.Builder.m_155273_(ColonneBlockEntity::new,
                            COLONNE.get()).m_58966_(null));

    /**
     * Block, item and block entity trio named "vapocraqueur".
     */
    public static final DeferredBlock<VapocraqueurBlock> VAPOCRAQUEUR = BLOCS.registerBlock("vapocraqueur",
            VapocraqueurBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                    .m_60978_(4.0f).m_60999_().m_60918_(SoundType.f_56743_)
                    .m_60955_());
    /**
     * Plain block item, listed in ONGLET after FOREUSE_OBJET.
     */
    public static final DeferredItem<BlockItem> VAPOCRAQUEUR_OBJET = OBJETS.registerSimpleBlockItem(VAPOCRAQUEUR);
    /**
     * Valid only for VAPOCRAQUEUR.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VapocraqueurBlockEntity>> VAPOCRAQUEUR_BE =
            BLOCS_ENTITES.register("vapocraqueur",
                    () -> BlockEntityType.Builder.m_155273_(VapocraqueurBlockEntity::new,
                            VAPOCRAQUEUR.get()).m_58966_(null));

    /**
     * Block, item and block entity trio named "pompe".
     */
    public static final DeferredBlock<PompeBlock> POMPE =
            BLOCS.registerBlock("pompe", PompeBlock::new,
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                            .m_60978_(4.0f).m_60999_().m_60918_(SoundType.f_56743_)
                            .m_60955_());
    /**
     * Plain block item, fourth entry of ONGLET.
     */
    public static final DeferredItem<BlockItem> POMPE_OBJET = OBJETS.registerSimpleBlockItem(POMPE);
    /**
     * Valid only for POMPE.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PompeBlockEntity>> POMPE_BE =
            BLOCS_ENTITES.register("pompe",
                    () -> BlockEntityType.Builder.m_155273_(PompeBlockEntity::new,
                            POMPE.get()).m_58966_(null));

    /**
     * Block, item and block entity trio named "foreuse".
     */
    public static final DeferredBlock<ForeuseBlock> FOREUSE =
            BLOCS.registerBlock("foreuse", ForeuseBlock::new,
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_)
                            .m_60978_(4.0f).m_60999_().m_60918_(SoundType.f_56743_)
                            .m_60955_());
    /**
     * Plain block item, listed in ONGLET after POMPE_OBJET.
     */
    public static final DeferredItem<BlockItem> FOREUSE_OBJET = OBJETS.registerSimpleBlockItem(FOREUSE);
    /**
     * Valid only for FOREUSE.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ForeuseBlockEntity>> FOREUSE_BE =
            BLOCS_ENTITES.register("foreuse",
                    () -> BlockEntityType.Builder.m_155273_(ForeuseBlockEntity::new,
                            FOREUSE.get()).m_58966_(null));

    /**
     * GEYSER is declared far above; reading it through get inside the supplier is what lets the
     * type be declared here.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GeyserBlockEntity>> GEYSER_BE =
            BLOCS_ENTITES.register("geyser",
                    () -> BlockEntityType.Builder.m_155273_(GeyserBlockEntity::new,
                            GEYSER.get()).m_58966_(null));
    /**
     * Binds the block entity to COQUILLE, which has no item of its own.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CoquilleBlockEntity>> COQUILLE_BE =
            BLOCS_ENTITES.register("coquille",
                    () -> BlockEntityType.Builder.m_155273_(CoquilleBlockEntity::new,
                            COQUILLE.get()).m_58966_(null));

    /**
     * LivreItem receives MODID as a constructor argument along with its properties.
     */
    public static final DeferredItem<LivreItem> LIVRE =
            OBJETS.registerItem("livre",
                    p -> new LivreItem(p, MODID));

    /**
     * The display lambda calls get on item holders, so it must only run after items are
     * registered, which is when tab contents are built.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ONGLET =
            ONGLETS.register("dramezo", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.moreindustry_petrol"))
                    .withTabsBefore(CreativeModeTabs.f_256791_)
                    .m_257737_(() -> new ItemStack(JERRYCAN.get()))
                    .m_257501_((parametres, sortie) -> {
                        // Entries appear in the tab in call order: 23 single entries, then the 3
                        // plastic blocks, then the 6 cut buckets, 32 in all.
                        sortie.m_246326_(LIVRE.get());
                        sortie.m_246326_(SEAU_DE_BRUT.get());
                        sortie.m_246326_(TERRE_SUINTANTE_OBJET.get());
                        sortie.m_246326_(POMPE_OBJET.get());
                        sortie.m_246326_(FOREUSE_OBJET.get());
                        sortie.m_246326_(VAPOCRAQUEUR_OBJET.get());
                        sortie.m_246326_(COLONNE_OBJET.get());
                        sortie.m_246326_(FRACTIONNEUR_OBJET.get());
                        sortie.m_246326_(FUEL_TANK_OBJET.get());
                        sortie.m_246326_(REACTEUR_OBJET.get());
                        sortie.m_246326_(GRANULES.get());
                        sortie.m_246326_(EXTRUDEUSE_OBJET.get());
                        sortie.m_246326_(PROFILE.get());
                        sortie.m_246326_(MOULEUSE_INJECTION_OBJET.get());
                        sortie.m_246326_(RESERVOIR_GRANULES.get());
                        sortie.m_246326_(PIECE_POLYPROPYLENE.get());
                        sortie.m_246326_(MOULEUSE_SOUFFLAGE_OBJET.get());
                        sortie.m_246326_(PIECE_POLYETHYLENE.get());
                        sortie.m_246326_(POT_PLASTIQUE_VIDE.get());
                        sortie.m_246326_(DISTRIBUTEUR_OBJET.get());
                        sortie.m_246326_(PANNEAU_PRIX_ESSENCE_OBJET.get());
                        sortie.m_246326_(PANNEAU_PRIX_DIESEL_OBJET.get());
                        sortie.m_246326_(JERRYCAN.get());
                        // Follows PLASTIQUES_OBJETS, and through it the order of PLASTIQUES.
                        for (DeferredItem<BlockItem> plastique : PLASTIQUES_OBJETS) {
                            sortie.m_246326_(plastique.get());
                        }
                        // Les seaux de produits.
                        for (Coupe coupe : COUPES) {
                            // The crude's bucket sits near the top of the tab; the cuts' buckets
                            // come last, in COUPES order.
                            sortie.m_246326_(coupe.seau().get());
                        }
                    }).m_257652_());

    /**
     * By the time this runs, the static initializers have already queued every entry; this
     * constructor only connects them to the bus.
     */
    public Dramezo() {
        // The mod-specific event bus, on which the deferred registers listen for their registry
        // events.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Runs before Port.init and before any register is attached to the bus.
        Tableaux.inscrire(bus);
        // Each row pairs a fully qualified class name with a tag: "CLIENT" on the five client-only
        // classes and "" on the other three. The names are plain strings, so renaming or moving
        // one of these classes is not caught by the compiler.
        Port.init(bus, new String[][]{
                {"com.dramezo.Capacites", ""},
                {"com.dramezo.carburant.Remplissage", ""},
                {"com.dramezo.client.Goulots", "CLIENT"},
                {"com.dramezo.client.DramezoClient", "CLIENT"},
                {"com.dramezo.client.RenduDesFlexibles", "CLIENT"},
                {"com.dramezo.client.renderer.FantomeDePose", "CLIENT"},
                {"com.dramezo.commande.CommandesDramezo", ""},
                {"com.dramezo.livre.LivreEssai", "CLIENT"}});
        // Each of the eleven DeferredRegister fields is handed the bus here, one line apiece; a
        // register added above needs its own line, or its queued entries are never registered.
        COMPOSANTS.register(bus);
        BLOCS.register(bus);
        OBJETS.register(bus);
        ONGLETS.register(bus);
        BLOCS_ENTITES.register(bus);
        PANNEAUX.register(bus);
        GENRES_DE_FLUIDE.register(bus);
        FLUIDES.register(bus);
        CARACTERES.register(bus);
        PARTICULES.register(bus);
        // Last of the eleven registers; the data attachments it holds back DEJA_POMPE and
        // GISEMENT_POSE.
        ATTACHES.register(bus);
    }
}
