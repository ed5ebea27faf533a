/*
 * Abstract base holding bounds, focus and visibility, with init and teardown hooks that subclasses
 * must implement.
 */
package com.ly.a05.element;

import com.ly.a05.tools.Rect;

/**
 * 控件，组件标准父级
 */
public abstract class StandardElement
{
	/**
	 * 初始化组件
	 */
	public abstract void initAll();
	
	/**
	 * 销毁组件
	 */
	public abstract void destroyAll();
	
	public Rect m_oRect;
	
	public boolean m_bFocus;
	
	public boolean m_bVisible;
}
