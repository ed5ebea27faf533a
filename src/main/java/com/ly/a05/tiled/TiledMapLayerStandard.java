/*
 * Contract for a map layer that draws itself onto a Graphics.
 */
package com.ly.a05.tiled;

import com.ly.a05.tools.Graphics;

public interface TiledMapLayerStandard {
	
	void paintLayer(Graphics g);

}
