/*
 * Drives the running game through screens and loaders that no game screen opens yet. Each test
 * reaches the main menu first, then calls the part the way game code would. Results are checked
 * through private fields read by name and through pixels of rendered frames. The parts covered are
 * the story dialogue, the manual and automatic loading screen, TMX maps in plain and gzip base64,
 * and .anu animations. Maps and animations are read from a zip of generated assets that is added
 * to the game's AssetManager.
 */
package com.ly.a05;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.anu.AnuData;
import com.ly.a05.anu.AnuPlayer;
import com.ly.a05.game.GameWord;
import com.ly.a05.screen.LoadingScreen;
import com.ly.a05.screen.MainMenuScreen;
import com.ly.a05.screen.ScreenManager;
import com.ly.a05.screen.StandardScreen;
import com.ly.a05.screen.TalkUI;
import com.ly.a05.tiled.TiledMap;
import com.ly.a05.tiled.TiledMapLayer;
import com.ly.a05.tiled.TiledMapObject;
import com.ly.a05.tiled.TiledMapObjectGroup;
import com.ly.a05.tiled.TiledXmlRead;
import com.ly.a05.tools.Graphics;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** The parts no screen starts yet, called on the running game as a caller would call them. */
public class UnstartedPartsTest extends GameTest {

	/** A caller on the game thread: shows the loading screen, loads in nSteps steps, then finishes. */
	private static class Loader extends StandardScreen {
		/**
		 * Passed as initLoading's second argument; with true the automatic test expects the caller
		 * to be released without a touch.
		 */
		private final boolean m_bAuto;
		private final int m_nSteps;

		/**
		 * nSteps is how many refreshLoading calls come before refreshFinish.
		 */
		Loader(boolean bAuto, int nSteps) {
			m_bAuto = bAuto;
			m_nSteps = nSteps;
		}

		@Override
		public void logic() {
			// Every step and the finish are issued within this single logic() call; the tests look
			// at the outcome only on later ticks.
			LoadingScreen tmp_ls = LoadingScreen.m_oLoadingScreen;
			// Passing this as the caller lets the tests follow the end of loading through this
			// screen's m_bIsLoading.
			tmp_ls.initLoading(this, m_bAuto, false);
			ScreenManager.setCurrentScreen(tmp_ls);
			for (int i = 0; i < m_nSteps; i++) {
				tmp_ls.refreshLoading();
			}
			tmp_ls.refreshFinish();
		}

		/**
		 * This screen only starts the loading, so input, painting and resources are left empty.
		 */
		@Override public void onKey(KeyEvent event) { }
		@Override public void onTouchEvent(MotionEvent event) { }
		@Override public void paint(Graphics g) { }
		@Override public void loadRes() { }
		@Override public void releaseRes() { }
	}

	/** Switches screens as a caller on the game thread does; there operation() clears the switch flag right after. */
	private static void show(StandardScreen screen) {
		ScreenManager.setCurrentScreen(screen);
		ScreenManager.setSwitchScreen(false);
	}

	/**
	 * Expected colours of the board, the unerased bar line and the eraser in loading frames.
	 */
	private static final int BOARD = 0xFF2E4A3A, LINE = 0xFFECF0F1, ERASER = 0xFFB9770E;

	@Test
	public void storyPlaysLineByLineThenTalkEnd() throws Exception {
		final StandardScreen tmp_menu = tickUntil(MainMenuScreen.class, 30);
		// A one-element array so the lambda can count its calls; the callback also puts the menu
		// back, which the last assertion checks.
		final int[] tmp_anEnds = { 0 };
		TalkUI tmp_talk = TalkUI.m_oTalkUI;
		show(tmp_talk);
		tmp_talk.initTalk(GameWord.STORY_IDX4, () -> {
			tmp_anEnds[0]++;
			ScreenManager.setCurrentScreen(tmp_menu);
		});
		// One tick lays out the first page before the box table and player are read.
		tick();
		int[][] tmp_an2Story = GameWord.initStory(GameWord.STORY_IDX4);
		// One box per speaker role, as x, y, w, h; the role taken from a story row indexes it.
		int[][] tmp_an2Box = (int[][]) get(tmp_talk, "m_an2MsgInfo");
		AnuPlayer tmp_ap = (AnuPlayer) get(tmp_talk, "m_apTalkUI");
		// The point 400,40 lies in neither box, so the line index and row must both stay 0.
		tap(400, 40);
		tick();
		assertEquals("a tap outside the text box turns no page", 0, get(tmp_talk, "m_nTalkIdx"));
		assertEquals(0, get(tmp_talk, "m_nCurrRowIdx"));
		StringBuilder tmp_sb = new StringBuilder();
		int tmp_nLine = 0, tmp_nPages = 0;
		// Each pass checks the current page, then taps the speaker's box to turn it; the cap of 20
		// pages ends the loop if talkEnd never fires.
		while (tmp_anEnds[0] == 0 && tmp_nPages < 20) {
			int tmp_nIdx = (Integer) get(tmp_talk, "m_nTalkIdx");
			// When the line index moves on, the pages gathered so far must join into exactly the
			// previous full line; the buffer then restarts for the new line.
			if (tmp_nIdx != tmp_nLine) {
				assertEquals("line " + tmp_nLine + " was shown whole", GameWord.m_asAllTalk[tmp_an2Story[tmp_nLine][1]], tmp_sb.toString());
				assertEquals("the next line follows", tmp_nLine + 1, tmp_nIdx);
				tmp_sb.setLength(0);
				tmp_nLine = tmp_nIdx;
			}
			// Story rows are {role, talk index}: column 0 picks the speaker, column 1 the text in
			// m_asAllTalk.
			int tmp_nRole = tmp_an2Story[tmp_nIdx][0];
			assertEquals("the speaker's animation", tmp_nRole, get(tmp_ap, "m_nCurrAnimationIndex"));
			int[] tmp_anBox = tmp_an2Box[tmp_nRole];
			// Role 0's portrait is sampled on the left at 80,300, and any other role's on the
			// right at 720,300.
			assertEquals("the speaker's portrait", tmp_nRole == 0 ? 0xFF5DADE2 : 0xFFF5B041,
					frame("Talk" + tmp_nRole, tmp_nRole == 0 ? 80 : 720, 300));
			assertTrue("the text is painted in the box", textPixels(tmp_anBox) > 50);
			// A page's text is its m_asCurrMsg rows joined without separators.
			tmp_sb.append(String.join("", (String[]) get(tmp_talk, "m_asCurrMsg")));
			tmp_nPages++;
			tap(tmp_anBox);
			tick();
		}
		assertEquals("talkEnd once", 1, tmp_anEnds[0]);
		assertEquals("the last line", tmp_an2Story.length - 1, tmp_nLine);
		assertEquals(GameWord.m_asAllTalk[tmp_an2Story[tmp_nLine][1]], tmp_sb.toString());
		// With more pages than lines, at least one line must have spread over two pages.
		assertTrue("a long line took two pages", tmp_nPages > tmp_an2Story.length);
		assertFalse("the story is closed", GameWord.getStoryStatus(GameWord.STORY_IDX4));
		assertTrue("the caller's screen is back", screen() == tmp_menu);
	}

	/**
	 * Counts pixels of the text colour 0xFFB2E5FF inside box {x, y, w, h} of the last captured
	 * frame.
	 */
	private int textPixels(int[] anBox) {
		int tmp_n = 0;
		for (int y = anBox[1]; y < anBox[1] + anBox[3]; y++) {
			for (int x = anBox[0]; x < anBox[0] + anBox[2]; x++) {
				tmp_n += s_bmpFrame.getPixel(x, y) == 0xFFB2E5FF ? 1 : 0;
			}
		}
		return tmp_n;
	}

	@Test
	public void loadingShowsProgressThenContinuesOnTouch() throws Exception {
		tickUntil(MainMenuScreen.class, 30);
		Loader tmp_loader = new Loader(false, 1);
		show(tmp_loader);
		tick(2);
		// the bar is centred: BlackBoard 480 wide -> 360 from x 220; one step erases it to x 320
		assertEquals("the tiled background", 0xFFBFD9EE, frame("Loading", 10, 10));
		// 290 lies left of the eraser at 320, so the board shows through there.
		assertEquals("erased left of the eraser", BOARD, frame("Loading", 290, 240));
		assertEquals("the eraser", ERASER, frame("Loading", 320, 240));
		assertEquals("the bar still ahead", LINE, frame("Loading", 350, 240));
		assertTrue("still loading", tmp_loader.m_bIsLoading);
		// After the finish, the bar is erased up to its end at 220 + 360 = 580, yet a manual
		// loader stays held until the touch.
		tick(2);
		assertEquals("finished: the bar is gone", BOARD, frame("LoadingFinish", 550, 240));
		assertEquals("the eraser at the bar's end", ERASER, frame("LoadingFinish", 580, 240));
		assertTrue("waits for a touch", tmp_loader.m_bIsLoading);
		tap(400, 240);
		assertFalse("a touch continues", tmp_loader.m_bIsLoading);
	}

	@Test
	public void autoLoadingStopsAtTheBarEndAndContinuesByItself() throws Exception {
		tickUntil(MainMenuScreen.class, 30);
		Loader tmp_loader = new Loader(true, 12);
		show(tmp_loader);
		tick(12);
		LoadingScreen tmp_ls = LoadingScreen.m_oLoadingScreen;
		// Twelve steps would run past the bar's end, so the tip stops at m_nLoadTipW, with the
		// eraser drawn near 595.
		assertEquals("more steps than the bar stop at its end", get(tmp_ls, "m_nLoadTipW"), get(tmp_ls, "m_nLoadCurrTip"));
		assertEquals(ERASER, frame("LoadingAuto", 595, 240));
		assertTrue(tmp_loader.m_bIsLoading);
		// No tap is sent here; only ticks pass before the loader must be released.
		tick(4);
		assertFalse("continues with no touch", tmp_loader.m_bIsLoading);
	}

	@Test
	public void tiledMapsLoadTheirCells() throws Exception {
		tickUntil(MainMenuScreen.class, 30);
		// a tileset (2x2 tiles of 32) and two 3x2 maps
		addAssets("Maps/Tiles.png", png(64, 64),
				// gids 1 2 3 / 4 1 2, little-endian
				// a tile object stands on cell 2,1: Tiled gives its left and bottom edges in pixels
				"Maps/Base64.tmx", map("", "AQAAAAIAAAADAAAABAAAAAEAAAACAAAA",
						" <objectgroup name=\"things\">\n  <object gid=\"3\" x=\"64\" y=\"64\"/>\n </objectgroup>\n"),
				"Maps/Gzip.tmx", map(" compression=\"gzip\"", "H4sIAAAAAAAC/2NkYGBgAmJmIGYBYkYoHwATnkekGAAAAA==",
						" <objectgroup name=\"empty\"/>\n"));
		// Both maps hold the same cells, decoded once from plain base64 and once from gzip plus
		// base64.
		for (String tmp_s : new String[] { "Base64", "Gzip" }) {
			TiledMap tmp_map = TiledXmlRead.loadMap("Maps/" + tmp_s + ".tmx");
			assertNotNull(tmp_s, tmp_map);
			// In this code m_nMapRows equals the TMX width, 3, and m_nMapColumns the height, 2.
			assertEquals(3, tmp_map.m_nMapRows);
			assertEquals(2, tmp_map.m_nMapColumns);
			// A 64 by 64 tileset cut into 32-pixel tiles gives four tiles; index 4 is read,
			// matching gid 4.
			assertEquals("four tiles cut from the tileset", 32, tmp_map.m_aBmpSplit[4].getWidth());
			// m_vTiledMapLayer keeps entries in file order, with the tile layer at 0 and the
			// object group at 1; each cell holds {gid, centre x, centre y}.
			int[][][] tmp_an3 = ((TiledMapLayer) ((List<?>) get(tmp_map, "m_vTiledMapLayer")).get(0)).m_an3Cell;
			int[][] tmp_an2Gid = { { 1, 2, 3 }, { 4, 1, 2 } };
			for (int y = 0; y < 2; y++) {
				for (int x = 0; x < 3; x++) {
					assertEquals(tmp_s + " cell " + x + "," + y, tmp_an2Gid[y][x], tmp_an3[y][x][0]);
					// For example, cell 2,1 has its centre at 32*2+16 = 80 and 32*1+16 = 48.
					assertEquals("its centre x", 32 * x + 16, tmp_an3[y][x][1]);
					assertEquals("its centre y", 32 * y + 16, tmp_an3[y][x][2]);
				}
			}
			TiledMapObject[] tmp_aObj = ((TiledMapObjectGroup) ((List<?>) get(tmp_map, "m_vTiledMapLayer")).get(1)).m_aTmObject;
			if (tmp_s.equals("Base64")) {
				assertEquals("one object", 1, tmp_aObj.length);
				// A tile object with left edge 64 and bottom edge 64, 32 pixels square, centres at
				// 64+16 = 80 and 64-16 = 48.
				assertEquals("on the centre of cell 2,1", 80, tmp_aObj[0].m_nObjectX);
				assertEquals(48, tmp_aObj[0].m_nObjectY);
			}
			// Painting onto an offscreen 800 by 480 canvas only checks that paintMap runs on the
			// loaded data.
			Graphics tmp_g = new Graphics();
			tmp_g.setCanvas(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
			tmp_g.setPaint(new Paint());
			tmp_map.paintMap(tmp_g);
		}
		// A missing asset yields null rather than an exception.
		assertNull("a map that is not there", TiledXmlRead.loadMap("Maps/None.tmx"));
	}

	/** The caller's data: an asset package of these entries (name, bytes, ...) added to the game's assets. */
	private static void addAssets(Object... ao) throws Exception {
		File tmp_f = File.createTempFile("assets", ".zip");
		tmp_f.deleteOnExit();
		// Entries go under assets/, so the AssetManager finds them by their plain names.
		try (ZipOutputStream tmp_z = new ZipOutputStream(new FileOutputStream(tmp_f))) {
			// The arguments alternate as name, byte array; an odd count would fail at ao[i + 1].
			for (int i = 0; i < ao.length; i += 2) {
				tmp_z.putNextEntry(new ZipEntry("assets/" + ao[i]));
				tmp_z.write((byte[]) ao[i + 1]);
				tmp_z.closeEntry();
			}
		}
		// addAssetPath is not public API, so it is called through reflection on the game's
		// AssetManager.
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(ScreenManager.getAssetManager(), tmp_f.getPath());
	}

	/**
	 * Returns a solid-colour PNG of the given size, used as a tileset or clip image.
	 */
	private static byte[] png(int w, int h) {
		Bitmap tmp_bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		tmp_bmp.eraseColor(0xFF2980B9);
		ByteArrayOutputStream tmp_png = new ByteArrayOutputStream();
		tmp_bmp.compress(Bitmap.CompressFormat.PNG, 100, tmp_png);
		return tmp_png.toByteArray();
	}

	@Test
	public void anuFramesGiveTheirRectsLoopAndLoadTheirImages() throws Exception {
		tickUntil(MainMenuScreen.class, 30);
		addAssets("Anu/A.png", png(16, 16), "Anu/B.png", png(32, 40), "Anu/Test.anu", anu());
		String[] tmp_asImg = { "Anu/A.png", "Anu/B.png" };
		AnuPlayer tmp_ap = new AnuPlayer(new AnuData("Anu/Test.anu", tmp_asImg, false), 0, 0);
		// frame 0 draws clip list 1: a rectangle, image clip 1 (20x30) at 5,6 and a collision box
		assertArrayEquals("the image clips' bounds", new int[] { 5, 6, 25, 36 }, tmp_ap.getRect(0, 0));
		// Matches the 0,0,10,10 box written near the end of anu().
		assertArrayEquals(new int[] { 0, 0, 10, 10 }, tmp_ap.getRect(1, 0));
		// Animation 0 has two frames and is set to play twice: updates go to frame 1, then 0, then
		// 1, and the fourth update returns false.
		tmp_ap.setAnimation(0, 2);
		assertTrue(tmp_ap.update());
		assertEquals("the first play's last frame", 1, get(tmp_ap, "m_nCurrFrameIndex"));
		assertTrue(tmp_ap.update());
		assertEquals("a second play starts over", 0, get(tmp_ap, "m_nCurrFrameIndex"));
		assertTrue(tmp_ap.update());
		assertFalse("two plays, then it stops", tmp_ap.update());
		assertFalse(tmp_ap.isPlaying());
		// loaded on demand: frame 0's clips use image 1 only
		AnuData tmp_ad = new AnuData("Anu/Test.anu", tmp_asImg, true);
		tmp_ad.loadResFrame(0, 0);
		assertNull(tmp_ad.m_aImgSource[0]);
		assertNotNull(tmp_ad.m_aImgSource[1]);
	}

	/** Two animations {0,1} and {1,1}; frame 0 shows clip list 1, frame 1 clip list 0. */
	private static byte[] anu() throws Exception {
		// DataOutputStream writes big-endian shorts and ints, and writeUTF writes a
		// length-prefixed string, so the read side must use the same order.
		ByteArrayOutputStream tmp_bytes = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(tmp_bytes);
		d.writeShort(1);
		d.writeUTF("");
		d.writeByte(2);
		shorts(d, 0, 1, 1, 1);
		d.writeShort(2);
		for (int tmp_nList : new int[] { 1, 0 }) {
			d.writeShort(tmp_nList);
			d.writeByte(1);
			shorts(d, 0, 0);
		}
		d.writeShort(0);
		d.writeShort(2);
		d.writeShort(1);
		clip(d, 0, 0, 0, 0);
		d.writeShort(3);
		// The first clip is drawn at negative offsets, yet the expected bounds start at 5,6, so
		// this clip does not count towards the image bounds.
		clip(d, 0, -30, -20, 9);
		clip(d, 1, 5, 6, 2);
		clip(d, 0, 100, 100, 15);
		d.writeShort(0);
		d.writeByte(2);
		d.writeShort(1);
		shorts(d, 0, 0, 10, 10);
		d.writeShort(1);
		// The 20 by 30 size here, placed at 5,6, gives the expected image bounds of 5,6 to 25,36.
		shorts(d, 2, 3, 20, 30);
		shorts(d, 0, 0, 1, 50, 40);
		d.writeInt(0xFF27AE60);
		shorts(d, 0, 1, 8, 8);
		return tmp_bytes.toByteArray();
	}

	/**
	 * Each clip record is three shorts (index, x, y) followed by one flag byte.
	 */
	private static void clip(DataOutputStream d, int nIdx, int x, int y, int nFlag) throws Exception {
		shorts(d, nIdx, x, y);
		d.writeByte(nFlag);
	}

	private static void shorts(DataOutputStream d, int... an) throws Exception {
		for (int n : an) {
			d.writeShort(n);
		}
	}

	/**
	 * Builds a TMX with one 3 by 2 layer of 32-pixel tiles; sCompression adds attributes to the
	 * data tag, and sObjects follows the layer.
	 */
	private static byte[] map(String sCompression, String sData, String sObjects) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<map version=\"1.0\" orientation=\"orthogonal\" width=\"3\" height=\"2\" tilewidth=\"32\" tileheight=\"32\">\n"
				+ " <tileset firstgid=\"1\" name=\"tiles\" tilewidth=\"32\" tileheight=\"32\">\n"
				+ "  <image source=\"Tiles.png\" width=\"64\" height=\"64\"/>\n </tileset>\n"
				+ " <layer name=\"ground\" width=\"3\" height=\"2\">\n"
				+ "  <data encoding=\"base64\"" + sCompression + ">\n   " + sData + "\n  </data>\n </layer>\n" + sObjects + "</map>\n").getBytes();
	}
}
