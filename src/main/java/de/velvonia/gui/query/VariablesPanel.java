/*
 * Form panel with a scrollable two-column table of variables and values above Continue and Cancel
 * buttons. The table starts with four empty rows, and VariableTableModel leaves only the value
 * column editable. The buttons and the table are public fields. The panel itself gives Continue an
 * empty handler and Cancel none, so any effect of pressing them comes from listeners added from
 * outside.
 */
package de.velvonia.gui.query;

import javax.swing.GroupLayout;

public final class VariablesPanel extends javax.swing.JPanel
{
	/** Creates new form VariablesPanel */
	public VariablesPanel()
	{
		initComponents();
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	public javax.swing.JButton	cancelButton;
	public javax.swing.JButton	continueButton;
	private javax.swing.JScrollPane	scrollPane;
	public org.jdesktop.swingx.JXTable	resultTable;
	private void initComponents()//GEN-BEGIN:initComponents
    {
        // The components must exist before the model and layout below refer to them.
        cancelButton = new javax.swing.JButton();
        continueButton = new javax.swing.JButton();
        scrollPane = new javax.swing.JScrollPane();
        resultTable = new org.jdesktop.swingx.JXTable();

        cancelButton.setLabel("Cancel");

        continueButton.setLabel("Continue");
        continueButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                continueButtonActionPerformed(evt);
            }
        });

        // Four empty rows give the table its starting contents, and the model keeps the Variable
        // column read-only.
        resultTable.setModel(new VariableTableModel(this,
        	new Object [][] {
        		{ null, null },
        		{ null, null },
        		{ null, null },
        		{ null, null }
        	},
        	new String [] {
        		"Variable", "Value"
        	}
        ));
        
        scrollPane.setViewportView(resultTable);
  
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the table stretches from a preferred 626 pixels to fill the width, with the
        // buttons right-aligned beneath it, Continue left of Cancel.
        layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 626, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(continueButton)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(cancelButton)))
            .addContainerGap())
        );
        // Vertically the table takes all spare height from a preferred 474 pixels, and the two
        // buttons share a baseline at the bottom.
        layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 474, Short.MAX_VALUE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(cancelButton)
                .addComponent(continueButton))
            .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents
	
	/**
	 * Continue has no effect from inside this panel.
	 */
	private void continueButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_continueButtonActionPerformed
	{
	}//GEN-LAST:event_continueButtonActionPerformed
	
	
	// End of variables declaration//GEN-END:variables
	
}
