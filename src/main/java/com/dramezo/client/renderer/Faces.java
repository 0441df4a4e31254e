package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;

/**
 * Outils de dessin partagés par les rendus des mouleuses : l'avance d'une pièce
 * animée, une face à quatre coins et une boîte.
 */
final class Faces {

    private Faces() {
    }

    /**
     * Où en est une pièce qui va vers l'état {@code cible} depuis l'instant
     * {@code depuis} : 0 au repos, 1 quand la cible est vraie et atteinte.
     * Le mouvement dure {@code duree} ticks, adouci au départ et à l'arrivée.
     */
    static float vers(boolean cible, long depuis, float maintenant, float duree) {
        // The part of the run already done, from 0 to 1; a change dated far back is settled.
        float t = Mth.m_14036_((maintenant - depuis) / duree, 0.0F, 1.0F);
        // Smoothstep: slow at both ends, so the piece neither jumps off nor stops dead.
        float lisse = t * t * (3.0F - 2.0F * t);
        return cible ? lisse : 1.0F - lisse;
    }

    /**
     * Une boîte de {@code (x0, y0, z0)} à {@code (x1, y1, z1)}, ses six faces
     * tournées vers l'extérieur, chacune lue dans la même zone de la texture.
     */
    static void boite(VertexConsumer sommets, PoseStack.Pose repere,
                      float x0, float y0, float z0, float x1, float y1, float z1,
                      float u0, float v0, float u1, float v1, int argb, int eclat) {
        float[][] uv = {{u0, v1}, {u1, v1}, {u1, v0}, {u0, v0}};
        face(sommets, repere, new float[][] {{x0, y1, z0}, {x1, y1, z0}, {x1, y1, z1}, {x0, y1, z1}}, uv, argb, eclat, 0, 1, 0);
        face(sommets, repere, new float[][] {{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}}, uv, argb, eclat, 0, -1, 0);
        face(sommets, repere, new float[][] {{x0, y0, z0}, {x1, y0, z0}, {x1, y1, z0}, {x0, y1, z0}}, uv, argb, eclat, 0, 0, -1);
        face(sommets, repere, new float[][] {{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}}, uv, argb, eclat, 0, 0, 1);
        face(sommets, repere, new float[][] {{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}}, uv, argb, eclat, -1, 0, 0);
        face(sommets, repere, new float[][] {{x1, y0, z0}, {x1, y0, z1}, {x1, y1, z1}, {x1, y1, z0}}, uv, argb, eclat, 1, 0, 0);
    }

    /**
     * Une face de quatre coins, dans l'ordre du tour, avec leurs coordonnées de
     * texture. Si les coins tournent à l'envers de la normale, ils sont repris
     * dans l'autre sens, pour que la face regarde du côté de la normale.
     */
    static void face(VertexConsumer sommets, PoseStack.Pose repere, float[][] p, float[][] uv,
                     int argb, int eclat, float nx, float ny, float nz) {
        float ux = p[1][0] - p[0][0], uy = p[1][1] - p[0][1], uz = p[1][2] - p[0][2];
        float vx = p[2][0] - p[0][0], vy = p[2][1] - p[0][1], vz = p[2][2] - p[0][2];
        float cx = uy * vz - uz * vy, cy = uz * vx - ux * vz, cz = ux * vy - uy * vx;
        // Same rule as the private twins in ReacteurRenderer and ExtrudeuseRenderer.
        boolean envers = cx * nx + cy * ny + cz * nz < 0;
        for (int i = 0; i < 4; i++) {
            int k = envers ? 3 - i : i;
            sommets.m_252986_(repere.m_252922_(), p[k][0], p[k][1], p[k][2])
                    .m_193479_(argb)
                    .m_7421_(uv[k][0], uv[k][1])
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(eclat)
                    .m_252939_(repere.m_252943_(), nx, ny, nz)
                    .m_5752_();
        }
    }
}
