package com.alvozo.markup;

import com.alvozo.c.ActiveTool;

/**
 * Markup selection tool: the tool to which a selected markup offers its menu tools.
 */
public class SelectTool extends ActiveTool
{
}
