/*
 * Draws a diagram model as a Visual Library scene. load creates a widget for each stored table at
 * its stored point, addTable places a new one in a staggered grid, and save writes the current
 * widget positions and the drawn relations back into the model. Table widgets sit in mainLayer and
 * relation lines in connectionLayer. Columns and foreign keys come from the DiagramDBManager
 * passed to load, so no table can be added before load runs.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.dbdiagrams.DbDiagramController;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.anchor.AnchorFactory;
import org.netbeans.api.visual.anchor.AnchorShape;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

/**
 * The diagram view: a Visual Library scene with one DBWidget per table and a line per foreign
 * key between tables of the diagram.
 */
public class DBVisualizerPanel extends JComponent {
	private final Scene scene = new Scene();
	private final LayerWidget mainLayer = new LayerWidget(scene);
	private final LayerWidget connectionLayer = new LayerWidget(scene);
	/**
	 * Keyed by table name; the LinkedHashMap keeps the widgets in the order they were added.
	 */
	private final Map<String, DBWidget> widgets = new LinkedHashMap<String, DBWidget>();
	/**
	 * Maps a relation name to "child->parent". A name already present here is drawn and is
	 * skipped.
	 */
	private final Map<String, String> relations = new HashMap<String, String>();
	private DiagramDBManager manager;
	private DbDiagramController ctrl;
	private ArrayList comments = new ArrayList();

	public DBVisualizerPanel() {
		scene.addChild(mainLayer);
		scene.addChild(connectionLayer);
		scene.getActions().addAction(ActionFactory.createPopupMenuAction((widget, point) -> {
			JPopupMenu menu = new JPopupMenu();
			menu.add(new AbstractAction("Add Table") {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					ctrl.addTable();
				}
			});
			menu.add(new AbstractAction("Save") {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					ctrl.save();
				}
			});
			// The popup offers Add Table and Save only after setCtrl; while ctrl is null the
			// action returns no menu.
			return ctrl == null ? null : menu;
		}));
		setLayout(new BorderLayout());
		add(new JScrollPane(scene.createView()), BorderLayout.CENTER);
	}

	public void setCtrl(DbDiagramController ctrl) {
		this.ctrl = ctrl;
	}

	/**
	 * Shows the tables of the model at their stored positions.
	 */
	public void load(DbDiagramModel model, DiagramDBManager manager) {
		this.manager = manager;
		// The comments list is kept as given and handed back unchanged by save.
		this.comments = model.comments;
		for (Object o : model.tables.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			addTable((String) entry.getKey(), (Point) entry.getValue());
		}
		scene.validate();
	}

	/**
	 * Writes the tables with their current positions and the relations into the model.
	 */
	public void save(DbDiagramModel model) {
		model.tables.clear();
		for (DBWidget w : widgets.values()) {
			// The position is copied into a new Point, so later moves of the widget do not change
			// the saved model.
			model.tables.put(w.getName(), new Point(w.getPreferredLocation()));
		}
		model.relations.clear();
		model.relations.putAll(relations);
		model.comments = comments;
	}

	/**
	 * Adds "schema.table" beside the tables already shown; a table is shown only once.
	 */
	public void addTable(String table) {
		// With no tables shown, the new table goes to (20, 20); with 12 shown, it goes to (20 +
		// 40*2, 20 + 30*12) = (100, 380). x repeats every ten tables while y keeps growing.
		addTable(table, new Point(20 + 40 * (widgets.size() % 10), 20 + 30 * widgets.size()));
		scene.validate();
	}

	private void addTable(String table, Point location) {
		// A name that is already shown, or a missing manager before load, is ignored without a
		// message.
		if (widgets.containsKey(table) || manager == null) {
			return;
		}
		try {
			DBWidget widget = new DBWidget(scene, table, manager.getColumns(table));
			widget.setPreferredLocation(location);
			mainLayer.addChild(widget);
			widgets.put(table, widget);
			// relations from and to the new table, among the tables shown
			for (String other : new ArrayList<String>(widgets.keySet())) {
				// Here rel[0] is the relation name and rel[1] the referenced table. Every shown
				// table is scanned, so foreign keys from older tables into the new one are drawn
				// as well.
				for (String[] rel : manager.getRelations(other)) {
					// A relation is drawn only when both its ends are shown, it is not drawn yet,
					// and the new table is one of its ends.
					if (widgets.containsKey(rel[1]) && !relations.containsKey(rel[0])
							&& (other.equals(table) || rel[1].equals(table))) {
						connect(rel[0], widgets.get(other), widgets.get(rel[1]));
					}
				}
			}
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}
	}

	private void connect(String name, DBWidget child, DBWidget parent) {
		// The relation is recorded before it is drawn; this map is what save copies into the
		// model.
		relations.put(name, child.getName() + "->" + parent.getName());
		ConnectionWidget line = new ConnectionWidget(scene);
		line.setSourceAnchor(AnchorFactory.createRectangularAnchor(child.addPin(true)));
		// For a self-reference, child and parent are the same widget, so both pins sit on it.
		Widget target = child == parent ? child.addPin(false) : parent.addPin(false);
		line.setTargetAnchor(AnchorFactory.createRectangularAnchor(target));
		// The filled triangle marks the end at the referenced table.
		line.setTargetAnchorShape(AnchorShape.TRIANGLE_FILLED);
		line.setToolTipText(name);
		connectionLayer.addChild(line);
	}
}
