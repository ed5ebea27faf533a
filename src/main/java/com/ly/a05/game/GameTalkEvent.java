/*
 * Single-method callback, talkEnd, taking no arguments and returning nothing.
 */
package com.ly.a05.game;

public interface GameTalkEvent
{
    void talkEnd();
}
