/*
 * Builds a three-section sidebar from a NavigatorActions bundle: tools, server and database
 * connections, and external links. Each section is a titled panel whose content is a vertical box
 * of hyperlinks, one per action, inside a 15 pixel empty border. Each hyperlink takes its text and
 * behavior from the action assigned to it. The panel keeps no fields, so nothing about the
 * sections can be reached after construction except through the component tree.
 */
package de.velvonia.gui;

import de.velvonia.gui.actions.NavigatorActions;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * Panel for navigation actions.
 */
final class NavigationPanel extends JXPanel {

    /**
     * Instantiates a new navigation panel.
     *
     * @param actions the actions
     */
    NavigationPanel(NavigatorActions actions) {
        // Three rows, one per section in the add order tools, connections, links; GridLayout gives
        // each the same height however many links it holds.
        setLayout(new GridLayout(3, 1));

        JXTitledPanel toolPanel;
        JPanel toolContentPanel;
        // linkButton is reassigned to a fresh JXHyperlink for each action, so each earlier link
        // stays in the panel it was added to.
        JXHyperlink linkButton;

        toolPanel = new JXTitledPanel();
        // A null border removes any border the titled panel would draw, so the sections meet
        // without frames; the same is done for the other two sections.
        toolPanel.setBorder(null);
        toolPanel.setTitle("Tools ");

        toolContentPanel = new JPanel();
        // A 15 pixel empty margin on all four sides of the link list.
        toolContentPanel.setBorder(
                new EmptyBorder(new Insets(15, 15, 15, 15)));
        // BoxLayout must be given the same container it is installed on, otherwise layout fails;
        // links stack top to bottom in add order.
        toolContentPanel.setLayout(
                new BoxLayout(toolContentPanel, BoxLayout.Y_AXIS));

        linkButton = new JXHyperlink();
        // The actions are read as public fields; a null actions argument throws
        // NullPointerException here, before any section is added.
        linkButton.setAction(actions.firstToolAction);
        toolContentPanel.add(linkButton);
        // A 10 pixel tall, zero-width spacer follows every link, including the last, so each list
        // ends with the same gap.
        toolContentPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.secondToolAction);
        toolContentPanel.add(linkButton);
        toolContentPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.thirdToolAction);
        toolContentPanel.add(linkButton);
        toolContentPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.fourthToolAction);
        toolContentPanel.add(linkButton);
        toolContentPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.fifthToolAction);
        toolContentPanel.add(linkButton);
        toolContentPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.sixthToolAction);
        toolContentPanel.add(linkButton);
        toolContentPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        // The box of links becomes the titled panel's content area below its title bar.
        toolPanel.setContentContainer(toolContentPanel);
        add(toolPanel);

        // The connections section is built the same way, with six links.
        JXTitledPanel connPanel = new JXTitledPanel();
        connPanel.setBorder(null);
        connPanel.setTitle("Manage Server and Database Connections");
        JPanel connContentPanel = new JPanel();
        connContentPanel.setBorder(
                new EmptyBorder(new Insets(15, 15, 15, 15)));
        connContentPanel.setLayout(
                new BoxLayout(connContentPanel, BoxLayout.Y_AXIS));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.firstConnectionAction);
        connContentPanel.add(linkButton);
        connContentPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.secondConnectionAction);
        connContentPanel.add(linkButton);
        connContentPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.thirdConnectionAction);
        connContentPanel.add(linkButton);
        connContentPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.fourthConnectionAction);
        connContentPanel.add(linkButton);
        connContentPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.fifthConnectionAction);
        connContentPanel.add(linkButton);
        connContentPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.sixthConnectionAction);
        connContentPanel.add(linkButton);
        connContentPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        connPanel.setContentContainer(connContentPanel);
        add(connPanel);

        // The external links section follows the same pattern, with four links.
        JXTitledPanel linksPanel = new JXTitledPanel();
        linksPanel.setBorder(null);
        linksPanel.setTitle("External links");

        JPanel linksPanelContent = new JPanel();
        linksPanelContent.setBorder(
                new EmptyBorder(new Insets(15, 15, 15, 15)));
        linksPanelContent.setLayout(
                new BoxLayout(linksPanelContent, BoxLayout.Y_AXIS));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.firstLinkAction);
        linksPanelContent.add(linkButton);
        linksPanelContent.add(Box.createRigidArea(new Dimension(0, 10)));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.secondLinkAction);
        linksPanelContent.add(linkButton);
        linksPanelContent.add(Box.createRigidArea(new Dimension(0, 10)));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.thirdLinkAction);
        linksPanelContent.add(linkButton);
        linksPanelContent.add(Box.createRigidArea(new Dimension(0, 10)));

        linkButton = new JXHyperlink();
        linkButton.setAction(actions.fourthLinkAction);
        linksPanelContent.add(linkButton);
        linksPanelContent.add(Box.createRigidArea(new Dimension(0, 10)));

        linksPanel.setContentContainer(linksPanelContent);
        add(linksPanel);
    }
}
