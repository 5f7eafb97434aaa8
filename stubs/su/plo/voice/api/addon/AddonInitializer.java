// Stand-in for PlasmoVoice's API (host): an addon's lifecycle.
package su.plo.voice.api.addon;

public interface AddonInitializer {
    void onAddonInitialize();

    void onAddonShutdown();
}
