// Stand-in for FML's ModList: the ids of the loaded mods (the stand-ins present, plus what the loader adds).
package net.neoforged.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = ConcurrentHashMap.newKeySet();

    private ModList() {
        mods.addAll(Set.of("minecraft", "neoforge", "create", "curios", "jei"));
    }

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.contains(modId); }

    // Stand-in: called by the loader for each mod it loads.
    public void add(String modId) { mods.add(modId); }
}
