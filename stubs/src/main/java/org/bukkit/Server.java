// Stand-in for the Bukkit server: its plug-in manager and its folder.
package org.bukkit;

import java.io.File;

import org.bukkit.plugin.PluginManager;

public class Server {
	private final PluginManager pluginManager = new PluginManager();

	public Server() {
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// the folder the server was started in
	public File getWorldContainer() {
		return new File(".");
	}
}
