// Stand-in for NeoForge's RegisterKeyMappingsEvent: binds the key mappings that mods register.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
        key.bind();
    }
}
