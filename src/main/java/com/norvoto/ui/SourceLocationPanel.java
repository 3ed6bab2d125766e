/*
 * Lets the user pick a location in the file system through a label, a text field, a Browse button
 * and an info line beneath them. Each Browse click reads the Wizard singleton's operation type.
 * Export, backup and solution-package operations get a directory chooser; promote, deploy,
 * restore, patch and accelerator operations get a chooser limited to zip files. The chosen path is
 * written into the text field, which getLocationPath reads back. Header, label, info text and the
 * previous and next identifiers are set from outside and are only stored or displayed here.
 */
package com.norvoto.ui;

import com.norvoto.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

public class SourceLocationPanel extends JPanel implements ActionListener
{
  private JTextField locationTextField;
  private JLabel locationLabel;
  private JTextPane infoTextPane;
  /**
   * Set from outside through the setters; nothing inside this panel reads them.
   */
  private String previousPanelIdentifier;
  private String nextPanelIdentifier;
  private String headerInfo;

  /**
   * Builds one GridBag row of label, text field and Browse button in the centre, with the
   * read-only info pane along the bottom. The three-space label to the pane's west indents the
   * info text.
   */
  public SourceLocationPanel() {
    setLayout(new BorderLayout());

    JPanel locationPanel = new JPanel();
    locationPanel.setLayout(new GridBagLayout());
    add(locationPanel, BorderLayout.CENTER);


    locationLabel = new JLabel();
    // Placeholder text that stays until setLocationText replaces it.
    locationLabel.setText("New JLabel");
    GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();

    gridBagConstraints_1.gridy = 0;
    gridBagConstraints_1.gridx = 0;
    locationPanel.add(locationLabel, gridBagConstraints_1);

    locationTextField = new JTextField(15);
    GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
    gridBagConstraints_2.insets = new Insets(0, 10, 0, 0);
    gridBagConstraints_2.gridy = 0;
    gridBagConstraints_2.gridx = 1;
    locationPanel.add(locationTextField, gridBagConstraints_2);

    final JButton selectLocationButton = new JButton();
    selectLocationButton.setText("Browse");
    selectLocationButton.setActionCommand("browse");
    // The panel itself is the listener and recognises this button by its "browse" command.
    selectLocationButton.addActionListener(this);
    GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
    gridBagConstraints_3.gridy = 0;
    gridBagConstraints_3.gridx = 2;
    locationPanel.add(selectLocationButton, gridBagConstraints_3);


    JPanel infoTextPanel = new JPanel();
    infoTextPanel.setLayout(new BorderLayout());
    add(infoTextPanel, BorderLayout.SOUTH);

    infoTextPane = new JTextPane();
    infoTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
    infoTextPane.setEditable(false);
    infoTextPanel.add(infoTextPane);

    JLabel infoLabel = new JLabel();
    infoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    infoLabel.setText("   ");
    infoTextPanel.add(infoLabel, BorderLayout.WEST);
  }

  public void actionPerformed(ActionEvent ae_o)
  {
    if (ae_o.getActionCommand().equals("browse"))
    {

      // Operation types in neither list make the Browse click do nothing.
      if(Wizard.getInstance().getOperationType()==Wizard.EXPORT||
         Wizard.getInstance().getOperationType()==Wizard.OFFLINEMIGRATIONBACKUP
      ||Wizard.getInstance().getOperationType()==Wizard.CREATESOLUTIONPACKAGE ){
        
          JFileChooser fc = new JFileChooser();
          // Only directories can be chosen and the accept-all filter is removed, so the field
          // receives a folder path.
          fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
          fc.setAcceptAllFileFilterUsed(false);    
          int option = fc.showOpenDialog(Wizard.getInstance().getFrame());
          // Besides cancel, the error result is also treated as a reason to return without changing
          // the field.
          if(option==JFileChooser.ERROR_OPTION||option==JFileChooser.CANCEL_OPTION)
              return;
          String fileName = fc.getSelectedFile().getAbsolutePath();
          locationTextField.setText(fileName);
          // Moving the caret to 0 keeps the start of a long path visible in the 15-column field.
          locationTextField.setCaretPosition(0);
      }
      else if(Wizard.getInstance().getOperationType()==Wizard.PROMOTE||
              Wizard.getInstance().getOperationType()==Wizard.DEPLOY||
              Wizard.getInstance().getOperationType()==Wizard.OFFLINEMIGRATIONRESTOREALL||
              Wizard.getInstance().getOperationType()==Wizard.OFFLINEMIGRATIONRESTOREDATABASE||
              Wizard.getInstance().getOperationType()==Wizard.OFFLINEMIGRATIONRESTOREFILES||
              Wizard.getInstance().getOperationType()==Wizard.APPLYPATCH||
              Wizard.getInstance().getOperationType()==Wizard.REMOVEPATCH||
              Wizard.getInstance().getOperationType()==Wizard.INSTALLACCELERATOR)
      {
          JFileChooser fc = new JFileChooser();
          fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
          // Directories stay listed so the user can navigate through them; files are listed only
          // when their extension is zip.
          fc.addChoosableFileFilter(new FileFilter(){
            public boolean accept(File f) {
               if (f.isDirectory()){ 
                   return true;}
                String extension = getExtension(f);
                if (extension != null){
                 if(extension.equals("zip")||extension.equals("ZIP"))
                 {
                   return true;
                 }
                 else
                   return false;
                }
               return false;
             }
             
             
             /*  Get the extension of a file.  */
             public String getExtension(File f)
             {
               String ext = null;
               String s = f.getName();
               // The extension is the text after the last dot, lowercased. A name with no dot,
               // with only a leading dot (".zip" gives i = 0) or with a trailing dot ("a.") yields
               // null, and the filter rejects it.
               int i = s.lastIndexOf('.');
               if (i > 0 &&  i < s.length() - 1)
                ext = s.substring(i+1).toLowerCase();
               return ext;
             }
             
             public String getDescription(){
               // Label shown for this filter in the chooser's file-type list.
               return "zip";
             } 

          });
          fc.setAcceptAllFileFilterUsed(false);
          int option = fc.showOpenDialog(Wizard.getInstance().getFrame());
          if(option==JFileChooser.ERROR_OPTION||option==JFileChooser.CANCEL_OPTION)
              return;
          String fileName=null;
          File obj=fc.getSelectedFile();
          String selectedFileName=obj.getAbsolutePath();
          // A non-directory path containing none of the listed case spellings of ".zip" gets
          // ".zip" appended, so /pkgs/release becomes /pkgs/release.zip. The test looks anywhere
          // in the path, so /old.zip/release is left unchanged.
          if ((selectedFileName.indexOf(".zip")==-1)&&(selectedFileName.indexOf(".Zip")==-1)
              &&(selectedFileName.indexOf(".ZIp")==-1)&&(selectedFileName.indexOf(".ZIP")==-1)
              &&(selectedFileName.indexOf(".zIp")==-1)&&(selectedFileName.indexOf(".ziP")==-1)
              &&(selectedFileName.indexOf(".ZiP")==-1)&&(selectedFileName.indexOf(".zIP")==-1)
              &&(obj.isDirectory()==false))
          {
              fileName=fc.getSelectedFile().getAbsolutePath()+".zip";
          }
          else
              fileName=fc.getSelectedFile().getAbsolutePath();
         
           locationTextField.setText(fileName);
           locationTextField.setCaretPosition(0);
      }
      
      
      
    }
  }

  public void setInfoText(String infoText_i)
  {
    // Prefixes the text with an asterisk and a space, so setInfoText("x") shows "* x".
    infoTextPane.setText("* " + infoText_i);
  }

  public void setLocationText(String locationLabel_i)
  {
    locationLabel.setText(locationLabel_i);
  }

  public String getLocationPath()
  {
    // Returns whatever the field holds, whether the user typed it or Browse filled it in, with no
    // check that the path exists.
    return locationTextField.getText();
  }

  public String getPreviousPanelIdentifier()
  {
    return previousPanelIdentifier;
  }

  public void setPreviousPanelIdentifier(String previousPanelIdentifier_i)
  {
    this.previousPanelIdentifier = previousPanelIdentifier_i;
  }

  public String getNextPanelIdentifier()
  {
    return nextPanelIdentifier;
  }

  public void setNextPanelIdentifier(String nextPanelIdentifier_i)
  {
    this.nextPanelIdentifier = nextPanelIdentifier_i;
  }

  public String getHeaderInfo()
  {
    return headerInfo;
  }

  public void setHeaderInfo(String headerInfo)
  {
    this.headerInfo = headerInfo;
  }
}
