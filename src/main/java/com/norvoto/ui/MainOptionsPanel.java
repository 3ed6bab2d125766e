/*
 * Builds a one-column GridBagLayout form of mutually exclusive radio buttons: four always, plus a
 * fifth for creating an accelerator package when the Wizard singleton reports that solution
 * creation should be displayed. Most rows pair a button with a non-editable text pane that
 * describes it, but the patch update button has no description. Environment promotion is
 * preselected, and the boolean query methods each report the state of one button, which is how the
 * wizard learns the user's choice.
 */
package com.norvoto.ui;

import com.norvoto.wizard.Wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

/**
 * This class represents a panel showing configuration options to promote
 * or migrate configuration, install accelerator or creating accelerator package
 */
public class MainOptionsPanel extends JPanel implements ActionListener
{

  private JRadioButton environmentRadioButton;
  private JRadioButton migrationRadioButton;
  private JRadioButton patchUpdateRadioButton;
  /**
   * Assigned only when isDisplaySolutionCreation() is true during construction. Otherwise it stays
   * null.
   */
  private JRadioButton createSolutionRadioButton;
  private JRadioButton acceleratorRadioButton;

  public MainOptionsPanel()
  {
    this.setLayout( new GridBagLayout());

    // One group holds every button, so selecting one option clears the previous selection.
    ButtonGroup group = new ButtonGroup();

    environmentRadioButton = new JRadioButton();
    group.add( environmentRadioButton );
    environmentRadioButton.setText( "Environment promotion (Wizard has to run where " +
                                           Wizard.COMPANY_NAME+" server is installed)" );
    
    // Preselecting this button means a choice already exists before the user clicks anything, so
    // isEnvironmentPromotion starts out true and the other query methods start out false.
    environmentRadioButton.setSelected( true );
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    // ipadx adds 45 pixels to this button's minimum width, and fill BOTH stretches it across the
    // column. The description panes in rows 3 and 5 use 125 instead.
    gridBagConstraints.ipadx = 45;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridx = 0;
    add( environmentRadioButton, gridBagConstraints );

    JTextPane promoteDesc = new JTextPane();
    promoteDesc.setEditable( false );
    promoteDesc.setText( "Promotes selected group of objects across the environment e.g Development to QA or QA to production." );
    // Each description pane takes its background from UIUtils.getCurrentUISpecificColor(), so it
    // matches the current look and feel.
    promoteDesc.setBackground( UIUtils.getCurrentUISpecificColor() );
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.ipadx = 45;
    gridBagConstraints1.ipady = 5;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.gridx = 0;
    add( promoteDesc, gridBagConstraints1 );

    migrationRadioButton = new JRadioButton();
    group.add( migrationRadioButton );
    migrationRadioButton.setText( "Migration" );
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.ipadx = 45;
    gridBagConstraints2.fill = GridBagConstraints.BOTH;
    gridBagConstraints2.gridy = 2;
    gridBagConstraints2.gridx = 0;
    add( migrationRadioButton, gridBagConstraints2 );

    JTextPane migrationDesc = new JTextPane();
    migrationDesc.setEditable( false );
    migrationDesc.setText( "Upgrades the new software version, change the backend database or backup the software environment." );
    migrationDesc.setBackground( UIUtils.getCurrentUISpecificColor() );
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.fill = GridBagConstraints.BOTH;
    gridBagConstraints3.ipadx = 125;
    gridBagConstraints3.gridy = 3;
    gridBagConstraints3.gridx = 0;
    add( migrationDesc, gridBagConstraints3 );

    acceleratorRadioButton = new JRadioButton();
    group.add( acceleratorRadioButton );
    acceleratorRadioButton.setText( "Install Accelerators" );
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.ipadx = 45;
    gridBagConstraints4.fill = GridBagConstraints.BOTH;
    gridBagConstraints4.gridy = 4;
    gridBagConstraints4.gridx = 0;
    add( acceleratorRadioButton, gridBagConstraints4 );

    JTextPane acceleratorDesc = new JTextPane();
    acceleratorDesc.setEditable( false );
    acceleratorDesc.setText( "Deploy the accelerator package provided by " + Wizard.COMPANY_NAME+"." );
    acceleratorDesc.setBackground( UIUtils.getCurrentUISpecificColor() );
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.fill = GridBagConstraints.BOTH;
    gridBagConstraints5.ipadx = 125;
    gridBagConstraints5.gridy = 5;
    gridBagConstraints5.gridx = 0;
    add( acceleratorDesc, gridBagConstraints5 );

    patchUpdateRadioButton = new JRadioButton();
    group.add( patchUpdateRadioButton );
    patchUpdateRadioButton.setText( "Patch Update" );
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.ipadx = 45;
    gridBagConstraints6.fill = GridBagConstraints.BOTH;
    gridBagConstraints6.gridy = 6;
    gridBagConstraints6.gridx = 0;
    add( patchUpdateRadioButton, gridBagConstraints6 );

    // This option is built only when the wizard enables solution creation. Unlike the rows above,
    // its constraints set no ipadx or ipady.
    if( Wizard.getInstance().isDisplaySolutionCreation() )
    {
      createSolutionRadioButton = new JRadioButton();
      group.add( createSolutionRadioButton );
      createSolutionRadioButton.setText( "Create Accelerator Package" );
      GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
      gridBagConstraints9.fill = GridBagConstraints.BOTH;
      // Row 7 is left unused, and GridBagLayout collapses empty rows, so the gap does not
      // appear on screen.
      gridBagConstraints9.gridy = 8;
      gridBagConstraints9.gridx = 0;
      add( createSolutionRadioButton, gridBagConstraints9 );

      JTextPane createSolutionDesc = new JTextPane();
      createSolutionDesc.setEditable( false );
      createSolutionDesc.setText( "Create package to be distributed as Accelerator." );
      createSolutionDesc.setBackground( UIUtils.getCurrentUISpecificColor() );
      GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
      gridBagConstraints10.fill = GridBagConstraints.BOTH;
      // This description pane goes directly below the creation button in row 9.
      gridBagConstraints10.gridy = 9;
      gridBagConstraints10.gridx = 0;
      add( createSolutionDesc, gridBagConstraints10 );
    }

  }

  @Override
  public void actionPerformed( ActionEvent event )
  {

  }

  public boolean isEnvironmentPromotion()
  {
    return environmentRadioButton.isSelected();    
  }
  
  public boolean isMigration()
  {
    return migrationRadioButton.isSelected();    
  }
  
  public boolean isPatchUpdate()
  {
    return patchUpdateRadioButton.isSelected();    
  }
  
  /**
   * Reports the state of the conditionally created button, so its result depends on the
   * constructor having built that button.
   */
  public boolean isCreateSolution()
  {
    return createSolutionRadioButton.isSelected();    
  }
  
  public boolean isInstallAccelerator()
  {
    return acceleratorRadioButton.isSelected();
  }
  
}
