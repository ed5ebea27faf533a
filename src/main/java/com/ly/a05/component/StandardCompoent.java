/*
 * Abstract component base joining element state with AcceptedEvent and holding a parent component
 * link.
 */
package com.ly.a05.component;

import com.ly.a05.element.StandardElement;
import com.ly.a05.listener.AcceptedEvent;

/**
 * 控件，组件标准父类
 */
public abstract class StandardCompoent extends StandardElement
		implements AcceptedEvent
{
	private StandardCompoent parentCompoent;
	
}
