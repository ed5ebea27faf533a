/*
 * Draws one layer of tile ids through its TiledMap, choosing the rect or diamond loop from the
 * map's shape; other shapes draw nothing. m_an3Cell is indexed [y][x], and each entry is an int
 * array read through the CELL_ATTRIBUTE_ indexes. A null entry or an id below 1 is skipped; any
 * other id indexes the map's m_aBmpSplit. Each tile is drawn at its stored position shifted by the
 * camera and half a tile height, anchored by GraphicsTools.HB. Both loops start at the camera's
 * top-left cell, so painting depends on TiledMap.setCellCamera having placed the camera.
 */
package com.ly.a05.tiled;

import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;

import java.util.Properties;

public class TiledMapLayer implements TiledMapLayerStandard{
	/**
	 * Indexes into each cell's int array in m_an3Cell.
	 */
	public static final int CELL_ATTRIBUTE_COUNT = 4;//地图单元格属性数量
	public static final int CELL_ATTRIBUTE_ID = 0;//地图单元格ID
	public static final int CELL_ATTRIBUTE_X = 1;//地图单元格显示的X点格子坐标 可整除
	public static final int CELL_ATTRIBUTE_Y = 2;//地图单元格显示的Y点格子坐标 不可整除
	public static final int CELL_ATTRIBUTE_VISIBLE = 3;//地图单元格是否使用

	public static final int CELL_COUNT = 5;//图层数值数量

	public int[][][] m_an3Cell;
	public int m_nLayerBgTile;
	public int m_nCellInfoLength = CELL_COUNT;
	
	public TiledMap m_oTiledMap;
	public Properties m_pLayerProperties = new Properties();

	public TiledMapLayer(TiledMap oTiledMap) {
		m_oTiledMap = oTiledMap;
	}

	@Override
	public void paintLayer(Graphics g){
		switch(m_oTiledMap.m_nShape){
		case TiledMap.SHAPE_RECT:
			paintLayer90(g);
			break;
		case TiledMap.SHAPE_DIAMOND:
			paintLayer45(g);
			break;
		}
	}
	
	private void paintLayer90(Graphics g){
		int[] tmp_anCell;
		int tmp_nIndex;
		//这是偏移出来的距离
		int tmp_nCameraX = m_oTiledMap.m_oCamera.m_nOffSetX - m_oTiledMap.m_oCamera.m_nX;
		int tmp_nCameraY = m_oTiledMap.m_oCamera.m_nOffSetY - m_oTiledMap.m_oCamera.m_nY;

		//开始和结束的格子
		int  tmp_nStartColumns, tmp_nEndColumns, tmp_nStartRows, tmp_nEndRows;

		tmp_nStartColumns = m_oTiledMap.m_oCamera.m_nCellLtY;
		tmp_nEndColumns = tmp_nStartColumns + m_oTiledMap.m_oCamera.m_nColumns;

		tmp_nStartRows = m_oTiledMap.m_oCamera.m_nCellLtX;
		tmp_nEndRows = tmp_nStartRows + m_oTiledMap.m_oCamera.m_nRows;
		for(int i=tmp_nStartColumns;i<tmp_nEndColumns;i++){
			for(int j=tmp_nStartRows;j<tmp_nEndRows;j+=2){
				if(m_an3Cell[i][j] != null){
					tmp_anCell = m_an3Cell[i][j];
					tmp_nIndex = tmp_anCell[CELL_ATTRIBUTE_ID];
					if(tmp_nIndex >= 1){//背景图不为null
						g.drawImage(m_oTiledMap.m_aBmpSplit[tmp_nIndex],
								tmp_anCell[CELL_ATTRIBUTE_X] + tmp_nCameraX,
								tmp_anCell[CELL_ATTRIBUTE_Y] + tmp_nCameraY + m_oTiledMap.m_nTileHeightH,
								GraphicsTools.HB);
					}
				}
			}
		}
	}
		
	private void paintLayer45(Graphics g){
		int[] tmp_anCell;
		int tmp_nIndex;
		//这是偏移出来的距离
		int tmp_nCameraX = m_oTiledMap.m_oCamera.m_nOffSetX - m_oTiledMap.m_oCamera.m_nX;
		int tmp_nCameraY = m_oTiledMap.m_oCamera.m_nOffSetY - m_oTiledMap.m_oCamera.m_nY;

		//开始和结束的x,y大小的格子
		int  tmp_nStartColumns, tmp_nEndColumns, tmp_nStartRows, tmp_nEndRows;

		tmp_nStartColumns = m_oTiledMap.m_oCamera.m_nCellLtY;
		tmp_nEndColumns = tmp_nStartColumns + m_oTiledMap.m_oCamera.m_nColumns + 4;//多增4，防止部分部分锯齿，示意图见 地图默认最佳位置 说明.psd 横向从上向下第2个点为地图原点

		for(int i=tmp_nStartColumns;i<tmp_nEndColumns;i++){
			//位置可以是2点连珠
			int tmp_nStartX = 0;
			if(i % 2 == m_oTiledMap.m_nDoubleOffSetX){
				tmp_nStartX = 1;
			}
			// Rows whose index parity equals m_nDoubleOffSetX start one index further left.
			tmp_nStartRows = m_oTiledMap.m_oCamera.m_nCellLtX - tmp_nStartX;
			// The span runs from the start to its mirror about the camera's centre column: centre
			// 30 and start 18 give end 44, so j takes 18, 20, ..., 42, thirteen cells.
			tmp_nEndRows = tmp_nStartRows + ((m_oTiledMap.m_oCamera.m_nCellX - tmp_nStartRows + 1) << 1);
			for(int j=tmp_nStartRows;j<tmp_nEndRows;j+=2){
				if(m_an3Cell[i][j] != null){
					tmp_anCell = m_an3Cell[i][j];
					tmp_nIndex = tmp_anCell[CELL_ATTRIBUTE_ID];
					if(tmp_nIndex >= 1){//不透明图
						g.drawImage(m_oTiledMap.m_aBmpSplit[tmp_nIndex],
								tmp_anCell[CELL_ATTRIBUTE_X] + tmp_nCameraX,
								tmp_anCell[CELL_ATTRIBUTE_Y] + tmp_nCameraY + m_oTiledMap.m_nTileHeightH,
								GraphicsTools.HB);
					}
				}
			}
		}
	}
	
}
