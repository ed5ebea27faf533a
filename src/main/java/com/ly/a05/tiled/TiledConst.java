/*
 * Collects the string keys used to read a Tiled-style XML map: element names, their attribute
 * names, custom property names for cells, animated tiles and the map, and literal attribute values
 * to compare against.
 */
package com.ly.a05.tiled;

public class TiledConst {

	//基本TAG
	public static final String LEVEL_MAP = "map";//一级包含 layer,objectgroup,tileset
	public static final String LEVEL1_OBJECTGROUP = "objectgroup";//二级包含 object
	public static final String LEVEL1_LAYER = "layer";//二级包含 data
	public static final String LEVEL2_OBJECT = "object";//三级包含 properties
	public static final String LEVEL_PROPERTY = "property";//LEVEL2_OBJECT地图单元对象属性
	public static final String LEVEL2_DATA = "data";//三级包含 无
	public static final String LEVEL2_TILE = "tile";//三级包含 无	
	public static final String LEVEL2_IMAGE = "image";//三级包含 无	
	public static final String LEVEL_PROPERTIES = "properties";
	public static final String LEVEL1_TILESET = "tileset";

	//LEVEL2_DATA attribute属性
	public static final String ATTRIBUTE_ENCODING = "encoding";//编码
	public static final String ATTRIBUTE_COMPRESSION = "compression";//压缩
	public static final String ATTRIBUTE_GID = "gid";
	//LEVEL2_TILE attribute属性
	public static final String ATTRIBUTE_ID = "id";
	//LEVEL2_OBJECT attribute属性
	public static final String ATTRIBUTE_X = "x";
	public static final String ATTRIBUTE_Y = "y";
	public static final String ATTRIBUTE_WIDTH = "width";
	public static final String ATTRIBUTE_HEIGHT = "height";
	public static final String ATTRIBUTE_TYPE = "type";
	public static final String ATTRIBUTE_VISIBLE = "visible";
	//cell单元格静态层定义值
	public static final String CELL_EVENT = "CellEvent";//格子事件
	public static final String CELL_DIRECTION_JUMP_X = "DirectionJumpX";//跳跃的单元格X轴
	public static final String CELL_DIRECTION_JUMP_Y = "DirectionJumpY";//跳跃的单元格Y轴
	//cell单元动画格子定义值
	public static final String TILE_DIRECTION_CHANGE_X = "DirectionChangeX";//格子图片原方向X轴
	public static final String TILE_DIRECTION_CHANGE_Y = "DirectionChangeY";//格子图片原方向Y轴
	public static final String TILE_DIRECTION_REVERSE_X = "DirectionReverseX";//格子图片原方向X轴
	public static final String TILE_DIRECTION_REVERSE_Y = "DirectionReverseY";//格子图片原方向Y轴
	public static final String TILE_DYNAMIC_COUNT = "DynamicCount";
	public static final String TILE_DYNAMIC_FPS = "DynamicFPS";//动画播放频率、格/帧
	
	//地图属性定义值
	public static final String LAYER_DEFAULT_TILE = "DefaultTile";//地图默认背景
	public static final String LAYER_UP_LAYERS = "FreeLayers";//地图更高的层必须图片全透明，大于这个值的可以进行层遮挡效果，如建筑物
	public static final String MAP_DIRECTION_X = "DirectionX";//地图图片原方向X轴
	public static final String MAP_DIRECTION_Y = "DirectionY";//地图图片原方向Y轴
	public static final String MAP_START = "MapStart";//地图玩家出现点名称
	public static final String MAP_END = "MapEnd";//地图玩家走到该点结束
	public static final String MAP_START_X = "MapStartX";//地图玩家出现X点
	public static final String MAP_START_Y = "MapStartY";//地图玩家出现Y点
	
	public static final String OBJECT_VISIBLE = "Visible";//对象元素是否可见
	
	/**
	 * Literal values compared against attribute text.
	 */
	public static final String ZERO = "0";
	public static final String FALSE = "false";
	public static final String TRUE = "true";
	
	/**
	 * Further attribute names used by the map, tileset and property elements.
	 */
	public static final String ATTRIBUTE_VALUE = "value";
	public static final String ATTRIBUTE_TILEHEIGHT = "tileheight";
	public static final String ATTRIBUTE_BASE64 = "base64";
	public static final String ATTRIBUTE_GZIP = "gzip";
	public static final String ATTRIBUTE_FIRSTGID = "firstgid";
	public static final String ATTRIBUTE_TILEWIDTH = "tilewidth";
	public static final String ATTRIBUTE_SOURCE = "source";
	public static final String ATTRIBUTE_NAME = "name";
	public static final String ATTRIBUTE_ORIENTATION = "orientation";
}
