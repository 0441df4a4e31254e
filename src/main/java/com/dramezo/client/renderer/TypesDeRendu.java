package com.dramezo.client.renderer;

import java.util.function.Function;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** Les types de rendu propres aux rendus du mod. */
public final class TypesDeRendu {

    private TypesDeRendu() {
    }

    /**
     * Le jet du géyser, appliqué à l'atlas de sa texture : translucide, sans
     * élimination des faces arrière (ses deux plans croisés se voient des deux
     * côtés), teinté et éclairé par sommet, avec le recouvrement. C'est le type
     * translucide des entités, que le jeu garde déjà un par texture.
     */
    public static final Function<ResourceLocation, RenderType> JET = RenderType::m_110473_;
}
