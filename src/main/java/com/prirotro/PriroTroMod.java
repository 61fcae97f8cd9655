/*
 * Client-only mod entry point. Its constructor registers CipherConfig.SPEC as the client config
 * and hooks the settings screen into the mod's config button.
 */
package com.prirotro;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(value = PriroTroMod.MODID, dist = Dist.CLIENT)
public final class PriroTroMod {
    public static final String MODID = "incognito";

    public PriroTroMod(ModContainer modContainer) {

        modContainer.registerConfig(ModConfig.Type.CLIENT, CipherConfig.SPEC);
        PriroTroClient.registerConfigScreen(modContainer);
    }
}
