/*
 * Stand-in for the SQL Workbench/J class workbench.gui.components.ValidatingDialog (SQL
 * Workbench/J is not served by any registry): only what this program calls, written from its
 * callers.
 */
package workbench.gui.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import workbench.resource.ResourceMgr;

/**
 * A modal dialog around a panel with OK and Cancel buttons; Esc cancels.
 */
public class ValidatingDialog extends JDialog
{
    private boolean cancelled = true;
    private final JButton okButton = new JButton(ResourceMgr.getString("LblOK"));
    private final JButton cancelButton = new JButton(ResourceMgr.getString("LblCancel"));

    public ValidatingDialog(Frame owner, String title, JComponent editor)
    {
        super(owner, title, true);
        init(editor, true);
    }

    public ValidatingDialog(Window owner, String title, JComponent editor, boolean centeredButtons)
    {
        super(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
        init(editor, centeredButtons);
    }

    private void init(JComponent editor, boolean centeredButtons)
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(editor, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(centeredButtons ? FlowLayout.CENTER : FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        okButton.addActionListener(e -> close(false));
        cancelButton.addActionListener(e -> close(true));
        getRootPane().setDefaultButton(okButton);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        getRootPane().getActionMap().put("cancel", new AbstractAction()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                close(true);
            }
        });
        pack();
    }

    private void close(boolean cancel)
    {
        this.cancelled = cancel;
        setVisible(false);
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    /** Shows the panel in a modal dialog; true when it was closed with OK. */
    public static boolean showConfirmDialog(Window parent, JComponent editor, String title)
    {
        return showConfirmDialog(parent, editor, title, null, 0, false);
    }

    /**
     * As above; focusedComponent gets the focus when the dialog opens, defaultButton 0 makes OK
     * and 1 makes Cancel the default button.
     */
    public static boolean showConfirmDialog(Window parent, JComponent editor, String title, Component focusedComponent,
        int defaultButton, boolean centeredButtons)
    {
        ValidatingDialog dialog = new ValidatingDialog(parent, title, editor, centeredButtons);
        if (defaultButton == 1) dialog.getRootPane().setDefaultButton(dialog.cancelButton);
        if (focusedComponent != null) SwingUtilities.invokeLater(focusedComponent::requestFocusInWindow);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        boolean ok = !dialog.isCancelled();
        dialog.dispose();
        return ok;
    }
}
