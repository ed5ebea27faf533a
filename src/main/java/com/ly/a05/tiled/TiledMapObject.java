/*
 * Plain data record for one placed map object: tile id, pixel position and size, cell position, a
 * visibility flag and free-form properties, read by the object group when it draws.
 */
package com.ly.a05.tiled;

import java.util.Properties;

public class TiledMapObject {
	
	/**
	 * Consecutive indices 0 to 6 naming the object's attributes, with CELL_COUNT giving the number
	 * of slots.
	 */
	public static final int CELL_ATTRIBUTE_ID = 0;
	public static final int CELL_ATTRIBUTE_X = 1;
	public static final int CELL_ATTRIBUTE_Y = 2;
	public static final int CELL_ATTRIBUTE_W = 3;
	public static final int CELL_ATTRIBUTE_H = 4;
	public static final int CELL_ATTRIBUTE_PROPERTIES = 5;
	public static final int CELL_ATTRIBUTE_VISIBLE = 6;
	public static final int CELL_COUNT = 7;
	
	public int m_nTileId;
	public int m_nObjectX;
	public int m_nObjectY;
	public int m_nObjectW;
	public int m_nObjectH;
	public int m_nObjectCellX;
	public int m_nObjectCellY;
	/**
	 * The object group skips drawing an object whose value here is negative.
	 */
	public int m_nVisible;
	public Properties m_pAttribute;

}
