/*
 * Starts the mod: each registry class fills its static fields when it is loaded, so the four empty
 * register calls are what trigger those registrations. It then hooks the end of every world tick
 * to advance the shared CinematicManager once for each player in that world.
 */
package com.brivovia;

import com.brivovia.cinematics.CinematicManager;
import com.brivovia.registry.ModBlockEntities;
import com.brivovia.registry.ModBlocks;
import com.brivovia.registry.ModItems;
import com.brivovia.registry.ModSounds;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrivoVia implements ModInitializer {

    public static final String MOD_ID = "brivovia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ModBlocks.register();
        ModBlockEntities.register();
        ModItems.register();
        ModSounds.register();

        // Cinematics advance once a server tick for every player, in whichever world the player is
        ServerTickEvents.END_WORLD_TICK.register(world -> {
            for (class_3222 player : world.method_18456()) CinematicManager.get().tick(player);
        });
    }
}
