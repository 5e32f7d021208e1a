/*
 * Builds the Swing form for viewing and editing one task. A "General" tab holds name, description
 * and code, and a "Schedules" tab holds the frequency, duration and daily-repeat controls, with
 * Ok, Cancel and Help buttons below the tabs. Every component is created in a field initializer
 * and then configured and placed in the constructor. The name, description and code components and
 * the buttons are left non-private so a presenter can fill them and attach listeners; this class
 * attaches only the Ok listener itself.
 */
package de.velvonia.gui.tasks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

final class TaskDetailsPanel extends JPanel
{
  /**
   * Public so other classes can add their own listeners; TaskPresenter also registers one on
   * okButton, so Ok notifies both that listener and the one added in the constructor.
   */
  public JButton okButton = new JButton();
  public JButton cancelButton = new JButton();
  public JButton helpButton = new JButton();
  private GridBagLayout mainLayout = new GridBagLayout();
  private JTabbedPane tabbedPane = new JTabbedPane();
  private JPanel generalPanel = new JPanel();
  private JPanel schedulesPanel = new JPanel();
  private JLabel nameLabel = new JLabel();
  /**
   * Package-private because TaskPresenter writes the loaded task into this field and reads the
   * edits back from it when saving, as it also does with descriptionArea and codeArea.
   */
  JTextField nameField = new JTextField();
  private GridBagLayout generalLayout = new GridBagLayout();
  private JLabel descriptionLabel = new JLabel();
  JTextArea descriptionArea = new JTextArea();
  private JLabel timePeriodLabel = new JLabel();
  private JComboBox timePeriodCombo = new JComboBox();
  private GridBagLayout schedulesLayout = new GridBagLayout();
  private JLabel executeCodeLabel = new JLabel();
  JTextArea codeArea = new JTextArea();
  private JPanel frequencyPanel = new JPanel();
  private GridBagLayout frequencyLayout = new GridBagLayout();
  /**
   * The three titled borders are built in the constructor rather than in initializers; each uses
   * the same etched colours and differs only in its title.
   */
  private TitledBorder frequencyBorder;
  private JRadioButton occursOnceRadio = new JRadioButton();
  private JRadioButton occursEveryRadio = new JRadioButton();
  private JSpinner onceTimeSpinner = new JSpinner();
  private JSpinner everyCountSpinner = new JSpinner();
  private JComboBox everyUnitCombo = new JComboBox();
  private JLabel startingAtLabel = new JLabel();
  private JSpinner startingAtSpinner = new JSpinner();
  private JLabel endingAtLabel = new JLabel();
  private JSpinner endingAtSpinner = new JSpinner();
  private JPanel durationPanel = new JPanel();
  private TitledBorder durationBorder;
  private JLabel startDateLabel = new JLabel();
  private JComboBox startDateCombo = new JComboBox();
  private JRadioButton endDateRadio = new JRadioButton();
  private GridBagLayout durationLayout = new GridBagLayout();
  private JRadioButton noEndDateRadio = new JRadioButton();
  private JComboBox endDateCombo = new JComboBox();
  private JPanel dailyPanel = new JPanel();
  private TitledBorder dailyBorder;
  private JLabel everyLabel = new JLabel();
  private JSpinner dailyCountSpinner = new JSpinner();
  private JLabel daysLabel = new JLabel();
  private GridBagLayout dailyLayout = new GridBagLayout();

  public TaskDetailsPanel()
  {
    try
    {
      frequencyBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Daily frequency");
      durationBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Duration");
      dailyBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Daily");
      this.setLayout(mainLayout);
      // Minimum and preferred size are both 80x25 so GridBagLayout keeps the three buttons the
      // same size even when it has to fall back to minimum sizes.
      okButton.setMinimumSize(new Dimension(80, 25));
      okButton.setPreferredSize(new Dimension(80, 25));
      okButton.setText("Ok");
      okButton.addActionListener(new OkButtonListener(this));
      cancelButton.setMinimumSize(new Dimension(80, 25));
      cancelButton.setPreferredSize(new Dimension(80, 25));
      cancelButton.setText("Cancel");
      helpButton.setMinimumSize(new Dimension(80, 25));
      helpButton.setPreferredSize(new Dimension(80, 25));
      helpButton.setText("Help");
      nameLabel.setText("Name");
      generalPanel.setLayout(generalLayout);
      descriptionLabel.setText("Description");
      nameField.setText("");
      descriptionArea.setToolTipText("");
      descriptionArea.setText("");
      timePeriodLabel.setText("Time Period (Occurs)");
      schedulesPanel.setLayout(schedulesLayout);
      executeCodeLabel.setText("Execute Code");
      codeArea.setText("txtCode");
      frequencyPanel.setLayout(frequencyLayout);
      frequencyPanel.setBorder(frequencyBorder);
      occursOnceRadio.setSelected(true);
      occursOnceRadio.setText("Occurs once at:");
      occursEveryRadio.setText("Occurs every:");
      // The group makes the two frequency radios mutually exclusive, with "once" selected at the
      // start; durationGroup below does the same for the end-date choice, starting on "No end
      // date".
      ButtonGroup frequencyGroup = new ButtonGroup();
      frequencyGroup.add(occursOnceRadio);
      frequencyGroup.add(occursEveryRadio);
      startingAtLabel.setText("Starting at:");
      endingAtLabel.setRequestFocusEnabled(true);
      endingAtLabel.setText("Ending at:");
      durationPanel.setBorder(durationBorder);
      durationPanel.setDebugGraphicsOptions(0);
      durationPanel.setLayout(durationLayout);
      startDateLabel.setText("Start date:");
      endDateRadio.setText("End date:");
      noEndDateRadio.setSelected(true);
      noEndDateRadio.setText("No end date");
      ButtonGroup durationGroup = new ButtonGroup();
      durationGroup.add(endDateRadio);
      durationGroup.add(noEndDateRadio);
      dailyPanel.setBorder(dailyBorder);
      dailyPanel.setLayout(dailyLayout);
      everyLabel.setText("Every");
      daysLabel.setText("day(s)");
      dailyCountSpinner.setMinimumSize(new Dimension(60, 18));
      dailyCountSpinner.setPreferredSize(new Dimension(60, 18));
      // Constants used below: anchor 10 is CENTER, 13 EAST, 17 WEST and 18 NORTHWEST; fill 0 is
      // NONE, 1 BOTH and 2 HORIZONTAL. Only column 0 has weightx 1.0, so it takes all spare width
      // and the EAST anchor pushes Ok against Cancel. For a 500-pixel-wide panel, Cancel and Help
      // each take 85 (80 plus a 5 right inset), which leaves 330 for column 0, with Ok at its
      // right edge.
      this.add(okButton,            new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 13, 0, new Insets(5, 0, 5, 5), 0, 0));
      this.add(cancelButton,            new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 5), 0, 0));
      this.add(helpButton,       new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 5), 0, 0));
      // The tab pane spans all three button columns and is the only cell with weighty, so it takes
      // all extra height and the button row keeps its preferred height.
      this.add(tabbedPane,   new GridBagConstraints(0, 0, 3, 1, 1.0D, 1.0D, 10, 1, new Insets(5, 5, 0, 5), 0, 0));
      // In the General tab, labels sit in column 0 with no weight and the inputs sit in column 1
      // with weightx 1.0, so only the inputs widen.
      generalPanel.add(nameLabel,      new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 5, 0, 0), 0, 0));
      generalPanel.add(nameField,     new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 5), 0, 0));
      generalPanel.add(descriptionLabel,     new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 5, 0, 5), 0, 0));
      // Description and code both have weighty 1.0, so they share the tab's extra height equally.
      generalPanel.add(descriptionArea,     new GridBagConstraints(1, 1, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(5, 0, 0, 5), 0, 0));
      // In the Schedules tab, the label and combo stack in column 0, the Daily panel sits beside
      // them across rows 0 and 1, and the frequency and duration panels fill rows 2 and 3 across
      // three columns.
      schedulesPanel.add(timePeriodLabel,         new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 5, 0, 5), 0, 0));
      schedulesPanel.add(timePeriodCombo,     new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 18, 2, new Insets(5, 5, 0, 5), 0, 0));
      // Adding the code area before its label does not change placement; the constraints alone
      // pick the grid cell.
      generalPanel.add(codeArea,     new GridBagConstraints(1, 2, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(5, 0, 0, 0), 0, 0));
      generalPanel.add(executeCodeLabel,   new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 5, 0, 5), 0, 0));
      schedulesPanel.add(frequencyPanel,   new GridBagConstraints(0, 2, 3, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
      // The 15-pixel bottom inset on the row-0 cells separates the "once" line from the "every"
      // line below it.
      frequencyPanel.add(occursOnceRadio,    new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 15, 5), 0, 0));
      frequencyPanel.add(occursEveryRadio,     new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 5), 0, 0));
      // A gridwidth of 4 lets the single-time spinner span columns 1 to 4, the same width as the
      // count, unit, label and spinner on the next row.
      frequencyPanel.add(onceTimeSpinner,       new GridBagConstraints(1, 0, 4, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 15, 5), 0, 0));
      frequencyPanel.add(everyCountSpinner,        new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
      frequencyPanel.add(everyUnitCombo,    new GridBagConstraints(2, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
      // The 20-pixel left inset sets the start and end time controls apart from the count and unit
      // to their left.
      frequencyPanel.add(startingAtLabel,       new GridBagConstraints(3, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 20, 0, 0), 0, 0));
      frequencyPanel.add(startingAtSpinner,     new GridBagConstraints(4, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 5), 0, 0));
      frequencyPanel.add(endingAtLabel,        new GridBagConstraints(3, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 20, 0, 0), 0, 0));
      frequencyPanel.add(endingAtSpinner,      new GridBagConstraints(4, 2, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 5), 0, 0));
      schedulesPanel.add(durationPanel,    new GridBagConstraints(0, 3, 3, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
      durationPanel.add(startDateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
      durationPanel.add(startDateCombo,     new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
      durationPanel.add(endDateRadio,   new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 20, 0, 0), 0, 0));
      // "No end date" spans columns 2 and 3 in row 1, directly under the end-date radio and its
      // combo.
      durationPanel.add(noEndDateRadio,     new GridBagConstraints(2, 1, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 20, 0, 0), 0, 0));
      durationPanel.add(endDateCombo,   new GridBagConstraints(3, 0, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
      schedulesPanel.add(dailyPanel,   new GridBagConstraints(1, 0, 1, 2, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
      dailyPanel.add(everyLabel,     new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 5), 0, 0));
      // With fill NONE and no weight, the spinner keeps the 60x18 size set earlier instead of
      // stretching.
      dailyPanel.add(dailyCountSpinner,     new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
      dailyPanel.add(daysLabel,     new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 5, 0, 0), 0, 0));
      // General is added first, so it is tab index 0 and is the tab shown first.
      tabbedPane.add(generalPanel,  "General");
      tabbedPane.add(schedulesPanel,   "Schedules");
    }
    catch(Exception ex)
    {
      // Any exception while building is only printed, so the constructor still returns a panel
      // that may be only partly laid out.
      ex.printStackTrace();
    }
  }
}
