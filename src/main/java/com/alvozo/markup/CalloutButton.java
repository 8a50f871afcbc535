package com.alvozo.markup;

/**
 * The selection tool under the name callouts offer their tools to.
 */
public class CalloutButton extends SelectTool
{
}
