/*
 * Builds the form that offers online or offline migration, each radio button followed by a
 * read-only description pane. All four components are stacked in a single GridBagLayout column at
 * rows 0 to 3. Both buttons share one ButtonGroup and online starts selected, so one choice is set
 * from the start and picking the other clears it. Callers read the result through the two
 * is-methods.
 */
package com.norvoto.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class MigrationOptionPanel extends JPanel
{
    private JRadioButton onlineMigrationRadioButton;
    private JRadioButton offlineMigrationRadioButton;

    public MigrationOptionPanel()
    {
        GridBagConstraints gridBagConstraints;

        setLayout( new GridBagLayout() );

        // The group keeps the two buttons mutually exclusive; it is local because nothing here
        // needs to reach it after construction.
        ButtonGroup group = new ButtonGroup();

        onlineMigrationRadioButton = new JRadioButton();
        group.add( onlineMigrationRadioButton );
        onlineMigrationRadioButton.setText( "Online Migration" );
        onlineMigrationRadioButton.setSelected( true );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        add( onlineMigrationRadioButton, gridBagConstraints );

        JTextPane displayNameTextArea = new JTextPane();
        displayNameTextArea.setEditable( false );
        displayNameTextArea.setText( "Migrate objects from source system database to target system database." );
        // Each description pane takes its background from UIUtils, so it blends with the current
        // look and feel instead of looking like an input box.
        displayNameTextArea.setBackground( UIUtils.getCurrentUISpecificColor() );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 0;
        
        add( displayNameTextArea, gridBagConstraints );
        
        
        offlineMigrationRadioButton = new JRadioButton();
        group.add( offlineMigrationRadioButton);
        offlineMigrationRadioButton.setText( "Offline Migration" );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridx = 0;
        add( offlineMigrationRadioButton, gridBagConstraints );

        JTextPane displayNameTextArea1 = new JTextPane();
        displayNameTextArea1.setEditable( false );
        displayNameTextArea1.setText("Create a zip file containing source objects and configuration files. The file can be used to Export/Import, Backup/Restore the source objects and files.");
        displayNameTextArea1.setBackground( UIUtils.getCurrentUISpecificColor() );

        gridBagConstraints = new GridBagConstraints();
        // In a one-column grid, 345 pixels of internal width on this pane widen the whole column,
        // and fill BOTH stretches the other rows to the same width.
        gridBagConstraints.ipadx = 345;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridx = 0;
        add( displayNameTextArea1, gridBagConstraints );
    }

    
    /**
     * Both methods read the live button state at call time; nothing is cached, so a later click
     * changes what they return.
     */
    public boolean isOfflineMigration()
    {
        return offlineMigrationRadioButton.isSelected();
    }
    
    public boolean isOnlineMigration()
    {
        return onlineMigrationRadioButton.isSelected();
    }
    
   
}
