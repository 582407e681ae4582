package com.android.camera;

/**
 * Stand-in for the registry of the factory mode (mode 4), which is not part of this code: there is
 * nothing to set up or clean.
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
