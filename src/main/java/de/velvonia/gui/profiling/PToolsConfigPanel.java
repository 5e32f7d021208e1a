/*
 * Builds the PTools configuration page: a title, a read-only explanatory text and a row of three
 * buttons for enabling, clearing statistics and disabling. Every visible text comes from a
 * resource bundle. The buttons are exposed as fields so the profiling tab can attach its own
 * listeners. A GroupLayout stacks the title, the text and the button row from top to bottom, with
 * the buttons right-aligned.
 */
package de.velvonia.gui.profiling;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

final class PToolsConfigPanel extends JPanel {
  public PToolsConfigPanel() {
    // getBundle and getString throw MissingResourceException when the bundle or a key is absent,
    // so renaming a key here needs the bundle changed too.
    ResourceBundle bundle = ResourceBundle.getBundle("de/velvonia/gui/profiling/PToolsConfigPanel");
    enablePToolsButton = new JButton();
    scrollPane = new JScrollPane();
    configTextArea = new JTextArea();
    titleLabel = new JLabel();
    clearStatsButton = new JButton();
    disablePToolsButton = new JButton();

    enablePToolsButton.setText(bundle.getString("PToolsConfigPanel.cmdEnablePTools.text"));

    // With both bars off, the pane only frames the text area and never shows scroll bars.
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

    configTextArea.setColumns(20);
    // Being non-editable, unfocusable and transparent, the area reads as static text on the panel
    // background.
    configTextArea.setEditable(false);
    configTextArea.setFont(new Font("Tahoma", 0, 13));
    configTextArea.setRows(5);
    configTextArea.setText(bundle.getString("PToolsConfigPanel.jTextArea1.text"));
    configTextArea.setWrapStyleWord(true);
    configTextArea.setFocusable(false);
    configTextArea.setOpaque(false);
    scrollPane.setViewportView(configTextArea);

    titleLabel.setFont(new Font("Tahoma", 0, 18));
    titleLabel.setText(bundle.getString("PToolsConfigPanel.jLabel1.text"));

    clearStatsButton.setText(bundle.getString("PToolsConfigPanel.cmdClearStats.text"));
    clearStatsButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent evt) {
        // no local handling; the profiling tab registers its own listener
      }
    });

    disablePToolsButton.setText(bundle.getString("PToolsConfigPanel.cmdDisablePTools.text"));

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Horizontally, the scroll pane grows from a preferred 715 pixels up to Short.MAX_VALUE
    // (32767), and the clear button is held at its preferred width of 114; -1 is
    // GroupLayout.DEFAULT_SIZE and -2 PREFERRED_SIZE.
    layout.setHorizontalGroup(layout.createParallelGroup().addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup().addComponent(scrollPane, -1, 715, 32767).addComponent(titleLabel).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(clearStatsButton, -2, 114, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(enablePToolsButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(disablePToolsButton))).addContainerGap()));
    // Vertically, the title sits on top, the text area takes the spare height around a preferred
    // 311 pixels, and the three buttons share one baseline at the bottom.
    layout.setVerticalGroup(layout.createParallelGroup().addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(titleLabel).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(scrollPane, -1, 311, 32767).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(enablePToolsButton).addComponent(clearStatsButton).addComponent(disablePToolsButton)).addContainerGap()));
  }

  /**
   * The three button fields are visible within the package, so ProfilingTab can register the
   * enable, clear and disable actions on them.
   */
  protected JButton enablePToolsButton;
  private JScrollPane scrollPane;
  private JTextArea configTextArea;
  private JLabel titleLabel;
  protected JButton clearStatsButton;
  protected JButton disablePToolsButton;
}
