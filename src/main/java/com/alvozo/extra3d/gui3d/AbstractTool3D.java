/*
 * Base for 3D tools that hands either client type and the toolbox to ToolBase, and reports itself
 * available only while active mode 2 is set.
 */
package com.alvozo.extra3d.gui3d;

import com.alvozo.c.Toolbox;
import com.alvozo.c.ToolContext;
import com.alvozo.client.ToolBase;
import com.alvozo.client.ViewCafe;

public abstract class AbstractTool3D extends ToolBase
{

	public AbstractTool3D(ViewCafe client, Toolbox parent)
	{
		super(client, parent);
	}

	public AbstractTool3D(ToolContext client, Toolbox parent)
	{
		super(client, parent);
	}

	@Override
	protected boolean isAvailable()
	{
		// Availability depends on the view state's active mode alone, so subclasses that don't
		// override this follow mode switches automatically.
		return 	(viewState.isActiveMode(2)); 
	}
}
