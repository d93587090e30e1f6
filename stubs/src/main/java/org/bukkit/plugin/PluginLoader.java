// Stand-in for Bukkit's PluginLoader: turns a plug-in off and on again.
package org.bukkit.plugin;

public interface PluginLoader {

    /** Removes the plug-in's listeners and calls onDisable, when it is enabled. */
    void disablePlugin(Plugin plugin);

    /** Calls onEnable, when it is disabled. */
    void enablePlugin(Plugin plugin);
}
