package powder;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

// Drives the plug-in as the stand-in server loads it; runs in target/test-run (see pom.xml).
class ModelMakerTest {
	Server server;

	@BeforeAll
	static void removeWhatEarlierRunsLeft() {
		// Deleting config.yml makes the plug-in copy a fresh one from its resources when enabled,
		// and deleting the outputs lets saveErrors check that nothing was written.
		for (String name : new String[] { "session.json", "session.png", "small.json", "plugins/ModelMaker/config.yml" }) {
			new File(name).delete();
		}
	}

	@BeforeEach
	void start() throws Exception {
		// The constructor points Bukkit at this server and enables a new plug-in instance, so no
		// model or block carries over between tests.
		server = new Server();
	}

	// hands each line to the server as the start does, and returns what it printed
	String run(String... lines) throws Exception {
		// Senders and broadcasts print to System.out, so it is swapped for a buffer and restored
		// in finally, even when a line throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			for (String line : lines) server.handle(line);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	@SuppressWarnings("unchecked")
	void savesTheBoxesAsAModelAndItsTexture() throws Exception {
		String out = run("setblock 0 64 0 35 14", "setblock 1 64 0 35 14", "setblock 3 65 1 1", "/newmodel",
				"left 0 64 0", "right 1 64 0", "/setorigin", "left 3 65 1", "right 3 65 1", "/savemodel session 32 16");
		assertTrue(out.endsWith("[Steve] Model saved\n"), out);

		Map<String, Object> model = new Yaml().load(new FileInputStream("session.json"));
		assertEquals("blocks/session", ((Map<String, Object>) model.get("textures")).get("gen"));
		List<Map<String, Object>> elements = (List<Map<String, Object>>) model.get("elements");
		assertEquals(2, elements.size());
		// The expected corners are the blocks less 0 64 0, where Steve stands, and "to" is one
		// past the last block: x 0 and 1 give 0 to 2, and 3 65 1 gives 3 1 1 to 4 2 2.
		assertEquals(asList(asList(0, 0, 0), asList(2, 1, 1)), asList(elements.get(0).get("from"), elements.get(0).get("to")));
		assertEquals(asList(asList(3, 1, 1), asList(4, 2, 2)), asList(elements.get(1).get("from"), elements.get(1).get("to")));

		List<List<Integer>> palette = (List<List<Integer>>) new Yaml().<Map<String, Object>>load(
				new FileInputStream("plugins/ModelMaker/config.yml")).get("ColorPalette");
		BufferedImage png = ImageIO.read(new File("session.png"));
		assertEquals(32, png.getWidth());
		assertEquals(16, png.getHeight());
		Map<List<Integer>, Integer> colour = new HashMap<>();
		for (List<Integer> entry : palette) colour.put(entry.subList(0, 2), entry.get(2));
		List<Integer> colours = asList(colour.get(asList(35, 14)), colour.get(asList(1, 0)));
		for (int i = 0; i < 2; i++) {
			Map<String, Map<String, List<Double>>> faces = (Map<String, Map<String, List<Double>>>) elements.get(i).get("faces");
			List<Double> up = faces.get("up").get("uv");
			// The uv is on a 0 to 16 scale and is stretched to 32 by 16 texels, so a u of 1.005
			// gives 2.01, which is read as pixel column 2.
			double u = up.get(0) * 32 / 16, v = up.get(1) * 16 / 16; // in texels, inset by a hundredth of one
			assertEquals(0.01, u % 1, 1e-6);
			assertEquals(0.01, v % 1, 1e-6);
			// getRGB returns ARGB, so the palette colour gets a full alpha byte to match an opaque
			// pixel.
			assertEquals(colours.get(i) | 0xFF000000, png.getRGB((int) u, (int) v));
		}
	}

	@Test
	void clicksMarkABoxAndClearIt() throws Exception {
		run("setblock 0 64 0 35 14", "setblock 1 64 0 35 14", "/newmodel");
		assertEquals("[Steve] Position 1 set\n[Steve] Position 2 set.\n", run("left 0 64 0", "right 1 64 0"));
		// Once the box is marked, both blocks read as empty; in clickErrors a refused box leaves
		// its blocks as they were.
		assertEquals("0:0\n0:0\n", run("block 0 64 0", "block 1 64 0"));
	}

	@Test
	void quitmodelEndsTheModel() throws Exception {
		run("setblock 0 64 0 1", "/newmodel");
		assertEquals("[Steve] Quit working on model\n", run("/quitmodel"));
		// After quitting, /savemodel is refused again and break and place go through, so 0 64 0
		// becomes air and 0 65 0 takes type 3, data 2.
		assertEquals("[Steve] Error: you have not started a model yet\n0:0\n3:2\n",
				run("/savemodel quit 16 16", "break 0 64 0", "place 0 65 0 3 2", "block 0 64 0", "block 0 65 0"));
	}

	@Test
	void anOpenModelKeepsTheWorldAsItWas() throws Exception {
		run("setblock 0 64 0 1", "/newmodel");
		// With a model open, the break and the place are cancelled.
		assertEquals("1:0\n0:0\n", run("break 0 64 0", "place 0 65 0 3", "block 0 64 0", "block 0 65 0"));
	}

	@Test
	void commandErrors() throws Exception {
		assertEquals("[Console] Error: you must be a player\n", run("newmodel"));
		assertEquals("[Steve] Error: you have not started a model yet\n[Steve] Error: you have not started a model yet\n"
				+ "[Steve] Error: you are not working on a model at this moment.\n",
				run("/setorigin", "/savemodel none 16 16", "/quitmodel"));
		// With one number missing, onCommand returns false and the server prints the usage from
		// plugin.yml.
		assertEquals("[Steve] /savemodel <name> <width> <height>\n", run("/savemodel none 16"));
	}

	@Test
	void saveErrors() throws Exception {
		run("setblock 0 64 0 1", "setblock 1 64 0 1", "/newmodel");
		assertEquals("[Steve] Error: You have not set an origin for this model. Use /setorigin\n",
				run("/savemodel none 16 16"));
		run("/setorigin", "left 0 64 0", "right 1 64 0");
		// The faces of two blocks do not fit a 2 by 2 texture, and no small.json is left.
		assertTrue(run("/savemodel small 2 2").startsWith("[Broadcast] Error! texture not large enough!"));
		assertFalse(new File("small.json").exists());
		// A name that reaches into the parent folder gets the write error and leaves no file
		// there.
		assertTrue(run("/savemodel ../x 16 16").startsWith("[Broadcast] Error could not write model to file\n"));
		assertFalse(new File("../x.json").exists() || new File("../x.png").exists());
	}

	@Test
	void clickErrors() throws Exception {
		run("setblock 0 64 0 1", "setblock 2 64 0 1", "/newmodel");
		// The server fires a right click once per hand, yet only one error line is expected.
		assertEquals("[Broadcast] Error, position 1 not set. Please set position one first using left click.\n",
				run("right 2 64 0"));
		// Air at 1 64 0 leaves a gap between 0 and 2, so the box is refused and both blocks stay
		// type 1.
		assertEquals("[Steve] Position 1 set\n[Steve] Error, your rectangle is not valid. There must not be any gaps or air.\n1:0\n1:0\n",
				run("left 0 64 0", "right 2 64 0", "block 0 64 0", "block 2 64 0"));
	}
}
