/*
 * Abstract Swing panel that shows a result table above a caller-supplied component in a vertical
 * split pane, with a combo box and a refresh button as its toolbar. Nothing is added at
 * construction, so refresh or reload must run first to build the layout. After that,
 * setBottomComponent fills the lower half and resetTopComponent puts the toolbar panel, with the
 * table inside it, on top. The overlay toggle looks up an enclosing JIDE Overlayable on every
 * call.
 */
package de.velvonia.gui;

import com.jidesoft.swing.Overlayable;
import com.jidesoft.swing.OverlayableUtils;

import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public abstract class BaseBrowserPanel extends JPanel {

    public JComboBox comboBox = new JComboBox();
    public JButton refreshButton = new JButton();
    public ResultTablePanel topComponent = new ResultTablePanel();
    private JPanel toolbarPanel = new JPanel();

    public JSplitPane splitPane = new JSplitPane();
    private boolean loaded = false;

    /**
     * Both branches look up the overlay anew and do nothing when the lookup returns null.
     */
    public final void setOverlayVisible(final boolean visible) {
        if (visible) {
            Overlayable o = OverlayableUtils.getOverlayable(this);
            if (o != null) {
                o.setOverlayVisible(true);
            }
        } else {
            Overlayable o = OverlayableUtils.getOverlayable(this);
            if (o != null) {
                o.setOverlayVisible(false);
            }
        }
    }

    /**
     * Any exception from building is printed and swallowed, so callers get no failure signal;
     * reload behaves the same way.
     */
    public final void refresh() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void reload() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void hideToolbar() {
        comboBox.setVisible(false);
        refreshButton.setVisible(false);
    }

    /**
     * Each call re-adds the same components and replaces the layout. A component has only one
     * parent, so setTopComponent moves topComponent out of toolbarPanel, and afterwards the split
     * pane's top shows the bare table.
     */
    private void buildLayout() {
        refreshButton.setIcon(IconManager.getIcon("refresh.png"));
        refreshButton.setToolTipText("Refresh");

        this.toolbarPanel.setLayout(new GridBagLayout());
        this.toolbarPanel.add(comboBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.toolbarPanel.add(refreshButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.toolbarPanel.add(topComponent, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setTopComponent(topComponent);

        splitPane.setDividerLocation(270);

        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Puts the table back into toolbarPanel at row 2, spanning both columns, then shows that whole
     * panel as the top, so the combo and button appear above the table.
     */
    public final void resetTopComponent() {
        this.toolbarPanel.add(topComponent, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        splitPane.setTopComponent(this.toolbarPanel);
    }

    public final void setBottomComponent(final JComponent component) {
        splitPane.setBottomComponent(component);
    }

}
