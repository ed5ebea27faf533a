/*
 * Single-method callback, buyProps, with no arguments or result.
 */
package com.ly.a05.game;

public interface GameShopBuy
{
    void buyProps();
}
