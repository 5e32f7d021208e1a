/*
 * A titled container whose tab pane, property tables and function lists are package fields. They
 * are null here and are created and filled by DbInfoTab.
 */
package de.velvonia.gui.dbinfo;

import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JList;
import javax.swing.JTabbedPane;

import org.jdesktop.swingx.JXTitledPanel;

final class DbInfoPanel extends JXTitledPanel
{
    JTabbedPane tabs;

    ResultTablePanel dbInfoPanel;

    JList numericFunctionsList;

    JList systemFunctionsList;

    JList stringFunctionsList;

    JList timeDateFunctionsList;

    JList sqlKeywordsList;

    ResultTablePanel datatypesPanel;

    ResultTablePanel userDatatypesPanel;

    ResultTablePanel clientPropertiesPanel;
}
