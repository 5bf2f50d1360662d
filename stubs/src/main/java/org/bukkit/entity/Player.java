// Stand-in for the Bukkit API: a player online, standing in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final World world;
	private Location location;

	public Player(String name, World world, Location location) {
		super(name);
		this.world = world;
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return world;
	}
}
