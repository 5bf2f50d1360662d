// Stand-in for the Bukkit API: the static door to the one running server.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static Server server;

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	// reaches every player online and the console alike
	public static void broadcastMessage(String message) {
		System.out.println("[Broadcast] " + message);
	}
}
