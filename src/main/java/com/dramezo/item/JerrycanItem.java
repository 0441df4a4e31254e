/*
 * An item for a portable fuel can holding one bucket, with its contents kept in the CONTENU
 * component. recipient exposes a stack as a fluid handler that admits only fuels. contenu reads
 * the component back, and the bar, the bar colour and the tooltip are all derived from that
 * reading.
 */
package com.dramezo.item;

import com.morecubic.port1201.Composants;
import com.morecubic.port1201.FluidHandlerItemStack;
import com.morecubic.port1201.Fluides;
import com.morecubic.port1201.SimpleFluidContent;
import com.dramezo.Dramezo;
import com.dramezo.carburant.Carburants;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/**
 * Le jerrycan : une petite réserve portable de carburant, remplie et vidée
 * comme un réservoir.
 */
public class JerrycanItem extends Item {

    /** Capacité en millibuckets : un seau. */
    public static final int CAPACITE = 1_000;

    public JerrycanItem(Properties proprietes) {
        // Un seul jerrycan par case.
        super(proprietes.m_41487_(1));
        // Empty content is given as this item's default value for CONTENU.
        Composants.defaut(this, Dramezo.CONTENU.get(), SimpleFluidContent.EMPTY);
    }

    /**
     * Le jerrycan vu comme réservoir : il n'accepte que des carburants.
     */
    public static FluidHandlerItemStack recipient(ItemStack pile) {
        // CAPACITE is passed as the handler's capacity. Only canFillFluidType is narrowed, so
        // draining is left to the base handler.
        return new FluidHandlerItemStack(Dramezo.CONTENU, pile, CAPACITE) {
            @Override
            public boolean canFillFluidType(FluidStack quoi) {
                return Carburants.estUnCarburant(quoi);
            }
        };
    }

    /** Ce que le jerrycan porte ; sans contenu, {@linkplain FluidStack#EMPTY vide}. */
    public static FluidStack contenu(ItemStack pile) {
        SimpleFluidContent contenu = Composants.get(pile, Dramezo.CONTENU.get());
        // A missing component is read as FluidStack.EMPTY, so callers never receive null.
        return contenu == null ? FluidStack.EMPTY : contenu.copy();
    }

    @Override
    public boolean m_142522_(ItemStack pile) {
        // The bar is shown only while the can holds something.
        return !contenu(pile).isEmpty();
    }

    @Override
    public int m_142158_(ItemStack pile) {
        // Scales the amount to a bar width of 0 to 13, rounded. For example, 500 mB gives
        // round(6.5) = 7, and a full can of 1000 mB gives 13.
        return Math.round(13.0F * contenu(pile).getAmount() / CAPACITE);
    }

    @Override
    public int m_142159_(ItemStack pile) {
        // Diesel gets one bar colour and any other content gets the other.
        return Carburants.estDuDiesel(contenu(pile)) ? 0xF2C230 : 0x4CC24A;
    }

    @Override
    public void m_7373_(ItemStack pile, @Nullable Level monde, List<Component> lignes,
            TooltipFlag drapeau) {
        FluidStack contenu = contenu(pile);
        if (contenu.isEmpty()) {
            // The filled tooltip passes three arguments in order: the fluid's name, its amount and
            // the capacity.
            lignes.add(Component.m_237115_("tooltip.moreindustry_petrol.jerrycan_vide"));
        } else {
            lignes.add(Component.m_237110_("tooltip.moreindustry_petrol.jerrycan",
                    Fluides.getHoverName(contenu), contenu.getAmount(), CAPACITE));
        }
    }
}
