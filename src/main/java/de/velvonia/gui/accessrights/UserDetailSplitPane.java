/*
 * Stacks a user table above a scrollable text editor in a vertical split. UsersPanel uses the
 * three package-private fields directly to fill the table, show details and take the pane apart.
 */
package de.velvonia.gui.accessrights;

import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

final class UserDetailSplitPane extends JSplitPane
{
    ResultTablePanel  userList;

    JScrollPane scrollPane;

    JEditorPane detailEditor;

    public UserDetailSplitPane()
    {
        super();

        userList     = new ResultTablePanel();
        scrollPane   = new JScrollPane();
        detailEditor = new JEditorPane();

        scrollPane.getViewport().add( detailEditor, null );
        detailEditor.setText( "User details" );

        this.setOrientation( JSplitPane.VERTICAL_SPLIT );
        this.setTopComponent( userList );
        this.setBottomComponent( scrollPane );

        // The value is a proportion of the pane's height, so 1.0 asks for the divider at the
        // bottom edge.
        setDividerLocation( 1D );
    }
}
