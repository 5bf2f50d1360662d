package powder;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;

import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

public class TexFace {
	public static HashMap<Integer,Integer> colormap = new HashMap<Integer,Integer>();
	@SuppressWarnings("unchecked")
	public static void init(FileConfiguration conf) {
		colormap.clear();
		//now fill out the color palette
		List<List<Integer>> list = (List<List<Integer>>) conf.getList("ColorPalette");
		for(List<Integer> l : list) {
			add(l.get(0),l.get(1),l.get(2));
		}
	}
	public static void add(int id,int meta,int color) {
		colormap.put(id | meta << 16, color);
	}
	
	int[][] tex;
	int width,height,uvX,uvY;
	
	public TexFace(int wid,int h) {
		tex = new int[wid][h];
		width = wid; height = h;
	}
	
	public void setPix(int uvx, int uvy, int x, int y, int z, World w) {
		int id = w.getBlockAt(x, y, z).getTypeId();
		int data = w.getBlockAt(x, y, z).getData();
		tex[uvx][uvy] = id | data << 16;
	}
	
	//returns TRUE on success
	public boolean updateUV(BufferedImage mask,BufferedImage output,int imgW,int imgH) {
		for(int x=0;x<=imgW-width;x++) { 
			L1:for(int y=0;y<=imgH-height;y++) {
				boolean ok = true;
				//check if we can fit the image here
				for(int xx=0;xx<width;xx++) {
					for(int yy=0;yy<height;yy++) {
						int me = mask.getRGB(xx+x, yy+y);
						if(!((me & 0xFF) == 0)) ok = false;
					}
				}
				if(!ok) continue L1;
				//we can fit it here. Mark it as okay, copy the image here, and update UV
				this.uvX = x;
				this.uvY = y;
				//copy the image, and mark it in the mask
				for(int xx=0;xx<width;xx++) { for(int yy=0;yy<height;yy++) {
					mask.setRGB(xx+x, yy+y, 0x00000080);
					Integer i = colormap.get(tex[xx][yy]);
					if(i != null) output.setRGB(xx + x, yy + y, i | 0xFF000000);
					else output.setRGB(xx + x, yy + y, 0xFF000000);
				} }
				return true;
			}
		}
		return false;
	}
}
