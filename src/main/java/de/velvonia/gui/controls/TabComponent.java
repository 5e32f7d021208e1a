/*
 * Contract for tab headers that the tabbed pane retitles, toggles closability on and disables.
 */
package de.velvonia.gui.controls;

public interface TabComponent {
	public void updateUI();


	public void setTitle(final String title);


	public void setClosable(final boolean closable);


	void disable();
}
