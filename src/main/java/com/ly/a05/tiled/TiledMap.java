/*
 * Holds one loaded map: its shape, size, tile bitmaps and per-tile Properties, a grid of cell
 * centre positions, its layers, and the Camera that layers read when painting. Callers set the
 * shape with setOrientation before setMapInfo, because setMapInfo picks the rect or diamond grid
 * builder from m_nShape and builds no grid for any other shape. setMapInfo also fills the Camera's
 * cell span and size. setCellCamera then uses that span to place the camera's top-left cell around
 * a centre cell. paintMap draws layers in the order they were added.
 */
package com.ly.a05.tiled;

import android.graphics.Bitmap;

import com.ly.a05.map.Camera;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;

import java.util.Properties;
import java.util.Vector;

public class TiledMap {
	/**
	 * Shape codes stored in m_nShape; only SHAPE_RECT and SHAPE_DIAMOND have grid, camera and
	 * paint code here.
	 */
	public static final int SHAPE_RECT = 1;
	public static final int SHAPE_DIAMOND = 2;
	public static final int SHAPE_HEXAGONAL = 4;
	public static final int SHAPE_SHIFTED = 5;
	
	public static final String SHAPE_NAME_RECT = "orthogonal";
	public static final String SHAPE_NAME_DIAMOND = "isometric";
	public static final String SHAPE_NAME_HEXAGONAL = "hexagonal";//斜角的，每格子是对角线长的一半
	public static final String SHAPE_NAME_SHIFTED = "shifted";//水平投影的
	
	//地图形状	
	public int m_nShape;
	/******************************************************************
	 *地图数据定义
	 ******************************************************************/
	//地图的行和列
	public int m_nMapRows;//tile图的宽
	public int m_nMapColumns;//tile图的高
	//每个单元格大小
	public int m_nTileWidth;
	public int m_nTileHeight;
	public int m_nTileWidthH;
	public int m_nTileHeightH;
	//latin cross 地图行列数 = 单元格数+两屏的行列数,角标从这里计算
	public int m_nLayerRows;
	public int m_nLayerColumns;
	public int m_nDoubleOffSetX;//因为从2*2为初衰的地图，可以形成2个不同的连珠。地图角标为偶数x偶数为偶数，所以定义1
	public int m_nMapCellX;//图左上角位置小于这个值时，镜头可以定位在他自己的一半。地图格子角标计数从0开始
	public int m_nMapCellY;//图左上角位置小于这个值时，镜头可以定位在他自己的一半
	//起始地图的X,Y格子
	public int m_nMapStartCellX;//可以把m_oCamera.m_nCellX m_oCamera.m_nCellY带入计算
	public int m_nMapStartCellY;//可以把m_oCamera.m_nCellX m_oCamera.m_nCellY带入计算
	public int m_nMapStartDirectionX;
	public int m_nMapStartDirectionY;
	//图片单元格每行前面的不计入行,行+前面不计入列=layer的行列
	public int m_nMapCellStart;
	//地图层
	private Vector<TiledMapLayerStandard> m_vTiledMapLayer;
	//地图
	public TiledMapCell[][] m_aTmc2Info;
	public Bitmap[] m_aBmpSplit;
	public Properties m_oMapProperties;
	public Properties[] m_aProperties;
	//摄像头当前信息 
	public Camera m_oCamera;

	public TiledMap(Camera oCamera) {
		m_oMapProperties = new Properties();
		m_vTiledMapLayer = new Vector<TiledMapLayerStandard>();
		m_oCamera = oCamera;
	}
	
	public void setOrientation(String sOrientation){
		// Names are compared ignoring case; an unmatched name leaves m_nShape unchanged.
		if(TiledMap.SHAPE_NAME_RECT.equalsIgnoreCase(sOrientation)){//直角
			m_nShape = TiledMap.SHAPE_RECT;
		}else if(TiledMap.SHAPE_NAME_DIAMOND.equalsIgnoreCase(sOrientation)){//菱形
			m_nShape = TiledMap.SHAPE_DIAMOND;
		}else if(TiledMap.SHAPE_NAME_HEXAGONAL.equalsIgnoreCase(sOrientation)){//六角形 排序
			m_nShape = TiledMap.SHAPE_HEXAGONAL;
		}else if(TiledMap.SHAPE_NAME_SHIFTED.equalsIgnoreCase(sOrientation)){//水平投影 排序
			m_nShape = TiledMap.SHAPE_SHIFTED;
		}
	}
	
	public void setMapInfo(int nMapWidth, int nMapHeight, int nTileWidth, int nTileHeight){
		// The width argument goes to m_nMapRows and the height to m_nMapColumns, so "rows" count
		// along x throughout this class.
		m_nMapRows = nMapWidth;
		m_nMapColumns = nMapHeight;
		m_nTileWidth = nTileWidth;
		m_nTileHeight = nTileHeight;
		// Half sizes by right shift, e.g. 64 gives 32; odd sizes round down.
		m_nTileWidthH = m_nTileWidth >> 1;
		m_nTileHeightH = m_nTileHeight >> 1;
		//初始化层
		switch(m_nShape){
		case SHAPE_RECT:
			initMapInfo90();
			break;
		case SHAPE_DIAMOND:
			initMapInfo45();
			break;
		}
	}

	/**
	 * Grows m_aBmpSplit and m_aProperties together by nLength slots, keeping existing entries at
	 * their indexes; if either array is null, both are replaced by fresh arrays of exactly
	 * nLength.
	 */
	public void addSplitPropertiesLength(int nLength){
		if(m_aBmpSplit == null || m_aProperties == null){
			m_aBmpSplit = new Bitmap[nLength];
			m_aProperties = new Properties[nLength];
			
		}else{
			nLength = m_aBmpSplit.length + nLength;
			Bitmap[] tmp_aBmp = new Bitmap[nLength];
			Properties[] tmp_aProperties = new Properties[nLength];
			System.arraycopy(m_aBmpSplit, 0, tmp_aBmp, 0, m_aBmpSplit.length);
			System.arraycopy(m_aProperties, 0, tmp_aProperties, 0, m_aProperties.length);
			m_aBmpSplit = tmp_aBmp;
			m_aProperties = tmp_aProperties;
		}
	}
	
	public void addLayer(TiledMapLayerStandard oTiledMapLayer){
		m_vTiledMapLayer.add(oTiledMapLayer);
	}

	public Properties getMapProperties(){
		return m_oMapProperties;
	}
	
	public void paintMap(Graphics g){
		// Earlier-added layers are drawn first, so later layers paint over them.
		for(TiledMapLayerStandard oTiledMapLayer:m_vTiledMapLayer){
			oTiledMapLayer.paintLayer(g);
		}
	}

	public void setScreenCamera(int nCameraX, int nCameraY){
		m_oCamera.m_nOffSetX = nCameraX;
		m_oCamera.m_nOffSetY = nCameraY;
	}
	
	/**
	 * Sets the camera's map position absolutely; moveMapCamera adds to it instead.
	 */
	public void setMapCamera(int nCameraX, int nCameraY){
		m_oCamera.m_nX = nCameraX;
		m_oCamera.m_nY = nCameraY;
	}

	public void setCellCamera(int nCameraX, int nCameraY){
		switch(m_nShape){
		case SHAPE_RECT:
			setCellCamera90(nCameraX, nCameraY);
			break;
		case SHAPE_DIAMOND:
			setCellCamera45(nCameraX, nCameraY);
			break;
		}
	}
	
	private void setCellCamera90(int cx, int cy){
		m_oCamera.m_nCellX = cx;
		m_oCamera.m_nCellY = cy;
		// Camera rows span x and columns span y; the top-left cell is the centre minus half of
		// each span, e.g. centre (20, 15) with 14 by 10 cells gives (13, 10).
		int tmp_nCameraRowsHalf = m_oCamera.m_nRows >> 1;
		int tmp_nCameraColumnsHalf = m_oCamera.m_nColumns >> 1;
		m_oCamera.m_nCellLtX = m_oCamera.m_nCellX - tmp_nCameraRowsHalf;
		m_oCamera.m_nCellLtY = m_oCamera.m_nCellY - tmp_nCameraColumnsHalf;
	}

	private void setCellCamera45(int cx, int cy){
		m_oCamera.m_nCellX = cx;
		m_oCamera.m_nCellY = cy;
		int tmp_nCameraRowsHalf = m_oCamera.m_nRows >> 1;
		int tmp_nCameraColumnsHalf = m_oCamera.m_nColumns >> 1;
		//多减2，防止部分部分锯齿，示意图见 地图默认最佳位置 说明.psd 横向从上向下第2个点为地图原点
		m_oCamera.m_nCellLtY = m_oCamera.m_nCellY - tmp_nCameraColumnsHalf - 2;
		int tmp_nRowOffSetX;
		// Example: centre (30, 20) with half spans 11 and 16 gives top row 20 - 16 - 2 = 2, parity
		// 0. With m_nDoubleOffSetX 0 that matches, but 11 and 16 differ in parity, so the shift is
		// 0 and the left cell is 19.
		if((m_oCamera.m_nCellLtY & 1) == m_nDoubleOffSetX){
			tmp_nRowOffSetX = 1;
			if((tmp_nCameraRowsHalf % 2) != (tmp_nCameraColumnsHalf % 2)){
				tmp_nRowOffSetX = 0;
			}
		}else{
			tmp_nRowOffSetX = 0;
			if((tmp_nCameraRowsHalf % 2) != (tmp_nCameraColumnsHalf % 2)){
				tmp_nRowOffSetX =  1;
			}
		}
		m_oCamera.m_nCellLtX = m_oCamera.m_nCellX - tmp_nCameraRowsHalf - tmp_nRowOffSetX;
	}
	
	/**
	 * Assigns the screen offset just as setScreenCamera does, rather than adding to it.
	 */
	public void moveScreenCamera(int nOffSetX, int nOffSetY){
		m_oCamera.m_nOffSetX = nOffSetX;
		m_oCamera.m_nOffSetY = nOffSetY;
	}

	public void moveMapCamera(int nOffSetX, int nOffSetY){
		m_oCamera.m_nX += nOffSetX;
		m_oCamera.m_nY += nOffSetY;
	}
	
	private void initMapInfo90(){
		//计算单视窗X需要多少块
		int tmp_nCameraRows = DeviceConfig.WIDTH_HALF / m_nTileWidth + 
				(DeviceConfig.WIDTH_HALF % m_nTileWidth == 0 ? 0 : 1);
		//计算单视窗Y需要多少块
		int tmp_nCameraColumns = DeviceConfig.HEIGHT_HALF / m_nTileHeight +
				(DeviceConfig.HEIGHT_HALF % m_nTileHeight == 0 ? 0 : 1);
		//获得镜头X需要的块数,左右各一块象限
		m_oCamera.m_nRows = tmp_nCameraRows << 1;
		//获得镜头Y需要的块数,上下各一块象限
		m_oCamera.m_nColumns = tmp_nCameraColumns << 1;
		//镜头象限不再计算中心点，把镜头象限表示出来
		m_oCamera.m_nWidth = m_oCamera.m_nRows * m_nTileWidthH;
		m_oCamera.m_nHeight = m_oCamera.m_nColumns * m_nTileHeightH;
		//地图单元格的行/列数 m_oCamera在地图图片最前面添加一整象限的空白
		m_nLayerRows = m_nMapRows + m_oCamera.m_nRows;
		m_nLayerColumns = m_nMapColumns + m_oCamera.m_nColumns;
		//地图单元格中间点
		m_nMapCellX = m_oCamera.m_nRows >> 1;
		m_nMapCellY = m_oCamera.m_nColumns >> 1;
		
		// Indexed [x][y]; every cell is allocated and stores its centre pixel, e.g. cell (2, 1)
		// with 64 by 32 tiles is at (160, 48).
		m_aTmc2Info = new TiledMapCell[m_nLayerRows][m_nLayerColumns];
		TiledMapCell tmp_tmc;
		for(int i=0,lenY=m_nLayerColumns;i<lenY;i++){
			for(int j=0,lenX=m_nLayerRows;j<lenX;j++){
				m_aTmc2Info[j][i] = new TiledMapCell();
				tmp_tmc = m_aTmc2Info[j][i];
				tmp_tmc.m_nX = m_nTileWidth * j + m_nTileWidthH;
				tmp_tmc.m_nY = m_nTileHeight * i + m_nTileHeightH;
			}
		}
	}
	
	private void initMapInfo45(){
		/*********************************************************************
		 * 计算最多需要几个格子应该显示到屏幕
		 * 	m_nCameraRows计算时,减去Y高了，否则地图会出现锯齿形
		 *********************************************************************/
		//计算单视窗X需要多少块
		int tmp_nCameraRows = DeviceConfig.WIDTH_HALF / m_nTileWidth + 4 +
				(DeviceConfig.WIDTH_HALF % m_nTileWidth == 0 ? 0 : 1);
		//计算单视窗Y需要多少块
		int tmp_nCameraColumns = DeviceConfig.HEIGHT_HALF / m_nTileHeightH + 1 + 
				(DeviceConfig.HEIGHT_HALF % m_nTileHeightH == 0 ? 0 : 1);
		//获得镜头X需要的块数,左右各一块象限
		m_oCamera.m_nRows = tmp_nCameraRows << 1;
		//获得镜头Y需要的块数,上下各一块象限
		m_oCamera.m_nColumns = tmp_nCameraColumns << 1;
		//镜头象限不再计算中心点，把镜头象限表示出来
		m_oCamera.m_nWidth = m_oCamera.m_nRows * m_nTileWidthH;
		m_oCamera.m_nHeight = m_oCamera.m_nColumns * m_nTileHeightH;
		//地图单元格的行/列数
		int tmp_nLayerMod = m_nMapRows + m_nMapColumns - 1;
		m_nLayerRows = tmp_nLayerMod + m_oCamera.m_nRows;
		m_nLayerColumns = tmp_nLayerMod + m_oCamera.m_nColumns;
		//地图单元格中间点
		m_nMapCellX = m_nMapColumns - 1 + (m_oCamera.m_nRows >> 1);
		m_nMapCellY = m_oCamera.m_nColumns >> 1;
		//因为从2*2为初衰的地图，可以形成2个不同的连珠。地图角标为偶数x偶数为偶数，所以定义1
		int tmp_nX = m_nMapCellX % 2;
		int tmp_nY = m_nMapCellY % 2;
		// Equal parity of the two centre indexes gives 1, otherwise 0; in both cases the loop
		// below allocates the cell at (m_nMapCellX, m_nMapCellY).
		if(tmp_nX == tmp_nY){
			m_nDoubleOffSetX = 1;
		}else{
			m_nDoubleOffSetX = 0;
		}
		//初始化地图格子位置
		m_aTmc2Info = new TiledMapCell[m_nLayerRows][m_nLayerColumns];
		TiledMapCell tmp_tmc;
		for(int i=0,lenY=m_nLayerColumns;i<lenY;i++){
			int tmp_nStartX = 0;
			// Only every other index is allocated, in a checkerboard. With m_nDoubleOffSetX 1,
			// allocated cells have j and i of equal parity; with 0, of differing parity. All other
			// entries stay null.
			if(i % 2 == m_nDoubleOffSetX){
				tmp_nStartX = 1;
			}
			for(int j=tmp_nStartX,lenX=m_nLayerRows;j<lenX;j+=2){
				m_aTmc2Info[j][i] = new TiledMapCell();
				tmp_tmc = m_aTmc2Info[j][i];
				// Positions advance half a tile per index, e.g. cell (3, 5) with 64 by 32 tiles is
				// at (128, 96).
				tmp_tmc.m_nX = (j+1) * m_nTileWidthH;
				tmp_tmc.m_nY = (i+1) * m_nTileHeightH;
			}
		}
	}
	
	
	
}
