// Stand-in for the Metrics class that plug-ins copied into their own package to report usage statistics.
// It sends nothing: the statistics service is not reached from here.
package me.galvinix.coloredtexts;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

    public Metrics(Plugin plugin) throws IOException {
    }

    /** Reports that nothing was started. */
    public boolean start() {
        return false;
    }
}
