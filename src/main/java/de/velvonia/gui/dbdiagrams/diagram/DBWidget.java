package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

/**
 * One table of a diagram: its name above its columns, between the left pin column (foreign keys
 * of this table) and the right pin column (keys other tables refer to).
 */
public class DBWidget extends Widget {
	private final String name;
	private final Pins pins;

	DBWidget(Scene scene, String name, List<String[]> columns) {
		super(scene);
		this.name = name;
		setLayout(LayoutFactory.createHorizontalFlowLayout());
		pins = new Pins(scene, this);
		pins.addPinGroup();

		Widget body = new Widget(scene);
		body.setLayout(LayoutFactory.createVerticalFlowLayout());
		body.setBorder(BorderFactory.createLineBorder(1, Color.GRAY));
		body.setOpaque(true);
		body.setBackground(Color.WHITE);
		LabelWidget title = new LabelWidget(scene, name);
		title.setFont(scene.getDefaultFont().deriveFont(Font.BOLD));
		title.setOpaque(true);
		title.setBackground(new Color(0xDD, 0xE6, 0xF4));
		body.addChild(title);
		for (String[] column : columns) {
			body.addChild(new LabelWidget(scene, (column[2].isEmpty() ? "" : column[2] + " ") + column[0] + " : " + column[1]));
		}

		addChild(pins.getLeft());
		addChild(body);
		addChild(pins.getRight());
		getActions().addAction(ActionFactory.createMoveAction());
	}

	public String getName() {
		return name;
	}

	/**
	 * Adds a pin on the left (a foreign key of this table) or on the right (a key referred to)
	 * and returns it as the end of a relation line.
	 */
	Widget addPin(boolean left) {
		int index = pins.addPin(0, left, !left);
		return pins.getPin(0, index, left);
	}
}
