package com.norvoto.ui;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * This dialog is shown while the user waits for a long running task,
 * showing the current task information and a progress bar.
 *
 */

public class WaitDialog extends JDialog {
  /**
   * This field is having the reference of the single WaitDialog instance.
   */
  private static WaitDialog _instance;
  
  /**
   * This field is the output window where the progress messages are printed.
   */
  private JTextPane currentTaskTextpane;
  
  /**
   * This field is used to map Progress bar with Dialog so that
   * a timely progress can be shown with the dialog.
   */
  private JProgressBar progressBar;
  
  /**
   * Written by the calling thread and read by the animation thread. Clearing it ends that thread's
   * loop.
   */
  private volatile boolean stopFlag;
  
  /**
   * The animation thread started by the latest showWait. Any older thread leaves its loop.
   */
  private volatile Thread animationThread;
  
  private JFrame parent;
  
  /**
   * This field is used to hold the default height of dialog.
   */
  private static final int DEFAULT_DIALOG_HEIGHT = 68;

  /**
   * This constructor creates the dialog for the given parent frame.
   */
  private WaitDialog(JFrame frame) {
    super(frame);
    this.parent = frame;
    // Closing from the window frame is ignored, so only hideWait dismisses the dialog.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    setResizable(false);
    initialize();
  }

  /**
   * Lazy singleton. The frame passed on the first call becomes the permanent parent, and frames
   * passed on later calls are ignored.
   */
  public static WaitDialog getInstance(JFrame frame){
    if(_instance == null){
      _instance = new WaitDialog(frame);
    }
    return _instance;
  }

  /**
   * Disables both this dialog and the parent frame so the user cannot interact until hideWait
   * runs, then starts a thread that animates the bar.
   */
  public void showWait(){
    refreshLocation();
    setEnabled(false);
    parent.setEnabled(false);
    setVisible(true);
    stopFlag = true;
    Thread thread = new Thread(){
      public void run(){
        int i = 0;
          while(stopFlag && animationThread == this){
            try{
              // The bar cycles 0 to 100 and then wraps. At 20 ms per step, one sweep takes about
              // two seconds.
              if(i>100)
                i=0;
              final int value = i;
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  progressBar.setValue(value);
                }
              });
              sleep(20);
              i++;
              // Hide the wait dialog as soon as a message dialog becomes active
              Window activeWin = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
              if(activeWin instanceof JDialog){
                JDialog dialog = (JDialog)activeWin;
                // Standard option-pane titles mark a message dialog; the wait is hidden so that
                // message dialog can be answered.
                if(dialog.getTitle().equalsIgnoreCase("warning") ||
                   dialog.getTitle().equalsIgnoreCase("error") ||
                   dialog.getTitle().equalsIgnoreCase("information") ||
                   dialog.getTitle().equalsIgnoreCase("question")){
                  final Thread self = this;
                  SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                      if(animationThread == self)
                        hideWait();
                    }
                  });
                  break;
                }
              }
            }catch(Exception e){}
          }
      }
    };
    animationThread = thread;
    thread.start();
  }

  private void refreshLocation(){
    // Places the dialog one sixth of the way across and one third of the way down the parent
    // frame.
    setLocation(parent.getX()+(parent.getWidth()/6), parent.getY()+(parent.getHeight()/3));
  }

  public void hideWait(){
    // Stopping the flag first lets the animation thread leave its loop on its next pass.
    stopFlag = false;
    setEnabled(true);
    parent.setEnabled(true);
    setVisible(false);
  }

  /**
   * This method initializes the dialog's components.
   *
   */
  private void initialize() {
    this.setTitle("Please wait...");
    // The height set here is the base height for an empty task pane; resizeDialog adds the text
    // height on top of it.
    this.setBounds(100, 100, 376, DEFAULT_DIALOG_HEIGHT);
    
    currentTaskTextpane = new JTextPane();
    currentTaskTextpane.setEditable(false);
    currentTaskTextpane.setBackground(UIUtils.getCurrentUISpecificColor());
    getContentPane().add(currentTaskTextpane, BorderLayout.CENTER);
    
    progressBar = new JProgressBar(0, 100);
    getContentPane().add(progressBar, BorderLayout.SOUTH);
  }

  /**
   * This method is used to get the current Task's information.
   * Simple words whatever kind of Operations performed by the user.
   *
   * @return the text of the currently running Task information.
   */
  public String getCurrentTaskInfo() {
    return currentTaskTextpane.getText();
  }

  /**
   * This method is used to set the current Task's information.
   * Simple words whatever kind of Operations performed by the user.
   *
   * @param information This is current task which user want to display.
   */
  public void setCurrentTaskInfo(final String information) {
    currentTaskTextpane.setText(information);
        // Resizing is deferred so the pane's preferred size reflects the new text before it is
        // measured.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            resizeDialog();
          }
        });
  }

  /**
   * This method shows or hides the dialog.
   *
   */
  public void setVisible(boolean visible) {
    super.setVisible(visible);
  }

  /**
   * This method is used to resize the WizardDialog to fit the task information
   * text's data.
   *
   */
  private void resizeDialog() {
    int totalHeight = currentTaskTextpane.getPreferredSize().height;
    FontMetrics fontMetrics = currentTaskTextpane.getFontMetrics(currentTaskTextpane.getFont());
    int rowHeight = fontMetrics.getHeight();
    // Integer division drops any partial row. For example, a preferred height of 50 with rows of
    // 16 gives 3 rows, so the new height is 48 + 68 = 116.
    int noOfRows = totalHeight / rowHeight;
    int newDlgHeight = (noOfRows * rowHeight) + DEFAULT_DIALOG_HEIGHT;
    //Resize taskInfo textarea to reflect the size of the amount of text 
    //present in it.
    setSize(getWidth(),newDlgHeight);
    validate();
  }
}
