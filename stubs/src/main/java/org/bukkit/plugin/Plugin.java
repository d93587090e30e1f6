// Stand-in for Bukkit's Plugin: what the server, Metrics and Updater know of a plug-in.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {

    PluginDescriptionFile getDescription();

    /** plugins/<plug-in name> in the server's folder, where its config.yml lives. */
    File getDataFolder();

    boolean isEnabled();
}
