/*
 * Builds one titled selection list per group: setObjectMap turns each key of a map into a numbered
 * bold heading above an ObjectSelectionPanel holding that key's list. getSelectedObjectMap later
 * collects what is selected in each list back into a map. Both use the map field, keyed by each
 * group's toString, so setObjectMap must run first, and each call replaces the earlier groups. The
 * main method shows the panel in a frame with two sample groups of process flows.
 */
package com.norvoto.ui;

import com.norvoto.migration.GroupObject;
import com.norvoto.migration.ProcessFlowObject;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class MultipleObjectSelectionPanel extends JPanel{
	/**
	 * Keyed by parentObject.toString(), so two groups with the same text share one entry: both
	 * sub-panels are shown, but only the later one is read back.
	 */
	private Map<Object, ObjectSelectionPanel> map = new HashMap<Object, ObjectSelectionPanel>();
	private String headerInfo;
	public void setObjectMap(Map objectMap){
		// Clears the old components and the map, so keys from an earlier call do not stay in the
		// selection result.
		removeAll();
		map.clear();
		// Numbers the groups from 1 in keySet order, which for a HashMap input is not insertion
		// order.
		int count =1;
		Iterator itr =  objectMap.keySet().iterator();
		while (itr.hasNext()) {
			Object parentObject = itr.next();
			// Each value must be a List: another type throws ClassCastException, and a null value
			// fails at toArray.
			List objectList = (List)objectMap.get(parentObject);
			
			// The sub-panels go into this panel's default FlowLayout, so they sit side by side and
			// wrap.
			final JPanel panel =  new JPanel(new BorderLayout());
			String parentObjectStr= "<html><b>"+ count +". "+ parentObject.toString()+"</b></html>";
			final JLabel groupNameComp = new JLabel(parentObjectStr);
			panel.add(groupNameComp,BorderLayout.NORTH);
			ObjectSelectionPanel tsp =  new ObjectSelectionPanel();
			tsp.setObjectList(objectList.toArray());
			panel.add(tsp,BorderLayout.CENTER);
			map.put(parentObject.toString(), tsp);
			this.add(panel);
			count++;
		}
		// Needed because components change after the panel may already be showing.
		this.revalidate();
		this.repaint();
		
	}
	/**
	 * Result keys are the String names held in map, not the original group objects; the result is
	 * empty before setObjectMap runs.
	 */
	public Map<Object,Object[]> getSelectedObjectMap(){
		 Map<Object,Object[]> selectedObjectMap = new HashMap<Object,Object[]> ();
		 Iterator itr =  map.keySet().iterator();
		 while (itr.hasNext()) {
			Object parentObj = itr.next();
			ObjectSelectionPanel tsp = map.get(parentObj);
			Object[] selectedObjectList= tsp.getSelectedObjectList(null);
			selectedObjectMap.put(parentObj, selectedObjectList);
		 }
		return selectedObjectMap;
	}
	public String getHeaderInfo() {
		return headerInfo;
	}
	
	
	
	public void setHeaderInfo(String headerInfo) {
		this.headerInfo = headerInfo;
	}
	/**
	 * Demo entry point: builds a frame around sample data and prints any exception.
	 */
	public static void main(String args[]){
		try {

			JFrame frame = new JFrame();
			JFrame.setDefaultLookAndFeelDecorated(true);
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			MultipleObjectSelectionPanel base = new MultipleObjectSelectionPanel();
			frame.getContentPane().add(base);
			
			
			Map objectMap = new HashMap();
			GroupObject group = new GroupObject ("11111111111111", "aa");
			List processFlows = new ArrayList();
			ProcessFlowObject pfObject = new ProcessFlowObject("1111111111111", "pf1", "aaaaaaaaaa");
			ProcessFlowObject pfObject1 = new ProcessFlowObject("1111111111111", "pf2", "aaaaaaaaaa");
		
			processFlows.add(pfObject);
			processFlows.add(pfObject1);
			objectMap.put(group, processFlows);
			
			GroupObject group1 = new GroupObject ("11111111111111", "aa");
			List processFlows1 = new ArrayList();
			ProcessFlowObject pfObject2 = new ProcessFlowObject("1111111111111", "pf11", "aaaaaaaaaa");
			ProcessFlowObject pfObject3 = new ProcessFlowObject("1111111111111", "pf12", "aaaaaaaaaa");
			ProcessFlowObject pfObject4 = new ProcessFlowObject("1111111111111", "pf13", "aaaaaaaaaa");
			ProcessFlowObject pfObject5 = new ProcessFlowObject("1111111111111", "pf14", "aaaaaaaaaa");	
			
			processFlows1.add(pfObject2);
			processFlows1.add(pfObject3);
			processFlows1.add(pfObject4);
			processFlows1.add(pfObject5);
			objectMap.put(group1, processFlows1);
			// Runs after the panel is in the frame, so the revalidate inside setObjectMap lays out
			// the two groups.
			base.setObjectMap(objectMap);
			frame.setSize(500, 500);
			frame.setVisible(true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
