// Small working replacement for the Updater class that plug-ins copied into their own package. On
// construction it reads the slug's files feed, <address>/<slug>/files.rss (RSS, newest file first, each
// item with a title such as "ColoredTexts v3.1" and a link to the file), where the address, a folder or
// a URL, is given by the system property updater.feed. With no address it contacts nothing.
package me.galvinix.coloredtexts;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bukkit.plugin.Plugin;
import org.w3c.dom.Element;

public class Updater {

    public enum UpdateType {
        /** Compares the newest file's version with the plug-in's; downloads nothing. */
        NO_DOWNLOAD,
        /** Downloads the newest file into the server's plugins/update/ folder. */
        NO_VERSION_CHECK
    }

    public enum UpdateResult {
        SUCCESS, NO_UPDATE, UPDATE_AVAILABLE, FAIL_DOWNLOAD, FAIL_DBO, FAIL_NOVERSION, FAIL_BADSLUG
    }

    private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)*");

    private UpdateResult result;
    private String latestVersionString;
    private long fileSize;

    public Updater(Plugin plugin, String slug, File pluginFile, UpdateType type, boolean announce) {
        URL feed;
        Element newest;
        try {
            String address = System.getProperty("updater.feed");
            URL base;
            if (address != null && address.contains(":/")) {
                base = new URL(address.endsWith("/") ? address : address + "/");
            } else if (address != null && new File(address).isDirectory()) {
                base = new File(address).toURI().toURL();
            } else {
                throw new IOException("no files feed at " + address);
            }
            feed = new URL(base, slug + "/files.rss");
            try (InputStream in = feed.openStream()) {
                newest = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("item").item(0);
            }
        } catch (FileNotFoundException e) {
            result = UpdateResult.FAIL_BADSLUG;
            return;
        } catch (Exception e) {
            result = UpdateResult.FAIL_DBO;
            return;
        }
        latestVersionString = newest == null ? "" : text(newest, "title");
        Matcher latest = VERSION.matcher(latestVersionString);
        if (!latest.find()) {
            result = UpdateResult.FAIL_NOVERSION;
            return;
        }
        try {
            URL link = new URL(feed, text(newest, "link"));
            if (type == UpdateType.NO_DOWNLOAD) {
                fileSize = link.openConnection().getContentLengthLong();
                result = newer(latest.group(), plugin.getDescription().getVersion()) ? UpdateResult.UPDATE_AVAILABLE : UpdateResult.NO_UPDATE;
                return;
            }
            File target = new File(new File(plugin.getDataFolder().getParentFile(), "update"), pluginFile.getName());
            target.getParentFile().mkdirs();
            try (InputStream in = link.openStream()) {
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            if (announce) {
                Logger.getLogger("Minecraft").info("Downloaded " + latestVersionString + " to " + target);
            }
            result = UpdateResult.SUCCESS;
        } catch (IOException e) {
            result = UpdateResult.FAIL_DOWNLOAD;
        }
    }

    private static String text(Element item, String tag) {
        return item.getElementsByTagName(tag).getLength() == 0 ? "" : item.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    /** Whether the latest version is higher, number by number, than the installed one. */
    private static boolean newer(String latest, String installed) {
        Matcher matcher = VERSION.matcher(installed);
        String[] theirs = latest.split("\\.");
        String[] ours = matcher.find() ? matcher.group().split("\\.") : new String[0];
        for (int i = 0; i < Math.max(theirs.length, ours.length); i++) {
            long difference = (i < theirs.length ? Long.parseLong(theirs[i]) : 0) - (i < ours.length ? Long.parseLong(ours[i]) : 0);
            if (difference != 0) {
                return difference > 0;
            }
        }
        return false;
    }

    public UpdateResult getResult() {
        return result;
    }

    /** The newest file's title. */
    public String getLatestVersionString() {
        return latestVersionString;
    }

    /** The newest file's size in bytes. */
    public long getFileSize() {
        return fileSize;
    }
}
