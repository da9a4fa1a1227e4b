/*
 * Mod-bus client handler that, when the overlay layers event fires, adds a VeinMiningHudOverlay to
 * Forge's layered GUI drawing under the id "hengchuang_veinmining:veinmining_hud".
 */
package com.example.veinmining.client;

import com.example.veinmining.client.gui.VeinMiningHudOverlay;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "hengchuang_veinmining", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientModBusEvents {

    @SubscribeEvent
    public static void onAddOverlayLayers(AddGuiOverlayLayersEvent event) {
        ForgeLayeredDraw layeredDraw = event.getLayeredDraw();
        ResourceLocation overlayId =
            ResourceLocation.fromNamespaceAndPath("hengchuang_veinmining", "veinmining_hud");
        // Registers one overlay instance, which the layered draw then holds for rendering.
        layeredDraw.add(overlayId, new VeinMiningHudOverlay());
    }
}
