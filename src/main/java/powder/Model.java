/*
 * Model builds a model from player clicks. A left click stores one corner, and a right click forms
 * a box. Each box must have no empty blocks on its shell; its face textures are then captured and
 * its blocks cleared. Boxes accumulate until endmodel, which needs setorigin first. endmodel packs
 * every face into one atlas through TexFace.updateUV and emits JSON from the ModelMaker templates,
 * with coordinates relative to the origin. It writes a .json file and a .png file under the
 * working directory.
 */
package powder;

import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class Model {
	Player activePlayer = null;
	List<Box> boxes = new ArrayList<Box>();
    int pos1_x=0,pos1_y=0,pos1_z=0;
    int xorigin=0,yorigin=0,zorigin=0;
    
    boolean firstset = false,setorigin=false;
    
    /**
     * The result is true when the block at the coordinates is not empty.
     */
    public boolean chkValid(int x,int y,int z,World w) {
    	return !w.getBlockAt(x,y,z).isEmpty();
    }
    
	public void setorigin(int xin,int yin,int zin) {
		xorigin = xin; yorigin = yin; zorigin = zin;
		setorigin = true;
	}
	
	public Model(Player player) {
		p = player;
		boxes.clear();
	}
	
	public boolean endmodel(int xs,int ys,String modelname) {
		if(!setorigin) {
			p.sendMessage("Error: You have not set an origin for this model. Use /setorigin");
			return false;
		}
		// These scales map atlas pixels into a 0–16 UV space. For example, xs=64 gives 0.25 units
		// per pixel.
		double uvscaleX = 16.0/xs;
		double uvscaleY = 16.0/ys;
		BufferedImage img = new BufferedImage(xs, ys, BufferedImage.TYPE_INT_ARGB);
		// A nonzero low byte in the mask marks an occupied pixel. Faces are placed first-fit, in
		// the order the boxes were added. If any face does not fit, the method returns before any
		// file is written.
		BufferedImage mask = new BufferedImage(xs, ys, BufferedImage.TYPE_BYTE_GRAY);
		for(int x=0;x<xs;x++) { for(int y=0;y<ys;y++) {
			img.setRGB(x, y, 0x00000000);
			mask.setRGB(x,y,0);
		} }
		StringBuilder str = new StringBuilder(String.format(ModelMaker.START_STR, modelname));
		//now for each box
		for(Box b : boxes) { for(TexFace f : b.texture) {
			if(!f.updateUV(mask,img, xs, ys)) {
				Bukkit.broadcastMessage("Error! texture not large enough! please try the command again with larger texture size.");
				return false;
			}
		} }
		// The offset is 1% of a pixel. Each minimum edge gains it and each maximum edge loses it,
		// so UVs pull inward and adjacent atlas faces do not bleed into each other.
		double offsetx = uvscaleX / 100.0;
		double offsety = uvscaleY / 100.0;
		for(int i=0;i<boxes.size();i++) {
			Box b = boxes.get(i);
			TexFace[] tex = b.texture;
			// The to-corner adds 1 because block coordinates are inclusive while model coordinates
			// mark block edges. A box spanning 3..5 with origin 3 becomes 0..3. North and east
			// list the maximum UV corner first, while down, south and west swap only the vertical
			// pair.
			str.append(String.format(ModelMaker.COMPONENT_LITERAL,
					b.x1-xorigin,b.y1-yorigin,b.z1-zorigin,
					b.x2-xorigin+1,b.y2-yorigin+1,b.z2-zorigin+1,
					//down
					offsetx+uvscaleX * tex[4].uvX,-offsety+uvscaleY * (tex[4].uvY + tex[4].height),
					-offsetx+uvscaleX * (tex[4].uvX + tex[4].width),offsety+uvscaleY * tex[4].uvY,
					//up
					offsetx+uvscaleX * tex[5].uvX,offsety+uvscaleY * tex[5].uvY,
					-offsetx+uvscaleX * (tex[5].uvX + tex[5].width),-offsety+uvscaleY * (tex[5].uvY + tex[5].height),
					//north
					-offsetx+uvscaleX * (tex[0].uvX + tex[0].width),-offsety+uvscaleY * (tex[0].uvY + tex[0].height),
					offsetx+uvscaleX * tex[0].uvX,offsety+uvscaleY * tex[0].uvY,
					//south
					offsetx+uvscaleX * tex[1].uvX,-offsety+uvscaleY * (tex[1].uvY + tex[1].height),
					-offsetx+uvscaleX * (tex[1].uvX + tex[1].width),offsety+uvscaleY * tex[1].uvY,
					//west
					offsetx+uvscaleX * tex[2].uvX,-offsety+uvscaleY * (tex[2].uvY + tex[2].height),
					-offsetx+uvscaleX * (tex[2].uvX + tex[2].width),offsety+uvscaleY * tex[2].uvY,
					//east
					-offsetx+uvscaleX * (tex[3].uvX + tex[3].width),-offsety+uvscaleY * (tex[3].uvY + tex[3].height),
					offsetx+uvscaleX * tex[3].uvX,offsety+uvscaleY * tex[3].uvY));
			// Only the last box gets LIST_END, and every other box gets LIST_CONT. With no boxes,
			// neither is appended.
			if(i==boxes.size()-1) str.append(ModelMaker.LIST_END);
			else str.append(ModelMaker.LIST_CONT);
		}
		str.append(ModelMaker.END_STR);
		//write the model to the file
		String filename = modelname + ".json";
		String imgname = modelname + ".png";
		// saved becomes false if either write fails. The image is still attempted after a failed
		// JSON write.
		boolean saved = true;
		try (Writer writer = new BufferedWriter(
					     new OutputStreamWriter(
					        new FileOutputStream(resolveOutput(filename)), "utf-8"))) {
			  writer.write(str.toString());
			  writer.close();
			  Bukkit.broadcastMessage("Model written to: " + ModelMaker.instance.getServer().getWorldContainer().getCanonicalPath() + File.separator + filename);
		} catch (IOException e) {
			Bukkit.broadcastMessage("Error could not write model to file");
			saved = false;
			e.printStackTrace(); //There was an error
		}
		//write image to file
		try {
			File outputfile = resolveOutput(imgname);
			ImageIO.write(img, "png", outputfile);
			Bukkit.broadcastMessage("Image written to: " + ModelMaker.instance.getServer().getWorldContainer().getCanonicalPath() + File.separator + imgname);
		} catch (IOException e) {
			Bukkit.broadcastMessage("Error could not write image to file");
			saved = false;
			e.printStackTrace();
		}
		
		return saved;
	}

	/**
	 * The name is resolved against the canonical working directory. Any path leaving that
	 * directory, such as "../x.json", or equal to it, throws an IOException, which the callers
	 * report as a write failure.
	 */
	private static File resolveOutput(String name) throws IOException {
		File base = new File("").getCanonicalFile();
		File out = new File(base, name).getCanonicalFile();
		if(!out.toPath().startsWith(base.toPath()) || out.equals(base)) {
			throw new IOException("Invalid model name: " + name);
		}
		return out;
	}

	Player p;
	
	/**
	 * The box uses the min/max of both corners, so the clicks can mark either diagonal.
	 */
	public void addblock(PlayerInteractEvent event) {
		if(event.getAction() == Action.LEFT_CLICK_BLOCK) {
			pos1_x = event.getClickedBlock().getX();
			pos1_y = event.getClickedBlock().getY();
			pos1_z = event.getClickedBlock().getZ();
			firstset = true;
			p.sendMessage("Position 1 set");
		} else if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if(!firstset) {
				Bukkit.broadcastMessage("Error, position 1 not set. Please set position one first using left click.");
				return;
			}
			int xn = event.getClickedBlock().getX();
			int yn = event.getClickedBlock().getY();
			int zn = event.getClickedBlock().getZ();
			Box box = new Box(Math.min(pos1_x, xn),Math.min(pos1_y, yn),Math.min(pos1_z, zn),
					Math.max(pos1_x, xn),Math.max(pos1_y,yn),Math.max(pos1_z,zn));
			//lets check that:
			//1- There are blocks over all faces of the rectangular prism to be removed
			//2- This is not air
			boolean valid = true;
			//north and south of the box
			for(int x=box.x1;x<=box.x2;x++) { for(int y=box.y1;y<=box.y2;y++) {
				valid = valid && chkValid(x,y,box.z1,event.getPlayer().getWorld());
				valid = valid && chkValid(x,y,box.z2,event.getPlayer().getWorld());
			} }
			//west and east of the box
			for(int z=box.z1;z<=box.z2;z++) { for(int y=box.y1;y<=box.y2;y++) {
				valid = valid && chkValid(box.x1,y,z,event.getPlayer().getWorld());
				valid = valid && chkValid(box.x2,y,z,event.getPlayer().getWorld());
			} }
			//up and down
			for(int x=box.x1;x<=box.x2;x++) { for(int z=box.z1;z<=box.z2;z++) {
				valid = valid && chkValid(x,box.y1,z,event.getPlayer().getWorld());
				valid = valid && chkValid(x,box.y2,z,event.getPlayer().getWorld());
			} }
			if(!valid) {
				p.sendMessage("Error, your rectangle is not valid. There must not be any gaps or air.");
				return;
			}
			// Textures must be read before the clearing loop, because setPix reads live blocks and
			// would otherwise capture air.
			box.setupTextures(event.getPlayer().getWorld());
			//now that we copied the textures we delete all this crap
			for(int x=box.x1;x<=box.x2;x++) { for(int y=box.y1;y<=box.y2;y++) { for(int z=box.z1;z<=box.z2;z++) {
				event.getPlayer().getWorld().getBlockAt(x,y,z).setType(Material.AIR);
			} } }
			boxes.add(box);
			p.sendMessage("Position 2 set.");
		}
	}
}
