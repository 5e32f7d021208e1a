// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy.plaf;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.noos.xing.mydoggy.Content;
import org.noos.xing.mydoggy.ContentUI;

/** One tab of the content manager: its tab shows the icon, the title and a close button. */
public class MyDoggyContent implements Content, ContentUI {
    private final MyDoggyToolWindowManager manager;
    private final String id;
    private final Component component;
    private String toolTipText;
    JPopupMenu popupMenu;
    final JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
    private final JLabel label;

    MyDoggyContent(MyDoggyToolWindowManager manager, String id, String title, Icon icon, Component component, String tip) {
        this.manager = manager;
        this.id = id;
        this.component = component;
        this.label = new JLabel(title, icon, JLabel.LEFT);
        JButton close = new JButton("\u00d7");
        close.setToolTipText("Close");
        close.setBorderPainted(false);
        close.setContentAreaFilled(false);
        close.setMargin(new java.awt.Insets(0, 2, 0, 2));
        close.addActionListener(e -> manager.closeByUser(this));
        tab.setOpaque(false);
        tab.add(label);
        tab.add(close);
        this.toolTipText = tip;
    }

    String getId() {
        return id;
    }

    @Override
    public Component getComponent() {
        return component;
    }

    @Override
    public Content getContent() {
        return this;
    }

    @Override
    public String getToolTipText() {
        return toolTipText;
    }

    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
        manager.tabChanged(this);
    }

    public void setTitle(String title) {
        label.setText(title);
        manager.tabChanged(this);
    }

    String getTitle() {
        return label.getText();
    }

    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            manager.select(this);
        }
    }
}
