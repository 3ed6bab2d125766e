/*
 * Opens a small frame with Show and Hide buttons to exercise the WaitDialog by hand. The dialog is
 * obtained once for the frame and captured by a single listener that serves both buttons. The
 * listener branches on the action command each button is given: Show sets a task message and calls
 * showWait, and Hide calls hideWait. The frame is placed and sized before it is made visible.
 */
package com.norvoto.test;

import com.norvoto.ui.WaitDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class TestWaitDialog {
    public static void main(String [] args){
        try{
            // This setting applies only to frames created after it, so it has to come before the
            // JFrame constructor.
            JFrame.setDefaultLookAndFeelDecorated(true);
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            final JFrame frame = new JFrame("Test Wait Dialog");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            
            JPanel pnl = new JPanel();
            JButton btnShow = new JButton("Show");
            pnl.add(btnShow);
            JButton btnHide = new JButton("Hide");
            pnl.add(btnHide);
            
            frame.getContentPane().add(pnl, BorderLayout.SOUTH);
            // Declared final so the anonymous listener below can use it. Both buttons then act on
            // the same dialog instance.
            final WaitDialog wait = WaitDialog.getInstance(frame);
            
            
            ActionListener al = new ActionListener() {
                
                public void actionPerformed(ActionEvent e) {
                    String action = e.getActionCommand();
                    // The match ignores case, so the labels "Show" and "Hide" would also match
                    // even without the commands set further down.
                    if (action.equalsIgnoreCase("show")) {
                        
                        wait.setCurrentTaskInfo("asdasdasdasdasdasda ");
                        wait.showWait();
                    }else if (action.equalsIgnoreCase("hide")) {                        
                        wait.hideWait();
                    }
                }
            };
            
            btnShow.setActionCommand("show");
            btnShow.addActionListener(al);
            
            btnHide.setActionCommand("hide");
            btnHide.addActionListener(al);
            
            
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Puts the top-left corner at a quarter of the screen in each direction. For example,
            // a 1920 by 1080 screen gives 480, 270.
            frame.setLocation(d.width/4, d.height/4);
            frame.setSize(520, 280);
            frame.setVisible(true);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
