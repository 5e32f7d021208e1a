/*
 * Tab header laid out left to right as a title label with an optional icon, an 8-pixel gap and a
 * close button. The close button removes this tab's component. Making the tab not closable hides
 * the button and appends a rigid area of the button's preferred size, so the header keeps its
 * width. disable does nothing here.
 */
package de.velvonia.gui.controls;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public final class TabHeader extends Box implements TabComponent {
	private JLabel		titleLabel;
	private CloseTabButton	closeButton;
	private Component	spacer;

	public TabHeader(ClosableTabbedPane tabs, String title, Component component, Icon icon) {
		super(BoxLayout.X_AXIS);
		titleLabel = new JLabel(title);
		titleLabel.setIcon(icon);
		titleLabel.setIconTextGap(8);
		titleLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		add(titleLabel);

		add(Box.createHorizontalStrut(8));

		closeButton = new CloseTabButton(tabs, new RemoveComponentAction(tabs, component));
		add(closeButton);

		// The spacer is sized once, here, from the button's preferred size, and is only part of
		// the box while the tab is not closable.
		spacer = Box.createRigidArea(closeButton.getPreferredSize());
	}

	@Override
	public final void disable() {}


	@Override
	public final void setTitle(final String title) {
		titleLabel.setText(title);
	}


	@Override
	public final void setClosable(final boolean closable) {
		closeButton.setVisible(closable);

		if (!closable) {
			add(spacer);
		} else {
			remove(spacer);
		}
	}
}
