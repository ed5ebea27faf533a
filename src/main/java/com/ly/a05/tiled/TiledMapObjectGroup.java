/*
 * Keeps the objects of one map object layer in an array and draws those that are visible and
 * inside the camera view. paintLayer picks a routine by the owning TiledMap's shape. Each routine
 * turns object coordinates into screen positions with the shared camera and tests the object's box
 * against the view before drawing its tile image from m_aBmpSplit. addObject grows the array by
 * one slot per call, and objectGroupSort reorders it from a grid of 1-based indices.
 */
package com.ly.a05.tiled;

import com.ly.a05.tools.CollisionTools;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;

import java.util.Properties;

public class TiledMapObjectGroup implements TiledMapLayerStandard {
	
	public Properties m_pLayerProperties;
	/**
	 * Starts as an empty array rather than null, so addObject normally takes its copying branch.
	 */
	public TiledMapObject[] m_aTmObject = new TiledMapObject[0];
	
	public TiledMap m_oTiledMap;
	
	public TiledMapObjectGroup(TiledMap oTiledMap) {
		this.m_pLayerProperties = new Properties();
		this.m_oTiledMap = oTiledMap;
	}
	
	public void paintLayer(Graphics g) {
		// A shape other than SHAPE_RECT or SHAPE_DIAMOND draws nothing.
		switch(m_oTiledMap.m_nShape) {
		case TiledMap.SHAPE_RECT:
			paintLayer90(g);
			break;
		case TiledMap.SHAPE_DIAMOND:
			paintLayer45(g);
			break;
		}
	}
	
	private void paintLayer90(Graphics g) {
		// Offset from map to screen coordinates: camera offset 240 and camera x 500 give -260, so
		// an object at x 520 is drawn at x 260.
		int tmp_nCameraX = m_oTiledMap.m_oCamera.m_nOffSetX - m_oTiledMap.m_oCamera.m_nX;
		int tmp_nCameraY = m_oTiledMap.m_oCamera.m_nOffSetY - m_oTiledMap.m_oCamera.m_nY;
		// Top-left corner of the visible map region, with the camera position as the view centre:
		// camera x 500 and width 480 give 260.
		int tmp_nScreenX = m_oTiledMap.m_oCamera.m_nX - (m_oTiledMap.m_oCamera.m_nWidth >> 1);
		int tmp_nScreenY = m_oTiledMap.m_oCamera.m_nY - (m_oTiledMap.m_oCamera.m_nHeight >> 1);
		for(int i=0;i<m_aTmObject.length;i++) {
			TiledMapObject tmp_oTmoCurr = m_aTmObject[i];
			// Hidden objects and tile ids below 1 are skipped, so index 0 of m_aBmpSplit is never
			// drawn here.
			if(tmp_oTmoCurr.m_nVisible < 0 || tmp_oTmoCurr.m_nTileId < 1) {
				continue;
			}
			int tmp_nDrawX = tmp_oTmoCurr.m_nObjectX + tmp_nCameraX;
			int tmp_nDrawY = tmp_oTmoCurr.m_nObjectY + m_oTiledMap.m_nTileHeightH + tmp_nCameraY;
			// For the cull test the object's box is centred on its position, so width 40 at x 100
			// spans 80 to 120.
			int tmp_nObjectX = tmp_oTmoCurr.m_nObjectX - (tmp_oTmoCurr.m_nObjectW >> 1);
			int tmp_nObjectY = tmp_oTmoCurr.m_nObjectY - (tmp_oTmoCurr.m_nObjectH >> 1);
			if(CollisionTools.isCollision(tmp_nScreenX, tmp_nScreenY, m_oTiledMap.m_oCamera.m_nWidth, m_oTiledMap.m_oCamera.m_nHeight, 
					tmp_nObjectX, tmp_nObjectY, tmp_oTmoCurr.m_nObjectW, tmp_oTmoCurr.m_nObjectH)) {
				g.drawImage(m_oTiledMap.m_aBmpSplit[tmp_oTmoCurr.m_nTileId], tmp_nDrawX, tmp_nDrawY, GraphicsTools.HB);
			}
		}
	}
	
	/**
	 * Performs the same computation as paintLayer90.
	 */
	private void paintLayer45(Graphics g) {
		int tmp_nCameraX = m_oTiledMap.m_oCamera.m_nOffSetX - m_oTiledMap.m_oCamera.m_nX;
		int tmp_nCameraY = m_oTiledMap.m_oCamera.m_nOffSetY - m_oTiledMap.m_oCamera.m_nY;
		int tmp_nScreenX = m_oTiledMap.m_oCamera.m_nX - (m_oTiledMap.m_oCamera.m_nWidth >> 1);
		int tmp_nScreenY = m_oTiledMap.m_oCamera.m_nY - (m_oTiledMap.m_oCamera.m_nHeight >> 1);
		for(int i=0;i<m_aTmObject.length;i++) {
			TiledMapObject tmp_oTmoCurr = m_aTmObject[i];
			if(tmp_oTmoCurr.m_nVisible < 0 || tmp_oTmoCurr.m_nTileId < 1) {
				continue;
			}
			int tmp_nDrawX = tmp_oTmoCurr.m_nObjectX + tmp_nCameraX;
			int tmp_nDrawY = tmp_oTmoCurr.m_nObjectY + m_oTiledMap.m_nTileHeightH + tmp_nCameraY;
			int tmp_nObjectX = tmp_oTmoCurr.m_nObjectX - (tmp_oTmoCurr.m_nObjectW >> 1);
			int tmp_nObjectY = tmp_oTmoCurr.m_nObjectY - (tmp_oTmoCurr.m_nObjectH >> 1);
			if(CollisionTools.isCollision(tmp_nScreenX, tmp_nScreenY, m_oTiledMap.m_oCamera.m_nWidth, m_oTiledMap.m_oCamera.m_nHeight, 
					tmp_nObjectX, tmp_nObjectY, tmp_oTmoCurr.m_nObjectW, tmp_oTmoCurr.m_nObjectH)) {
				g.drawImage(m_oTiledMap.m_aBmpSplit[tmp_oTmoCurr.m_nTileId], tmp_nDrawX, tmp_nDrawY, GraphicsTools.HB);
			}
		}
	}
	
	public void addObject(TiledMapObject oTmo) {
		// Reached only if the field has been set to null from outside, since it starts as an empty
		// array.
		if(m_aTmObject == null) {
			m_aTmObject = new TiledMapObject[1];
			m_aTmObject[m_aTmObject.length-1] = oTmo;
		}
		else {
			// Each call allocates an array one slot longer and copies the old contents, so adding
			// n objects copies on the order of n squared references.
			TiledMapObject tmp_aTmObject[] = new TiledMapObject[m_aTmObject.length+1];
			System.arraycopy(m_aTmObject, 0, tmp_aTmObject, 0, m_aTmObject.length);
			m_aTmObject = tmp_aTmObject;
			m_aTmObject[m_aTmObject.length-1] = oTmo;
		}
	}
	
	/**
	 * an2TmpSwap is indexed [column][row], and each positive entry is a 1-based index into the
	 * current array. Objects are written back in column-then-row order, and cells of zero or below
	 * are skipped. Reads come from a snapshot, so overwriting m_aTmObject cannot corrupt later
	 * reads. For example, cells holding 3 then 1 put old[2] in slot 0 and old[0] in slot 1. Slots
	 * past the last one written keep their previous objects.
	 */
	public void objectGroupSort(int[][] an2TmpSwap) {
		TiledMapObject tmp_aTmObjectCopy[] = new TiledMapObject[m_aTmObject.length];
		System.arraycopy(m_aTmObject, 0, tmp_aTmObjectCopy, 0, m_aTmObject.length);
		int tmp_nIndex = 0;
		for(int i=0;i<m_oTiledMap.m_nLayerColumns;i++) {
			for(int j=0;j<m_oTiledMap.m_nLayerRows;j++) {
				if(an2TmpSwap[i][j] > 0) {
					m_aTmObject[tmp_nIndex] = tmp_aTmObjectCopy[an2TmpSwap[i][j] - 1];
					tmp_nIndex++;
				}
			}
		}
	}

}
