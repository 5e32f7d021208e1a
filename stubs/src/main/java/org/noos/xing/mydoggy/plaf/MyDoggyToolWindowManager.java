// Stand-in for the MyDoggy docking library (not served by any registry): only the members the program calls, on plain Swing.
package org.noos.xing.mydoggy.plaf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.noos.xing.mydoggy.Content;
import org.noos.xing.mydoggy.ContentManager;
import org.noos.xing.mydoggy.ContentManagerListener;
import org.noos.xing.mydoggy.ContentManagerUIListener;
import org.noos.xing.mydoggy.DockedTypeDescriptor;
import org.noos.xing.mydoggy.PersistenceDelegate;
import org.noos.xing.mydoggy.TabbedContentManagerUI;
import org.noos.xing.mydoggy.ToolWindow;
import org.noos.xing.mydoggy.ToolWindowAnchor;
import org.noos.xing.mydoggy.ToolWindowManager;
import org.noos.xing.mydoggy.ToolWindowManagerDescriptor;
import org.noos.xing.mydoggy.ToolWindowType;
import org.noos.xing.mydoggy.event.ContentManagerEvent;
import org.noos.xing.mydoggy.event.ContentManagerUIEvent;

/**
 * The main window's centre: the contents as closable tabs, and the tool windows docked at their
 * anchor, one visible per anchor, each with a button on the bar at that edge that shows and hides
 * it. The layout (visibility and size of each tool window) is saved to and applied from a stream.
 */
public class MyDoggyToolWindowManager extends JPanel implements ToolWindowManager, ToolWindowManagerDescriptor,
        ContentManager, TabbedContentManagerUI, PersistenceDelegate {

    private final JTabbedPane tabs = new JTabbedPane();
    private final List<MyDoggyContent> contents = new ArrayList<>();
    private final List<ContentManagerListener> listeners = new ArrayList<>();
    private final List<ContentManagerUIListener> uiListeners = new ArrayList<>();
    private final Map<String, DockedWindow> windows = new LinkedHashMap<>();
    private final Map<ToolWindowAnchor, Dock> docks = new EnumMap<>(ToolWindowAnchor.class);
    private boolean numberingEnabled = true;
    // Adding a content does not select it: the tabbed pane selects a first tab on its own, and
    // that is no selection by the user or the program.
    private boolean adding;
    // This stand-in always shows the tab row, and its tabs can neither be detached nor minimized:
    // the flags are kept but have nothing to switch.
    private boolean showAlwaysTab = true;
    private boolean detachable;
    private boolean minimizable;

    public MyDoggyToolWindowManager() {
        super(new BorderLayout());
        for (ToolWindowAnchor anchor : ToolWindowAnchor.values()) {
            docks.put(anchor, new Dock(anchor));
        }
        // no minimum sizes, so that a docked tool window gets the size it is given
        tabs.setMinimumSize(new Dimension());
        Dock left = docks.get(ToolWindowAnchor.LEFT), right = docks.get(ToolWindowAnchor.RIGHT);
        Dock top = docks.get(ToolWindowAnchor.TOP), bottom = docks.get(ToolWindowAnchor.BOTTOM);
        bottom.split = split(JSplitPane.VERTICAL_SPLIT, tabs, bottom.area, 1);
        top.split = split(JSplitPane.VERTICAL_SPLIT, top.area, bottom.split, 0);
        right.split = split(JSplitPane.HORIZONTAL_SPLIT, top.split, right.area, 1);
        left.split = split(JSplitPane.HORIZONTAL_SPLIT, left.area, right.split, 0);
        for (Dock dock : docks.values()) {
            dock.dividerSize = dock.split.getDividerSize();
            dock.split.setDividerSize(0);
        }
        add(left.split, BorderLayout.CENTER);
        add(left.bar, BorderLayout.WEST);
        add(right.bar, BorderLayout.EAST);
        add(top.bar, BorderLayout.NORTH);
        add(bottom.bar, BorderLayout.SOUTH);

        tabs.addChangeListener(e -> {
            Content selected = getSelectedContent();
            if (selected != null && !adding) {
                fire(2, selected);
            }
        });
        tabs.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
    }

    private static JSplitPane split(int orientation, Component first, Component second, double resizeWeight) {
        JSplitPane split = new JSplitPane(orientation, first, second);
        split.setResizeWeight(resizeWeight);
        split.setBorder(null);
        split.setContinuousLayout(true);
        return split;
    }

    private void showPopup(MouseEvent e) {
        int index = tabs.indexAtLocation(e.getX(), e.getY());
        if (e.isPopupTrigger() && index >= 0 && contents.get(index).popupMenu != null) {
            contents.get(index).popupMenu.show(tabs, e.getX(), e.getY());
        }
    }

    // ----- ToolWindowManager

    @Override
    public ToolWindowManagerDescriptor getToolWindowManagerDescriptor() {
        return this;
    }

    @Override
    public ToolWindow registerToolWindow(String id, String title, Icon icon, Component component, ToolWindowAnchor anchor) {
        // A repeated id replaces the earlier entry in the map here, and the earlier window's
        // button stays on its bar. MyDoggy instead rejects a second registration of an id that is
        // already registered.
        DockedWindow window = new DockedWindow(id, title, icon, component, docks.get(anchor), windows.size() + 1);
        windows.put(id, window);
        return window;
    }

    @Override
    public ContentManager getContentManager() {
        return this;
    }

    @Override
    public PersistenceDelegate getPersistenceDelegate() {
        return this;
    }

    @Override
    public void setNumberingEnabled(boolean numberingEnabled) {
        this.numberingEnabled = numberingEnabled;
        windows.values().forEach(DockedWindow::updateTexts);
    }

    // ----- ContentManager

    @Override
    public Content addContent(String id, String title, Icon icon, Component component) {
        return addContent(id, title, icon, component, null);
    }

    @Override
    public Content addContent(String id, String title, Icon icon, Component component, String tip) {
        MyDoggyContent content = new MyDoggyContent(this, id, title, icon, component, tip);
        contents.add(content);
        adding = true;
        try {
            tabs.addTab(title, icon, component, tip);
            tabs.setTabComponentAt(contents.size() - 1, content.tab);
        } finally {
            adding = false;
        }
        fire(0, content);
        return content;
    }

    @Override
    public boolean removeContent(Content content) {
        int index = contents.indexOf(content);
        if (index < 0) {
            return false;
        }
        contents.remove(index);
        tabs.removeTabAt(index);
        fire(1, content);
        return true;
    }

    @Override
    public Content getContent(String id) {
        for (MyDoggyContent content : contents) {
            if (content.getId().equals(id)) {
                return content;
            }
        }
        return null;
    }

    @Override
    public Content[] getContents() {
        return contents.toArray(new Content[0]);
    }

    @Override
    public Content getSelectedContent() {
        int index = tabs.getSelectedIndex();
        return index >= 0 && index < contents.size() ? contents.get(index) : null;
    }

    @Override
    public void addContentManagerListener(ContentManagerListener listener) {
        listeners.add(listener);
    }

    @Override
    public TabbedContentManagerUI getContentManagerUI() {
        return this;
    }

    /** kind 0 added, 1 removed, 2 selected. */
    private void fire(int kind, Content content) {
        ContentManagerEvent event = new ContentManagerEvent(this, content);
        for (ContentManagerListener listener : new ArrayList<>(listeners)) {
            if (kind == 0) {
                listener.contentAdded(event);
            } else if (kind == 1) {
                listener.contentRemoved(event);
            } else {
                listener.contentSelected(event);
            }
        }
    }

    /** The close button of a tab: every UI listener may veto the removal. */
    void closeByUser(MyDoggyContent content) {
        ContentManagerUIEvent event = new ContentManagerUIEvent(this, content);
        for (ContentManagerUIListener listener : new ArrayList<>(uiListeners)) {
            if (!listener.contentUIRemoving(event)) {
                return;
            }
        }
        removeContent(content);
    }

    void select(MyDoggyContent content) {
        int index = contents.indexOf(content);
        if (index >= 0) {
            tabs.setSelectedIndex(index);
        }
    }

    void tabChanged(MyDoggyContent content) {
        int index = contents.indexOf(content);
        if (index >= 0) {
            tabs.setTitleAt(index, content.getTitle());
            tabs.setToolTipTextAt(index, content.getToolTipText());
            content.tab.revalidate();
        }
    }

    // ----- TabbedContentManagerUI

    @Override
    public void setShowAlwaysTab(boolean showAlwaysTab) {
        this.showAlwaysTab = showAlwaysTab;
    }

    @Override
    public void setDetachable(boolean detachable) {
        this.detachable = detachable;
    }

    @Override
    public void setMinimizable(boolean minimizable) {
        this.minimizable = minimizable;
    }

    @Override
    public void addContentManagerUIListener(ContentManagerUIListener listener) {
        uiListeners.add(listener);
    }

    // ----- PersistenceDelegate: "<id>.visible" and "<id>.size" (pixels across its edge)

    @Override
    public void save(OutputStream out) {
        // The layout is written here as Java properties with "<id>.visible" and "<id>.size" keys.
        // MyDoggy's own persistence writes an XML layout, so a layout saved by one of them is not
        // read by the other.
        Properties layout = new Properties();
        for (DockedWindow window : windows.values()) {
            layout.setProperty(window.id + ".visible", String.valueOf(window.visible));
            layout.setProperty(window.id + ".size", String.valueOf(window.currentSize()));
        }
        try (OutputStream stream = out) {
            layout.store(stream, "tool windows");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void apply(InputStream in) {
        Properties layout = new Properties();
        try (InputStream stream = in) {
            layout.load(stream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (DockedWindow window : windows.values()) {
            String size = layout.getProperty(window.id + ".size");
            String visible = layout.getProperty(window.id + ".visible");
            if (size != null && size.matches("[1-9]\\d{0,4}")) {
                window.size = Integer.parseInt(size);
            }
            if (visible != null) {
                window.setVisible(Boolean.parseBoolean(visible));
            }
            if (window.dock.shown == window) {
                window.dock.place(window.size);
            }
        }
    }

    /** One edge: its bar of buttons, and its area in a split pane that shows one tool window. */
    private final class Dock {
        final ToolWindowAnchor anchor;
        final JPanel area = new JPanel(new BorderLayout());
        final JToolBar bar;
        JSplitPane split;
        int dividerSize;
        DockedWindow shown;

        Dock(ToolWindowAnchor anchor) {
            this.anchor = anchor;
            boolean vertical = anchor == ToolWindowAnchor.LEFT || anchor == ToolWindowAnchor.RIGHT;
            bar = new JToolBar(vertical ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
            bar.setFloatable(false);
            bar.setVisible(false);
            area.setVisible(false);
            area.setMinimumSize(new Dimension());
        }

        boolean acrossWidth() {
            return anchor == ToolWindowAnchor.LEFT || anchor == ToolWindowAnchor.RIGHT;
        }

        int areaSize() {
            return acrossWidth() ? area.getWidth() : area.getHeight();
        }

        void show(DockedWindow window) {
            if (shown == window) {
                return;
            }
            if (shown != null) {
                shown.hideFromDock();
            }
            shown = window;
            area.add(window.panel, BorderLayout.CENTER);
            area.setVisible(true);
            split.setDividerSize(dividerSize);
            place(window.size);
        }

        /** Gives the area this size across its edge. */
        void place(int size) {
            area.setPreferredSize(new Dimension(size, size));
            int extent = acrossWidth() ? split.getWidth() : split.getHeight();
            if (extent <= 0) {
                // not laid out yet: the first layout gives the area its preferred size, and then
                // the divider is set, so that a resized window keeps the size
                split.resetToPreferredSizes();
                split.addComponentListener(new ComponentAdapter() {
                    @Override
                    public void componentResized(ComponentEvent e) {
                        split.removeComponentListener(this);
                        if (shown != null) {
                            place(shown.size);
                        }
                    }
                });
            } else {
                // a tool window gets at most a quarter of the window across its edge, the contents the rest
                size = Math.min(size, extent / 4);
                boolean first = anchor == ToolWindowAnchor.LEFT || anchor == ToolWindowAnchor.TOP;
                split.setDividerLocation(first ? size : Math.max(0, extent - size - dividerSize));
            }
            refresh();
        }

        void hide(DockedWindow window) {
            if (shown != window) {
                return;
            }
            if (areaSize() > 0) {
                window.size = areaSize();
            }
            shown = null;
            area.removeAll();
            area.setVisible(false);
            split.setDividerSize(0);
            refresh();
        }

        void refresh() {
            boolean anyButton = false;
            for (Component button : bar.getComponents()) {
                anyButton |= button.isVisible();
            }
            bar.setVisible(anyButton);
            MyDoggyToolWindowManager.this.revalidate();
            MyDoggyToolWindowManager.this.repaint();
        }
    }

    /** A tool window: a title bar with a hide button over the component, and its button on the bar. */
    private final class DockedWindow implements ToolWindow, DockedTypeDescriptor {
        final String id;
        final String title;
        final Dock dock;
        final int number;
        final JPanel panel = new JPanel(new BorderLayout());
        final JLabel titleLabel;
        final JToggleButton button;
        final Component component;
        boolean visible;
        boolean available;
        boolean idVisibleOnTitleBar = true;
        int size = 200;

        DockedWindow(String id, String title, Icon icon, Component component, Dock dock, int number) {
            this.id = id;
            this.title = title;
            this.dock = dock;
            this.number = number;
            this.component = component;
            titleLabel = new JLabel(title, icon, JLabel.LEFT);
            JButton hide = new JButton("-");
            hide.setToolTipText("Hide");
            hide.setMargin(new java.awt.Insets(0, 4, 0, 4));
            hide.addActionListener(e -> setVisible(false));
            JPanel header = new JPanel(new BorderLayout());
            header.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 1));
            header.add(titleLabel, BorderLayout.CENTER);
            header.add(hide, BorderLayout.EAST);
            panel.add(header, BorderLayout.NORTH);
            panel.add(component, BorderLayout.CENTER);
            button = new JToggleButton(title, icon);
            button.setFocusable(false);
            button.setVisible(false);
            button.addActionListener(e -> setVisible(button.isSelected()));
            dock.bar.add(button);
            updateTexts();
        }

        void updateTexts() {
            titleLabel.setText(idVisibleOnTitleBar && !id.equals(title) ? id + " - " + title : title);
            button.setText(numberingEnabled ? number + ": " + title : title);
        }

        int currentSize() {
            return dock.shown == this && dock.areaSize() > 0 ? dock.areaSize() : size;
        }

        @Override
        public DockedTypeDescriptor getTypeDescriptor(ToolWindowType type) {
            // Every type passed in gives this same docked descriptor here. In MyDoggy each tool
            // window type has its own descriptor.
            return this;
        }

        @Override
        public void setIdVisibleOnTitleBar(boolean idVisibleOnTitleBar) {
            this.idVisibleOnTitleBar = idVisibleOnTitleBar;
            updateTexts();
        }

        @Override
        public void setActive(boolean active) {
            if (active) {
                setVisible(true);
                component.requestFocusInWindow();
            }
        }

        @Override
        public void setAvailable(boolean available) {
            this.available = available;
            button.setVisible(available);
            if (!available) {
                setVisible(false);
            }
            dock.refresh();
        }

        @Override
        public void setVisible(boolean visible) {
            if (visible) {
                if (!available) {
                    setAvailable(true);
                }
                this.visible = true;
                button.setSelected(true);
                dock.show(this);
            } else {
                hideFromDock();
            }
        }

        void hideFromDock() {
            visible = false;
            button.setSelected(false);
            dock.hide(this);
        }

        @Override
        public boolean isVisible() {
            return visible;
        }
    }
}
