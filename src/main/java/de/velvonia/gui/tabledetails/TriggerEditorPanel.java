/*
 * Edits a trigger definition in a Swing form: name, table, timing, event, language, row aliases,
 * WHEN condition, FOR EACH ROW and execution order. loadFromTrigger copies a DBTrigger's values
 * into the widgets and applyToTrigger writes the editable ones back, so the widgets carry the
 * state between the two calls. Listeners built in initComponents keep dependent widgets
 * consistent: Update enables the column list, the SQL button enables or clears the SQL-only
 * options, and each option box enables its text field. These listeners also fire when
 * loadFromTrigger sets widgets in code, so the order of its steps matters.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.metaengine.schema.DBTrigger;

import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Trigger editor panel.
 */
final class TriggerEditorPanel extends ItemListForm {

    private javax.swing.JLabel nameLabel;
    private javax.swing.JTextField nameField;
    private javax.swing.JLabel tableLabel;
    /**
     * Shown read-only; applyToTrigger never reads it, so the table a trigger belongs to cannot be
     * changed here.
     */
    private javax.swing.JTextField tableNameField;
    private javax.swing.JPanel typePanel;
    /**
     * Before and After share a ButtonGroup, so at most one is selected; applyToTrigger treats
     * anything but Before as AFTER.
     */
    private javax.swing.JRadioButton beforeButton;
    private javax.swing.JRadioButton afterButton;
    private javax.swing.JPanel eventPanel;
    /**
     * Insert, Update and Delete are independent check boxes, not a group; applyToTrigger picks one
     * event by priority when several are ticked.
     */
    private javax.swing.JCheckBox insertCheckBox;
    private javax.swing.JCheckBox updateCheckBox;
    private javax.swing.JCheckBox deleteCheckBox;
    private javax.swing.JScrollPane columnsScrollPane;
    /**
     * Enabled only while Update is ticked, through the Update box's item listener.
     */
    private javax.swing.JList columnList;
    private javax.swing.JLabel columnsLabel;
    private javax.swing.JPanel languagePanel;
    /**
     * SQL and ObjectScript form a ButtonGroup; only SQL carries a listener, which enables the
     * alias, WHEN and FOR EACH ROW controls while SQL is selected.
     */
    private javax.swing.JRadioButton sqlButton;
    /**
     * Alias text survives unticking its box, so ticking it again shows the earlier alias;
     * applyToTrigger sends null while the box is unticked.
     */
    private javax.swing.JTextField oldRowAliasField;
    private javax.swing.JTextField newRowAliasField;
    private javax.swing.JRadioButton objectScriptButton;
    private javax.swing.JCheckBox referenceOldRowCheckBox;
    private javax.swing.JCheckBox referenceNewRowCheckBox;
    private javax.swing.JCheckBox whenCheckBox;
    private javax.swing.JTextField whenConditionField;
    private javax.swing.JCheckBox forEachRowCheckBox;
    private javax.swing.JPanel orderPanel;
    private javax.swing.JSpinner orderSpinner;
    /**
     * Scroll pane whose view is orderDescriptionArea.
     */
    private javax.swing.JScrollPane commentScrollPane;
    private javax.swing.JTextArea orderDescriptionArea;
    
    /**
     * Constructs a new trigger editor panel.
     */
    public TriggerEditorPanel() {
        // All widgets, listeners and layouts exist once this returns, so loadFromTrigger and
        // applyToTrigger may be called right away.
        initComponents();
    }
    
    
    /**
     * Applies this panel's setting to the given trigger object.
     *
     * @param trigger The trigger to apply to.
     */
    public final void applyToTrigger(DBTrigger trigger) {
        // The name is copied as typed, without trimming or validation; if nothing was loaded or
        // typed, the text set in initComponents becomes the name.
        trigger.setTriggerName(nameField.getText());
        // The spinner's default number model starts at Integer 0, so an unloaded panel gives order
        // 0; the cast expects the value to stay an Integer.
        trigger.setOrder((Integer)orderSpinner.getValue());   
        // Relies on the ButtonGroup: if Before is not selected the type is AFTER, so the string is
        // always one of the two.
        trigger.setEvent_type(beforeButton.isSelected() ? "BEFORE" : "AFTER");
        // The first ticked box wins in the order Insert, Update, Delete: with Insert and Delete
        // both ticked the event is INSERT. With none ticked setEvent is not called and the trigger
        // keeps its previous event.
        if(insertCheckBox.isSelected())
            trigger.setEvent("INSERT");
        else if(updateCheckBox.isSelected())
            trigger.setEvent("UPDATE");
        else if(deleteCheckBox.isSelected())
            trigger.setEvent("DELETE");
        // An unticked box sends null rather than the alias text, even though the field keeps its
        // text; a ticked box with an empty field sends the empty string.
        trigger.setReferenceOldRowAs(
            referenceOldRowCheckBox.isSelected() ? oldRowAliasField.getText()
                                                 : null);
        trigger.setReferenceNewRowAs(
            referenceNewRowCheckBox.isSelected() ? newRowAliasField.getText() 
                                                 : null);
        // Same rule as the aliases: null when WHEN is unticked, otherwise the field's text.
        trigger.setWhenCondition(
            whenCheckBox.isSelected() ? whenConditionField.getText() : null);
        // Sent as is; false after leaving SQL, since the SQL listener unticks it.
        trigger.setForEachRow(forEachRowCheckBox.isSelected());
        // Anything other than SQL is written as "LANGUAGE COS"; loadFromTrigger maps every value
        // except "LANGUAGE SQL" back to the ObjectScript button.
        trigger.setLanguageIs(sqlButton.isSelected() ? "LANGUAGE SQL"
                                                     : "LANGUAGE COS");
    }
    
    
    /**
     * Loads this panel's settings from the given trigger object.
     *
     * @param trigger The trigger to apply.
     */
    public final void loadFromTrigger(DBTrigger trigger) {
        // Both fields show the getComplete... values; only the name field is read back by
        // applyToTrigger.
        nameField.setText(trigger.getCompleteTriggerName());
        tableNameField.setText(trigger.getCompleteTableName());
        // The value goes into the spinner's number model, from which applyToTrigger reads it back
        // as an Integer.
        orderSpinner.setValue(trigger.getOrder());
        // The rest shows the trigger as it is, so saving an edited trigger keeps what was not
        // changed. The language comes first: leaving SQL unticks the SQL-only options.
        // (In a ButtonGroup only selecting a button changes it.)
        ("LANGUAGE SQL".equals(trigger.getLanguageIs()) ? sqlButton : objectScriptButton).setSelected(true);
        ("AFTER".equalsIgnoreCase(trigger.getEvent_type()) ? afterButton : beforeButton).setSelected(true);
        // Each box is compared with the event case-insensitively, so at most one is ticked and a
        // null or unknown event leaves all three clear. Changing Update here fires its item
        // listener, so the column list ends up enabled exactly when the event is UPDATE; for
        // example an event of "update" ticks Update and enables the list.
        insertCheckBox.setSelected("INSERT".equalsIgnoreCase(trigger.getEvent()));
        updateCheckBox.setSelected("UPDATE".equalsIgnoreCase(trigger.getEvent()));
        deleteCheckBox.setSelected("DELETE".equalsIgnoreCase(trigger.getEvent()));
        forEachRowCheckBox.setSelected(trigger.isForEachRow());
        // Ticking the box fires its change listener, which enables the alias field; an absent
        // alias keeps the box clear and puts back the default oldRow text so a later tick starts
        // from it.
        referenceOldRowCheckBox.setSelected(trigger.getReferenceOldRowAs() != null);
        oldRowAliasField.setText(trigger.getReferenceOldRowAs() != null ? trigger.getReferenceOldRowAs() : "oldRow");
        // Same pattern for the new-row alias, with newRow as the fallback text.
        referenceNewRowCheckBox.setSelected(trigger.getReferenceNewRowAs() != null);
        newRowAliasField.setText(trigger.getReferenceNewRowAs() != null ? trigger.getReferenceNewRowAs() : "newRow");
        // A ticked WHEN box enables the condition field through its listener; a null condition
        // unticks it, and setText(null) empties the field.
        whenCheckBox.setSelected(trigger.getWhenCondition() != null);
        whenConditionField.setText(trigger.getWhenCondition());
    }

    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Every widget is created before any is configured because the layouts below add widgets
        // from several panels and the listeners read fields other than their own source.
        nameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        tableLabel = new javax.swing.JLabel();
        tableNameField = new javax.swing.JTextField();
        typePanel = new javax.swing.JPanel();
        beforeButton = new javax.swing.JRadioButton();
        afterButton = new javax.swing.JRadioButton();
        eventPanel = new javax.swing.JPanel();
        insertCheckBox = new javax.swing.JCheckBox();
        updateCheckBox = new javax.swing.JCheckBox();
        deleteCheckBox = new javax.swing.JCheckBox();
        columnsScrollPane = new javax.swing.JScrollPane();
        columnList = new javax.swing.JList();
        columnsLabel = new javax.swing.JLabel();
        languagePanel = new javax.swing.JPanel();
        sqlButton = new javax.swing.JRadioButton();
        oldRowAliasField = new javax.swing.JTextField();
        newRowAliasField = new javax.swing.JTextField();
        objectScriptButton = new javax.swing.JRadioButton();
        referenceOldRowCheckBox = new javax.swing.JCheckBox();
        referenceNewRowCheckBox = new javax.swing.JCheckBox();
        whenCheckBox = new javax.swing.JCheckBox();
        whenConditionField = new javax.swing.JTextField();
        forEachRowCheckBox = new javax.swing.JCheckBox();
        orderPanel = new javax.swing.JPanel();
        // The no-argument JSpinner uses an unbounded integer number model starting at 0.
        orderSpinner = new javax.swing.JSpinner();
        commentScrollPane = new javax.swing.JScrollPane();
        orderDescriptionArea = new javax.swing.JTextArea();

        // Makes the name field the component that receives focus after this panel.
        setNextFocusableComponent(nameField);
        nameLabel.setText("Name");
        
        // This text is real field content, not a hint: it stays until loadFromTrigger or the user
        // overwrites it, and applyToTrigger copies whatever is there as the name.
        nameField.setText("<type trigger name here>");
        tableLabel.setText("For Table");
        
        tableNameField.setEditable(false);
        // Read-only, so only loadFromTrigger changes its text.
        tableNameField.setText("tableName");
        
        typePanel.setBorder(new TitledBorder("Type"));
        // Before is preselected, so a fresh panel applies BEFORE.
        beforeButton.setSelected(true);
        beforeButton.setText("Before");
        // Here and on the other buttons and check boxes, the empty border and zero margin let the
        // control sit flush inside its titled panel.
        beforeButton.setBorder(BorderFactory.createEmptyBorder());
        beforeButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        afterButton.setText("After");
        afterButton.setBorder(BorderFactory.createEmptyBorder());
        afterButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Before and After exclude each other.
        javax.swing.ButtonGroup typeGroup = new javax.swing.ButtonGroup();
        typeGroup.add(beforeButton);
        typeGroup.add(afterButton);

        // Before sits at the left and After at the right; the gap between them prefers 156 pixels
        // but may grow without limit, and After keeps a fixed 20-pixel right inset.
        final GroupLayout layout1 = new GroupLayout(typePanel);
        typePanel.setLayout(layout1);
        layout1.setHorizontalGroup(
            layout1.createParallelGroup()
                .addGroup(layout1.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(beforeButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 156, Short.MAX_VALUE)
                    .addComponent(afterButton)
                    .addGap(20, 20, 20))
        );
        // Both buttons share a baseline; the trailing gap may grow without limit, which keeps them
        // at the top when the panel is taller.
        layout1.setVerticalGroup(
            layout1.createParallelGroup()
                .addGroup(layout1.createSequentialGroup()
                    .addGroup(layout1.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(beforeButton)
                        .addComponent(afterButton))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        eventPanel.setBorder(new TitledBorder("On event"));
        insertCheckBox.setText("Insert");
        insertCheckBox.setBorder(BorderFactory.createEmptyBorder());
        insertCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        
        updateCheckBox.setText("Update");
        updateCheckBox.setBorder(BorderFactory.createEmptyBorder());
        updateCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Item events fire only on real state changes, so the column list follows the Update tick
        // both when the user clicks and when loadFromTrigger sets it.
        updateCheckBox.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(ItemEvent event) {
                columnList.setEnabled(
                    event.getStateChange() == ItemEvent.SELECTED);
            }
        });

        deleteCheckBox.setText("Delete");
        deleteCheckBox.setBorder(BorderFactory.createEmptyBorder());
        deleteCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        columnList.setModel(new PlaceholderListModel(this));
        // Starts disabled to match the initially unticked Update box.
        columnList.setEnabled(false);
        columnsScrollPane.setViewportView(columnList);
        columnsLabel.setText("Columns");
        // Unlike the list, the label is not changed by the Update listener, so it stays disabled.
        columnsLabel.setEnabled(false);

        // The check boxes sit in one row in the order Insert, Delete, Update, with the label and
        // scrolling list beneath; the list prefers 362 pixels wide but stretches.
        final GroupLayout layout3 = new GroupLayout(eventPanel);
        eventPanel.setLayout(layout3);
        layout3.setHorizontalGroup(layout3.createParallelGroup()
            .addGroup(layout3.createSequentialGroup()
                .addContainerGap()
                .addGroup(
                    layout3.createParallelGroup()
                        .addComponent(columnsScrollPane, GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE)
                        .addGroup(layout3.createSequentialGroup()
                            .addComponent(insertCheckBox)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(deleteCheckBox)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(updateCheckBox))
                            .addComponent(columnsLabel))
                .addContainerGap()));
        // Row of check boxes, an 18-pixel gap, the label, then the list, which prefers 132 pixels
        // of height and takes any extra height.
        layout3.setVerticalGroup(layout3.createParallelGroup()
            .addGroup(layout3.createSequentialGroup()
                .addGroup(layout3.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(insertCheckBox)
                    .addComponent(deleteCheckBox)
                    .addComponent(updateCheckBox))
                .addGap(18, 18, 18)
                .addComponent(columnsLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(columnsScrollPane, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                .addContainerGap()));
        languagePanel.setBorder(new TitledBorder("Language"));
        
        // SQL is selected before its listener is attached below, so the listener does not run
        // during setup; the fields it would disable are disabled directly further down instead.
        sqlButton.setSelected(true);
        sqlButton.setText("SQL");
        sqlButton.setBorder(BorderFactory.createEmptyBorder());
        sqlButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // A button's change listener fires on every model change (armed, pressed, rollover,
        // selection), not just on selection, so each run recomputes all dependent states from
        // scratch and repeated runs give the same result.
        sqlButton.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                referenceOldRowCheckBox.setEnabled(sqlButton.isSelected());
                // An alias or condition field is enabled only when SQL is selected and its own box
                // is ticked; for example SQL selected with WHEN unticked leaves the condition
                // field disabled.
                oldRowAliasField.setEnabled(sqlButton.isSelected() && referenceOldRowCheckBox.isSelected());
                referenceNewRowCheckBox.setEnabled(sqlButton.isSelected());
                newRowAliasField.setEnabled(sqlButton.isSelected() && referenceNewRowCheckBox.isSelected());
                whenCheckBox.setEnabled(sqlButton.isSelected());
                whenConditionField.setEnabled(sqlButton.isSelected() && whenCheckBox.isSelected());
                forEachRowCheckBox.setEnabled(sqlButton.isSelected());

                // Leaving SQL clears the four SQL-only boxes, so applyToTrigger then sends null
                // aliases, a null condition and forEachRow false; the text in the alias and
                // condition fields is kept.
                if(!sqlButton.isSelected()) {
                    referenceOldRowCheckBox.setSelected(false);
                    referenceNewRowCheckBox.setSelected(false);
                    whenCheckBox.setSelected(false);
                    forEachRowCheckBox.setSelected(false);
                }
            }
        });

        // Default aliases; loadFromTrigger puts the same defaults back when a trigger has no
        // alias.
        oldRowAliasField.setText("oldRow");
        oldRowAliasField.setToolTipText("type row alias here");
        // Disabled at start because its box starts unticked; the box's listener enables it on
        // ticking.
        oldRowAliasField.setEnabled(false);
        
        newRowAliasField.setText("newRow");
        newRowAliasField.setToolTipText("type row alias here");
        newRowAliasField.setEnabled(false);
        
        objectScriptButton.setText("OBJECTSCRIPT");
        objectScriptButton.setBorder(BorderFactory.createEmptyBorder());
        objectScriptButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // SQL and ObjectScript exclude each other.
        javax.swing.ButtonGroup languageGroup = new javax.swing.ButtonGroup();
        languageGroup.add(sqlButton);
        languageGroup.add(objectScriptButton);
        
        referenceOldRowCheckBox.setText("REFERENCING OLD ROW AS");
        referenceOldRowCheckBox.setBorder(BorderFactory.createEmptyBorder());
        referenceOldRowCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Enables the alias field from this box's tick alone; the language condition is added by
        // the SQL listener, which also unticks this box when SQL is left.
        referenceOldRowCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                oldRowAliasField.setEnabled(referenceOldRowCheckBox.isSelected());
            }
        });
        
        referenceNewRowCheckBox.setText("REFERENCING NEW ROW AS");
        referenceNewRowCheckBox.setBorder(BorderFactory.createEmptyBorder());
        referenceNewRowCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        referenceNewRowCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                newRowAliasField.setEnabled(referenceNewRowCheckBox.isSelected());
            }
        });
        
        whenCheckBox.setText("WHEN");
        whenCheckBox.setBorder(BorderFactory.createEmptyBorder());
        whenCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        whenCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                whenConditionField.setEnabled(whenCheckBox.isSelected());
            }
        });

        // The field starts with no text; the text here is only a tooltip.
        whenConditionField.setToolTipText("<type your WHEN condition here>");
        whenConditionField.setEnabled(false);
        // FOR EACH ROW has no listener of its own; it is enabled and cleared only by the SQL
        // listener.
        forEachRowCheckBox.setText("FOR EACH ROW");
        forEachRowCheckBox.setBorder(BorderFactory.createEmptyBorder());
        forEachRowCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));


        // ObjectScript gets a row of its own; SQL shares a row with the old-row box, the FOR EACH
        // ROW and WHEN boxes are indented by a fixed 116 pixels, and the three text fields share a
        // right-hand column that stretches horizontally.
        final GroupLayout layout = new GroupLayout(languagePanel);
        languagePanel.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup()
            .addGroup(layout.createSequentialGroup()
                .addComponent(objectScriptButton)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup()
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(sqlButton)
                        .addGap(79, 79, 79)
                        .addGroup(layout.createParallelGroup()
                            .addComponent(referenceOldRowCheckBox)
                            .addComponent(referenceNewRowCheckBox)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(116, 116, 116)
                        .addGroup(layout.createParallelGroup()
                            .addComponent(forEachRowCheckBox)
                            .addComponent(whenCheckBox))))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup()
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(whenConditionField, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                            .addContainerGap())
                        .addComponent(newRowAliasField, GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)
                        .addComponent(oldRowAliasField, GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)))
        );
        // Rows run SQL with the old-row alias, the new-row alias, a 6-pixel gap, FOR EACH ROW,
        // WHEN with its condition, then ObjectScript; the gap above ObjectScript prefers 9 pixels
        // and takes any extra height, keeping it at the bottom.
        layout.setVerticalGroup(layout.createParallelGroup()
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sqlButton)
                    .addComponent(oldRowAliasField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(referenceOldRowCheckBox))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(newRowAliasField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(referenceNewRowCheckBox))
                .addGap(6, 6, 6)
                .addComponent(forEachRowCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(whenCheckBox)
                    .addComponent(whenConditionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
                .addComponent(objectScriptButton))
        );
        orderPanel.setBorder(new TitledBorder("Order"));
        commentScrollPane.setBorder(null);
        // The description area is made to read like a label: word-wrapped, transparent, borderless
        // and unfocusable, in a 10-point plain font (style 0), with 5 rows and 20 columns setting
        // its preferred size.
        orderDescriptionArea.setColumns(20);
        orderDescriptionArea.setFont(new java.awt.Font("Tahoma", 0, 10));
        orderDescriptionArea.setLineWrap(true);
        orderDescriptionArea.setRows(5);
        orderDescriptionArea.setText("The order in which trigger should be executed when there are multiple triggers for a table with the same time and event.");
        orderDescriptionArea.setWrapStyleWord(true);
        orderDescriptionArea.setBorder(null);
        orderDescriptionArea.setFocusable(false);
        orderDescriptionArea.setOpaque(false);
        commentScrollPane.setViewportView(orderDescriptionArea);

        // Spinner above the description, both with a 177-pixel preferred width that can stretch;
        // the description prefers 70 pixels of height and takes the rest.
        final GroupLayout layout4 = new GroupLayout(orderPanel);
        orderPanel.setLayout(layout4);
        layout4.setHorizontalGroup(
            layout4.createParallelGroup()
                .addGroup(GroupLayout.Alignment.TRAILING, layout4.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout4.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(commentScrollPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
                        .addComponent(orderSpinner, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE))
                    .addContainerGap())
        );
        layout4.setVerticalGroup(
            layout4.createParallelGroup()
                .addGroup(layout4.createSequentialGroup()
                    .addComponent(orderSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(commentScrollPane, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                    .addContainerGap())
        );

        // The top rows pair the Name and For Table labels with their fields (19-pixel gap, fields
        // preferring 626 pixels); the language panel spans the full width; below it Type and Order
        // stack on the left, Order at its preferred width, and On event fills the rest on the
        // right.
        final GroupLayout mainLayout = new GroupLayout(this);
        setLayout(mainLayout);
        mainLayout.setHorizontalGroup(
            mainLayout.createParallelGroup()
                .addGroup(mainLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(mainLayout.createParallelGroup()
                        .addGroup(mainLayout.createSequentialGroup()
                            .addGroup(mainLayout.createParallelGroup()
                            .addComponent(nameLabel)
                            .addComponent(tableLabel))
                            .addGap(19, 19, 19)
                            .addGroup(mainLayout.createParallelGroup()
                                .addComponent(nameField, GroupLayout.DEFAULT_SIZE, 626, Short.MAX_VALUE)
                                .addComponent(tableNameField, GroupLayout.DEFAULT_SIZE, 626, Short.MAX_VALUE)))
                        .addComponent(languagePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(mainLayout.createSequentialGroup()
                            .addGroup(mainLayout.createParallelGroup()
                                .addComponent(typePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(orderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(eventPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        // The language panel keeps its preferred height; the event panel may shrink to zero and
        // grow, and a flexible gap between Type and Order pushes Order to the bottom of the left
        // column.
        mainLayout.setVerticalGroup(
            mainLayout.createParallelGroup().addGroup(mainLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(mainLayout.createParallelGroup()
                    .addComponent(tableLabel)
                    .addComponent(tableNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(languagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(mainLayout.createParallelGroup()
                    .addGroup(mainLayout.createSequentialGroup()
                        .addComponent(typePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(orderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(eventPanel, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
}
