// Stand-in for the Bukkit 1.9 API (stubs/bukkit): no Bukkit server can be had here.
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;

	public PotionEffect(PotionEffectType type) {
		this.type = type;
	}

	public PotionEffectType getType() {
		return type;
	}

	@Override
	public String toString() {
		return type.name();
	}
}
