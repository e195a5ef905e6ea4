// Stand-in for NeoForge's RegisterGameTestsEvent: mod-bus event collecting the game-test holder classes.
package net.neoforged.neoforge.event;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    private final Set<Class<?>> holders = new LinkedHashSet<>();

    public void register(Class<?> testClass) { holders.add(testClass); }

    // Stand-in: the registered classes, in registration order, for the loader to keep.
    public Set<Class<?>> getGameTestHolders() { return Collections.unmodifiableSet(holders); }
}
