/*
 * Holds a one-way flag: after any markChanged call, isChanged stays true.
 */
package de.velvonia.gui.query;

final class ChangeFlag
{
	private boolean	changed = false;

	final void markChanged( boolean flag )
	{
		changed = true;
	}

	public final boolean isChanged()
	{
		return changed;
	}
}
