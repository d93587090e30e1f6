// Stand-in for Bukkit's PluginManager: registers listeners and calls their handlers in priority order.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {

    private record Registration(Plugin plugin, Listener listener, Method method, EventPriority priority) {
    }

    private final List<Registration> registrations = new ArrayList<>();

    /** Registers each public @EventHandler method of the listener that takes one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned here, whereas Bukkit also registers private and
        // protected @EventHandler methods and refuses a disabled plug-in.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                registrations.add(new Registration(plugin, listener, method, handler.priority()));
            }
        }
    }

    public void unregisterEvents(Plugin plugin) {
        registrations.removeIf(registration -> registration.plugin() == plugin);
    }

    /** Calls the handlers for the event, LOWEST first and HIGHEST last. */
    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Registration registration : new ArrayList<>(registrations)) {
                if (registration.priority() == priority && registration.method().getParameterTypes()[0].isInstance(event)) {
                    try {
                        registration.method().invoke(registration.listener(), event);
                    } catch (ReflectiveOperationException e) {
                        Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
                                + registration.plugin().getDescription().getName() + ": " + (e.getCause() != null ? e.getCause() : e));
                    }
                }
            }
        }
    }
}
