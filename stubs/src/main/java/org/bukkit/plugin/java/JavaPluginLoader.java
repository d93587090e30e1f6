// Stand-in for Bukkit's JavaPluginLoader: loads a plug-in jar in a class loader of its own, and turns
// plug-ins on and off.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public class JavaPluginLoader implements PluginLoader {

    private final Server server;

    public JavaPluginLoader(Server server) {
        this.server = server;
    }

    /** Reads plugin.yml from the jar and makes its main class; the jar's own classes come before the server's. */
    public JavaPlugin loadPlugin(File jar) throws Exception {
        URLClassLoader classLoader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) {
                        return loaded;
                    }
                    try {
                        return findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        PluginDescriptionFile description;
        // A jar without plugin.yml fails here with a NullPointerException, whereas Bukkit throws
        // InvalidDescriptionException.
        try (InputStream pluginYml = classLoader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(pluginYml);
        }
        JavaPlugin plugin = (JavaPlugin) classLoader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, server, description, jar, new File(new File(server.getFolder(), "plugins"), description.getName()));
        return plugin;
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            // No PluginDisableEvent is sent here, unlike Bukkit, and the listeners go before
            // onDisable runs rather than after it.
            server.getPluginManager().unregisterEvents(plugin);
            ((JavaPlugin) plugin).setEnabled(false);
            ((JavaPlugin) plugin).onDisable();
        }
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            ((JavaPlugin) plugin).setEnabled(true);
            ((JavaPlugin) plugin).onEnable();
        }
    }
}
