/*
 * Builds a TiledMap from a Tiled XML asset. loadMap opens the asset, and readMap parses it into a
 * DOM with external entities turned into empty input. buildMap then walks the root element's
 * children in document order, handing tileset, layer, objectgroup and properties elements to their
 * readers, and finally derives the start cell from the map properties. All of these steps share
 * one static instance whose fields hold the asset path, the map being built and a scratch grid
 * that exists only while an object group is read. Tilesets need to come before the layers and
 * objects that use them, because layer data looks up per-tile properties and tile objects look up
 * sliced bitmaps that only tileset processing fills in.
 */
package com.ly.a05.tiled;

import android.graphics.Bitmap;

import com.ly.a05.map.Camera;
import com.ly.a05.screen.ScreenManager;
import android.util.Base64;
import com.ly.a05.tools.GraphicsTools;
import com.ly.a05.tools.PublicTools;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses a map through a private singleton, so the results of a load live in its instance fields
 * until the next load replaces them.
 */
public class TiledXmlRead {

	/**
	 * Asset path of the map being loaded. Tileset image paths are resolved against its directory,
	 * and it is also given to the parser as the system id.
	 */
	private String m_sXmlPath;
	/**
	 * Scratch grid indexed [cellY][cellX]. It records which object sits on a cell while one object
	 * group is read, and is cleared afterwards.
	 */
	private int[][] m_an2TmpSwap;

	/**
	 * Every call to loadMap goes through this one instance, so it is not meant for two loads
	 * running at once.
	 */
	private static final TiledXmlRead m_txr = new TiledXmlRead();
	/**
	 * The map under construction; buildMap creates it and readMap returns it.
	 */
	private TiledMap m_oMap;

	/**
	 * Returns the parsed map. Any exception raised while opening, parsing or building is printed,
	 * and the method then returns null.
	 */
	public static TiledMap loadMap(String sPath) {
		// try-with-resources closes the asset stream whether parsing succeeds or throws.
		try (InputStream tmp_in = ScreenManager.getAssetManager().open(sPath)) {
			m_txr.m_sXmlPath = sPath;
			return m_txr.readMap(tmp_in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Parses the stream into a DOM and builds the map. If the parser throws SAXException, doc
	 * stays null, so buildMap fails on getDocumentElement and loadMap turns that failure into a
	 * null result.
	 */
	private TiledMap readMap(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		Document doc = null;
		try {
			factory.setIgnoringComments(true);
			factory.setIgnoringElementContentWhitespace(true);
			// With references left unexpanded and NoOpEntityResolver returning empty input,
			// external entities add nothing to the document.
			factory.setExpandEntityReferences(false);

			DocumentBuilder builder = factory.newDocumentBuilder();

			builder.setEntityResolver(new NoOpEntityResolver());
			InputSource insrc = new InputSource(in);
			// The system id is the asset path, so parser messages and relative references refer to
			// that asset.
			insrc.setSystemId(m_sXmlPath);
			insrc.setEncoding("UTF8");
			doc = builder.parse(insrc);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		buildMap(doc);
		return m_oMap;
	}

	/**
	 * Reads the root's size attributes into the map first, since the layer and object readers size
	 * their grids from the map fields. It then processes the children in document order and sets
	 * up the start cell last, once every layer and object has been applied.
	 */
	private void buildMap(Document doc) throws Exception {
		final Node tmp_nodeMap = doc.getDocumentElement();
		m_oMap = new TiledMap(new Camera());

		m_oMap.setOrientation(getAttributeValue(tmp_nodeMap, "orientation"));

		// A missing width, height, tilewidth or tileheight attribute defaults to 0.
		m_oMap.setMapInfo(getAttributeInt(tmp_nodeMap, "width", 0), getAttributeInt(tmp_nodeMap, "height", 0), getAttributeInt(tmp_nodeMap, "tilewidth", 0),
				getAttributeInt(tmp_nodeMap, "tileheight", 0));

		NodeList tmp_oNl = tmp_nodeMap.getChildNodes();
		int tmp_nLen = tmp_oNl.getLength();
		Node tmp_nodeChildren = null;
		String tmp_sNodeName = null;
		for (int i = 0; i < tmp_nLen; ++i) {
			tmp_nodeChildren = tmp_oNl.item(i);
			tmp_sNodeName = tmp_nodeChildren.getNodeName();
			if (tmp_sNodeName == null) {
				continue;
			}

			if (tmp_sNodeName.equals("properties")) {
				// This passes the root's whole child list rather than the element's own children;
				// readProperties recurses into the properties element it finds in that list.
				readProperties(tmp_oNl, m_oMap.getMapProperties());
			} else if (tmp_sNodeName.equals("tileset")) {
				unmarshalTileSet(tmp_nodeChildren);
				System.gc();
			} else if (tmp_sNodeName.equals("layer")) {
				unmarshalLayer(tmp_nodeChildren);
				System.gc();
			} else if (tmp_sNodeName.equals("objectgroup")) {
				unmarshalObjectLayer(tmp_nodeChildren);
				System.gc();
			}
		}

		// These keys are read from the map properties only after the loop, so it does not matter
		// where the properties element sits among the root's children.
		m_oMap.m_nMapCellStart = getAttributeInt(m_oMap.m_oMapProperties, "MapStart", 0);
		m_oMap.m_nMapStartDirectionX = getAttributeInt(m_oMap.m_oMapProperties, "DirectionX", 0);
		m_oMap.m_nMapStartDirectionY = getAttributeInt(m_oMap.m_oMapProperties, "DirectionY", 0);

		int tmp_nX = getAttributeInt(m_oMap.m_oMapProperties, "MapStartX", 0);
		int tmp_nY = getAttributeInt(m_oMap.m_oMapProperties, "MapStartY", 0);

		// The start offset goes through the same diamond transform as layer tiles: grid x = origin
		// x + sx - sy, grid y = origin y + sx + sy. For example, with an origin of (5, 0),
		// MapStartX 2 and MapStartY 1, the start cell is (6, 3).
		m_oMap.m_nMapStartCellX = m_oMap.m_nMapCellX + tmp_nX - tmp_nY;
		m_oMap.m_nMapStartCellY = m_oMap.m_nMapCellY + tmp_nX + tmp_nY;

		TiledMapCell tmp_tmcStart = m_oMap.m_aTmc2Info[m_oMap.m_nMapStartCellX][m_oMap.m_nMapStartCellY];

		// This runs after every layer and object has called writeCellInfo, so the start directions
		// replace any direction change those calls put on this cell.
		tmp_tmcStart.m_nCellDirectionChangeX = m_oMap.m_nMapStartDirectionX;
		tmp_tmcStart.m_nCellDirectionChangeY = m_oMap.m_nMapStartDirectionY;
	}

	/**
	 * Slices the tileset image into per-tile bitmaps stored at global ids firstgid, firstgid+1,
	 * and so on. It also stores the properties of each tile element at firstgid plus that tile's
	 * local id.
	 */
	private void unmarshalTileSet(Node nodeTileSet) {
		final int tmp_nFirstGid = getAttributeInt(nodeTileSet, "firstgid", 0);
		NodeList tmp_oNl = nodeTileSet.getChildNodes();
		int tmp_nLen = tmp_oNl.getLength();
		Node tmp_nodeChildren = null;
		String tmp_sNodeName = null;
		for (int i = 0; i < tmp_nLen; ++i) {
			tmp_nodeChildren = tmp_oNl.item(i);
			tmp_sNodeName = tmp_nodeChildren.getNodeName();
			if (tmp_sNodeName == null) {
				continue;
			}

			if (tmp_sNodeName.equals("image")) {
				String tmp_sBmpPath = getAttributeValue(tmp_nodeChildren, "source");

				Bitmap tmp_bmpSource = null;
				try {
					// Resolves the image path against the XML's directory: "maps/a.tmx" and
					// "t.png" give "maps/t.png". When the path has no '/', lastIndexOf gives -1
					// and the prefix is empty.
					tmp_bmpSource = GraphicsTools.createImage(m_sXmlPath.substring(0, m_sXmlPath.lastIndexOf('/') + 1) + tmp_sBmpPath);
				} catch (IOException e) {
					e.printStackTrace();
				}

				int tmp_nBmpWidth = getAttributeInt(tmp_nodeChildren, "width", 0);
				int tmp_nBmpHeight = getAttributeInt(tmp_nodeChildren, "height", 0);

				int tmp_nTileWidth = getAttributeInt(nodeTileSet, "tilewidth", 0);
				int tmp_nTileHeight = getAttributeInt(nodeTileSet, "tileheight", 0);

				// tmp_nRows is the number of tiles across the image width and tmp_nColumns the
				// number down its height. A missing tilewidth or tileheight defaults to 0, and the
				// division then throws ArithmeticException.
				int tmp_nRows = tmp_nBmpWidth / tmp_nTileWidth;
				int tmp_nColumns = tmp_nBmpHeight / tmp_nTileHeight;
				// The method receives the tile count plus one. For example, a 256x128 image with
				// 64x64 tiles gives 4 * 2 + 1 = 9.
				m_oMap.addSplitPropertiesLength(tmp_nRows * tmp_nColumns + 1);

				for (int j = 0; j < tmp_nColumns; j++) {
					for (int k = 0; k < tmp_nRows; k++) {
						// Slices are stored in row-major order starting at firstgid. With 4 tiles
						// per row and firstgid 1, the tile in image row j = 1 and column k = 3
						// goes to index 4 * 1 + 1 + 3 = 8.
						m_oMap.m_aBmpSplit[tmp_nRows * j + tmp_nFirstGid + k] = GraphicsTools.createImage(tmp_bmpSource, k * tmp_nTileWidth, j
								* tmp_nTileHeight, tmp_nTileWidth, tmp_nTileHeight, GraphicsTools.TRANS_NONE);
					}
				}
			} else if (tmp_sNodeName.equals("tile")) {
				// Tile ids are local to the tileset, so firstgid is added. A tile without an id
				// attribute maps to firstgid - 1.
				final int tmp_nIndex = tmp_nFirstGid + getAttributeInt(tmp_nodeChildren, "id", -1);

				m_oMap.m_aProperties[tmp_nIndex] = new Properties();
				readProperties(tmp_nodeChildren.getChildNodes(), m_oMap.m_aProperties[tmp_nIndex]);
			}
		}
	}

	/**
	 * Adds the layer to the map before reading its children. Its properties element must come
	 * before its data element, because DefaultTile sets m_nLayerBgTile and readLayerData needs
	 * that value to decide whether to pre-fill cells.
	 */
	@SuppressWarnings("unused")
	private void unmarshalLayer(Node nodeLayer) throws IOException {
		final TiledMapLayer tmp_oTML = new TiledMapLayer(m_oMap);
		m_oMap.addLayer(tmp_oTML);
		NodeList tmp_oNl = nodeLayer.getChildNodes();
		int tmp_nLen = tmp_oNl.getLength();
		Node tmp_nodeChildren = null;
		String tmp_sNodeName = null;
		for (int i = 0; i < tmp_nLen; ++i) {
			tmp_nodeChildren = tmp_oNl.item(i);
			tmp_sNodeName = tmp_nodeChildren.getNodeName();
			if (tmp_sNodeName == null) {
				continue;
			}

			if (tmp_sNodeName.equals("properties")) {
				readProperties(tmp_nodeChildren.getChildNodes(), tmp_oTML.m_pLayerProperties);
				{
					final String tmp_sFreeLayers = tmp_oTML.m_pLayerProperties.getProperty("FreeLayers", null);
					if (tmp_sFreeLayers != null) {
						// FreeLayers is a comma-separated list of integers, handled in list order
						// right after this layer was added. An entry that is not a number makes
						// parseInt throw NumberFormatException, which fails the whole load.
						final String[] asFreeLayers = PublicTools.splitString(tmp_sFreeLayers, ",");
						final int[] freeLayerTypes = new int[asFreeLayers.length];
						for (int j = 0; j < freeLayerTypes.length; j++) {
							freeLayerTypes[j] = Integer.parseInt(asFreeLayers[j]);
							this.addFreeLayer(freeLayerTypes[j]);
						}
					}
				}
				tmp_oTML.m_nLayerBgTile = getAttributeInt(tmp_oTML.m_pLayerProperties, "DefaultTile", 0);
			} else if (tmp_sNodeName.equals("data")) {
				readLayerData(tmp_nodeChildren, tmp_oTML);
			}
		}
	}

	/**
	 * Creates the object group and a fresh scratch grid, reads each object into both, and then
	 * passes the grid to objectGroupSort. The grid is released at the end so that the next group
	 * starts empty.
	 */
	private void unmarshalObjectLayer(Node nodeObjectGroup) throws IOException {
		final TiledMapObjectGroup tmp_oTmog = new TiledMapObjectGroup(m_oMap);
		m_oMap.addLayer(tmp_oTmog);
		NodeList tmp_oNl = nodeObjectGroup.getChildNodes();
		int tmp_nLen = tmp_oNl.getLength();
		Node tmp_nodeChildren = null;
		String tmp_sNodeName = null;
		// Sized from the layer dimensions. Objects index it [cellY][cellX], so their cell
		// coordinates must fall inside it.
		m_an2TmpSwap = new int[m_oMap.m_nLayerColumns][m_oMap.m_nLayerRows];
		for (int i = 0; i < tmp_nLen; ++i) {
			tmp_nodeChildren = tmp_oNl.item(i);
			tmp_sNodeName = tmp_nodeChildren.getNodeName();
			if (tmp_sNodeName == null) {
				continue;
			}

			if (tmp_sNodeName.equals("properties")) {
				readProperties(tmp_nodeChildren.getChildNodes(), tmp_oTmog.m_pLayerProperties);
				{
					final String tmp_sFreeLayers = tmp_oTmog.m_pLayerProperties.getProperty("FreeLayers", null);
					if (tmp_sFreeLayers != null) {
						final String[] asFreeLayers = PublicTools.splitString(tmp_sFreeLayers, ",");
						final int[] freeLayerTypes = new int[asFreeLayers.length];
						for (int j = 0; j < freeLayerTypes.length; j++) {
							freeLayerTypes[j] = Integer.parseInt(asFreeLayers[j]);
							this.addFreeLayer(freeLayerTypes[j]);
						}
					}
				}

			} else if (tmp_sNodeName.equals("object")) {
				readObject(tmp_nodeChildren, tmp_oTmog);
			}
		}
		tmp_oTmog.objectGroupSort(m_an2TmpSwap);
		m_an2TmpSwap = null;
	}

	/**
	 * Chooses the reader by map shape. Any other shape leaves m_an3Cell unset for this layer.
	 */
	private void readLayerData(Node tmp_nodeChildren, TiledMapLayer tmp_oTML) throws IOException {
		switch (m_oMap.m_nShape) {
		case TiledMap.SHAPE_RECT:
			readLayerData90(tmp_nodeChildren, tmp_oTML);
			break;
		case TiledMap.SHAPE_DIAMOND:
			readLayerData45(tmp_nodeChildren, tmp_oTML);
			break;
		default:
			break;

		}
	}

	/**
	 * Reads a rectangular layer. Only base64 data, optionally gzip-compressed, is decoded; any
	 * other encoding, or a data element with no content, leaves m_an3Cell unset.
	 */
	private void readLayerData90(Node tmp_nodeChildren, TiledMapLayer tmp_oTML) throws IOException {
		final String tmp_sEncoding = getAttributeValue(tmp_nodeChildren, "encoding");
		final String tmp_sCompression = getAttributeValue(tmp_nodeChildren, "compression");
		Node tmp_nodeData = tmp_nodeChildren.getFirstChild();

		if (tmp_nodeData == null) {
			return;
		}
		if (tmp_sEncoding != null && "base64".equalsIgnoreCase(tmp_sEncoding)) {
			// trim removes the whitespace around the base64 text before it is decoded.
			final byte[] dec = Base64.decode(tmp_nodeData.getNodeValue().trim().getBytes(), Base64.DEFAULT);

			final ByteArrayInputStream bais = new ByteArrayInputStream(dec);
			final InputStream tileStream;
			if (tmp_sCompression != null && "gzip".equalsIgnoreCase(tmp_sCompression)) {
				tileStream = new GZIPInputStream(bais);
			} else {
				tileStream = bais;
			}

			// Each cell's int[] stays null until it is filled, either all at once by the
			// DefaultTile pre-fill below or as the data loop visits it.
			tmp_oTML.m_an3Cell = new int[m_oMap.m_nLayerColumns][m_oMap.m_nLayerRows][];
			if (tmp_oTML.m_nLayerBgTile > 0) {
				for (int i = 0; i < m_oMap.m_nLayerColumns; i++) {
					for (int j = 0; j < m_oMap.m_nLayerRows; j++) {
						tmp_oTML.m_an3Cell[i][j] = new int[tmp_oTML.m_nCellInfoLength];
						tmp_oTML.m_an3Cell[i][j][TiledMapLayer.CELL_ATTRIBUTE_ID] = tmp_oTML.m_nLayerBgTile;
						// m_an3Cell is indexed [y][x] while m_aTmc2Info is indexed [x][y], so the
						// indices are swapped when cell positions are copied.
						tmp_oTML.m_an3Cell[i][j][TiledMapLayer.CELL_ATTRIBUTE_X] = m_oMap.m_aTmc2Info[j][i].m_nX;
						tmp_oTML.m_an3Cell[i][j][TiledMapLayer.CELL_ATTRIBUTE_Y] = m_oMap.m_aTmc2Info[j][i].m_nY;
					}
				}
			}

			// The outer loop runs over y and the inner over x, which matches the row-by-row order
			// of the tile ids in the stream.
			for (int y = 0; y < m_oMap.m_nMapColumns; y++) {
				for (int x = 0; x < m_oMap.m_nMapRows; x++) {
					int tmp_nTileId = 0;
					// Each tile id is a 4-byte little-endian int. For example, the bytes 05 01 00
					// 00 give 5 | (1 << 8) = 261.
					tmp_nTileId |= tileStream.read();
					tmp_nTileId |= tileStream.read() << 8;
					tmp_nTileId |= tileStream.read() << 16;
					tmp_nTileId |= tileStream.read() << 24;
					// When a background tile was set, the pre-fill already created this array and
					// it is simply overwritten; otherwise the array is created here.
					if (tmp_oTML.m_nLayerBgTile < 1) {
						tmp_oTML.m_an3Cell[y][x] = new int[tmp_oTML.m_nCellInfoLength];
					}
					tmp_oTML.m_an3Cell[y][x][TiledMapLayer.CELL_ATTRIBUTE_ID] = tmp_nTileId;
					tmp_oTML.m_an3Cell[y][x][TiledMapLayer.CELL_ATTRIBUTE_X] = m_oMap.m_aTmc2Info[x][y].m_nX;
					tmp_oTML.m_an3Cell[y][x][TiledMapLayer.CELL_ATTRIBUTE_Y] = m_oMap.m_aTmc2Info[x][y].m_nY;

					// The tile's properties are written into the shared map cell. Because
					// writeCellInfo only copies set values, a later layer can overwrite a value on
					// the same cell but never clear it.
					if (m_oMap.m_aProperties[tmp_nTileId] != null) {
						writeCellInfo(m_oMap.m_aTmc2Info[x][y], m_oMap.m_aProperties[tmp_nTileId]);
					}
				}
			}
			tileStream.close();
		}
	}

	/**
	 * Reads a diamond layer. Tiled's (x, y) tile grid is stored in a rectangular grid in which
	 * only alternating cells are used.
	 */
	private void readLayerData45(Node tmp_nodeChildren, TiledMapLayer tmp_oTML) throws IOException {
		final String tmp_sEncoding = getAttributeValue(tmp_nodeChildren, "encoding");
		final String tmp_sCompression = getAttributeValue(tmp_nodeChildren, "compression");
		Node tmp_nodeData = tmp_nodeChildren.getFirstChild();

		if (tmp_nodeData == null) {
			return;
		}
		if (tmp_sEncoding != null && "base64".equalsIgnoreCase(tmp_sEncoding)) {
			final byte[] dec = Base64.decode(tmp_nodeData.getNodeValue().trim().getBytes(), Base64.DEFAULT);

			final ByteArrayInputStream bais = new ByteArrayInputStream(dec);
			final InputStream tileStream;
			if (tmp_sCompression != null && "gzip".equalsIgnoreCase(tmp_sCompression)) {
				tileStream = new GZIPInputStream(bais);
			} else {
				tileStream = bais;
			}

			tmp_oTML.m_an3Cell = new int[m_oMap.m_nLayerColumns][m_oMap.m_nLayerRows][];
			if (tmp_oTML.m_nLayerBgTile > 0) {
				for (int i = 0; i < m_oMap.m_nLayerColumns; i++) {
					int tmp_nStartX = 0;
					// The pre-fill makes a checkerboard. Rows where i % 2 equals m_nDoubleOffSetX
					// start at column 1, and the other rows start at 0; both step by 2. With an
					// offset of 0, row 0 fills columns 1, 3, 5 and row 1 fills 0, 2, 4.
					if (i % 2 == m_oMap.m_nDoubleOffSetX) {
						tmp_nStartX = 1;
					}
					for (int j = tmp_nStartX; j < m_oMap.m_nLayerRows; j += 2) {
						tmp_oTML.m_an3Cell[i][j] = new int[tmp_oTML.m_nCellInfoLength];
						tmp_oTML.m_an3Cell[i][j][TiledMapLayer.CELL_ATTRIBUTE_ID] = tmp_oTML.m_nLayerBgTile;
						tmp_oTML.m_an3Cell[i][j][TiledMapLayer.CELL_ATTRIBUTE_X] = m_oMap.m_aTmc2Info[j][i].m_nX;
						tmp_oTML.m_an3Cell[i][j][TiledMapLayer.CELL_ATTRIBUTE_Y] = m_oMap.m_aTmc2Info[j][i].m_nY;
					}
				}
			}

			int tmp_nX;
			int tmp_nY;
			for (int y = 0; y < m_oMap.m_nMapColumns; y++) {
				for (int x = 0; x < m_oMap.m_nMapRows; x++) {
					// The same transform is used for the start cell and for diamond objects. With
					// an origin of (4, 0), tile (1, 2) lands at (3, 3). tmp_nX + tmp_nY always
					// equals MapCellX + MapCellY + 2x, so every tile lands on cells of a single
					// parity.
					tmp_nX = m_oMap.m_nMapCellX + x - y;
					tmp_nY = m_oMap.m_nMapCellY + x + y;
					int tmp_nTileId = 0;
					tmp_nTileId |= tileStream.read();
					tmp_nTileId |= tileStream.read() << 8;
					tmp_nTileId |= tileStream.read() << 16;
					tmp_nTileId |= tileStream.read() << 24;
					if (tmp_oTML.m_nLayerBgTile < 1) {
						// m_an3Cell is indexed [Y][X] and m_aTmc2Info [X][Y].
						tmp_oTML.m_an3Cell[tmp_nY][tmp_nX] = new int[tmp_oTML.m_nCellInfoLength];
					}
					tmp_oTML.m_an3Cell[tmp_nY][tmp_nX][TiledMapLayer.CELL_ATTRIBUTE_ID] = tmp_nTileId;
					tmp_oTML.m_an3Cell[tmp_nY][tmp_nX][TiledMapLayer.CELL_ATTRIBUTE_X] = m_oMap.m_aTmc2Info[tmp_nX][tmp_nY].m_nX;
					tmp_oTML.m_an3Cell[tmp_nY][tmp_nX][TiledMapLayer.CELL_ATTRIBUTE_Y] = m_oMap.m_aTmc2Info[tmp_nX][tmp_nY].m_nY;

					if (m_oMap.m_aProperties[tmp_nTileId] != null) {
						writeCellInfo(m_oMap.m_aTmc2Info[tmp_nX][tmp_nY], m_oMap.m_aProperties[tmp_nTileId]);
					}
				}
			}
			tileStream.close();
		}
	}

	/**
	 * Chooses the object reader by map shape. For any other shape the object element is skipped.
	 */
	private void readObject(Node tmp_nodeChildren, TiledMapObjectGroup tmp_oTmog) {
		switch (m_oMap.m_nShape) {
		case TiledMap.SHAPE_RECT:
			readObject90(tmp_nodeChildren, tmp_oTmog);
			break;
		case TiledMap.SHAPE_DIAMOND:
			readObject45(tmp_nodeChildren, tmp_oTmog);
			break;
		default:
			break;

		}
	}

	/**
	 * Adds an object to the group, places it on the cell under its pixel position, and copies its
	 * properties onto that cell.
	 */
	private void readObject90(Node tmp_nodeChildren, TiledMapObjectGroup tmp_oTmog) {
		final TiledMapObject tmp_oTmObject = new TiledMapObject();
		tmp_oTmog.addObject(tmp_oTmObject);

		tmp_oTmObject.m_nTileId = getAttributeInt(tmp_nodeChildren, "gid", 0);
		final int tmp_nSize = 64;

		// 对象坐标为像素，y为对象底边，换算成其所在的格子
		tmp_oTmObject.m_nObjectCellX = getAttributeInt(tmp_nodeChildren, "x", 0) / m_oMap.m_nTileWidth;
		// For example, with 64-pixel tiles, y = 128 gives 128 / 64 - 1 = 1, the row whose bottom
		// edge is at 128.
		tmp_oTmObject.m_nObjectCellY = getAttributeInt(tmp_nodeChildren, "y", 0) / m_oMap.m_nTileHeight - 1;
		// Width and height are converted to cell counts with a fixed divisor of 64, whatever the
		// tile size. With 32-pixel tiles, a width of 128 gives 2 cells and so an object width of
		// 64.
		final int tmp_nCellW = getAttributeInt(tmp_nodeChildren, "width", 0) / tmp_nSize;
		final int tmp_nCellH = getAttributeInt(tmp_nodeChildren, "height", 0) / tmp_nSize;
		tmp_oTmObject.m_nObjectX = m_oMap.m_aTmc2Info[tmp_oTmObject.m_nObjectCellX][tmp_oTmObject.m_nObjectCellY].m_nX;
		tmp_oTmObject.m_nObjectY = m_oMap.m_aTmc2Info[tmp_oTmObject.m_nObjectCellX][tmp_oTmObject.m_nObjectCellY].m_nY;

		// An object with a gid takes its size from the sliced tile bitmap, so the tileset that
		// holds that gid must already be loaded. An object without one is sized from its cell
		// counts.
		if (tmp_oTmObject.m_nTileId > 0) {
			tmp_oTmObject.m_nObjectW = m_oMap.m_aBmpSplit[tmp_oTmObject.m_nTileId].getWidth();
			tmp_oTmObject.m_nObjectH = m_oMap.m_aBmpSplit[tmp_oTmObject.m_nTileId].getHeight();
		} else {
			tmp_oTmObject.m_nObjectW = m_oMap.m_nTileWidth * tmp_nCellW;
			tmp_oTmObject.m_nObjectH = m_oMap.m_nTileHeight * tmp_nCellH;
		}

		tmp_oTmObject.m_nVisible = 1;
		TiledMapCell tmp_tmc = m_oMap.m_aTmc2Info[tmp_oTmObject.m_nObjectCellX][tmp_oTmObject.m_nObjectCellY];
		tmp_oTmObject.m_pAttribute = new Properties();
		readProperties(tmp_nodeChildren.getChildNodes(), tmp_oTmObject.m_pAttribute);
		// Object properties go through the same cell rules as tile properties and are applied
		// after every layer read before this group.
		writeCellInfo(tmp_tmc, tmp_oTmObject.m_pAttribute);

		// The cell records the length of the group's object array after this object was added. A
		// later object on the same cell overwrites that entry.
		m_an2TmpSwap[tmp_oTmObject.m_nObjectCellY][tmp_oTmObject.m_nObjectCellX] = tmp_oTmog.m_aTmObject.length;
	}

	/**
	 * Like readObject90, except that the pixel position is converted with a fixed cell size of 64,
	 * one is subtracted from both axes, and the result is mapped through the diamond transform.
	 * For example, x = 192 and y = 128 give (2, 1), which with an origin of (5, 0) becomes cell
	 * (6, 3).
	 */
	private void readObject45(Node tmp_nodeChildren, TiledMapObjectGroup tmp_oTmog) {
		final TiledMapObject tmp_oTmObject = new TiledMapObject();
		tmp_oTmog.addObject(tmp_oTmObject);

		tmp_oTmObject.m_nTileId = getAttributeInt(tmp_nodeChildren, "gid", 0);
		final int tmp_nSize = 64;
		final int tmp_nCellX = getAttributeInt(tmp_nodeChildren, "x", 0) / tmp_nSize - 1;
		final int tmp_nCellY = getAttributeInt(tmp_nodeChildren, "y", 0) / tmp_nSize - 1;
		final int tmp_nCellW = getAttributeInt(tmp_nodeChildren, "width", 0) / tmp_nSize;
		final int tmp_nCellH = getAttributeInt(tmp_nodeChildren, "height", 0) / tmp_nSize;

		tmp_oTmObject.m_nObjectCellX = m_oMap.m_nMapCellX + tmp_nCellX - tmp_nCellY;
		tmp_oTmObject.m_nObjectCellY = m_oMap.m_nMapCellY + tmp_nCellX + tmp_nCellY;

		tmp_oTmObject.m_nObjectX = m_oMap.m_aTmc2Info[tmp_oTmObject.m_nObjectCellX][tmp_oTmObject.m_nObjectCellY].m_nX;
		tmp_oTmObject.m_nObjectY = m_oMap.m_aTmc2Info[tmp_oTmObject.m_nObjectCellX][tmp_oTmObject.m_nObjectCellY].m_nY;

		if (tmp_oTmObject.m_nTileId > 0) {
			tmp_oTmObject.m_nObjectW = m_oMap.m_aBmpSplit[tmp_oTmObject.m_nTileId].getWidth();
			tmp_oTmObject.m_nObjectH = m_oMap.m_aBmpSplit[tmp_oTmObject.m_nTileId].getHeight();
		} else {
			tmp_oTmObject.m_nObjectW = m_oMap.m_nTileWidth * tmp_nCellW;
			tmp_oTmObject.m_nObjectH = m_oMap.m_nTileHeight * tmp_nCellH;
		}

		tmp_oTmObject.m_nVisible = 1;
		TiledMapCell tmp_tmc = m_oMap.m_aTmc2Info[tmp_oTmObject.m_nObjectCellX][tmp_oTmObject.m_nObjectCellY];
		tmp_oTmObject.m_pAttribute = new Properties();
		readProperties(tmp_nodeChildren.getChildNodes(), tmp_oTmObject.m_pAttribute);
		writeCellInfo(tmp_tmc, tmp_oTmObject.m_pAttribute);
		m_an2TmpSwap[tmp_oTmObject.m_nObjectCellY][tmp_oTmObject.m_nObjectCellX] = tmp_oTmog.m_aTmObject.length;
	}

	private void addFreeLayer(int nLayerType) {
		TiledMapLayerStandard tmp_oTml = null;
		switch (nLayerType) {
		case 0:
			tmp_oTml = null;
			break;
		default:
			break;
		}
		m_oMap.addLayer(tmp_oTml);
	}

	/**
	 * Copies movement settings from a property set onto a map cell. A CellEvent is applied only
	 * when it is 0 or more, and each direction value only when it is nonzero, so a later call can
	 * replace a value but cannot reset it to 0. A null property set leaves the cell unchanged.
	 */
	private void writeCellInfo(TiledMapCell tmp_tmc, Properties properties) {
		if (properties == null) {
			return;
		}
		int tmp_nCellEvent = getAttributeInt(properties, "CellEvent", -1);
		if (tmp_nCellEvent > -1) {
			tmp_tmc.m_nCellEvent = tmp_nCellEvent;
		}

		int tmp_nCellDirectionChangeX = getAttributeInt(properties, "DirectionChangeX", 0);
		if (tmp_nCellDirectionChangeX != 0) {
			tmp_tmc.m_nCellDirectionChangeX = tmp_nCellDirectionChangeX;
		}

		int tmp_nCellDirectionChangeY = getAttributeInt(properties, "DirectionChangeY", 0);
		if (tmp_nCellDirectionChangeY != 0) {
			tmp_tmc.m_nCellDirectionChangeY = tmp_nCellDirectionChangeY;
		}

		int tmp_nCellDirectionReverseX = getAttributeInt(properties, "DirectionReverseX", 0);
		if (tmp_nCellDirectionReverseX != 0) {
			tmp_tmc.m_nCellDirectionReverseX = tmp_nCellDirectionReverseX;
		}

		int tmp_nCellDirectionReverseY = getAttributeInt(properties, "DirectionReverseY", 0);
		if (tmp_nCellDirectionReverseY != 0) {
			tmp_tmc.m_nCellDirectionReverseY = tmp_nCellDirectionReverseY;
		}

		int tmp_nCellDirectionJumpX = getAttributeInt(properties, "DirectionJumpX", 0);
		if (tmp_nCellDirectionJumpX != 0) {
			tmp_tmc.m_nCellDirectionJumpX = tmp_nCellDirectionJumpX;
		}

		int tmp_nCellDirectionJumpY = getAttributeInt(properties, "DirectionJumpY", 0);
		if (tmp_nCellDirectionJumpY != 0) {
			tmp_tmc.m_nCellDirectionJumpY = tmp_nCellDirectionJumpY;
		}
	}

	/**
	 * A missing attribute gives def. A value that is present but not an integer makes parseInt
	 * throw NumberFormatException.
	 */
	private static int getAttributeInt(Node node, String sAttribname, int def) {
		String attr = getAttributeValue(node, sAttribname);
		return (attr == null) ? def : Integer.parseInt(attr);
	}

	/**
	 * Returns null when the attribute is absent, and also for nodes such as text nodes, for which
	 * getAttributes returns null.
	 */
	private static String getAttributeValue(Node node, String sAttribname) {
		String val = null;
		NamedNodeMap attributes = node.getAttributes();

		if (attributes != null) {
			Node attribute = attributes.getNamedItem(sAttribname);
			if (attribute != null) {
				val = attribute.getNodeValue();
			}
		}
		return val;
	}

	/**
	 * Copies every property element (tag name matched case-insensitively) into props. The value
	 * comes from the value attribute, or else from the trimmed first child's text; a property with
	 * neither is skipped. Nested properties elements are read recursively into the same set, and a
	 * later key replaces an earlier one.
	 */
	private static void readProperties(NodeList nlChildren, Properties props) {
		int tmp_nLen = nlChildren.getLength();
		Node child;
		String key;
		String value;
		Node grandChild;
		for (int i = 0; i < tmp_nLen; ++i) {
			child = nlChildren.item(i);
			if ("property".equalsIgnoreCase(child.getNodeName())) {
				key = getAttributeValue(child, "name");
				value = getAttributeValue(child, "value");
				if (value == null) {
					grandChild = child.getFirstChild();
					if (grandChild != null) {
						value = grandChild.getNodeValue();
						if (value != null) {
							value = value.trim();
						}
					}
				}
				if (value != null) {
					props.setProperty(key, value);
				}
			} else if ("properties".equals(child.getNodeName())) {
				readProperties(child.getChildNodes(), props);
			}
		}
	}

	/**
	 * Same rules as the Node version: a missing key gives def, and a value that is not numeric
	 * throws NumberFormatException.
	 */
	private static int getAttributeInt(Properties properties, String sKey, int def) {
		String attr = properties.getProperty(sKey);
		return (attr == null) ? def : Integer.parseInt(attr);
	}
	
	/**
	 * Answers every external entity request with an empty reader, so parsing never loads content
	 * from outside the asset.
	 */
	public class NoOpEntityResolver implements EntityResolver {

		@Override
		public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
			return new InputSource(new StringReader(""));
		}

	}

}
