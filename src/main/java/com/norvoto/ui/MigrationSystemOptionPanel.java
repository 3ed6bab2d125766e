/*
 * Builds the product choice page: two radio buttons in one ButtonGroup, each followed by a
 * read-only description pane. The first is labelled with Wizard.PRODUCT_NAME and starts selected;
 * the second is labelled Connect 2.0. All four components sit in one GridBagLayout column at rows
 * 0 to 3 with identical padding and fill. Callers read the choice through the two is-methods,
 * which report the live selection.
 */
package com.norvoto.ui;

import com.norvoto.wizard.Wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class MigrationSystemOptionPanel extends JPanel
{
    private JRadioButton norvotoSuiteMigrationRadioButton;
    private JRadioButton connectMigrationRadioButton;
	
    public MigrationSystemOptionPanel()
    {
    	// One variable serves both description panes; each pane is added before the variable is
    	// reassigned, so both stay in the panel.
    	JTextPane displayNameTextArea;
        GridBagConstraints gridBagConstraints;
        setLayout( new GridBagLayout() );
        
        ButtonGroup group = new ButtonGroup();
        
        norvotoSuiteMigrationRadioButton = new JRadioButton();
        group.add( norvotoSuiteMigrationRadioButton );
        norvotoSuiteMigrationRadioButton.setText(Wizard.PRODUCT_NAME);
        // Preselecting the first button means one of the two is chosen from the start, so a caller
        // checking either method always finds a choice unless the selection is cleared elsewhere.
        norvotoSuiteMigrationRadioButton.setSelected( true );
        
        gridBagConstraints = new GridBagConstraints();
        // ipadx 170 and ipady 5 add internal padding to this component's minimum size; every row
        // repeats the same values so all four components widen alike.
        gridBagConstraints.ipadx = 170;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        add( norvotoSuiteMigrationRadioButton, gridBagConstraints );
        
        displayNameTextArea = new JTextPane();
        displayNameTextArea.setEditable( false );
        // The description is built from the same PRODUCT_NAME constant as the button label, so
        // changing the constant updates both.
        displayNameTextArea.setText( "Select if you are using " + Wizard.PRODUCT_NAME + "." );
        displayNameTextArea.setBackground( UIUtils.getCurrentUISpecificColor() );
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.ipadx = 170;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 0;
        add( displayNameTextArea, gridBagConstraints );
        
        connectMigrationRadioButton = new JRadioButton();
        group.add( connectMigrationRadioButton );
        connectMigrationRadioButton.setText("Connect 2.0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.ipadx = 170;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridx = 0;
        add( connectMigrationRadioButton, gridBagConstraints );
        
        displayNameTextArea = new JTextPane();
        displayNameTextArea.setEditable( false );
        displayNameTextArea.setText("Select if you are using Connect 2.0.");
        displayNameTextArea.setBackground( UIUtils.getCurrentUISpecificColor() );
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.ipadx = 170;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridx = 0;
        add( displayNameTextArea, gridBagConstraints );
        
    }

    
    
    /**
     * Reads the button's live state, so after the user picks Connect 2.0 this returns false and
     * the other method returns true.
     */
    public boolean isNorvotoSuiteMigrationRadioButton()
    {
        return norvotoSuiteMigrationRadioButton.isSelected();
    }
    
    public boolean isConnectMigrationRadioButtonSelected()
    {
        return connectMigrationRadioButton.isSelected();
    }
	
	
}
