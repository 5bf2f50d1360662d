// Stand-in for the Bukkit API: one block of the world, with its numeric type id and data.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
	private final int x, y, z;
	private int id;
	private byte data;

	public Block(int x, int y, int z) {
		this.x = x; this.y = y; this.z = z;
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }

	public boolean isEmpty() {
		return id == 0;
	}

	public int getTypeId() {
		return id;
	}

	public byte getData() {
		return data;
	}

	public void setType(Material type) {
		setTypeIdAndData(type.getId(), (byte) 0);
	}

	public void setTypeIdAndData(int type, byte data) {
		this.id = type;
		this.data = data;
	}
}
