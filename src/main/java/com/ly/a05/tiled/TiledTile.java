/*
 * Empty class with no fields or methods.
 */
package com.ly.a05.tiled;

public class TiledTile {

}
