/*
 * Plain record of one grid cell: its pixel position, set by TiledMap, plus event and direction
 * values matching property names in TiledConst.
 */
package com.ly.a05.tiled;

public class TiledMapCell{
	public int m_nX;//格子位置X
	public int m_nY;//格子位置Y
	
	public int m_nCellEvent;//每次刷新格子时取相应的事件

	public int m_nCellDirectionJumpX;//格子实际位置：素材*跳块数
	public int m_nCellDirectionJumpY;//格子实际位置：素材*跳块数

	public int m_nCellDirectionChangeX;
	public int m_nCellDirectionChangeY;
	public int m_nCellDirectionReverseX;
	public int m_nCellDirectionReverseY;
}
