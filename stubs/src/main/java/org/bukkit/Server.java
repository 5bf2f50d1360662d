// Stand-in for the Bukkit server: loads the plug-in by its plugin.yml, keeps one world, all air, and one player
// online, Steve, and plays each line of standard input as what Steve or the console does (the README lists them).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World();
	private final Player player = new Player("Steve", world, new Location(0, 64, 0));
	private final CommandSender console = new CommandSender("Console");
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Server() throws Exception {
		Bukkit.server = this;
		Map<String, Object> description;
		try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File("plugins", (String) description.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.handle(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void handle(String line) throws ReflectiveOperationException {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
		case "":
			break;
		case "setblock":
			set(w);
			break;
		case "block":
			Block block = block(w);
			System.out.println(block.getTypeId() + ":" + block.getData());
			break;
		case "tp":
			player.teleport(new Location(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])));
			break;
		case "left":
			click(Action.LEFT_CLICK_BLOCK, block(w), EquipmentSlot.HAND);
			break;
		case "right":
			click(Action.RIGHT_CLICK_BLOCK, block(w), EquipmentSlot.HAND, EquipmentSlot.OFF_HAND);
			break;
		case "break":
			// These events carry only the player, unlike Bukkit's block events, which also carry
			// the block.
			if (!pluginManager.callEvent(new BlockBreakEvent(player)).isCancelled()) block(w).setType(Material.AIR);
			break;
		case "place":
			if (!pluginManager.callEvent(new BlockPlaceEvent(player)).isCancelled()) set(w);
			break;
		default:
			CommandSender sender = w[0].startsWith("/") ? player : console;
			String name = w[0].substring(w[0].startsWith("/") ? 1 : 0);
			Map<String, Object> command = commands.get(name);
			if (command == null) {
				sender.sendMessage("Unknown command");
			} else if (!plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(w, 1, w.length))
					&& command.get("usage") != null) {
				sender.sendMessage(command.get("usage").toString().replace("<command>", name));
			}
		}
	}

	// one event a hand, as the game sends them
	private void click(Action action, Block block, EquipmentSlot... hands) throws ReflectiveOperationException {
		for (EquipmentSlot hand : hands) {
			pluginManager.callEvent(new PlayerInteractEvent(player, action, block, hand));
		}
	}

	private Block block(String[] w) {
		return world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
	}

	private void set(String[] w) {
		block(w).setTypeIdAndData(Integer.parseInt(w[4]), (byte) (w.length > 5 ? Integer.parseInt(w[5]) : 0));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// the folder the server was started in
	public File getWorldContainer() {
		return new File(".");
	}
}
