package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Base of the plug-in tests: the stand-in server in a temporary folder, with the module's plug-in jar. */
public abstract class ServerTestBase {

    @TempDir
    protected File folder;
    protected Server server;

    protected File configFile() {
        return new File(folder, "plugins/ColoredTexts/config.yml");
    }

    /** Starts the server with the plug-in, config.yml holding these lines as an admin wrote them. */
    protected List<String> start(String... config) throws Exception {
        configFile().getParentFile().mkdirs();
        Files.write(configFile().toPath(), List.of(config));
        server = new Server(folder, new PrintStream(OutputStream.nullOutputStream()));
        server.loadPlugin(new File(System.getProperty("plugin.jar")));
        return server.shown();
    }

    /** Types the lines; returns what the server showed for them. */
    protected List<String> type(String... lines) {
        int from = server.shown().size();
        for (String line : lines) {
            server.line(line);
        }
        return new ArrayList<>(server.shown().subList(from, server.shown().size()));
    }

    protected String config() throws IOException {
        return Files.readString(configFile().toPath());
    }

    @AfterEach
    void stop() {
        if (server != null) {
            server.stop();
        }
    }
}
