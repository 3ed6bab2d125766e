package com.norvoto.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

/**
 * The class for panel which is responsible for the user interface of the panel which helps to select the data migration sub operation - export / promote / deploy.
 */
public class EnvironmentOptionsPanel extends JPanel implements ActionListener{
   /**
   * radiobutton used to export data from one location to another
   */   
   private JRadioButton exportRadioButton; 
   
   /**
   * radiobutton used to promote data from one location to another
   */  
   private JRadioButton promoteRadioButton ;
  
   /**
   * radio button used to deploy data to build from another build
   */
   private JRadioButton deployRadioButton ;
   
   
   /**
   * Constructor to initialize the object and set UI components
   *
   */
   public EnvironmentOptionsPanel() {
      this.setLayout(new GridBagLayout());

      // The ButtonGroup keeps exactly one of the three options selected, and export starts
      // selected.
      ButtonGroup buttonGroup = new ButtonGroup();

      exportRadioButton = new JRadioButton();
      exportRadioButton.setSelected(true);
      buttonGroup.add(exportRadioButton);
      exportRadioButton.setText("Export");
      
      GridBagConstraints constraints1 = new GridBagConstraints();
      // Every row uses the same ipadx of 170 and column 0, so the buttons and descriptions stack
      // in one column of equal width.
      constraints1.ipadx = 170;
      constraints1.fill = GridBagConstraints.BOTH;
      constraints1.gridy = 0;
      constraints1.gridx = 0;

      this.add(exportRadioButton, constraints1);

      JTextPane description = new JTextPane();
      description.setEditable(false);
      description.setText("Exports objects in .zip format.");
      // Descriptions take the UI specific colour so they blend into the panel instead of looking
      // like input fields.
      description.setBackground(UIUtils.getCurrentUISpecificColor());
      
      GridBagConstraints constraints1_2 = new GridBagConstraints();
      constraints1_2.ipadx = 170;
      constraints1_2.fill = GridBagConstraints.BOTH;
      // Rows alternate: an even gridy holds a radio button and the odd gridy below it holds that
      // button's description.
      constraints1_2.gridy = 1;
      constraints1_2.gridx = 0;
      this.add(description, constraints1_2);

      promoteRadioButton = new JRadioButton();
      buttonGroup.add(promoteRadioButton);
      promoteRadioButton.setText("Promote");

      GridBagConstraints constraints2 = new GridBagConstraints();
      constraints2.ipadx = 170;
      constraints2.fill = GridBagConstraints.BOTH;
      constraints2.gridy = 2;
      constraints2.gridx = 0;

      this.add(promoteRadioButton, constraints2);

      JTextPane description1 = new JTextPane();
      description1.setEditable(false);
      description1.setText("Approves changes to promote.");
      description1.setBackground(UIUtils.getCurrentUISpecificColor());
      
      GridBagConstraints constraints2_2 = new GridBagConstraints();
      constraints2_2.ipadx = 170;
      constraints2_2.fill = GridBagConstraints.BOTH;
      constraints2_2.gridy = 3;
      constraints2_2.gridx = 0;

      this.add(description1, constraints2_2);

      deployRadioButton = new JRadioButton();
      buttonGroup.add(deployRadioButton);
      deployRadioButton.setText("Deploy");

      GridBagConstraints constraints3 = new GridBagConstraints();
      constraints3.ipadx = 170;
      constraints3.fill = GridBagConstraints.BOTH;
      constraints3.gridy = 4;
      constraints3.gridx = 0;

      this.add(deployRadioButton, constraints3);

      JTextPane description2 = new JTextPane();
      description2.setEditable(false);
      description2.setText("Deploys approved changes.");
      description2.setBackground(UIUtils.getCurrentUISpecificColor());
      
      GridBagConstraints constraints3_2 = new GridBagConstraints();
      constraints3_2.ipadx = 170;
      constraints3_2.fill = GridBagConstraints.BOTH;
      constraints3_2.gridy = 5;
      constraints3_2.gridx = 0;

      this.add(description2, constraints3_2);
   }
   
   
   
   /**
    * Empty listener; the radio buttons are never registered with it, and selection is read through
    * the is methods.
    */
   public void actionPerformed(ActionEvent arg0) {
   }
   
   
   /**
    * @return true if the deploy option has been selected
    */
   public boolean isDeploy()
   {
      return  deployRadioButton.isSelected();
   }
   

   /**
    * @return true if the export option has been selected
    */
   public boolean isExport()
   {
      return exportRadioButton.isSelected();
   }
   
   
   /**
    * @return true if the promote option has been selected
    */
   public boolean isPromote()
   {
      return promoteRadioButton.isSelected();
   }

}
