/*
 * Stores a reservoir's contents in the item's custom data and reads them back. avec builds a
 * filled reservoir, contenu and granules decode it, and the tooltip and bar overrides display it.
 * Granules are saved as a bare count under "granules". Any other item is saved as a registry id
 * under "objet" plus a count under "nombre".
 */
package com.dramezo.item;

import com.morecubic.port1201.Composants;
import com.morecubic.port1201.CustomData;
import com.morecubic.port1201.DataComponents;
import com.dramezo.Dramezo;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * Le reservoir a granules : un bloc-objet qui garde son contenu (des granules ou un autre objet,
 * jusqu'a {@link #CAPACITE}) dans ses donnees.
 */
public class ReservoirGranulesItem extends BlockItem {
    /**
     * Upper bound applied when an "objet" count is read, and the full-bar value: 300 units fill
     * all 13 bar steps.
     */
    public static final int CAPACITE = 300;

    public ReservoirGranulesItem(Block bloc, Item.Properties proprietes) {
        super(bloc, proprietes.m_41487_(1));
    }

    /**
     * Falls back to the empty custom data when the stack has none, so every reader here gets a
     * tag, never a missing value.
     */
    private static CompoundTag donnees(ItemStack objet) {
        return Composants.getOrDefault(objet, DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    /** Le nombre de granules contenus (0 si le reservoir contient autre chose). */
    public static int granules(ItemStack objet) {
        CompoundTag etiquette = donnees(objet);
        // A stored granules count is returned as is, without the CAPACITE clamp that contenu
        // applies to "objet" counts.
        if (etiquette.m_128441_("granules"))
            return etiquette.m_128451_("granules");
        // Without that key, the count comes from contenu, so an "objet" entry naming the granules
        // item still counts, and any other item gives 0.
        ItemStack dedans = contenu(objet);
        return dedans.m_150930_(Dramezo.GRANULES.get()) ? dedans.m_41613_() : 0;
    }

    /** Le contenu du reservoir. {@code granules} designe la cle-nombre des granules ; tout autre
     *  objet est stocke sous {@code objet} (id du registre) et {@code nombre}. */
    public static ItemStack contenu(ItemStack objet) {
        CompoundTag etiquette = donnees(objet);
        // The "objet" entry wins over "granules", and its count is clamped to 0..CAPACITE, so a
        // "nombre" of 450 reads as 300 and -5 reads as empty.
        if (etiquette.m_128441_("objet")) {
            Item quoi = BuiltInRegistries.f_257033_.m_7745_(
                    new ResourceLocation(etiquette.m_128461_("objet")));
            int combien = Math.min(CAPACITE, Math.max(0, etiquette.m_128451_("nombre")));
            return combien <= 0 ? ItemStack.f_41583_ : new ItemStack(quoi, combien);
        }
        // A missing key reads as 0, so a reservoir with no data reports empty.
        int granules = etiquette.m_128451_("granules");
        return granules <= 0 ? ItemStack.f_41583_ : new ItemStack(Dramezo.GRANULES.get(), granules);
    }

    public static ItemStack avec(int granules) {
        // A non-positive count gives a reservoir with no data tag.
        return avec(granules <= 0 ? ItemStack.f_41583_ : new ItemStack(Dramezo.GRANULES.get(), granules));
    }

    /** Un reservoir contenant ce stack. */
    public static ItemStack avec(ItemStack dedans) {
        ItemStack objet = new ItemStack(Dramezo.RESERVOIR_GRANULES.get());
        // An empty stack leaves the new reservoir without custom data, which contenu reads back as
        // empty.
        if (dedans.m_41619_())
            return objet;
        CompoundTag etiquette = new CompoundTag();
        if (dedans.m_150930_(Dramezo.GRANULES.get()))
            etiquette.m_128405_("granules", dedans.m_41613_());
        else {
            // The count is written unclamped and is only limited when contenu reads it.
            etiquette.m_128359_("objet", BuiltInRegistries.f_257033_.m_7981_(dedans.m_41720_()).toString());
            etiquette.m_128405_("nombre", dedans.m_41613_());
        }
        Composants.set(objet, DataComponents.CUSTOM_DATA, CustomData.of(etiquette));
        return objet;
    }

    private static int combien(ItemStack objet) {
        // Bar visibility and width both use this decoded size, so they agree with the tooltip.
        return contenu(objet).m_41613_();
    }

    @Override
    public void m_7373_(ItemStack objet, @Nullable Level monde, List<Component> lignes, TooltipFlag drapeau) {
        ItemStack dedans = contenu(objet);
        lignes.add(dedans.m_41619_()
                ? Component.m_237115_("item.moreindustry_petrol.reservoir_granules.vide").m_130940_(ChatFormatting.GRAY)
                : Component.m_237110_("item.moreindustry_petrol.reservoir_granules.contenu",
                        dedans.m_41786_(), dedans.m_41613_(), CAPACITE).m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public boolean m_142522_(ItemStack objet) {
        return combien(objet) > 0;
    }

    @Override
    public int m_142158_(ItemStack objet) {
        // Scales the count onto 13 steps: 150 gives 13*150/300 = 6.5, rounded to 7, and 300 gives
        // 13.
        return Math.round(13.0F * combien(objet) / CAPACITE);
    }

    @Override
    public int m_142159_(ItemStack objet) {
        return 0xE8E4D8;
    }
}
