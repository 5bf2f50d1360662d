/*
 * Box holds an inclusive block region between two corners and, when setupTextures is called, fills
 * six TexFace grids from the blocks on its outer faces. The texture array exists from
 * construction, but its entries stay null until setupTextures runs.
 */
package powder;

import org.bukkit.World;

public class Box {
    int x1 = 0;
    int y1 = 0;
    int z1 = 0;
    int x2 = 0;
    int y2 = 0;
    int z2 = 0;
    
    TexFace[] texture;
    
    public Box(int xa,int ya,int za,int xb, int yb, int zb) {
        x1 = xa; y1 = ya; z1 = za; x2=xb; y2=yb; z2=zb;
        texture = new TexFace[6];
    }
    
    public void setupTextures(World w) {
        //extract the texture
        //order is: north,south,west,east,down,up 
        
        texture[0] = new TexFace(x2-x1+1,y2-y1+1); //n
        // Face sizes count blocks inclusively, so x1=3 and x2=5 give a width of 3.
        texture[1] = new TexFace(x2-x1+1,y2-y1+1); //s
        texture[2] = new TexFace(z2-z1+1,y2-y1+1); //w
        texture[3] = new TexFace(z2-z1+1,y2-y1+1); //e
        texture[4] = new TexFace(x2-x1+1,z2-z1+1); //d
        texture[5] = new TexFace(x2-x1+1,z2-z1+1); //u
        
        //fill out the side textures
        for(int x=x1;x<=x2;x++) { for(int y=y1;y<=y2;y++) {
            // The north face samples the plane z=z1 and the south face samples z=z2. Pixel indices
            // are relative to the box corner, so x=5 with x1=3 lands in column 2.
            texture[0].setPix(x-x1, y-y1,x,y,z1,w);
            texture[1].setPix(x-x1, y-y1,x,y,z2,w);
        } }
        
        for(int z=z1;z<=z2;z++) { for(int y=y1;y<=y2;y++) {
            texture[2].setPix(z-z1, y-y1,x1,y,z,w);
            texture[3].setPix(z-z1, y-y1,x2,y,z,w);
        } }
        
        for(int x=x1;x<=x2;x++) { for(int z=z1;z<=z2;z++) {
            texture[4].setPix(x-x1, z-z1, x, y1, z, w);
            texture[5].setPix(x-x1, z-z1, x, y2, z, w);
        } }
    }
}
