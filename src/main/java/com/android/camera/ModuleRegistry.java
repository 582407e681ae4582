package com.android.camera;

/**
 * The registry of the factory mode (mode 4): the activity prepares it before it creates that
 * mode's module and cleans it up before any switch. The photo module that ModuleFactory creates
 * registers nothing, so there is nothing to prepare or clean.
 */
public final class ModuleRegistry {
    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    public void prepareStart() {
    }

    public void cleanup() {
    }
}
