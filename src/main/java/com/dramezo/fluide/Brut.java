/*
 * Supplies the client-side rendering extensions for the mod's fluids. The crude uses one fixed set
 * of texture locations and a dark fog colour. Each cut gets a still and flowing texture pair built
 * from its name, and keeps the default fog.
 */
package com.dramezo.fluide;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

import org.joml.Vector3f;

/**
 * Le rendu client des fluides : les textures du brut et celles des coupes.
 */
public final class Brut {

    private Brut() {
    }

    public static final ResourceLocation NAPPE = new ResourceLocation("moreindustry_petrol",
            "block/dramezo_brut_nappe");
    public static final ResourceLocation COULEE = new ResourceLocation("moreindustry_petrol",
            "block/dramezo_brut_coulee");
    /**
     * The overlay names the same path as NAPPE, so the crude's overlay reuses its still-surface
     * texture.
     */
    private static final ResourceLocation VOILE = new ResourceLocation("moreindustry_petrol",
            "block/dramezo_brut_nappe");

    public static IClientFluidTypeExtensions extensions() {
        return new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return NAPPE;
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return COULEE;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return VOILE;
            }

            // Teinte blanche : les textures donnent seules la couleur.
            @Override
            public int getTintColor() {
                // The top byte is alpha, also at full, so the tint makes nothing translucent.
                return 0xFFFFFFFF;
            }

            // Brouillard presque noir sous la nappe.
            @Override
            public Vector3f modifyFogColor(Camera camera, float partiellePassee, ClientLevel monde,
                    int densiteDeRendu, float obscurciteAmbiante, Vector3f couleur) {
                // Ignores the incoming colour and all camera and level arguments, and builds a new
                // vector on each call.
                return new Vector3f(0.05F, 0.04F, 0.03F);
            }
        };
    }

    /** Aucun recouvrement de rendu. */
    public static int sansRecouvrement() {
        return OverlayTexture.f_118083_;
    }

    /** Les textures d'une coupe, tirées de son nom. */
    public static IClientFluidTypeExtensions coupe(String nom) {
        // Paths follow block/<nom>_nappe and block/<nom>_coulee; for nom "x" the still texture is
        // moreindustry_petrol:block/x_nappe. The ResourceLocation constructor rejects a nom with
        // characters not allowed in a resource path.
        ResourceLocation nappe = new ResourceLocation("moreindustry_petrol", "block/" + nom + "_nappe");
        ResourceLocation coulee = new ResourceLocation("moreindustry_petrol", "block/" + nom + "_coulee");
        return new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return nappe;
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return coulee;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                // As with the crude, the overlay reuses the still texture. With no fog override,
                // the interface's default fog handling applies to cuts.
                return nappe;
            }

            @Override
            public int getTintColor() {
                return 0xFFFFFFFF;
            }
        };
    }
}
