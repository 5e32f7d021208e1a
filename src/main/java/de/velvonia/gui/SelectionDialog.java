/*
 * Builds a fixed-size list dialog whose buttons and close box work through small listener classes
 * that call back into it. Ok and a double click close through confirm(), and Cancel through
 * cancel(). The close box goes through DialogWindowCloseListener, which does what cancel() does,
 * so only Cancel and the close box set cancelled. Each call to setVisible queues DialogFocusTask,
 * which gives the list the keyboard focus.
 */
package de.velvonia.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Modal single-selection list dialog. Callers read isCancelled() and the list selection after it
 * closes.
 */
public final class SelectionDialog extends JDialog {
  private JPanel contentPanel = new JPanel();
  private GridBagLayout layout=new GridBagLayout();
  private JButton okButton = new JButton();
  private JButton cancelButton = new JButton();
  public JButton refreshButton = new JButton();
  /**
   * Public so callers can fill the list and read the selection; DialogFocusTask also reads it
   * directly.
   */
  public JList list = new JList();
  public JLabel messageLabel = new JLabel();

  // set by the Cancel button and by closing the window
  boolean cancelled=false;

  public SelectionDialog(Frame frame, String title, boolean modal) {
    // Always modal: true is passed here and setModal(true) follows below, whatever modal holds.
    super(frame, title, true);
    try {
      setSize(new Dimension(400,400));
      
      setPreferredSize(new Dimension(400,400));
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // In single selection mode, a double click confirms the one item its first click selected.
      list.addMouseListener(new DialogDoubleClickListener(this));
      okButton.setDefaultCapable(true);
      // Ok is the root pane's default button, so pressing Enter in the dialog confirms.
      getRootPane().setDefaultButton(okButton);
      contentPanel.setLayout(layout);

      okButton.setMaximumSize(new Dimension(100, 25));
      okButton.setMinimumSize(new Dimension(100, 25));
      okButton.setPreferredSize(new Dimension(4100, 25));
      okButton.setText("Ok");
      okButton.addActionListener(new DialogOkListener(this));

      cancelButton.setMaximumSize(new Dimension(100, 25));
      cancelButton.setMinimumSize(new Dimension(100, 25));
      cancelButton.setPreferredSize(new Dimension(100, 25));
      cancelButton.setText("Cancel");
      cancelButton.addActionListener(new DialogCancelListener(this));

      refreshButton.setMaximumSize(new Dimension(100, 25));
      refreshButton.setMinimumSize(new Dimension(100, 25));
      refreshButton.setPreferredSize(new Dimension(100, 25));
      refreshButton.setText("Refresh");
      refreshButton.addActionListener(new DialogRefreshListener(this));
      // The close box does nothing on its own. DialogWindowCloseListener, added at the end,
      // handles it, so closing marks the dialog cancelled.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      messageLabel.setText("--Message--");
      this.setModal(true);
      this.setTitle("Please select");
      getContentPane().add(contentPanel, BorderLayout.CENTER);
      // Refresh stays hidden until showRefreshButton() is called.
      refreshButton.setVisible(false);
      contentPanel.add(refreshButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            , GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 25), 0, 0));

      // Ok alone has weightx 1, so its column takes the spare width of row 4. Anchored to the
      // right of its cell, it sits next to Cancel at the right edge.
      contentPanel.add(okButton, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
      contentPanel.add(cancelButton, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
            , GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
      // The list spans all three columns in row 1 with both weights at 1, so it takes whatever
      // space the message and the button row leave.
      contentPanel.add(new JScrollPane(list),
                       new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
      contentPanel.add(messageLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

      this.addWindowListener(new DialogWindowCloseListener(this));

      // pack() sizes the dialog to its preferred size, fixed at 400 by 400 above, so it ends at
      // the same size setSize gave.
      pack();
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }

  }

  /**
   * The focus task is queued before super.setVisible, because showing this modal dialog blocks
   * until it closes; the task then runs from the modal event loop. Ok is reasserted as the default
   * button on each call, including the hiding calls from cancel() and confirm().
   */
  public void setVisible(boolean value) {
      SwingUtilities.invokeLater(new DialogFocusTask(this));
      okButton.setDefaultCapable(true);
      getRootPane().setDefaultButton(okButton);
      super.setVisible(value);
  }

  public void showRefreshButton() {
    refreshButton.setVisible(true);
  }

  /**
   * cancelled is set after hiding, so it is already true when dispose() runs.
   */
  final void cancel() {
    setVisible(false);
    cancelled=true;
    dispose();
  }

  /**
   * Leaves cancelled as it was.
   */
  final void confirm() {
    setVisible(false);
    dispose();
  }

  /**
   * True only after Cancel or the close box; Ok and a double click leave it as it was.
   */
  public boolean isCancelled() {
    return(cancelled);
  }

}
