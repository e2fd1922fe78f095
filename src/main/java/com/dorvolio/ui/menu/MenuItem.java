/*
 * Holds one popup menu entry: an id, an optional title and icon resource, and a free data object
 * that is handed back to the result callback on click.
 */
package com.dorvolio.ui.menu;

public final class MenuItem
{
	private int					id	= -1;

	private String				title;

	private int					iconRes;

	public MenuItem()
	{
		this(-1, null, 0);
	}

	public MenuItem(final int id, final String title)
	{
		this(id, title, 0);
	}

	/**
	 * An iconRes of 0 or a null title makes PopupMenu hide that part of the row.
	 */
	public MenuItem(final int id, final String title, final int iconRes)
	{
		this.title = title;
		this.iconRes = iconRes;
		this.id = id;
	}

	public final String getTitle()
	{
		return title;
	}

	public final int getIconRes()
	{
		return iconRes;
	}

	public final int getId()
	{
		return id;
	}

	public final boolean isChecked()
	{
		return checked;
	}

	private boolean	checked;
	public Object	data;
}
