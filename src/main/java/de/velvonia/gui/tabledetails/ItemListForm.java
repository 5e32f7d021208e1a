package de.velvonia.gui.tabledetails;

import javax.swing.JPanel;

/**
 * Form panel holding an item list; supertype of the trigger editor form.
 */
abstract class ItemListForm extends JPanel {
}
