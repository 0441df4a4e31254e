/*
 * Client particle built from a sprite set: the nested provider passes its SpriteSet to each new
 * drop, whose constructor applies the given velocity and randomizes size and lifespan, and whose
 * tick re-applies the sprite set and lowers f_107230_ over the last 35% of f_107225_.
 */
package com.dramezo.client.particule;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Une goutte de brut qui retombe.
 */
public class GoutteDeBrut extends TextureSheetParticle {

	private final SpriteSet sprites;

	protected GoutteDeBrut(ClientLevel monde, double x, double y, double z,
			double vx, double vy, double vz, SpriteSet images) {
		// The super constructor gets zero velocity, then the requested velocity is written
		// straight into the fields, so it replaces whatever the super constructor set.
		super(monde, x, y, z, 0.0, 0.0, 0.0);
		this.f_107215_ = vx;
		this.f_107216_ = vy;
		this.f_107217_ = vz;
		this.f_107226_ = 1.35F;
		this.f_172258_ = 0.985F;
		this.f_107663_ *= 0.55F + this.f_107223_.m_188501_() * 0.35F;
		this.f_107225_ = 24 + this.f_107223_.m_188503_(22);
		this.f_107219_ = true;
		this.m_107253_(1.0F, 1.0F, 1.0F);
		this.m_108339_(images);
		this.sprites = images;
	}

	@Override
	public void m_5989_() {
		super.m_5989_();
		// Linear ramp from 1 to 0: with f_107225_ = 40 the fade starts after 26, and at 33 gives 1
		// − 7/14 = 0.5.
		if (this.f_107224_ > this.f_107225_ * 0.65F) {
			// S'efface progressivement sur la fin de sa vie.
			this.f_107230_ = 1.0F - (this.f_107224_ - this.f_107225_ * 0.65F)
					/ (this.f_107225_ * 0.35F);
		}
		this.m_108339_(this.sprites);
	}

	@Override
	public ParticleRenderType m_7556_() {
		return ParticleRenderType.f_107431_;
	}

	/**
	 * Fabrique les gouttes avec le jeu d'images de la particule.
	 */
	public static class Fournisseur implements ParticleProvider<SimpleParticleType> {

		private final SpriteSet images;

		public Fournisseur(SpriteSet images) {
			this.images = images;
		}

		@Override
		public Particle m_6966_(SimpleParticleType genre, ClientLevel monde,
				double x, double y, double z, double vx, double vy, double vz) {
			return new GoutteDeBrut(monde, x, y, z, vx, vy, vz, this.images);
		}
	}
}
